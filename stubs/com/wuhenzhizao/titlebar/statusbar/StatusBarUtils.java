/* Stand-in for CommonTitleBar's StatusBarUtils: status-bar height and dark/light status-bar icons. */
package com.wuhenzhizao.titlebar.statusbar;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Dark status-bar icons (for a light bar background). */
    public static void setDarkMode(Window window) {
        darkMode(window, true);
    }

    /** Light status-bar icons (for a dark bar background). */
    public static void setLightMode(Window window) {
        darkMode(window, false);
    }

    private static void darkMode(Window window, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
