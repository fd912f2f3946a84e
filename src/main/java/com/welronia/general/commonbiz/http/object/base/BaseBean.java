package com.welronia.general.commonbiz.http.object.base;

/**
 * A payload as parsed from JSON; transform turns it into its view object V.
 */
public class BaseBean<V> {

    public V transform() {
        return null;
    }
}
