/*
 * Lets the user pick a gender on a two-row screen and save it through the shared user view model.
 * bindViewData checks the row matching the cached profile's sex when the view is built, and each
 * row tap moves the check mark and records the choice in genderStr. Tapping the right bar text
 * sends that choice through _upDateUserInfo. The update-result observer then toasts the server
 * message and, on code "200", posts a PersonalInfoEditEvent and pops this fragment.
 */
package com.welronia.general.mine.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SizeUtils;
import com.welronia.general.common.event.PersonalInfoEditEvent;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.http.object.dto.UserCommonResponseDTO;
import com.welronia.general.commonbiz.http.object.vo.UserInfoVo;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.mvvm.ViewModelFactory;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改性别页
 */
@Route(path = "/user/personal/info/changeSex")
public class UserPersonalSexFragment extends BaseMvvmFragment<UserViewModel> {

    /**
     * Holds "男" or "女" and is set only by the row listeners, so it stays empty until a row is
     * tapped, even when bindViewData has already checked one.
     */
    private String genderStr = "";

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //禁用右滑关闭Fragment
        setSwipeBackEnable(false);
    }

    @Override
    protected boolean lazyEnable() {
        return true;
    }

    @Override
    protected String onBindBarTitleText() {
        return "修改性别";
    }

    @Override
    protected String onBindBarRightText() {
        return "保存";
    }

    @Override
    protected int onBindBarRightStyle() {
        return 7;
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
        //数据监听，可根据需求创建
        mViewModel.getUpDateUserInfoResult().observe(this, new Observer<UserCommonResponseDTO>() {
            @Override
            public void onChanged(UserCommonResponseDTO loginResult) {
                // Only the string code "200" counts as success; any other code keeps the page open
                // and shows the message as an error toast.
                if ("200".equals(loginResult.getCode())) {
                    ToastUtil.showToast(2, loginResult.getMsg());
                    PersonalInfoEditEvent event = new PersonalInfoEditEvent();
                    EventBus.getDefault().post(event);
                    UserPersonalSexFragment.this.popTopFragment();
                } else {
                    ToastUtil.showToast(1, loginResult.getMsg());
                }
            }
        });
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_user_change_sex;
    }

    @Override
    protected void initView(View view) {
        ((TextView) mTitleBar.getCenterCustomView().findViewById(R.id.tv_title)).setTextSize(18);
        ((TextView) mTitleBar.getRightCustomView().findViewById(R.id.tv_right)).setTextSize(17);
        ((TextView) mTitleBar.getRightCustomView().findViewById(R.id.tv_right)).setPadding(0, 0, SizeUtils.dp2px(5), 0);
        ((TextView) mTitleBar.getRightCustomView().findViewById(R.id.tv_right)).setTextColor(Color.parseColor("#FF4484FF"));
        // Runs after the title bar views are styled and reads the cached profile directly, so the
        // check marks appear without a network call.
        bindViewData();
    }

    @Override
    public void initData() {
        mBaseLoadService.showSuccess();
    }

    @Override
    protected void onRightMenuTextClick() {
        super.onRightMenuTextClick();
        // An empty genderStr means no row was tapped since the page opened, so no request is sent.
        if (TextUtils.isEmpty(genderStr)) {
            return;
        } else {
            // Only the sex argument is filled. "男" maps to "0" and any other value maps to "1";
            // for example, tapping the second row stores "女", so "1" is sent.
            mViewModel._upDateUserInfo(null, null, "男".equals(genderStr) ? "0" : "1", null, null, null);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        fd(R.id.user_gender_man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two images act as one radio indicator: showing one hides the other, and
                // INVISIBLE keeps their layout space.
                fd(R.id.userSexCheckImg01).setVisibility(View.VISIBLE);
                fd(R.id.userSexCheckImg02).setVisibility(View.INVISIBLE);
                genderStr = "男";
            }
        });

        fd(R.id.user_gender_woman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fd(R.id.userSexCheckImg01).setVisibility(View.INVISIBLE);
                fd(R.id.userSexCheckImg02).setVisibility(View.VISIBLE);
                genderStr = "女";
            }
        });
    }

    //绑定性别
    private void bindViewData() {
        UserInfoVo entity = UserClient.getUserPersonalInfo();
        // Any sex value other than the two known strings, including null, leaves both marks
        // hidden.
        if ("男".equals(entity.getSex())) {
            fd(R.id.userSexCheckImg01).setVisibility(View.VISIBLE);
            fd(R.id.userSexCheckImg02).setVisibility(View.INVISIBLE);
        } else if ("女".equals(entity.getSex())) {
            fd(R.id.userSexCheckImg01).setVisibility(View.INVISIBLE);
            fd(R.id.userSexCheckImg02).setVisibility(View.VISIBLE);
        } else {
            fd(R.id.userSexCheckImg01).setVisibility(View.INVISIBLE);
            fd(R.id.userSexCheckImg02).setVisibility(View.INVISIBLE);
        }
    }
}
