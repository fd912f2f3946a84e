/*
 * Constants for network requests: the Host header name with its three values, and the Android app
 * id and key.
 */
package com.welronia.general.common.net.config;

/**
 * 接口API类
 */
public interface API {
    /**
     * 请求头 Host 的取值
     */
    interface BaseUserAgent {
        String KEY = "Host";

        String HOST1 = "Local";
        String HOST2 = "Other";
        String HOST4 = "UserNoToken";

    }

    interface BaseKey {
        /**
         * android 应用秘钥id和key
         */
        String ANDROID_APP_ID = "YOUR_APP_ID";
        String ANDROID_APP_KEY = "YOUR_APP_KEY";
    }


}
