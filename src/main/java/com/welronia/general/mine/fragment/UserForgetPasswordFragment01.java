/*
 * First step of password recovery: the user enters a phone number, requests a verification code
 * and moves on with both values. A successful code reply disables the code button and starts a
 * countdown on it. The next button is enabled only while the phone field shows 13 characters and
 * the code field is non-empty. Pressing it hands phone and code to UserForgetPasswordFragment02
 * through static setters and replaces this page with it. The code is not checked on this page.
 */
package com.welronia.general.mine.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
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
import com.welronia.general.commonbiz.http.object.dto.UserCommonResponseDTO;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.mvvm.ViewModelFactory;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;

@Route(path = "/user/login/forgetPassword01")
public class UserForgetPasswordFragment01 extends BaseMvvmFragment<UserViewModel> {

    private TextView tv_getVCode;
    /**
     * Lengths of the phone and code fields, kept so each field's watcher can test the other field
     * when deciding the next button's state.
     */
    private int phoneNumLength;
    private int vcodeLength;
    /**
     * Null until a code request succeeds; released in onDestroyView.
     */
    private TextCountDownTimer textCountDownTimer = null;

    /**
     * Pushes a new instance of this page onto the given activity.
     */
    public static void start(BaseActivity registActivity) {
        registActivity.start(new UserForgetPasswordFragment01());
    }

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 禁止侧滑关闭页面
        setSwipeBackEnable(false);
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

        // 获取验证码数据
        mViewModel.getVerifyData().observe(this, new Observer<UserCommonResponseDTO>() {
            @Override
            public void onChanged(UserCommonResponseDTO verifyCodeData) {
                // Only the code "200" is success: the code button is disabled and given to a new
                // countdown timer, with a type 2 toast. Any other code re-enables the button and
                // shows the message as a type 1 toast.
                if ("200".equals(verifyCodeData.getCode())) {
                    tv_getVCode.setEnabled(false);
                    textCountDownTimer = new TextCountDownTimer(mContext, 60 * 1000, 100, tv_getVCode, "获取验证码", "重试", null, false);
                    textCountDownTimer.start();
                    ToastUtil.showToast(2, verifyCodeData.getMsg());
                } else {
                    tv_getVCode.setEnabled(true);
                    ToastUtil.showToast(1, verifyCodeData.getMsg());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The timer holds tv_getVCode, so it is released with the view rather than the fragment;
        // the field is nulled so a later call does nothing.
        if (textCountDownTimer != null) {
            textCountDownTimer.unRegister();
            textCountDownTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_forget_password01;
    }

    @Override
    protected void initView(View view) {
        tv_getVCode = fd(R.id.tv_get_vcode);
        fd(R.id.bt_to_next).setBackgroundResource(R.drawable.bt_inactive_bg);
    }

    @Override
    public void initData() {
        // Shows the content state right away; nothing is loaded when the page opens.
        mBaseLoadService.showSuccess();
    }

    @Override
    public void initListener() {
        // Base listeners are set up before this page adds its own.
        super.initListener();
        // 获取验证码
        fd(R.id.tv_get_vcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 手机号
                String accountStr = ((EditText) fd(R.id.et_input_phone)).getText().toString().replace(" ", "");
                if (accountStr.length() != 11) {
                    ToastUtil.showToast("手机号码格式不正确！");
                    return;
                }
                // 获取验证码
                mViewModel._getVerifyCode(accountStr);
                // Focus moves to the code field right after the request is sent, without waiting
                // for the reply.
                fd(R.id.et_input_code).requestFocus();
            }
        });

        //格式化手机号 
        ((EditText) fd(R.id.et_input_phone)).addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        //焦点颜色变化 
        ((EditText) fd(R.id.et_input_phone)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    fd(R.id.horizontal_divider_one).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    fd(R.id.horizontal_divider_one).setBackgroundColor(Color.parseColor("#FFDEDEDE"));
                }
            }
        });
        //输入手机号实时监听 
        ((EditText) fd(R.id.et_input_phone)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phoneNumLength = s.length();
                // 13 is the formatted length of an 11-digit number, e.g. 3 + 4 + 4 digits plus two
                // spaces. The button is enabled only if a code has also been typed.
                if (s.length() == 13 && vcodeLength >= 1) {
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

        //获取验证码焦点颜色改变 
        ((EditText) fd(R.id.et_input_code)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    fd(R.id.horizontal_divider_two).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    fd(R.id.horizontal_divider_two).setBackgroundColor(Color.parseColor("#FFDEDEDE"));
                }
            }
        });
        //输入验证码实时监听 
        ((EditText) fd(R.id.et_input_code)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                vcodeLength = s.length();
                // Mirrors the phone watcher: any non-empty code together with a stored phone
                // length of 13 enables the button.
                if (s.length() >= 1 && phoneNumLength == 13) {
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

        // 跳转至密码修改页面
        fd(R.id.bt_to_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are stripped of spaces; neither is checked again here, so the
                // button's enabled state is the only guard.
                String mobileStr = ((EditText) fd(R.id.et_input_phone)).getText().toString().replace(" ", "");
                String verifyCodeStr = ((EditText) fd(R.id.et_input_code)).getText().toString().replace(" ", "");

                // The static setters run before the next page is created, so it can read phone and
                // code once it starts. startWithPop then removes this page, so back from the next
                // page does not return here.
                UserForgetPasswordFragment02.setMobileNum(mobileStr);
                UserForgetPasswordFragment02.setVerifyCode(verifyCodeStr);
                startWithPop(new UserForgetPasswordFragment02());
            }
        });
    }
}
