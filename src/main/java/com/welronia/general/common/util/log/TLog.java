package com.welronia.general.common.util.log;

import android.util.Log;

/**
 * App log: goes to logcat while enabled (AppHelper turns it on at start).
 */
public class TLog {
    private static final String TAG = "TLog";
    private static boolean enabled;

    public static void init(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    /** Null-safe: callers pass e.getMessage(), which may be null. */
    public static void e(CharSequence msg) {
        if (enabled) Log.e(TAG, String.valueOf(msg));
    }
}
