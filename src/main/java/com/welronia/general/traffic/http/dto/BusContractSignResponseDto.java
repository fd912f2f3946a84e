/*
 * Binds BusContractSignBean as the payload type of the base response envelope; transform returns
 * null.
 */
package com.welronia.general.traffic.http.dto;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.traffic.http.bean.BusContractSignBean;

public class BusContractSignResponseDto extends BaseResponseDTO<BusContractSignBean> {
    @Override
    public Object transform() {
        return null;
    }
}
