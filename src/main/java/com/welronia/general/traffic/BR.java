package com.welronia.general.traffic;

/**
 * A convenience class to access fields in the android.databinding.Bindable interface.
 */
public class BR {
  /**
   * Zero is the data binding id that refreshes every bindable property.
   */
  public static final int _all = 0;
}
