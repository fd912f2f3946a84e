/*
 * Runs the phone-number sign-in page, where the user logs in with a texted verification code or
 * through QQ or WeChat. Click listeners read the inputs and call UserViewModel, and LiveData
 * observers handle each reply: a code request starts a countdown on its button, while a code login
 * or a linked social account saves the tokens and asks for the user's profile. An unlinked social
 * account goes to the bind-account page instead. The profile observer ends every successful login
 * by storing the profile, posting a LoginEvent and closing the page. The field lengths and the
 * agreement checkbox together decide whether the login button is enabled.
 */
package com.welronia.general.mine.fragment;

import android.app.Activity;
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
import com.welronia.general.socialhelper.callback.SocialLoginCallback;
import com.welronia.general.socialhelper.entities.ThirdInfoEntity;
import com.welronia.general.socialhelper.utils.SocialUtil;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;

import org.greenrobot.eventbus.EventBus;

/**
 * ARouter registers the fragment under this path, so other modules can open it by path alone.
 */
@Route(path = "/user/login/cellphone")
public class UserLoginCellPhoneFragment extends BaseMvvmFragment<UserViewModel> {

    /**
     * Kept as a field because the verify-code observer toggles it and hands it to the countdown
     * timer; it is assigned in initView.
     */
    private TextView tv_getVCode;
    /**
     * Last length seen by the phone field's text watcher, counting any spaces the formatting
     * watcher inserts, so only zero versus non-zero matters here.
     */
    private int phoneNumLength;
    /**
     * Last length seen by the code field's watcher; login is enabled only when both lengths are
     * above zero and the agreement box is checked.
     */
    private int vcodeLength;
    /**
     * A new timer is made on each successful code request; onDestroy unregisters it and sets it
     * back to null.
     */
    private TextCountDownTimer textCountDownTimer = null;
    /**
     * Assigned in onViewCreated, so onActivityResult and onDestroy check it for null before use.
     */
    private SocialHelper socialHelper;
    /**
     * Starts empty so the profile observer shows no message unless a code login has set one.
     */
    private String toastStr = "";

