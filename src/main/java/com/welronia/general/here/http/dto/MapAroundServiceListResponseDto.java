/*
 * Unwraps a map around-service response by delegating to the payload bean's transform; the
 * inherited data field is dereferenced directly, so it must be non-null.
 */
package com.welronia.general.here.http.dto;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.here.http.bean.MapAroundServiceListBean;
import com.welronia.general.here.http.vo.MapAroundServiceListVo;

public class MapAroundServiceListResponseDto extends BaseResponseDTO<MapAroundServiceListBean> {

    @Override
    public MapAroundServiceListVo transform() {
        return data.transform();
    }
}
