package com.welronia.general.property.httpobject;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;

/**
 * Reply of licensedetailList: data holds the licence rows.
 */
public class PropertyLicenseListResponseDto extends BaseResponseDTO<PropertyLicenseListBean> {
}
