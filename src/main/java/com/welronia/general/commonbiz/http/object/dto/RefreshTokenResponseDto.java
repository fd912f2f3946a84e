/*
 * Types data as RefreshTokenBean, so callers read both tokens through getData().
 */
package com.welronia.general.commonbiz.http.object.dto;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;

public class RefreshTokenResponseDto extends BaseResponseDTO<RefreshTokenBean> {
}
