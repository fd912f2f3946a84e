/*
 * Registers a user by phone number and SMS verification code, and also offers QQ and WeChat
 * sign-in, on a screen without a title bar. Text and checkbox listeners keep phoneNumLength and
 * vcodeLength current and enable the register button only when the phone field, the code field and
 * the agreement box are all valid. Requests go through UserViewModel, and results come back
 * through LiveData observers. A code request starts a countdown. A registration or a linked social
 * login saves tokens and calls _getUserInfo, whose observer stores the profile, posts a LoginEvent
 * and pops the page. An unlinked social account opens UserBindAccountFragment instead, and
 * UserClient.CALLBACK runs when the page is left.
 */
package com.welronia.general.mine.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.common.event.LoginEvent;
import com.welronia.general.common.util.TextCountDownTimer;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.http.object.dto.UserCommonResponseDTO;
import com.welronia.general.commonbiz.http.object.vo.UserInfoVo;
import com.welronia.general.commonbiz.launchprovider.LauncherClient;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.http.bean.SocialPlatTokenBean;
import com.welronia.general.mine.mvvm.ViewModelFactory;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;
import com.welronia.general.socialhelper.SocialHelper;
import com.welronia.general.socialhelper.utils.SocialUtil;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/user/login/register")
public class UserRegisterFragment extends BaseMvvmFragment<UserViewModel> {

    /**
     * Looked up in initView; the verify-code observer disables it and hands it to the countdown
     * timer.
     */
    private TextView tv_getVCode;// 获取验证码
    /**
     * Character count of the formatted phone field, spaces included; all three button-enabling
     * checks read it.
     */
    private int phoneNumLength; // 手机号长度
    private int vcodeLength;// 验证码长度
    /**
     * Created anew on each successful code request, null until then, and unregistered in
     * onDestroy.
     */
    private TextCountDownTimer textCountDownTimer = null;// 获取验证码倒计时
    /**
     * Message from the registration response, shown once the profile loads; it stays empty for a
     * social login made before any registration.
     */
    private String toastStr = "";
    /**
     * Assigned from the shared SocialUtil instance in onViewCreated and null before that, which
     * the null checks in onActivityResult and onDestroy allow for.
     */
    private SocialHelper socialHelper;// 第三方登录帮助类

    public static void start(BaseActivity activity) {
        activity.start(new UserRegisterFragment());
    }

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 第三方登录SocialHelper
        socialHelper = SocialUtil.INSTANCE.socialHelper;

        setFragmentAnimator(new DefaultVerticalAnimator());
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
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
        //微信登录
        mViewModel.getWeChatTokenData().observe(this, new Observer<SocialPlatTokenBean>() {
            @Override
            public void onChanged(SocialPlatTokenBean socialPlatTokenBean) {
                // getRelated() is a nullable flag with three cases. False means the social account
                // has no linked user, so the bind page replaces this one, carrying the social id
                // and the WeChat type constant. True means tokens were issued and login continues.
                // Null does nothing.
                if (socialPlatTokenBean.getRelated() != null && !socialPlatTokenBean.isRelated()) {
                    UserBindAccountFragment fragment = new UserBindAccountFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(UserBindAccountFragment.KEY_SOCIALID, socialPlatTokenBean.getSocialId());
                    bundle.putString(UserBindAccountFragment.KEY_SOCIALTYPE, UserBindAccountFragment.SOCIALTYPE_WECHAT);
                    fragment.setArguments(bundle);
                    startWithPop(fragment);
                    return;
                }

                // Tokens are saved first so that UserClient.getAccessToken() returns them for the
                // profile request; the user-info observer finishes the login.
                if (socialPlatTokenBean.getRelated() != null && socialPlatTokenBean.isRelated()) {
                    UserClient.saveUserToken(socialPlatTokenBean.getAccessToken(), socialPlatTokenBean.getRefreshToken());
                    mViewModel._getUserInfo(UserClient.getAccessToken());
                }
            }
        });

        mViewModel.getQQTokenData().observe(this, new Observer<SocialPlatTokenBean>() {
            @Override
            public void onChanged(SocialPlatTokenBean socialPlatTokenBean) {
                // Same three-way handling as the WeChat observer, except that the QQ type constant
                // is passed to the bind page.
                if (socialPlatTokenBean.getRelated() != null && !socialPlatTokenBean.isRelated()) {
                    UserBindAccountFragment fragment = new UserBindAccountFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(UserBindAccountFragment.KEY_SOCIALID, socialPlatTokenBean.getSocialId());
                    bundle.putString(UserBindAccountFragment.KEY_SOCIALTYPE, UserBindAccountFragment.SOCIALTYPE_QQ);
                    fragment.setArguments(bundle);
                    startWithPop(fragment);
                    return;
                }

                if (socialPlatTokenBean.getRelated() != null && socialPlatTokenBean.isRelated()) {
                    UserClient.saveUserToken(socialPlatTokenBean.getAccessToken(), socialPlatTokenBean.getRefreshToken());
                    mViewModel._getUserInfo(UserClient.getAccessToken());
                }
            }
        });


