/*
 * Holds one shared SocialHelper, built once when the enum constant initializes, configured with
 * QQ, WeChat and Weibo app settings and setNeedLoinResult(true).
 */
package com.welronia.general.socialhelper.utils;

import com.welronia.general.socialhelper.SocialHelper;

public enum SocialUtil {
    INSTANCE;
    public SocialHelper socialHelper = new SocialHelper.Builder()
            .setQqAppId("YOUR_QQ_APP_ID")
            .setWxAppId("YOUR_WX_APP_ID")
            .setWxAppSecret("YOUR_WX_APP_SECRET")
            .setWbAppId("wbAppId")
            .setWbRedirectUrl("wbRedirectUrl")
            .setNeedLoinResult(true)
            .build();

}
