/*
 * Hosts the three-tab service guide screen: a title bar padded below the status bar, a ViewPager
 * holding one list fragment per tab, and a MagicIndicator tab strip kept in step with the pager.
 * initView runs the setup in order: it finds the views, pads the title bar, then builds the tabs,
 * because the later steps use the fields the first one sets. The screen shows its success state at
 * once, since the tab fragments load their own data.
 */
package com.welronia.general.home.fragment.serviceguide;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.adapter.HomeTabNavigatorAdapter;
import com.welronia.general.commonbiz.adapter.TFragmentPagerAdapter;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.home.R;
import com.welronia.general.home.mvvm.ViewModelFactory;
import com.welronia.general.home.mvvm.viewmodel.HomeViewModel;
import com.wuhenzhizao.titlebar.statusbar.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

@Route(path = "/service/guide/main")
public class ServiceGuideMainFragment extends BaseMvvmFragment<HomeViewModel> {
    private LinearLayout mTitleBarContainer;
    private ViewPager mViewpager;
    private MagicIndicator mMagicIndicator;

    /**
     * Creates a fresh instance on every call and hands it to the activity's start method.
     */
    public static void start(BaseActivity baseActivity) {
        ServiceGuideMainFragment homeFragment = new ServiceGuideMainFragment();
        baseActivity.start(homeFragment);
    }

    @Override
    protected int onBindLayout() {
        return R.layout.fragment_service_guide_main;
    }

    @Override
    protected Class<HomeViewModel> onBindViewModel() {
        return HomeViewModel.class;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected ViewModelProvider.Factory onBindViewModelFactory() {
        return ViewModelFactory.getInstance(App.getInstance());
    }

    @Override
    protected void initViewObservable() {
    }

    @Override
    protected void initView(View view) {
        findViews();
        setTitleBarContainerPadding();
        initTabData();
    }

    private void findViews() {
        mBaseLoadService.showSuccess();
        mTitleBarContainer = fd(R.id.titleBarContainer);
        mViewpager = fd(R.id.viewpager);
        mMagicIndicator = fd(R.id.magic_indicator);
    }

    private void setTitleBarContainerPadding() {
        //标题栏顶部留出状态栏高度
        int left = mTitleBarContainer.getPaddingLeft();
        int top = mTitleBarContainer.getPaddingTop();
        int right = mTitleBarContainer.getPaddingRight();
        int bottom = mTitleBarContainer.getPaddingBottom();
        // The status bar height is added to the padding already set in the layout; each call adds
        // it again, so this should run only once per view.
        mTitleBarContainer.setPadding(left, top + StatusBarUtils.getStatusBarHeight(getContext()), right, bottom);
    }

    private void initTabData() {
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<String>();
        titleList.add("部门");
        titleList.add("主题");
        titleList.add("公共服务");

        // Tab fragments are created with types 0, 1 and 2 and added in the same order as the
        // titles above, so title index and page index line up; changing one list without the other
        // mislabels the tabs.
        ServiceGuideDepartmentListFragment departmentListFragment1 = ServiceGuideDepartmentListFragment.newInstance(0);
        ServiceGuideDepartmentListFragment departmentListFragment2 = ServiceGuideDepartmentListFragment.newInstance(1);
        ServiceGuideDepartmentListFragment departmentListFragment3 = ServiceGuideDepartmentListFragment.newInstance(2);
        fragmentList.add(departmentListFragment1);
        fragmentList.add(departmentListFragment2);
        fragmentList.add(departmentListFragment3);

        TFragmentPagerAdapter mFragmentPagerAdapter = new TFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        // With three pages and an offscreen limit of three, all three tab pages are created up
        // front and none are torn down while swiping, so each tab's one-time load is not repeated.
        mViewpager.setOffscreenPageLimit(titleList.size());
        mViewpager.setAdapter(mFragmentPagerAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new HomeTabNavigatorAdapter(titleList, mViewpager, 3, 19f));
        mMagicIndicator.setNavigator(commonNavigator);
        commonNavigator.setSmoothScroll(true);
        // Binding forwards the pager's scroll and selection events to the indicator, so the
        // highlighted title follows swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewpager);
    }

    @Override
    public void initData() {

        mBaseLoadService.showSuccess();
    }

}
