/*
 * Data-binding ID holder with only the catch-all ID, zero.
 */
package com.welronia.general.commonbiz;

/**
 * 数据绑定资源ID
 */
public class BR {
    public static final int _all = 0;
}
