package com.welronia.general.common.util;

/**
 * App-wide values filled in at start-up (AppHelper.initSystemProperties).
 */
public class AppConstant {
    public static String PACKAGE_NAME;
    public static int APP_VERSION_CODE;
    public static String APP_VERSION_NAME;
}
