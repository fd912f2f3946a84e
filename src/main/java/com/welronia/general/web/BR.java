/*
 * Holds one integer constant, _all, with the value zero.
 */
package com.welronia.general.web;

public class BR {
    public static final int _all = 0;
}
