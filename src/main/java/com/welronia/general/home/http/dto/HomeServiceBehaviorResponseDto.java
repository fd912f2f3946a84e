/*
 * Response shared by the service-behavior report and the my-services edit requests; transform
 * turns the HomeServiceBehaviorBean payload into the tipCode/tips view object.
 */
package com.welronia.general.home.http.dto;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.home.http.bean.HomeServiceBehaviorBean;
import com.welronia.general.home.http.vo.HomeServiceBehaviorVo;

public class HomeServiceBehaviorResponseDto extends BaseResponseDTO<HomeServiceBehaviorBean> {

    @Override
    public HomeServiceBehaviorVo transform() {
        return data.transform();
    }
}
