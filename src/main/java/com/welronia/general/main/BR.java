/*
 * Declares one integer constant, _all, fixed at zero.
 */
package com.welronia.general.main;

/**
 * 自动生产的
 */

public class BR {
  public static final int _all = 0;
}
