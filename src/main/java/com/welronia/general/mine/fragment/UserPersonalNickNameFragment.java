/*
 * Edits the user's nickname. The stored nickname first appears only as the hint of the text field.
 * When the field gains focus, the hint is cleared and the stored nickname is copied in as editable
 * text. Save sends the field's text as the nickname argument of the update call and ignores empty
 * input. On a "200" code it posts PersonalInfoEditEvent so listeners reload and then closes; on
 * any other code it shows the server message.
 */
package com.welronia.general.mine.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
 * desc : 修改昵称
 */

@Route(path = "/user/personal/info/changeNickName")
public class UserPersonalNickNameFragment extends BaseMvvmFragment<UserViewModel> {

    /**
     * Snapshot of the stored user info, taken by bindViewData. The focus listener reads its
     * nickname later.
     */
    private UserInfoVo entity;

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setSwipeBackEnable(false);
    }

    @Override
    protected boolean lazyEnable() {
        return true;
    }

    @Override
    protected String onBindBarTitleText() {
        return "修改昵称";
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
        mViewModel.getUpDateUserInfoResult().observe(this, new Observer<UserCommonResponseDTO>() {
            @Override
            public void onChanged(UserCommonResponseDTO loginResult) {

                if ("200".equals(loginResult.getCode())) {
                    ToastUtil.showToast(2, loginResult.getMsg());
                    PersonalInfoEditEvent editEvent = new PersonalInfoEditEvent();
                    EventBus.getDefault().post(editEvent);
                    // Closed only after the event is posted, so a subscriber has already started
                    // reloading.
                    popTopFragment();
                } else {
                    ToastUtil.showToast(1, loginResult.getMsg());
                }
            }
        });

    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_user_change_nickname;
    }

    @Override
    protected void initView(View view) {
        TextView tvTitle = mTitleBar.getCenterCustomView().findViewById(R.id.tv_title);
        tvTitle.setTextSize(18);
        TextView tvRight = mTitleBar.getRightCustomView().findViewById(R.id.tv_right);
        tvRight.setTextSize(17);
        tvRight.setPadding(0, 0, SizeUtils.dp2px(5f), 0);
        tvRight.setTextColor(Color.parseColor("#FF4484FF"));
        // Filling the hint here also sets entity, which the focus listener depends on.
        bindViewData();
    }

    @Override
    public void initData() {
        // No request is needed, because the field is filled from the local copy.
        mBaseLoadService.showSuccess();
    }

    @Override
    protected void onRightMenuTextClick() {
        super.onRightMenuTextClick();
        // Reads the field's text, not its hint. If the user never focused the field it is still
        // empty, so Save does nothing.
        String nickNameStr = ((EditText) fd(R.id.nickNameEditText)).getText().toString();
        if (TextUtils.isEmpty(nickNameStr)) {
            return;
        }

        // The nickname is the first update argument, and the rest are null.
        mViewModel._upDateUserInfo(nickNameStr, null, null, null, null, null);
    }

    @Override
    public void initListener() {
        super.initListener();
        ((EditText) fd(R.id.nickNameEditText)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Every focus gain resets the text to the stored nickname, so refocusing discards
                // edits typed earlier.
                if (hasFocus) {
                    ((EditText) fd(R.id.nickNameEditText)).setHint("");
                    ((EditText) fd(R.id.nickNameEditText)).setText(!TextUtils.isEmpty(entity.getNickName()) ? entity.getNickName() : "");
                }
            }
        });
    }

    private void bindViewData() {
        entity = UserClient.getUserPersonalInfo();
        ((EditText) fd(R.id.nickNameEditText)).setHint(TextUtils.isEmpty(entity.getNickName()) ? "未设置" : entity.getNickName());
    }


}
