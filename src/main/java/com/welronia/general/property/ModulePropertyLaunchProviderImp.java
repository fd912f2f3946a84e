/*
 * Registers, under an ARouter route path, the module's implementation of PropertyLaunchProvider.
 * goToPropertyList opens the property package list fragment from the application's current top
 * activity, and init does nothing.
 */
package com.welronia.general.property;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.launchprovider.PropertyLaunchProvider;
import com.welronia.general.property.fragment.PropertyPackageListFragment;

@Route(path = "/property/PropertyLaunchProviderImp")
public class ModulePropertyLaunchProviderImp implements PropertyLaunchProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public void goToPropertyList() {
        PropertyPackageListFragment.start(App.getInstance().getTopBaseActivity());
    }
}
