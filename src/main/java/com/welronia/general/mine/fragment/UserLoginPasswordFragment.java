/*
 * Password-login screen: a phone field, a password field and an agreement checkbox together enable
 * a login button, and tapping it sends the number and password with spaces removed to
 * UserViewModel. QQ and WeChat login are started through static helpers on
 * UserLoginCellPhoneFragment, and their results come back through the view model's token LiveData.
 * Each login path that ends with tokens saves them in UserClient and requests user info. The
 * user-info observer then saves the profile, posts a LoginEvent, shows any pending message and
 * closes this screen. State shared across callbacks: the two cached field lengths, toastStr and
 * the static mobileNum.
 */
package com.welronia.general.mine.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.common.event.LoginEvent;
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

@Route(path = "/user/login/password")
public class UserLoginPasswordFragment extends BaseMvvmFragment<UserViewModel> {
    /**
     * Cached text lengths, written by the field watchers and read by every button-state check,
     * including the checkbox listener. Both start at 0, so the button stays disabled until both
     * fields have had text.
     */
    private int phoneNumLength;
    private int pwdLength;
    /**
     * Taken from the SocialUtil singleton in onViewCreated and null before that, which is why
     * onActivityResult and onDestroy check it.
     */
    private SocialHelper socialHelper;
    /**
     * Static, so it is shared by every instance and outlives this fragment; initView only prefills
     * it when it has the spaced phone format.
     */
    private static String mobileNum;

    public UserLoginPasswordFragment() {
    }

    /**
     * Stores any string, null included; the format check is done later in initView.
     */
    public static void setMobileNum(String num) {
        mobileNum = num;
    }

