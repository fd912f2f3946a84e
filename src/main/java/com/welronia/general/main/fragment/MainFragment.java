/*
 * Hosts the bottom-tab shell: it resolves up to four tab fragments by router path, puts them in a
 * view pager, and keeps the navigation bar and the pager on the same index. Selecting tab 3 can
 * require lock authentication when the lock client says protection is needed and the user is
 * logged in. A one-shot flag lets the selection that follows a successful authentication through
 * without asking again. Visibility changes of this fragment are passed to an optional listener.
 */
package com.welronia.general.main.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationAdapter;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.eventtracking.EventProducer;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.commonbiz.safeauth.FastLockAuthListener;
import com.welronia.general.commonbiz.safeauth.LockSafeClient;
import com.welronia.general.main.R;
import com.welronia.general.main.mvvm.ViewModelFactory;
import com.welronia.general.main.mvvm.viewmodel.MainViewModel;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;

public class MainFragment extends BaseMvvmFragment<MainViewModel> {

  private AHBottomNavigation bottomNavigation;
  private AHBottomNavigationViewPager ahBottomNavigationViewPager;
  private AHBottomNavigationAdapter navigationAdapter;
  private List<Fragment> fragments = new ArrayList<>();
  private onRootShowListener mShowListener;
  /**
   * Set after a successful authentication so the next tab-3 selection is accepted without a second
   * check. Every accepted selection resets it to false.
   */
  boolean isLastJustAuthSuccess = false;

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setFragmentAnimator(new DefaultNoAnimator());
    setSwipeBackEnable(false);
  }

  /**
   * 绑定布局
   *
   * @return 布局资源文件id
   */
  @Override
  protected int onBindLayout() {
    return R.layout.fragment_main;
  }

  /**
   * 初始化
   *
   * @param view
   */
  @Override
  protected void initView(View view) {
    initTabFragments();
    initBottomNavigation();
    // Switches the load-state view to content, because the tabs need no data request before
    // showing.
    mBaseLoadService.showSuccess();
  }

  @Override
  protected Class<MainViewModel> onBindViewModel() {
    return MainViewModel.class;
  }

  @Override
  protected ViewModelProvider.Factory onBindViewModelFactory() {
    return ViewModelFactory.getInstance(mApplication);
  }

  @Override
  protected void initViewObservable() {

  }

  /**
   * 初始化
   */
  @Override
  public void initData() {

  }

  /**
   * 初始化监听
   */
  @Override
  public void initListener() {
    super.initListener();
  }

  @Override
  public void onSupportVisible() {
    super.onSupportVisible();
    // The listener is optional; nothing is reported until setShowListener has been called.
    if (mShowListener != null) {
      mShowListener.onRootShow(true);
    }
  }

  @Override
  public void onSupportInvisible() {
    super.onSupportInvisible();
    if (mShowListener != null) {
      mShowListener.onRootShow(false);
    }
  }


  @Override
  protected boolean lazyEnable() {
    return true;
  }

  /**
   * 获取标题栏
   *
   * @return
   */
  @Override
  protected boolean isShowTitleBar() {
    return false;
  }


  private void initTabFragments() {
    // Clearing first stops the list from doubling if the view is built again. A route that returns
    // null is skipped, so pager indices line up with these four routes only when all of them
    // resolve.
    fragments.clear();
    Fragment homeFragment = (Fragment) ARouter.getInstance().build("/home/main").navigation();
    if (homeFragment != null) {
      fragments.add(homeFragment);
    }
    Fragment newsFragment = (Fragment) ARouter.getInstance().build("/news/main").navigation();
    if (newsFragment != null) {
      fragments.add(newsFragment);
    }
    Fragment hereFragment = (Fragment) ARouter.getInstance().build("/here/main").navigation();
    if (hereFragment != null) {
      fragments.add(hereFragment);
    }
    Fragment userFragment = (Fragment) ARouter.getInstance().build("/user/main").navigation();
    if (userFragment != null) {
      fragments.add(userFragment);
    }
  }

  private void initBottomNavigation() {
    bottomNavigation = fd(R.id.bottom_navigation);
    ahBottomNavigationViewPager = fd(R.id.view_pager);
    // Create items
    navigationAdapter = new AHBottomNavigationAdapter(getActivity(), R.menu.bottom_navigation_menu);
    // The bar's items come from the menu resource, separately from the fragment list the pager
    // uses.
    navigationAdapter.setupWithBottomNavigation(bottomNavigation, null);

    bottomNavigation.setTranslucentNavigationEnabled(true);

    bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
    // 默认选中
    bottomNavigation.setCurrentItem(0);
    // Do not force tint the drawables
    bottomNavigation.setForceTint(false);
    // Disable the translation inside the CoordinatorLayout
    bottomNavigation.setBehaviorTranslationEnabled(false);
    bottomNavigation.setUseElevation(false);
    // Set colors
    bottomNavigation.setAccentColor(getResources().getColor(R.color.colorPrimary));
    bottomNavigation.setInactiveColor(getResources().getColor(R.color.textColorAccent));

    // Set listeners
    bottomNavigation.setOnTabSelectedListener((position, wasSelected) -> {
      EventProducer.getInstance().produceBehaviorEventClick("home_tab_switch", "navigation_tab", "0");
      // Trace: tapping tab 3 with protection needed and a logged-in user starts authentication and
      // returns false, so this selection is not accepted. onAuthSuccess then sets the flag and
      // selects tab 3 itself. Without protection or without a login, the tap falls through to a
      // normal switch.
      if (position == 3 && !isLastJustAuthSuccess) {// 点击最后一个进入最后一个后重置标记
        boolean isNeedAuthProtect = LockSafeClient.getInstance().isNeedAuthProtect();
        if (isNeedAuthProtect && UserClient.isLogin()) {
          LockSafeClient.getInstance().doUnionAuth(new FastLockAuthListener() {
            @Override
            public void onAuthSuccess() {
              isLastJustAuthSuccess = true;// 标记已经验证成功，下次可点击
              bottomNavigation.setCurrentItem(position);
              ahBottomNavigationViewPager.setCurrentItem(position, false);
            }
          });
          return false;
        }
      }
      // Any accepted selection clears the flag, so later taps on tab 3 ask for authentication
      // again.
      isLastJustAuthSuccess = false;
      ahBottomNavigationViewPager.setCurrentItem(position, false);
      return true;
    });

    MainAhbottomViewPagerAdapter ahbottomViewPagerAdapter = new MainAhbottomViewPagerAdapter(getChildFragmentManager(), fragments);
    ahBottomNavigationViewPager.setAdapter(ahbottomViewPagerAdapter);
    // 因为是底部导航栏，所以可以一次性加载全部界面
    ahBottomNavigationViewPager.setOffscreenPageLimit(5);
  }


  public void setCurrentTabIndex(int index) {
    // Moves the bar and the pager together, with no pager animation.
    this.bottomNavigation.setCurrentItem(index);
    this.ahBottomNavigationViewPager.setCurrentItem(index, false);
  }

  public void setMapTabIndex(int mapIndex) {
    // Always selects tab 2 and scrolls the pager there with animation.
    bottomNavigation.setCurrentItem(2);
    ahBottomNavigationViewPager.setCurrentItem(2, true);
  }

  public void setShowListener(onRootShowListener showListener) {
    this.mShowListener = showListener;
  }


  /**
   * Receives true when this fragment becomes visible and false when it is hidden.
   */
  public interface onRootShowListener {
    void onRootShow(boolean isShow);
  }
}
