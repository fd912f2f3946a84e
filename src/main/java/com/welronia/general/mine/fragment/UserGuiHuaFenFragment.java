/*
 * Shows a fixed layout page under a title bar and binds UserViewModel through the module's
 * ViewModelFactory. It observes nothing and loads nothing, so opening it only inflates the layout
 * and marks the load state successful.
 */
package com.welronia.general.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.mvvm.ViewModelFactory;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;

@Route(path = "/user/guihuafen")
public class UserGuiHuaFenFragment extends BaseMvvmFragment<UserViewModel> {

    public static void start(BaseActivity mBaseActivity) {
        mBaseActivity.start(new UserGuiHuaFenFragment());
    }

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Swipe-back is on, so the user can close this page by swiping.
        setSwipeBackEnable(true);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected String onBindBarTitleText() {
        return "我的桂花分";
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
        return R.layout.fragment_guihuafen;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    public void initData() {
        // Nothing is fetched, so the load state goes straight to success and the layout shows at
        // once.
        mBaseLoadService.showSuccess();
    }
}
