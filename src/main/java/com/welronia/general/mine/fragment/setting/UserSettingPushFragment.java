/*
 * Shows one switch for new-message notifications whose state is kept in SharedPreferenUtil under
 * the key "pushSwitch". initView restores the switch from that key and initListener writes every
 * later toggle back under the same key.
 */
package com.welronia.general.mine.fragment.setting;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.common.util.SharedPreferenUtil;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.mvvm.ViewModelFactory;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;

/**
 * @description 新消息通知
 */
@Route(path = "/settings/push")
public class UserSettingPushFragment extends BaseMvvmFragment<UserViewModel> {


    public UserSettingPushFragment() {
    }

    /**
     * 入口
     */
    public static void start(BaseActivity activity) {
        activity.start(new UserSettingPushFragment());
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_new_msg_notification_setting;
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected String onBindBarTitleText() {
        return "新消息通知";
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


    private SwitchCompat pushSwitch;

    @Override
    protected void initView(View view) {
        pushSwitch = fd(R.id.pushSwitch);
        // The key must stay identical to the one written in the listener below, or the restored
        // state will not match what was saved.
        boolean isLastChecked = SharedPreferenUtil.getInstance().getBoolean("pushSwitch");
        pushSwitch.setChecked(isLastChecked);
    }

    @Override
    public void initData() {
        // Nothing is loaded from the network here, so the page is shown as loaded at once.
        mBaseLoadService.showSuccess();
    }

    @Override
    public void initListener() {
        super.initListener();
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves on every toggle, with no confirmation step; no other code in this file
                // reads the value.
                SharedPreferenUtil.getInstance().put("pushSwitch", isChecked);
            }
        });
    }
}
