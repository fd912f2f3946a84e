/*
 * First step of setting a password: shows the cached user's mobile number masked, sends a
 * verification code to that number on request, and passes the typed code on to UserSetPwdFragment.
 * bindViewData fills entity during initData, and the get-code click relies on that field. A "200"
 * reply disables the get-code view and starts a 60-second countdown on it; any other reply
 * re-enables it for another try. The code reaches the next screen through UserSetPwdFragment's
 * static setter, which is called before that fragment is started.
 */
package com.welronia.general.mine.fragment.setting.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.common.util.TextCountDownTimer;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.http.object.dto.UserCommonResponseDTO;
import com.welronia.general.commonbiz.http.object.vo.UserInfoVo;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.mvvm.ViewModelFactory;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;

@Route(path = "/settings/account/safe/setPassword/verifyPhone")
public class UserVerifyFragment extends BaseMvvmFragment<UserViewModel> {

    private UserInfoVo entity;
    private TextView tv_getVCode;
    /**
     * Created only on a successful code request and released in onDestroyView.
     */
    private TextCountDownTimer textCountDownTimer = null;

    public static void start(BaseActivity from) {
        from.start(new UserVerifyFragment());
    }

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setSwipeBackEnable(false);
    }

    @Override
    public void onDestroyView() {
        // Unregisters the running countdown before the view goes away and clears the field, so a
        // later destroy skips it.
        if (textCountDownTimer != null) {
            textCountDownTimer.unRegister();
            textCountDownTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected String onBindBarTitleText() {
        return "手机验证";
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
        ((UserViewModel) mViewModel).getVerifyData().observe(this, new Observer<UserCommonResponseDTO>() {
            @Override
            public void onChanged(UserCommonResponseDTO loginResult) {
                if ("200".equals(loginResult.getCode())) {
                    tv_getVCode.setEnabled(false);
                    // 60 * 1000L is 60000 ms in total, with a 100 ms tick.
                    textCountDownTimer = new TextCountDownTimer(mContext, 60 * 1000L, 100L, tv_getVCode, "获取验证码", "重试", null, false);
                    textCountDownTimer.start();
                    ToastUtil.showToast(2, loginResult.getMsg());
                } else {
                    // Re-enabling here lets the user ask again at once after a failed request.
                    tv_getVCode.setEnabled(true);
                    ToastUtil.showToast(1, loginResult.getMsg());
                }
            }
        });
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_verify;
    }

    @Override
    protected void initView(View view) {
        tv_getVCode = fd(R.id.tv_get_vcode);
    }

    @Override
    public void initData() {
        mBaseLoadService.showSuccess();
        bindViewData();
    }

    @Override
    public void initListener() {
        super.initListener();
        fd(R.id.tv_get_vcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // entity is read from UserClient in initData, which must run before this click;
                // with no mobile number the tap does nothing.
                if (!TextUtils.isEmpty(entity.getMobile())) {
                    ((UserViewModel) mViewModel)._getVerifyCode(entity.getMobile());
                    // Moves focus to the code field right after the request is sent.
                    fd(R.id.et_input_code).requestFocus();
                }
            }
        });
        ((EditText) fd(R.id.et_input_code)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One character is enough, even a lone space, although spaces are stripped from
                // the code that is passed on.
                if (s.length() >= 1) {
                    fd(R.id.bt_to_next).setEnabled(true);
                    fd(R.id.bt_to_next).setBackgroundResource(R.drawable.bt_activated_bg);
                } else {
                    fd(R.id.bt_to_next).setEnabled(false);
                    fd(R.id.bt_to_next).setBackgroundResource(R.drawable.bt_inactive_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        fd(R.id.bt_to_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String verifyCodeStr = ((EditText) fd(R.id.et_input_code)).getText().toString().replace(" ", "");
                // Must come before the new fragment is started, since the code is handed over only
                // through this static field and not as an argument.
                UserSetPwdFragment.setVerifyCode(verifyCodeStr);
                startWithPop(new UserSetPwdFragment());
            }
        });
    }

    // Masks the middle four digits of the mobile number
    private void bindViewData() {
        entity = UserClient.getUserPersonalInfo();
        if (!TextUtils.isEmpty(entity.getMobile())) {
            // Needs a number of at least 11 characters; for "12345678901" it keeps "123" and
            // "8901" and shows "123****8901".
            String phoneStr = entity.getMobile().substring(0, 3) + "****" + entity.getMobile().substring(7, 11);
            ((TextView) fd(R.id.tv_phone)).setText(phoneStr);
        }
    }
}
