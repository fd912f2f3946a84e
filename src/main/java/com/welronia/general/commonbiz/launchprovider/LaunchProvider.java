package com.welronia.general.commonbiz.launchprovider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A module's entry points, found by LauncherClient through ARouter by path.
 */
public interface LaunchProvider extends IProvider {
}
