/*
 * Integer codes that pick the back, center and right area styles of a title bar; positive codes
 * run 0 to 9, while absent or variant styles use negative codes.
 */
package com.welronia.general.commonbiz.mvvm.view;

public interface TitleBarStyle {
     int BACK_DEFAULT = 0;
     int BACK_DEFAULT_WITH_TEXT = 1;
     int BACK_CLOSE = 2;
     int BACK_CUSTOM_VIEW = 3;
     int BACK_NONE = -1;
     int BACK_DEFAULT_WITH_CLOSE = -2;
     int CENTER_DEFAULT = 4;
     int CENTER_DEFAULT_WITH_SUBTITLE = 5;
     int CENTER_CUSTOM_VIEW = 6;
     int CENTER_NONE = -2;
     int RIGHT_TEXT = 7;
     int RIGHT_ICON = 8;
     int RIGHT_CUSTOME_VIEW = 9;
     int RIGHT_NONE = -3;
}
