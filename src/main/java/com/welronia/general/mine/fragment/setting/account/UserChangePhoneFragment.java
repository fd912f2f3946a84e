/*
 * Lets the user replace the account's mobile number in two requests. initListener wires the form:
 * the code button sends the new number for a verification code, the code field's watcher enables
 * confirm, and confirm submits the token, number and code. initViewObservable handles the three
 * view-model streams in sequence. A verify success starts a countdown on the code button, and a
 * bind success writes the number into the cached profile and asks for fresh user info. When that
 * info arrives it is saved and the page closes, while bindViewData fills in the masked current
 * number at startup.
 */
package com.welronia.general.mine.fragment.setting.account;

import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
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

/**
 * Registered under this ARouter path so the page can be opened by route as well as through start;
 * its view model comes from the shared ViewModelFactory.
 */
@Route(path = "/settings/account/safe/changePhone")
public class UserChangePhoneFragment extends BaseMvvmFragment<UserViewModel> {

    /**
     * Code button; the verify observer disables it and hands it to the countdown on success, and
     * re-enables it on failure.
     */
    private TextView tv_getVCode;
    /**
     * Created only after a successful verify response; null until then and set back to null when
     * the view is destroyed.
     */
    private TextCountDownTimer textCountDownTimer = null;
    private UserInfoVo entity;
    /**
     * New number as sent with the last confirm, with spaces removed; the bind observer copies it
     * into the cached profile.
     */
    private String newPhoneStr;

    public static void start(BaseActivity from) {
        from.start(new UserChangePhoneFragment());
    }

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //关闭侧滑
        setSwipeBackEnable(false);
    }

    @Override
    public void onDestroyView() {
        // The timer was given tv_getVCode, which belongs to the view being torn down, so it is
        // unregistered and dropped first; a later successful verify creates a new one.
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
        return "更换手机";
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

        mViewModel.getVerifyData().observe(this, new Observer<UserCommonResponseDTO>() {
            @Override
            public void onChanged(UserCommonResponseDTO loginResult) {
                // Codes are compared as strings, and only "200" counts as success; anything else
                // shows the server message and leaves the button usable for another try.
                if ("200".equals(loginResult.getCode())) {
                    tv_getVCode.setEnabled(false);
                    // Each success builds a new timer in the shared field, which onDestroyView
                    // later unregisters; the button label strings are passed in for the timer to
                    // use.
                    textCountDownTimer = new TextCountDownTimer(mContext, 60000, 100, tv_getVCode, "获取验证码", "重试", null, false);
                    textCountDownTimer.start();
                    ToastUtil.showToast(2, loginResult.getMsg());
                } else {
                    tv_getVCode.setEnabled(true);
                    ToastUtil.showToast(1, loginResult.getMsg());
                }
            }
        });

        mViewModel.getBindPhoneEvent().observe(this, new Observer<UserCommonResponseDTO>() {
            @Override
            public void onChanged(UserCommonResponseDTO userCommonResponseDTO) {
                if ("200".equals(userCommonResponseDTO.getCode())) {
                    ToastUtil.showToast(2, userCommonResponseDTO.getMsg());
                    // The cached profile gets the new number locally before the refresh request;
                    // this local shadows the entity field.
                    UserInfoVo entity = UserClient.getUserPersonalInfo();
                    entity.setMobile(newPhoneStr);
                    UserClient.saveUserPersonalInfo(entity);
                    //进行信息更新
                    mViewModel._getUserInfo(UserClient.getAccessToken());
                } else {
                    ToastUtil.showToast(1, userCommonResponseDTO.getMsg());
                }
            }
        });

        // Last step of the bind flow: the refreshed profile replaces the cached one and only then
        // is the page popped, so a failed bind leaves the user on this page.
        mViewModel.getUserInfo().observe(this, new Observer<UserInfoVo>() {
            @Override
            public void onChanged(UserInfoVo user) {
                UserClient.saveUserPersonalInfo(user);
                popTopFragment();
            }
        });
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_change_phone;
    }

    @Override
    protected void initView(View view) {
        tv_getVCode = fd(R.id.tv_get_vcode);
        // Confirm starts disabled with the inactive background; the code field's watcher is what
        // turns it on.
        fd(R.id.bt_confirm).setEnabled(false);
        fd(R.id.bt_confirm).setBackgroundResource(R.drawable.bt_inactive_bg);
    }

    @Override
    public void initData() {
        mBaseLoadService.showSuccess();
        bindViewData();
    }

    @Override
    public void initListener() {
        super.initListener();
        ((EditText) fd(R.id.et_input_new_phone)).addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        fd(R.id.tv_get_vcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The formatting watcher inserts spaces while typing, so they are stripped before
                // the length check; "123 4567 8901" becomes 12345678901, 11 characters, and
                // passes, while 10 or 12 characters get a toast and no request.
                String phoneStr = ((EditText) fd(R.id.et_input_new_phone)).getText().toString().replace(" ", "");
                if (phoneStr.length() != 11) {
                    ToastUtil.showToast("新手机号码格式不正确！");
                    return;
                }
                mViewModel._getVerifyCode(phoneStr);
                // Focus moves to the code field right after the request so the code is typed next.
                fd(R.id.et_input_code).requestFocus();
            }
        });

        ((EditText) fd(R.id.et_input_code)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty code enables confirm and an empty field disables it again; the
                // code's length and content are not checked here.
                if (s.length() >= 1) {
                    fd(R.id.bt_confirm).setEnabled(true);
                    fd(R.id.bt_confirm).setBackgroundResource(R.drawable.bt_activated_bg);
                } else{
                    fd(R.id.bt_confirm).setEnabled(false);
                    fd(R.id.bt_confirm).setBackgroundResource(R.drawable.bt_inactive_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        fd(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are re-read at click time; the phone is checked for 11 characters
                // again, but the code is sent as typed apart from spaces.
                String phoneStr = ((EditText) fd(R.id.et_input_new_phone)).getText().toString().replace(" ", "");
                String verifyCodeStr = ((EditText) fd(R.id.et_input_code)).getText().toString().replace(" ", "");
                if (phoneStr.length() != 11) {
                    ToastUtil.showToast("新手机号码格式不正确！");
                    return;
                }
                mViewModel._bindNewPhone(UserClient.getAccessToken(), phoneStr, verifyCodeStr);
                // Stored after the request call so the bind observer can write the number that
                // request used.
                newPhoneStr = phoneStr;
            }
        });
    }

    private void bindViewData(){
        entity = UserClient.getUserPersonalInfo();
        // Masks the middle digits by fixed positions, keeping indexes 0-2 and 7-10: 12345678901
        // shows as 123****8901.
        if(!TextUtils.isEmpty(entity.getMobile())){
            String phoneStr =  entity.getMobile().substring(0, 3) + "****" + entity.getMobile().substring(7, 11);
            ((TextView) fd(R.id.tv_current_phone)).setText(phoneStr);
        }
    }
}
