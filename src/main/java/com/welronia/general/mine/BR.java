/*
 * Declares only the class BR, holding one constant, _all, set to zero.
 */
package com.welronia.general.mine;

public class BR {
    public static final int _all = 0;
}