    /**
     * Pushes a fresh instance onto the activity's fragment stack; a number to prefill must be set
     * with setMobileNum before this call.
     */
    public static void start(BaseActivity activity){
        activity.start(new UserLoginPasswordFragment());
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        socialHelper = SocialUtil.INSTANCE.socialHelper;
        setFragmentAnimator(new DefaultVerticalAnimator());

    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Applied once the enter animation has finished; ADJUST_PAN pans the window to keep the
        // focused field visible instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected boolean isShowTitleBar() {return false;    }

    @Override
    protected Class<UserViewModel> onBindViewModel() {return UserViewModel.class;}

    @Override
    protected ViewModelProvider.Factory onBindViewModelFactory() {
        return ViewModelFactory.getInstance(mApplication);
    }

    @Override
    protected void initViewObservable() {

        // WeChat result: a null related flag matches neither branch, so nothing happens. Unrelated
        // accounts replace this screen with the bind screen, which receives the social id and the
        // WeChat type. Related accounts log straight in.
        mViewModel.getWeChatTokenData().observe(this, new Observer<SocialPlatTokenBean>() {
            @Override
            public void onChanged(SocialPlatTokenBean socialPlatTokenBean) {
                if(socialPlatTokenBean.getRelated() != null && socialPlatTokenBean.isRelated() == false){
                    UserBindAccountFragment fragment = new UserBindAccountFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(UserBindAccountFragment.KEY_SOCIALID, socialPlatTokenBean.getSocialId());
                    bundle.putString(UserBindAccountFragment.KEY_SOCIALTYPE, UserBindAccountFragment.SOCIALTYPE_WECHAT);
                    fragment.setArguments(bundle);
                    startWithPop(fragment);
                } else if (socialPlatTokenBean.getRelated() != null && socialPlatTokenBean.isRelated() == true) {
                    toastStr = "";
                    // The tokens are stored first and the access token is read back from
                    // UserClient, so the user-info request uses the newly stored value.
                    UserClient.saveUserToken(socialPlatTokenBean.getAccessToken(), socialPlatTokenBean.getRefreshToken());
                    mViewModel._getUserInfo(UserClient.getAccessToken());
                }
            }
        });

        // Same three-way decision as the WeChat observer, but the bind screen is given the QQ
        // social type.
        mViewModel.getQQTokenData().observe(this, new Observer<SocialPlatTokenBean>() {
            @Override
            public void onChanged(SocialPlatTokenBean socialPlatTokenBean) {
                if(socialPlatTokenBean.getRelated() != null && socialPlatTokenBean.isRelated() == false){
                    UserBindAccountFragment fragment = new UserBindAccountFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(UserBindAccountFragment.KEY_SOCIALID, socialPlatTokenBean.getSocialId());
                    bundle.putString(UserBindAccountFragment.KEY_SOCIALTYPE, UserBindAccountFragment.SOCIALTYPE_QQ);
                    fragment.setArguments(bundle);
                    startWithPop(fragment);
                } else if (socialPlatTokenBean.getRelated() != null && socialPlatTokenBean.isRelated() == true) {
                    toastStr = "";
                    UserClient.saveUserToken(socialPlatTokenBean.getAccessToken(), socialPlatTokenBean.getRefreshToken());
                    mViewModel._getUserInfo(UserClient.getAccessToken());
                }
            }
        });



        // Last step of every login path here, whether by password or by QQ or WeChat.
        mViewModel.getUserInfo().observe(this, new Observer<UserInfoVo>() {
            @Override
            public void onChanged(UserInfoVo userInfoVo) {
                // The profile is saved before the LoginEvent is posted, so subscribers that react
                // to the event can already read it from UserClient.
                UserClient.saveUserPersonalInfo(userInfoVo);
                LoginEvent loginEvent = new LoginEvent();
                loginEvent.setLoginSuccess(true);
                EventBus.getDefault().post(loginEvent);
                if (!TextUtils.isEmpty(toastStr)) {
                    ToastUtil.showToast(toastStr);
                }
                // Closes the login screen once login is complete; a failed user-info request never
                // reaches this observer, so the screen stays open.
                popTopFragment();
            }
        });

        mViewModel.getMloginResult().observe(this, new Observer<UserCommonResponseDTO>() {
            @Override
            public void onChanged(UserCommonResponseDTO loginResult) {
                // Saved here and shown only after user info arrives; the social-login paths clear
                // it, so they show no message.
                toastStr = loginResult.getMsg();
                // Tokens come from the response's data object. They go through the same
                // save-then-request sequence as the social paths.
                UserClient.saveUserToken(loginResult.getData().getAccessToken(), loginResult.getData().getRefreshToken());
                mViewModel._getUserInfo(UserClient.getAccessToken());

            }
        });
    }

    /**
     * Message handed from the password-login observer to the user-info observer. An empty string
     * means no toast is shown.
     */
    private String toastStr = "";

    @Override
    public int onBindLayout() {return R.layout.fragment_pwd_login;}

    @Override
    protected void initView(View view) {
        // Only the inactive look is set here. Whether the button is enabled is decided by the
        // checkbox and text listeners.
        fd(R.id.bt_login).setBackgroundResource(R.drawable.bt_inactive_bg);

        // Prefill rule, as a worked case: "123 4567 8901" has 13 characters and 11 once spaces are
        // removed, so it is accepted. "12345678901" has 11 characters and is rejected, as is null
        // or empty.
        if(!TextUtils.isEmpty(mobileNum) && mobileNum.length() == 13 && mobileNum.replace(" ", "").length() == 11){
            ((EditText)fd(R.id.et_input_phone)).setText(mobileNum);
            // Records the prefilled length so the button check sees a phone number even if the
            // user never edits that field.
            phoneNumLength = ((EditText)fd(R.id.et_input_phone)).getText().length();
        }


    }

    @Override
    public void initData() {mBaseLoadService.showSuccess();}

    @Override
    public void initListener() {
        super.initListener();
        fd(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page in the shared web-view screen.
                LauncherClient.goToCommonWebView("http://203.0.113.10/#/agreement-policy?type=1");
            }
        });

