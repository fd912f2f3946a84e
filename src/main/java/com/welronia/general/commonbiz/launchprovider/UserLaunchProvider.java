/*
 * Route contract for opening the login screen from an activity the caller supplies.
 */
package com.welronia.general.commonbiz.launchprovider;

import android.app.Activity;

public interface UserLaunchProvider extends LaunchProvider {

    /**
     * 打开登录
     *
     * @param activity
     */
    void goToLogin(Activity activity);
}
