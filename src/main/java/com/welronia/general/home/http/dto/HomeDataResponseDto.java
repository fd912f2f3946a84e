/*
 * Typed response for the home-data request; transform hands off to the HomeDataBean payload, which
 * must be present or the call throws a NullPointerException.
 */
package com.welronia.general.home.http.dto;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.home.http.bean.HomeDataBean;
import com.welronia.general.home.http.vo.HomeDataVo;

public class HomeDataResponseDto extends BaseResponseDTO<HomeDataBean> {

    @Override
    public HomeDataVo transform() {
        return data.transform();
    }
}
