/*
 * Binds a phone number to a social account and then logs the user in with the result. The social
 * id and type come from the fragment arguments in onAttach. The phone and code fields share two
 * length fields that decide whether the next button is enabled. The button sends phone, code,
 * invite code and the social values through the view model. initViewObservable then chains the
 * login result into saving tokens, fetching user info, saving it, posting a LoginEvent and popping
 * the page.
 */
package com.welronia.general.mine.fragment;

import android.content.Context;
import android.graphics.Color;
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
import com.welronia.general.common.event.LoginEvent;
import com.welronia.general.common.status.LoadingCallback;
import com.welronia.general.common.util.TextCountDownTimer;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.http.object.dto.UserCommonResponseDTO;
import com.welronia.general.commonbiz.http.object.vo.UserInfoVo;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.mvvm.ViewModelFactory;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/user/login/bindPhone")
public class UserBindAccountFragment extends BaseMvvmFragment<UserViewModel> {

    /**
     * Values for the socialType argument; the argument is passed on as read to _thirdPlatBindPhone
     * and not compared with these here.
     */
    public static String SOCIALTYPE_WECHAT = "1";
    public static String SOCIALTYPE_QQ = "2";
    /**
     * Keys of the arguments bundle read in onAttach.
     */
    public static String KEY_SOCIALID = "socialId";
    public static String KEY_SOCIALTYPE = "socialType";

    private TextView tv_getVCode;
    /**
     * Character counts of the phone and code fields. Each watcher writes its own count and reads
     * the other's, so the next button reflects both fields whichever one changed last.
     */
    private int phoneNumLength;
    private int vcodeLength;
    /**
     * Stays null until a code request succeeds, which is why onDestroy checks it before
     * unregistering.
     */
    private TextCountDownTimer textCountDownTimer = null;

    private String socialId;
    private String socialType;

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 授权绑定时禁止侧滑关闭页面
        setSwipeBackEnable(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read only while a field is still empty, so values this instance already
        // holds are kept. An arguments bundle must be set before attach, since getArguments() is
        // dereferenced without a check.
        if (TextUtils.isEmpty(this.socialId)) {
            this.socialId = getArguments().getString(KEY_SOCIALID);
        }
        if (TextUtils.isEmpty(this.socialType)) {
            this.socialType = getArguments().getString(KEY_SOCIALTYPE);
        }
    }

    @Override
    protected int onBindBarBackStyle() {
        return -1;
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected String onBindBarTitleText() {
        return "绑定手机";
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_bind_account;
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

        // 第三方登录数据获取
        mViewModel.getMloginResult().observe(this, new Observer<UserCommonResponseDTO>() {
            @Override
            public void onChanged(UserCommonResponseDTO userCommonResponseDTO) {

                // Tokens are saved before the user-info request because that request reads the
                // access token back from UserClient on the next line.
                UserClient.saveUserToken(userCommonResponseDTO.getData().getAccessToken(), userCommonResponseDTO.getData().getRefreshToken());

                // 获取个人登录信息
                mViewModel._getUserInfo(UserClient.getAccessToken());
            }
        });

        // 获取个人信息
        mViewModel.getUserInfo().observe(this, new Observer<UserInfoVo>() {
            @Override
            public void onChanged(UserInfoVo userInfoVo) {

                // 保存个人信息
                UserClient.saveUserPersonalInfo(userInfoVo);

                // 发送登录成功的消息
                LoginEvent loginEvent = new LoginEvent();
                loginEvent.setLoginSuccess(true);
                EventBus.getDefault().post(loginEvent);

                // 关闭登录页面
                popTopFragment();
            }
        });

        // 获取验证码数据
        mViewModel.getVerifyData().observe(this, new Observer<UserCommonResponseDTO>() {
            @Override
            public void onChanged(UserCommonResponseDTO verifyCodeData) {
                // Only the code "200" counts as success. Then the code button is disabled, handed
                // to a new countdown timer and a type 2 toast shows the message. Any other code
                // re-enables the button and shows the message as a type 1 toast.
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
    protected void initView(View view) {
        tv_getVCode = fd(R.id.tv_get_vcode);
        // The next button starts with the inactive background; only the two text watchers below
        // switch it to active.
        fd(R.id.bt_to_next).setBackgroundResource(R.drawable.bt_inactive_bg);
    }

    @Override
    public void initData() {
        // Switches the load service straight to its content state, since this page loads nothing
        // up front.
        mBaseLoadService.showSuccess();
    }

    @Override
    public void initListener() {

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
                // Focus moves to the code field as soon as the request is sent, before any reply
                // is observed.
                fd(R.id.et_input_code).requestFocus();
            }
        });

        // 格式化手机号空格
        ((EditText) fd(R.id.et_input_phone)).addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        // 焦点颜色变化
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
        // 输入手机号实时监听
        ((EditText) fd(R.id.et_input_phone)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phoneNumLength = s.length();
                // 13 is the displayed length including formatting spaces, e.g. 11 digits grouped
                // 3-4-4 plus two spaces = 13. The button is enabled only when that holds and the
                // code field has at least one character; otherwise it is disabled with the
                // inactive background.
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

        // 获取验证码焦点颜色改变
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
        // 输入验证码实时监听
        ((EditText) fd(R.id.et_input_code)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                vcodeLength = s.length();
                // Same rule as the phone watcher, checked from the code side: any non-empty code
                // plus a stored phone length of 13.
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

        // 绑定手机号
        fd(R.id.bt_to_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Phone and code are stripped of spaces, while the invite code is sent exactly as
                // typed and may be empty. There is no length check here, so the button's enabled
                // state is the only gate before the request.
                String mobileStr = ((EditText) fd(R.id.et_input_phone)).getText().toString().replace(" ", "");
                String verifyCodeStr = ((EditText) fd(R.id.et_input_code)).getText().toString().replace(" ", "");
                String inviteCode = ((EditText) fd(R.id.et_input_invite_code)).getText().toString();

                mViewModel._thirdPlatBindPhone(mobileStr, verifyCodeStr,inviteCode, socialType, socialId);

            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        // While the loading callback is showing, back clears that status and consumes the press
        // instead of leaving the page.
        if (mBaseLoadService.getCurrentCallback() == LoadingCallback.class) {
            clearStatus();
            return true;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // The countdown timer is unregistered and dropped before super.onDestroy, so it no longer
        // drives tv_getVCode once the fragment is going away.
        if (textCountDownTimer != null) {
            textCountDownTimer.unRegister();
            textCountDownTimer = null;
        }
        super.onDestroy();
        // As on the login screens: once bound and logged in, the action that asked for the login
        // goes on (the login screen that opened this page was closed while still logged out).
        if (UserClient.isLogin() && UserClient.CALLBACK != null) {
            UserClient.CALLBACK.postExec();
        }
    }
}
