package com.welronia.general.property.httpobject;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.property.http.IdCardBean;

/**
 * Reply of queryDzsfz: data is the electronic ID card.
 */
public class PropertyIdCardResponseDto extends BaseResponseDTO<IdCardBean> {
}
