package com.welronia.general.mine.http.dto;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.mine.http.bean.SettingConfigBean;

/**
 * 用户设置配置（职业、注销原因）返回数据
 */
public class SettingConfigResponseDto extends BaseResponseDTO<SettingConfigBean> {
}
