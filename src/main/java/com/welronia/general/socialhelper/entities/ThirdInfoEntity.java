/*
 * An immutable account record. SocialHelper.loginQQ fills it from the QQ reply's openid, nickname
 * and figureurl_qq_2 values.
 */
package com.welronia.general.socialhelper.entities;

/**
 * The third-party account a sign-in returned.
 */
public class ThirdInfoEntity {
    private final String openId;
    private final String nickname;
    /**
     * In the QQ flow this comes from figureurl_qq_2.
     */
    private final String avatar;

    public ThirdInfoEntity(String openId, String nickname, String avatar) {
        this.openId = openId;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getOpenId() {
        return openId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
