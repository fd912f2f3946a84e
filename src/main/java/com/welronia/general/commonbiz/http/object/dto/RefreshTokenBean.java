package com.welronia.general.commonbiz.http.object.dto;

/**
 * Token pair returned by login, register, social binding and token refresh.
 */
public class RefreshTokenBean {
    private String accessToken;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
