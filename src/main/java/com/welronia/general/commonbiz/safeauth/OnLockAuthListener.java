/*
 * Callbacks through which fingerprint, gesture and SMS checks report their progress and outcome.
 */
package com.welronia.general.commonbiz.safeauth;

public interface OnLockAuthListener {

    void onAuthStart();

    void onAuthSuccess();

    void onAuthFailOnce();

    void onAuthFailTooMany();

    void onAuthBioNotValid();

    void onAuthFinish();

    void onAuthCancel();
}
