/*
 * Implements the home launch provider and registers it under an ARouter path, so other modules can
 * open this module's pages through it. Both navigation methods start a fragment on the app's
 * current top base activity.
 */
package com.welronia.general.home;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.launchprovider.HomeLaunchProvider;
import com.welronia.general.home.fragment.globalsearch.GlobalSearchFragment;
import com.welronia.general.home.fragment.serviceguide.ServiceGuideMainFragment;

@Route(path = "/global/searchProviderImp")
public class HomeLaunchProviderImp implements HomeLaunchProvider {

  /**
   * The context is unused, so no setup is needed before the navigation calls.
   */
  @Override
  public void init(Context context) {

  }

  @Override
  public void goToGlobalSearch() {
    GlobalSearchFragment.start(App.getInstance().getTopBaseActivity());
  }

  @Override
  public void goToServiceGuideMain() {
    ServiceGuideMainFragment.start(App.getInstance().getTopBaseActivity());
  }

}
