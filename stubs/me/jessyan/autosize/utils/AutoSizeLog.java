/* Stand-in for AndroidAutoSize's AutoSizeLog (me.jessyan.autosize.utils): debug logging switch. */
package me.jessyan.autosize.utils;

import android.util.Log;

public class AutoSizeLog {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String message) {
        if (debug) Log.d("AndroidAutoSize", message);
    }
}
