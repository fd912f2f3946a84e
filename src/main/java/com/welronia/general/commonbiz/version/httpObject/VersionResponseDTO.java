package com.welronia.general.commonbiz.version.httpObject;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;

/**
 * model
 */
public class VersionResponseDTO extends BaseResponseDTO<VersionDataBean> {
}
