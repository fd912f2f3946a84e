/*
 * Maps any throwable, even null, to one fixed network-error message.
 */
package com.welronia.general.commonbiz.http;

/**
 * 功能描述：网络错误提醒
 */
public class NetErrorHelper {
    public static String getMessage(Throwable throwable) {
        return "网络错误";
    }
}
