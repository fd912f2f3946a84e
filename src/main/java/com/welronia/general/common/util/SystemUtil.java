package com.welronia.general.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.blankj.utilcode.util.AppUtils;

public class SystemUtil {

    /** True when the installed APK is a debuggable (debug) build. */
    public static boolean isApkInDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Starts the launcher activity in a fresh task and ends this process. */
    public static void restartApp(Context context) {
        AppUtils.relaunchApp(true);
    }
}
