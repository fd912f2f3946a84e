/*
 * Typed response for the all-services request; transform hands off to the wrapped
 * HomeAllServiceBean, so the response data must be non-null.
 */
package com.welronia.general.home.http.dto;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.home.http.bean.HomeAllServiceBean;
import com.welronia.general.home.http.vo.HomeAllServiceVo;

public class HomeAllServiceReponseDto extends BaseResponseDTO<HomeAllServiceBean> {
    @Override
    public HomeAllServiceVo transform() {
        return data.transform();
    }
}
