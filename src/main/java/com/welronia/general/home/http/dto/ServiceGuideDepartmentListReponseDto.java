/*
 * Binds the base response to ServiceGuideDepartmentDataBean without overriding transform, so it
 * adds only the payload type.
 */
package com.welronia.general.home.http.dto;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.home.http.bean.ServiceGuideDepartmentDataBean;

public class ServiceGuideDepartmentListReponseDto extends BaseResponseDTO<ServiceGuideDepartmentDataBean> {
}
