package com.welronia.general.common.util;

public class EditTextUtil {

    /** True for a Chinese (Han) character. */
    public static boolean isChinese(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }
}
