/*
 * Response wrapper for the user-existence check, typed so that its data payload is a
 * UserExistenceBean.
 */
package com.welronia.general.mine.http.dto;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.mine.http.bean.UserExistenceBean;

/**
 * 用户是否存在的返回数据
 */
public class UserExistenceResponseDto extends BaseResponseDTO<UserExistenceBean> {
    @Override
    public Object transform() {
        return null;
    }
}
