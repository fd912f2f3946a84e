/*
 * Callbacks reporting the stages of setting up a gesture password.
 */
package com.welronia.general.commonbiz.safeauth;

public interface OnGestureAuthSettingListener {

    void onSettingStart();

    void onSettingSuccess();

    void onSettingFinish();

    void onSettingCancel();
}
