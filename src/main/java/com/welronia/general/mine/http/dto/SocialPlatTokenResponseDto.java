package com.welronia.general.mine.http.dto;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.mine.http.bean.SocialPlatTokenBean;

/**
 * QQ / WeChat sign-in callback reply.
 */
public class SocialPlatTokenResponseDto extends BaseResponseDTO<SocialPlatTokenBean> {
}
