package com.welronia.general.commonbiz.realnameauth;

import android.app.Activity;

/**
 * Messages for the result codes of the liveness (face) check activity.
 */
public class ActivityUtils {

    public static String getErrorMessage(int resultCode) {
        return resultCode == Activity.RESULT_CANCELED ? "人脸检测已取消" : "人脸检测失败(" + resultCode + ")，请重试";
    }
}