    public static void start(BaseActivity activity) {
        // The second argument goes to BaseActivity.start unchanged.
        activity.start(new UserLoginCellPhoneFragment(), 2);
    }

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helper comes from the shared SocialUtil instance rather than being built here, and
        // it is passed on to the static loginQQ and loginWX.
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
        // The factory is built from the application, not this fragment, which is how the view
        // model gets what it needs to run.
        return ViewModelFactory.getInstance(mApplication);
    }

    @Override
    protected void initViewObservable() {

        // The reply is split three ways by getRelated(): null does nothing, false opens the
        // bind-account page and true logs the user straight in.
        mViewModel.getWeChatTokenData().observe(this, new Observer<SocialPlatTokenBean>() {
            @Override
            public void onChanged(SocialPlatTokenBean socialPlatTokenBean) {
                // 判断用户是否绑定账户
                if (socialPlatTokenBean.getRelated() != null && !socialPlatTokenBean.isRelated()) {
                    UserBindAccountFragment userBindAccountFragment = new UserBindAccountFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(UserBindAccountFragment.KEY_SOCIALID, socialPlatTokenBean.getSocialId());
                    bundle.putString(UserBindAccountFragment.KEY_SOCIALTYPE, UserBindAccountFragment.SOCIALTYPE_WECHAT);
                    userBindAccountFragment.setArguments(bundle);
                    // startWithPop replaces this page, so pressing back on the bind page does not
                    // return here.
                    startWithPop(userBindAccountFragment);
                } else if (socialPlatTokenBean.getRelated() != null && socialPlatTokenBean.isRelated()) {
                    UserClient.saveUserToken(socialPlatTokenBean.getAccessToken(),socialPlatTokenBean.getRefreshToken());
                    // The token is read back from UserClient after saving, and the reply continues
                    // in the getUserInfo observer.
                    mViewModel._getUserInfo(UserClient.getAccessToken());
                }

            }
        });

        // Same handling as the WeChat reply, except that the bind page is tagged as QQ.
        mViewModel.getQQTokenData().observe(this, new Observer<SocialPlatTokenBean>() {
            @Override
            public void onChanged(SocialPlatTokenBean socialPlatTokenBean) {
                // 判断用户是否绑定账户
                if (socialPlatTokenBean.getRelated() != null && !socialPlatTokenBean.isRelated()) {
                    UserBindAccountFragment userBindAccountFragment = new UserBindAccountFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(UserBindAccountFragment.KEY_SOCIALID, socialPlatTokenBean.getSocialId());
                    bundle.putString(UserBindAccountFragment.KEY_SOCIALTYPE, UserBindAccountFragment.SOCIALTYPE_QQ);
                    userBindAccountFragment.setArguments(bundle);
                    startWithPop(userBindAccountFragment);
                } else if (socialPlatTokenBean.getRelated() != null && socialPlatTokenBean.isRelated()) {
                    UserClient.saveUserToken(socialPlatTokenBean.getAccessToken(),socialPlatTokenBean.getRefreshToken());
                    mViewModel._getUserInfo(UserClient.getAccessToken());
                }
            }
        });
        //获取验证码结果
        mViewModel.getVerifyData().observe(this, new Observer<UserCommonResponseDTO>() {
            @Override
            public void onChanged(UserCommonResponseDTO loginResult) {
                // The code is compared as a string, so any other value, null included, takes the
                // failure branch.
                if ("200".equals(loginResult.getCode())){
                    // The button stays disabled while the countdown runs; the timer is given the
                    // button together with the labels it shows.
                    tv_getVCode.setEnabled(false);
                    textCountDownTimer = new TextCountDownTimer(mContext, 60000, 100, tv_getVCode, "获取验证码", "重试", null, false);
                    textCountDownTimer.start();
                    ToastUtil.showToast(2, loginResult.getMsg());
                }else {
                    // On failure the button is enabled again, so the user can ask for a new code
                    // at once.
                    tv_getVCode.setEnabled(true);
                    Toast.makeText(mContext,loginResult.getMsg(),Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Last step shared by code login and linked social login: the profile is saved, and a
        // LoginEvent with success true is posted on the default EventBus.
        mViewModel.getUserInfo().observe(this, new Observer<UserInfoVo>() {
            @Override
            public void onChanged(UserInfoVo userInfoVo) {
                UserClient.saveUserPersonalInfo(userInfoVo);
                LoginEvent event = new LoginEvent();
                event.setLoginSuccess(true);
                EventBus.getDefault().post(event);
                if (!TextUtils.isEmpty(toastStr)) {
                    ToastUtil.showToast(toastStr);
                }
                // The page closes only after the profile arrives, not when the tokens are saved.
                popTopFragment();
            }
        });

        mViewModel.getVerifyCodeLoginData().observe(this, new Observer<UserCommonResponseDTO>() {
            @Override
            public void onChanged(UserCommonResponseDTO loginResult) {
                // The message is kept because it is shown later, once the user info arrives. Only
                // this path sets it, so a social login on a fresh page shows none.
                toastStr = loginResult.getMsg();
                // Both tokens come from the response's data object and are saved before the
                // profile request, which reads the access token back.
                UserClient.saveUserToken(loginResult.getData().getAccessToken(),loginResult.getData().getRefreshToken());
                mViewModel._getUserInfo(UserClient.getAccessToken());
            }
        });

    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_phone_login;
    }

    @Override
    protected void initView(View view) {
        tv_getVCode = fd(R.id.tv_get_vcode);
        // Only the background is set here; the button's enabled flag is changed later by the
        // checkbox and text watchers.
        fd(R.id.bt_login).setBackgroundResource(R.drawable.bt_inactive_bg);
    }

    @Override
    public void initData() {
        // The load state is marked successful at once, since the page does not wait for any data
        // before showing.
        mBaseLoadService.showSuccess();
    }

    @Override
    public void initListener() {
        super.initListener();

        fd(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement page opens in the shared in-app web view.
                LauncherClient.goToCommonWebView("http://203.0.113.4/#/agreement-policy?type=1");
            }
        });

        fd(R.id.bt_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onTitleBarBackClick so the UserClient callback runs before the page
                // closes.
                onTitleBarBackClick();
            }
        });

        ((CheckBox) fd(R.id.cb_login)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This applies the same three-part rule as both text watchers; for example, a
                // phone entry with an empty code field keeps the button disabled even when the box
                // is checked.
                if (phoneNumLength > 0 && vcodeLength > 0 && isChecked){
                    fd(R.id.bt_login).setEnabled(true);
                    fd(R.id.bt_login).setBackgroundResource(R.drawable.bt_activated_bg);
                }else {
                    fd(R.id.bt_login).setEnabled(false);
                    fd(R.id.bt_login).setBackgroundResource(R.drawable.bt_inactive_bg);
                }
            }
        });

        ((EditText) fd(R.id.et_input_phone)).addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        // 分割线变色
        ((EditText) fd(R.id.et_input_phone)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The phone field's divider takes the primary color while the field has focus
                    // and turns grey when focus leaves.
                    fd(R.id.horizontal_divider_one).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    fd(R.id.horizontal_divider_one).setBackgroundColor(Color.parseColor("#FFDEDEDE"));
                }
            }
        });
        // 按钮判断
        ((EditText) fd(R.id.et_input_phone)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is stored before it is checked, so the code field's watcher sees the
                // current phone state.
                phoneNumLength = s.length();
                if (s.length() > 0 && vcodeLength > 0 && ((CheckBox)fd(R.id.cb_login)).isChecked()){
                    fd(R.id.bt_login).setEnabled(true);
                    fd(R.id.bt_login).setBackgroundResource(R.drawable.bt_activated_bg);
                }else {
                    fd(R.id.bt_login).setEnabled(false);
                    fd(R.id.bt_login).setBackgroundResource(R.drawable.bt_inactive_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ((EditText) fd(R.id.et_input_code)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The code field's divider follows the same focus coloring as the phone
                    // field's divider.
                    fd(R.id.horizontal_divider_two).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    fd(R.id.horizontal_divider_two).setBackgroundColor(Color.parseColor("#FFDEDEDE"));
                }
            }
        });
        // 按钮判断
        ((EditText) fd(R.id.et_input_code)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the phone watcher: this stores the code length and then checks the other
                // field's stored length and the checkbox.
                vcodeLength = s.length();
                if (s.length() > 0 && phoneNumLength > 0 && ((CheckBox)fd(R.id.cb_login)).isChecked()){
                    fd(R.id.bt_login).setEnabled(true);
                    fd(R.id.bt_login).setBackgroundResource(R.drawable.bt_activated_bg);
                }else {
                    fd(R.id.bt_login).setEnabled(false);
                    fd(R.id.bt_login).setBackgroundResource(R.drawable.bt_inactive_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //获取验证码
        fd(R.id.tv_get_vcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces added by the formatting watcher are stripped first; "123 4567 8901"
                // becomes 11 digits and passes, while any other length shows a toast and no
                // request is sent.
                String accountStr = ((EditText) fd(R.id.et_input_phone)).getText().toString().replace(" ", "");
                if (accountStr.length() != 11) {
                    ToastUtil.showToast("手机号码格式不正确！");
                    return;
                }
                // The reply arrives in the verify-code observer; focus moves to the code field so
                // the user can type the code.
                mViewModel._getVerifyCode(accountStr);
                fd(R.id.et_input_code).requestFocus();
            }
        });

        //登录
        fd(R.id.bt_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the request, because the page may close when the
                // login succeeds.
                hideSoftInput();
                String accountStr = ((EditText) fd(R.id.et_input_phone)).getText().toString().replace(" ", "");
                String verifyCodeStr = ((EditText) fd(R.id.et_input_code)).getText().toString().replace(" ", "");
                // The invite code is passed as typed, spaces included, and may be empty.
                String inviteCode = ((EditText) fd(R.id.et_input_invite_code)).getText().toString();
                // The reply goes to the verify-code-login observer, which saves the tokens and
                // fetches the profile.
                mViewModel._VerifyCodeLogin(accountStr,verifyCodeStr,inviteCode);
            }
        });

        fd(R.id.tv_to_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EditText) fd(R.id.et_input_phone)).setOnFocusChangeListener(null);
                ((EditText) fd(R.id.et_input_code)).setOnFocusChangeListener(null);
                // The focus listeners on both fields are removed just before this page is replaced
                // by registration.
                startWithPop(new UserRegisterFragment());
            }
        });

        fd(R.id.tv_password_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileStr = ((EditText) fd(R.id.et_input_phone)).getText().toString();

                // The raw text, formatting spaces included, is handed over through a static setter
                // before the password page is created.
                UserLoginPasswordFragment.setMobileNum(mobileStr);
                ((EditText) fd(R.id.et_input_phone)).setOnFocusChangeListener(null);
                ((EditText) fd(R.id.et_input_code)).setOnFocusChangeListener(null);
                startWithPop(new UserLoginPasswordFragment());
            }
        });
        //第三方登录
        fd(R.id.iv_login_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared static helper is called with this page's activity, helper and view
                // model.
                loginQQ(getActivity(), socialHelper, mViewModel);
            }
        });
        fd(R.id.iv_login_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWX(getActivity(), socialHelper, mViewModel);
            }
        });

    }

    /** QQ sign-in, shared by the login and register pages. */
    static void loginQQ(Activity activity, SocialHelper socialHelper, final UserViewModel viewModel) {
        // QQ sign-in uses only the profile callback; its open ID, nickname and avatar go to
        // _getQQToken, and the reply arrives through getQQTokenData.
        socialHelper.loginQQ(activity, new SocialLoginCallback() {
            @Override
            public void getCodeSuccess(String weChatCode) {

            }

            @Override
            public void getInfoSuccess(ThirdInfoEntity info) {
                viewModel._getQQToken(info.getOpenId(), info.getNickname(), info.getAvatar());
            }

            @Override
            public void socialError(String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }

    /** WeChat sign-in, shared by the login and register pages. */
    static void loginWX(Activity activity, SocialHelper socialHelper, final UserViewModel viewModel) {
        socialHelper.loginWX(activity, new SocialLoginCallback() {
            @Override
            public void getCodeSuccess(String weChatCode) {
                // WeChat sign-in uses only the code callback; the code goes to _getWeChatToken,
                // and the reply arrives through getWeChatTokenData.
                viewModel._getWeChatToken(weChatCode);
            }

            @Override
            public void getInfoSuccess(ThirdInfoEntity info) {

            }

            @Override
            public void socialError(String msg) {
                // Social errors are only shown as a toast; the page stays open.
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results go to the social helper whenever one exists, after the superclass has
        // handled them.
        if (socialHelper != null) socialHelper.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onBackPressedSupport() {
        // The global callback runs when the page is left by the back key, whether or not the user
        // has logged in.
        if (UserClient.CALLBACK != null) {
            UserClient.CALLBACK.postExec();
        }
        return super.onBackPressedSupport();
    }

    @Override
    protected void onTitleBarBackClick() {
        // Same callback as for the back key, because the top-bar back also leaves the page.
        if (UserClient.CALLBACK != null) {
            UserClient.CALLBACK.postExec();
        }
        super.onTitleBarBackClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destroy the callback runs only when UserClient reports a logged-in user.
        if (UserClient.isLogin()){
            if (UserClient.CALLBACK != null) {
                UserClient.CALLBACK.postExec();
            }
        }
        // The helper is cleared so its sign-in state does not outlive this page.
        if (socialHelper != null)
            socialHelper.clear();
        if (textCountDownTimer != null) {
            // The timer is unregistered and set to null, so a later destroy does not touch it
            // again.
            textCountDownTimer.unRegister();
            textCountDownTimer = null;
        }
    }
}
