/*
 * Response wrapper whose transform converts the inherited UserInfoBean payload into a UserInfoVo,
 * and throws a NullPointerException when data is null.
 */
package com.welronia.general.commonbiz.http.object.dto;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.commonbiz.http.object.bean.UserInfoBean;
import com.welronia.general.commonbiz.http.object.vo.UserInfoVo;

public class UserInfoResponseDto extends BaseResponseDTO<UserInfoBean> {
    @Override
    public UserInfoVo transform() {
        return data.transform();
    }
}
