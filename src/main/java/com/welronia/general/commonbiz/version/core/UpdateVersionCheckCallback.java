/*
 * Receives the stages of one update check: start, update found or not, failure and finish.
 */
package com.welronia.general.commonbiz.version.core;

public interface UpdateVersionCheckCallback {
    void onCheckStart();

    void onCheckNoUpdate();

    void onCheckHasUpdate();

    void onCheckFinish();

    void onCheckFailed(String errorMsg);
}
