package com.welronia.general.socialhelper.callback;

import com.welronia.general.socialhelper.entities.ThirdInfoEntity;

/**
 * Result of a third-party sign-in: WeChat gives an authorization code for the backend to exchange,
 * QQ gives the user's openid and profile.
 */
public interface SocialLoginCallback {
    void getCodeSuccess(String weChatCode);

    void getInfoSuccess(ThirdInfoEntity info);

    void socialError(String msg);
}
