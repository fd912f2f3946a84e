/*
 * Converts a map-list response to its VO by handing the inherited data payload to
 * MapListServiceBean.transform, which requires data to be non-null.
 */
package com.welronia.general.here.http.dto;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.here.http.bean.MapListServiceBean;
import com.welronia.general.here.http.vo.MapListServiceVo;

public class MapListServiceResponseDto extends BaseResponseDTO<MapListServiceBean> {

    @Override
    public MapListServiceVo transform() {
        return data.transform();
    }
}
