package com.welronia.general.property.httpobject;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.property.http.DriveLicenseDetailBean;

/**
 * Reply of queryEJsz: data is the driving licence.
 */
public class PropertyDriveLicenseResponseDto extends BaseResponseDTO<DriveLicenseDetailBean> {
}
