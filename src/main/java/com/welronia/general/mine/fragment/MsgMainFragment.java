/*
 * Shows the message center, a titled page whose ViewPager holds one child list fragment per tab,
 * with a MagicIndicator tab strip kept in step with the pager. initView finds the two views and
 * builds the tabs. The tab set depends on the login state at the moment the view is built. The
 * child fragments load their own data, so this page only switches its own load state to success.
 */
package com.welronia.general.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.adapter.TFragmentPagerAdapter;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.mine.MinePagePath;
import com.welronia.general.mine.R;
import com.welronia.general.mine.fragment.adapter.MsgTabNavigatorAdapter;
import com.welronia.general.mine.mvvm.ViewModelFactory;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

@Route(path = MinePagePath.U_MSG_MAIN)
public class MsgMainFragment extends BaseMvvmFragment<UserViewModel> {

    private ViewPager viewpager;
    private MagicIndicator magicIndicator;


    /**
     * Pushes a new instance onto the given activity's fragment stack, with no arguments.
     */
    public static void start(BaseActivity reqeustActivity) {
        reqeustActivity.start(new MsgMainFragment());
    }

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Swipe back is on for this top-level page, while its child list pages turn it off.
        setSwipeBackEnable(true);
    }

    @Override
    protected boolean lazyEnable() {
        return true;
    }


    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected String onBindBarTitleText() {
        // The child pages hide their own title bars, so this is the only title shown.
        return "消息中心";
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
     * fragments and titles are filled in the same order, so tab i always names page i.
     */
    private void initTab() {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Logged-in users get three tabs with my messages first; guests get only the system and
        // push tabs.
        if (UserClient.isLogin()) {
            fragments.add(new MsgMineFragment());
            titles.add("我的消息");
        }
        fragments.add(new MsgSystemListFragment());
        fragments.add(new MsgPushListFragment());
        titles.add("系统公告");
        titles.add("推送资讯");
        // The pager receives every child page, and the offscreen limit set next equals the tab
        // count, so each page stays alive once created and switching tabs does not reload its
        // list.
        TFragmentPagerAdapter tFragmentPagerAdapter = new TFragmentPagerAdapter(getChildFragmentManager(), fragments);

        //限制最大页面数量
        viewpager.setOffscreenPageLimit(titles.size());
        viewpager.setAdapter(tFragmentPagerAdapter);

        //tab
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the tabs across the full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setEnablePivotScroll(false);
        commonNavigator.setFollowTouch(false);
        // Smooth scroll stays off while the adapter and navigator are attached, and is turned on
        // right after.
        commonNavigator.setSmoothScroll(false);


        commonNavigator.setAdapter(new MsgTabNavigatorAdapter(titles, viewpager, 3));
        magicIndicator.setNavigator(commonNavigator);
        //防抖
        commonNavigator.setSmoothScroll(true);
        // Forwards pager scroll and selection events to the indicator, so the highlight follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }

    @Override
    public void initData() {
        // No request is made here; the page shows success at once and each child handles its own
        // loading.
        mBaseLoadService.showSuccess();
    }

    @Override
    public void initListener() {
        super.initListener();
    }
}
