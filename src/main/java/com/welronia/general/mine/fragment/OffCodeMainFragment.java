/*
 * Hosts the "my redeem codes" screen: a ViewPager of three OffCodeListFragment tabs for unused,
 * used and all codes, with a MagicIndicator tab bar bound to it. All setup runs in initView
 * through initTab. The fragment observes nothing itself and only marks its load service as
 * successful in initData, leaving each child tab to load its own data.
 */
package com.welronia.general.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.commonbiz.adapter.TFragmentPagerAdapter;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.fragment.adapter.MsgTabNavigatorAdapter;
import com.welronia.general.mine.mvvm.ViewModelFactory;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 我的兑换码
 */
@Route(path = "/offCode/main")
public class OffCodeMainFragment extends BaseMvvmFragment<UserViewModel> {
    private ViewPager viewpager;
    private MagicIndicator magicIndicator;

    /**
     * Pushes a fresh instance onto the given activity; no arguments are needed because the tabs
     * carry their own types.
     */
    public static void start(BaseActivity activity) {
        activity.start(new OffCodeMainFragment(), 2);
    }

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        setSwipeBackEnable(true);
    }

    @Override
    protected boolean lazyEnable() { // 如果需要懒加载
        return true;
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected String onBindBarTitleText() {
        return "我的兑换码";
    }
    @Override
    protected Class<UserViewModel> onBindViewModel() {
        return UserViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory onBindViewModelFactory() {
        return ViewModelFactory.getInstance(mApplication);
    }

    @Override
    protected void initViewObservable() {

    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_msg_main;
    }

    @Override
    protected void initView(View view) {
        viewpager = fd(R.id.viewpager);
        magicIndicator = fd(R.id.magic_indicator);
        initTab();
    }

    /**
     * fragments and titles are filled in the same order and matched by index, so adding or
     * reordering a tab means changing both lists together.
     */
    private void initTab() {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        fragments.add(OffCodeListFragment.newInstance(OffCodeListFragment.TYPE_UNUSED));
        fragments.add(OffCodeListFragment.newInstance(OffCodeListFragment.TYPE_USED));
        fragments.add(OffCodeListFragment.newInstance(OffCodeListFragment.TYPE_ALL));
        titles.add("待使用");
        titles.add("已使用");
        titles.add("全部");
        // The child fragment manager makes the tab fragments belong to this fragment rather than
        // to the activity.
        TFragmentPagerAdapter adapter = new TFragmentPagerAdapter(getChildFragmentManager(), fragments);
        // An offscreen limit equal to the tab count, here 3, keeps every tab alive, so switching
        // tabs does not tear down a list and reload it.
        viewpager.setOffscreenPageLimit(titles.size());
        viewpager.setAdapter(adapter);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the tabs evenly across the indicator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setEnablePivotScroll(false);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setSmoothScroll(false);
        commonNavigator.setAdapter(new MsgTabNavigatorAdapter(titles, viewpager,3.0F));
        magicIndicator.setNavigator(commonNavigator);
        // Smooth scrolling is off while the navigator is attached and turned on only afterwards,
        // so it applies to later tab changes.
        commonNavigator.setSmoothScroll(true);
        // Binding forwards the ViewPager's page-scroll events to the indicator so the highlighted
        // tab follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }

    @Override
    public void initData() {
        mBaseLoadService.showSuccess();
    }

    @Override
    public void initListener() {
        super.initListener();
    }

}
