/*
 * An adapter for OnLockAuthListener that gives every callback except onAuthSuccess an empty
 * default, so a subclass must implement only success and can override the others as needed.
 */
package com.welronia.general.commonbiz.safeauth;

public abstract class FastLockAuthListener implements OnLockAuthListener {
    @Override
    public void onAuthStart() {

    }

    @Override
    public void onAuthFailOnce() {

    }

    @Override
    public void onAuthFailTooMany() {

    }

    @Override
    public void onAuthBioNotValid() {

    }

    @Override
    public void onAuthFinish() {

    }

    @Override
    public void onAuthCancel() {

    }

    @Override
    public abstract void onAuthSuccess();
}