        mViewModel.getVerifyData().observe(this, new Observer<UserCommonResponseDTO>() {
            @Override
            public void onChanged(UserCommonResponseDTO loginResult) {
                // On success the button stays disabled while a 60 000 ms countdown, ticking every
                // 100 ms, drives its text. On failure the button is re-enabled so another request
                // can be made, and the server message is shown.
                if ("200".equals(loginResult.getCode())) {
                    tv_getVCode.setEnabled(false);
                    textCountDownTimer = new TextCountDownTimer(mContext, 60 * 1000L, 100L, tv_getVCode, "获取验证码", "重试",
                            null,
                            false);
                    textCountDownTimer.start();
                    ToastUtil.showToast(2, loginResult.getMsg());
                } else {
                    tv_getVCode.setEnabled(true);
                    Toast.makeText(mContext, loginResult.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        mViewModel.getUserInfo().observe(this, new Observer<UserInfoVo>() {
            @Override
            public void onChanged(UserInfoVo userInfoVo) {
                // Reached after registration or a linked social login. The profile is saved before
                // LoginEvent is posted, so subscribers that read UserClient already see the new
                // user.
                UserClient.saveUserPersonalInfo(userInfoVo);
                LoginEvent loginEvent = new LoginEvent();
                loginEvent.setLoginSuccess(true);
                EventBus.getDefault().post(loginEvent);
                if (!TextUtils.isEmpty(toastStr)) {
                    ToastUtil.showToast(toastStr);
                }
                // Closes the page once the profile is stored and the event is posted.
                popTopFragment();
            }
        });

        mViewModel.getVerifyCodeRegistData().observe(this, new Observer<UserCommonResponseDTO>() {
            @Override
            public void onChanged(UserCommonResponseDTO userCommonResponseDTO) {
                // The response code is not checked here. The message is kept for the toast, and
                // the returned tokens are saved before _getUserInfo reads the access token back.
                toastStr = userCommonResponseDTO.getMsg();
                UserClient.saveUserToken(userCommonResponseDTO.getData().getAccessToken(),
                        userCommonResponseDTO.getData().getRefreshToken());
                mViewModel._getUserInfo(UserClient.getAccessToken());
            }
        });

    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_phone_regist;
    }

    @Override
    protected void initView(View view) {
        tv_getVCode = fd(R.id.tv_get_vcode);
        // The button starts inactive, and only the listeners below switch it to the active look.
        fd(R.id.bt_register).setBackgroundResource(R.drawable.bt_inactive_bg);// 默认背景色
    }

    @Override
    public void initData() {
        mBaseLoadService.showSuccess();
    }


    @Override
    public void initListener() {
        super.initListener();

        //用户隐私协议
        fd(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page in the shared web view.
                LauncherClient.goToCommonWebView("http://203.0.113.4/#/agreement-policy?type=1");
            }
        });
        //关闭Fragment
        fd(R.id.bt_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onTitleBarBackClick so that closing with this button also runs the
                // login callback.
                onTitleBarBackClick();
            }
        });

        ((CheckBox) fd(R.id.cb_login)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same rule as in the two text watchers: a phone length of exactly 13, at least
                // one code character, and the box checked. Example: "138 0013 8000" is 13
                // characters, so with code "5" and the box checked the button turns active, and
                // unchecking the box disables it again.
                if (phoneNumLength == 13 && vcodeLength >= 1 && isChecked) {
                    fd(R.id.bt_register).setEnabled(true);
                    fd(R.id.bt_register).setBackgroundResource(R.drawable.bt_activated_bg);
                } else {
                    fd(R.id.bt_register).setEnabled(false);
                    fd(R.id.bt_register).setBackgroundResource(R.drawable.bt_inactive_bg);
                }
            }
        });


        // 输入框焦点变化事件
        ((EditText) fd(R.id.et_input_phone)).addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        ((EditText) fd(R.id.et_input_phone)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Highlights the divider under the focused field in the primary color and
                    // restores the grey when focus leaves.
                    fd(R.id.horizontal_divider_one).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    fd(R.id.horizontal_divider_one).setBackgroundColor(Color.parseColor("#FFDEDEDE"));
                }
            }
        });
        // 输入电话号码监听
        ((EditText) fd(R.id.et_input_phone)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is taken from the formatted text, which is why 13 is required rather
                // than 11: the formatting watcher added above puts spaces into the number.
                phoneNumLength = s.length();
                if (s.length() == 13 && (vcodeLength >= 1) && ((CheckBox) fd(R.id.cb_login)).isChecked()) {
                    fd(R.id.bt_register).setEnabled(true);
                    fd(R.id.bt_register).setBackgroundResource(R.drawable.bt_activated_bg);
                } else {
                    fd(R.id.bt_register).setEnabled(false);
                    fd(R.id.bt_register).setBackgroundResource(R.drawable.bt_inactive_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // 输入验证码获取焦点
        ((EditText) fd(R.id.et_input_code)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    fd(R.id.horizontal_divider_two).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    fd(R.id.horizontal_divider_two).setBackgroundColor(Color.parseColor("#FFDEDEDE"));
                }
            }
        });
        //输入验证码长度变化
        ((EditText) fd(R.id.et_input_code)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty code counts; its length is not checked further before the code is
                // sent.
                vcodeLength = s.length();
                if (s.length() >= 1 && (phoneNumLength == 13) && ((CheckBox) fd(R.id.cb_login)).isChecked()) {
                    fd(R.id.bt_register).setEnabled(true);
                    fd(R.id.bt_register).setBackgroundResource(R.drawable.bt_activated_bg);
                } else {
                    fd(R.id.bt_register).setEnabled(false);
                    fd(R.id.bt_register).setBackgroundResource(R.drawable.bt_inactive_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 获取验证码
        fd(R.id.tv_get_vcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces from the formatting watcher are stripped, so the test runs on digits
                // only. For example, "138 0013 8000" becomes "13800138000", which has 11
                // characters and is sent; any other length shows a format error and sends nothing.
                String accountStr = ((EditText) fd(R.id.et_input_phone)).getText().toString().replace(" ", "");
                if (accountStr.length() != 11) {
                    ToastUtil.showToast("手机号码格式不正确！");
                    return;
                } else {
                    mViewModel._getVerifyCode(accountStr);
                    // Focus moves to the code field as soon as the request is made, before any
                    // answer arrives.
                    fd(R.id.et_input_code).requestFocus();
                }
            }
        });

        // 注册
        fd(R.id.bt_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone and code are stripped of spaces; the invite code is sent as typed and
                // may be empty.
                hideSoftInput();
                String accountStr = ((EditText) fd(R.id.et_input_phone)).getText().toString().replace(" ", "");
                String verifyCodeStr = ((EditText) fd(R.id.et_input_code)).getText().toString().replace(" ", "");
                String inviteCode = ((EditText) fd(R.id.et_input_invite_code)).getText().toString();
                mViewModel._VerifyCodeResigt(accountStr, verifyCodeStr, inviteCode);
            }
        });
        // 验证码登录
        fd(R.id.tv_vcode_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EditText) fd(R.id.et_input_phone)).setOnFocusChangeListener(null);
                ((EditText) fd(R.id.et_input_code)).setOnFocusChangeListener(null);
                // The focus listeners are detached just before, so focus changes while this page
                // is replaced no longer recolor its dividers.
                UserLoginCellPhoneFragment phoneF = new UserLoginCellPhoneFragment();
                startWithPop(phoneF);
            }
        });
        // 去登录
        fd(R.id.tv_to_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EditText) fd(R.id.et_input_phone)).setOnFocusChangeListener(null);
                ((EditText) fd(R.id.et_input_code)).setOnFocusChangeListener(null);
                // Same switch to the phone login page as the code-login link.
                UserLoginCellPhoneFragment phoneF = new UserLoginCellPhoneFragment();
                startWithPop(phoneF);
            }
        });

        // QQ登录
        fd(R.id.iv_login_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-in is delegated to static helpers that receive this page's view model, so
                // their results arrive through the token observers registered above.
                UserLoginCellPhoneFragment.loginQQ(getActivity(), socialHelper, mViewModel);
            }
        });
        // 微信登录
        fd(R.id.iv_login_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserLoginCellPhoneFragment.loginWX(getActivity(), socialHelper, mViewModel);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (socialHelper != null) {
            // Passes activity results to socialHelper, which handles the QQ and WeChat sign-in
            // responses.
            socialHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Runs the pending login callback on every back press, whether or not a login happened,
        // before the default back handling.
        if (UserClient.CALLBACK != null) {
            UserClient.CALLBACK.postExec();//执行登录回调
        }

        return super.onBackPressedSupport();
    }

    @Override
    protected void onTitleBarBackClick() {
        if (UserClient.CALLBACK != null) {
            UserClient.CALLBACK.postExec();//执行登录回调
        }
        super.onTitleBarBackClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Here the callback runs only when a login has succeeded.
        if (UserClient.isLogin() && UserClient.CALLBACK != null) {
            UserClient.CALLBACK.postExec();//执行登录回调
        }

        if (socialHelper != null) {
            socialHelper.clear();
        }

        if (textCountDownTimer != null) {
            // Unregisters the countdown and drops the reference so it no longer drives tv_getVCode
            // after the view is gone.
            textCountDownTimer.unRegister();
            textCountDownTimer = null;
        }
    }
}
