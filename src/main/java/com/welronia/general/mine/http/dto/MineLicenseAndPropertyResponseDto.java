package com.welronia.general.mine.http.dto;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.mine.http.bean.MineLicenceAndPropertyAndActionBean;

/**
 * 我的页面 证照、权益、操作项 返回数据
 */
public class MineLicenseAndPropertyResponseDto extends BaseResponseDTO<MineLicenceAndPropertyAndActionBean> {
}
