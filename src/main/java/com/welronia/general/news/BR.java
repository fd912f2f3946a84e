/*
 * Data-binding id constants for this package; it declares only _all.
 */
package com.welronia.general.news;

public class BR {
  public static final int _all = 0;
}
