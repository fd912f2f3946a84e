package com.welronia.general.mine.http.dto;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;

/**
 * 头像上传返回数据: data is the uploaded image's URL.
 */
public class SettingUpLoadIconResponse extends BaseResponseDTO<String> {
}
