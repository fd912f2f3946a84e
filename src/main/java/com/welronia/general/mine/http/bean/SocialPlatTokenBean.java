package com.welronia.general.mine.http.bean;

import com.welronia.general.commonbiz.http.object.base.BaseBean;

/**
 * Social sign-in answer: related tells whether the social account already has a phone bound
 * (then the tokens are set), else socialId is handed to the bind screen.
 */
public class SocialPlatTokenBean extends BaseBean {
    private Boolean related;
    private String socialId;
    private String accessToken;
    private String refreshToken;

    public Boolean getRelated() {
        return related;
    }

    public boolean isRelated() {
        return Boolean.TRUE.equals(related);
    }

    public String getSocialId() {
        return socialId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
