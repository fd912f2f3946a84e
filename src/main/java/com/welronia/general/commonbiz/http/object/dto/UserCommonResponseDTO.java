package com.welronia.general.commonbiz.http.object.dto;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;

/**
 * Reply of the member centre's simple calls; when it carries tokens they are in data.
 */
public class UserCommonResponseDTO extends BaseResponseDTO<RefreshTokenBean> {
}
