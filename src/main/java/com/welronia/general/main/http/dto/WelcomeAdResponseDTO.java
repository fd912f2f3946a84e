package com.welronia.general.main.http.dto;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.main.http.bean.WelcomeAdBean;

/**
 * Reply of the start-banner request; data is the launch ad with the privacy version.
 */
public class WelcomeAdResponseDTO extends BaseResponseDTO<WelcomeAdBean> {
}