        fd(R.id.bt_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onTitleBarBackClick so the UserClient callback still runs when
                // the title bar is hidden.
                onTitleBarBackClick();
            }
        });

        ((CheckBox) fd(R.id.cb_login)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button is enabled only when both cached lengths are above zero and the box
                // is checked. Unchecking always disables it.
                if(phoneNumLength > 0 && pwdLength > 0 && isChecked){
                    fd(R.id.bt_login).setEnabled(true);
                    fd(R.id.bt_login).setBackgroundResource(R.drawable.bt_activated_bg);
                }else {
                    fd(R.id.bt_login).setEnabled(false);
                    fd(R.id.bt_login).setBackgroundResource(R.drawable.bt_inactive_bg);
                }
            }
        });

        //监听手机号码文本框
        ((EditText)fd(R.id.et_input_phone)).addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        //获取手机号输入框焦点
        ((EditText)fd(R.id.et_input_phone)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // Highlights the divider under the phone field while it has focus and restores
                    // the grey colour when focus leaves.
                    fd(R.id.horizontal_divider_one).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }else {
                    fd(R.id.horizontal_divider_one).setBackgroundColor(Color.parseColor("#FFDEDEDE"));
                }
            }
        });

        ((EditText)fd(R.id.et_input_phone)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length includes spaces inserted by the formatting watcher; it is only
                // compared with zero, so that does not matter.
                phoneNumLength = s.length();

                if(s.length() > 0 && pwdLength > 0 && ((CheckBox) fd(R.id.cb_login)).isChecked()){
                    fd(R.id.bt_login).setEnabled(true);
                    fd(R.id.bt_login).setBackgroundResource(R.drawable.bt_activated_bg);
                }else{
                    fd(R.id.bt_login).setEnabled(false);
                    fd(R.id.bt_login).setBackgroundResource(R.drawable.bt_inactive_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });


        //获取密码焦点
        ((EditText)fd(R.id.et_input_pwd)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // Same focus highlighting as the phone field, applied to the divider under the
                    // password field.
                    fd(R.id.horizontal_divider_two).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }else{
                    fd(R.id.horizontal_divider_two).setBackgroundColor(Color.parseColor("#FFDEDEDE"));
                }
            }
        });

        ((EditText)fd(R.id.et_input_pwd)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same check as the phone watcher, with the roles swapped: the new password length
                // is combined with the cached phone length and the checkbox.
                pwdLength = s.length();
                if(s.length() > 0 && phoneNumLength > 0 && ((CheckBox) fd(R.id.cb_login)).isChecked()){
                    fd(R.id.bt_login).setEnabled(true);
                    fd(R.id.bt_login).setBackgroundResource(R.drawable.bt_activated_bg);
                }else {
                    fd(R.id.bt_login).setEnabled(false);
                    fd(R.id.bt_login).setBackgroundResource(R.drawable.bt_inactive_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        fd(R.id.bt_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // Strips the spaces the formatting watcher adds, so "123 4567 8901" is sent as
                // "12345678901".
                String accountStr = ((EditText)fd(R.id.et_input_phone)).getText().toString().replace(" ", "");
                // The password is stripped of spaces too, so a password containing spaces is sent
                // without them.
                String passwordStr = ((EditText)fd(R.id.et_input_pwd)).getText().toString().replace(" ", "");
                // The password is passed as the second argument, and the third argument is an
                // empty string.
                mViewModel._Login(accountStr, passwordStr, "");

            }
        });

        fd(R.id.tv_vcode_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EditText)fd(R.id.et_input_phone)).setOnFocusChangeListener(null);
                ((EditText)fd(R.id.et_input_pwd)).setOnFocusChangeListener(null);
                // The focus listeners are detached just above so the dividers are no longer
                // recoloured while this screen is torn down; startWithPop removes this fragment as
                // the new one opens.
                startWithPop(new UserLoginCellPhoneFragment());
            }
        });

        fd(R.id.tv_to_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EditText)fd(R.id.et_input_phone)).setOnFocusChangeListener(null);
                ((EditText)fd(R.id.et_input_pwd)).setOnFocusChangeListener(null);
                // Same detaching of the focus listeners before this screen is replaced by
                // registration.
                startWithPop(new UserRegisterFragment());
            }
        });

        fd(R.id.tv_find_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the two links above, this pushes on top without popping, so the login
                // screen stays underneath.
                UserForgetPasswordFragment01.start((BaseActivity) getActivity());

            }
        });

        fd(R.id.iv_login_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result arrives later through getQQTokenData, which the observer above
                // handles.
                UserLoginCellPhoneFragment.loginQQ(getActivity(), socialHelper, mViewModel);
            }
        });

        fd(R.id.iv_login_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result arrives later through getWeChatTokenData.
                UserLoginCellPhoneFragment.loginWX(getActivity(), socialHelper, mViewModel);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (socialHelper != null) {
            // Forwards activity results to the social helper so the platform SDK can finish its
            // login flow.
            socialHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Runs the UserClient callback when one is set, then falls through to the default back
        // handling.
        if(UserClient.CALLBACK != null) {
            UserClient.CALLBACK.postExec();
        }
        return super.onBackPressedSupport();
    }

    @Override
    protected void onTitleBarBackClick() {
        // Same callback as on a system back press, run before the base class navigates back.
        if(UserClient.CALLBACK != null) {
            UserClient.CALLBACK.postExec();
        }
        super.onTitleBarBackClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destroy the callback runs only when a user is logged in, unlike the two back paths,
        // which run it whenever it is set.
        if(UserClient.isLogin() && UserClient.CALLBACK != null) {
            UserClient.CALLBACK.postExec();
        }
        if (socialHelper != null) {
            // Releases the helper's state when the fragment goes away.
            socialHelper.clear();
        }
    }
}
