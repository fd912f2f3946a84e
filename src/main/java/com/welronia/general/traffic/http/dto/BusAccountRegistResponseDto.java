/*
 * Binds BusAccountRegistBean as the payload type of the base response envelope; transform returns
 * null.
 */
package com.welronia.general.traffic.http.dto;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.traffic.http.bean.BusAccountRegistBean;

public class BusAccountRegistResponseDto  extends BaseResponseDTO<BusAccountRegistBean> {
    @Override
    public Object transform() {
        return null;
    }
}
