/*
 * Second step of setting an account password. The confirm button turns on only when the two fields
 * match, and a tap submits the password with the cached user's mobile number and a verification
 * code that UserVerifyFragment stored in a static field beforehand. The response observer marks
 * the cached user info as having a password, then requests fresh user info with the access token.
 * The user-info observer saves that result and pops this fragment, so success closes the screen
 * only after both requests finish. Any non-"200" reply only shows its message and leaves the form
 * as it is.
 */
package com.welronia.general.mine.fragment.setting.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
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
 * Registers this fragment with ARouter under this path, so it can be opened by route as well as
 * through start().
 */
@Route(path = "/settings/account/safe/setPassword/inputPwd")
public class UserSetPwdFragment extends BaseMvvmFragment<UserViewModel> {

    /**
     * Static, so every instance shares it and it must be set through setVerifyCode before the
     * confirm tap; it keeps the last code given until overwritten, and stays null if nothing set
     * it.
     */
    private static String verifyCode;

    public static void start(BaseActivity from) {
        from.start(new UserSetPwdFragment());
    }

    public static void setVerifyCode(String verifyCode1) {
        verifyCode = verifyCode1;
    }

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setSwipeBackEnable(false);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected String onBindBarTitleText() {
        return "设置密码";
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
        ((UserViewModel) mViewModel).getVerifyCode4SetPwdEvent().observe(this, new Observer<UserCommonResponseDTO>() {
            @Override
            public void onChanged(UserCommonResponseDTO bean) {
                // Comparing from the literal means a null code falls to the failure branch instead
                // of throwing.
                if ("200".equals(bean.getCode())) {
                    ToastUtil.showToast(2, bean.getMsg());
                    // The local copy is updated at once, so passSetFlag reads "1" before the
                    // refreshed info below arrives.
                    UserInfoVo entity = UserClient.getUserPersonalInfo();
                    entity.setPassSetFlag("1");
                    UserClient.saveUserPersonalInfo(entity);
                    ((UserViewModel) mViewModel)._getUserInfo(UserClient.getAccessToken());
                } else {
                    ToastUtil.showToast(1, bean.getMsg());
                }
            }
        });
        ((UserViewModel) mViewModel).getUserInfo().observe(this, new Observer<UserInfoVo>() {
            @Override
            public void onChanged(UserInfoVo userInfoVo) {
                // Stores the fetched info over the copy saved above, then closes the screen.
                UserClient.saveUserPersonalInfo(userInfoVo);
                popTopFragment();
            }
        });
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_set_password;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void initData() {
        mBaseLoadService.showSuccess();
    }

    @Override
    public void initListener() {
        super.initListener();
        ((EditText) fd(R.id.et_input_pwd)).addTextChangedListener(new TextWatcher() {
            // Each watcher checks its own field against the other, so the button state is
            // recomputed whichever field is edited last; for example, "abc123" typed first and
            // "abc 123" as confirmation both strip to "abc123", six characters, and enable the
            // button.
            String newPwdStr;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newPwdStr = ((EditText) fd(R.id.et_confirm_pwd)).getText().toString().replace(" ", "");
                // The length test counts the text with spaces removed and needs at least 6
                // characters. Equality also ignores spaces, so "abc de" counts as "abcde" and
                // fails the length test.
                if (newPwdStr.length() > 5 && s.toString().replace(" ", "").equals(newPwdStr)) {
                    fd(R.id.bt_confirm).setEnabled(true);
                    fd(R.id.bt_confirm).setBackgroundResource(R.drawable.bt_activated_bg);
                } else {
                    fd(R.id.bt_confirm).setEnabled(false);
                    fd(R.id.bt_confirm).setBackgroundResource(R.drawable.bt_inactive_bg);
                }
                // s.length() counts spaces, and the toast fires each time the raw length lands
                // exactly on 20, including when deleting down from 21.
                if (s.length() == 20) {//------密码长度达到20位时提示
                    ToastUtil.showToast("密码长度限制20位！");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ((EditText) fd(R.id.et_confirm_pwd)).addTextChangedListener(new TextWatcher() {
            String oriPwdStr;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the first field, read from the other side; this watcher has no
                // 20-character notice.
                oriPwdStr = ((EditText) fd(R.id.et_input_pwd)).getText().toString().replace(" ", "");
                if (oriPwdStr.length() > 5 && s.toString().replace(" ", "").equals(oriPwdStr)) {
                    fd(R.id.bt_confirm).setEnabled(true);
                    fd(R.id.bt_confirm).setBackgroundResource(R.drawable.bt_activated_bg);
                } else {
                    fd(R.id.bt_confirm).setEnabled(false);
                    fd(R.id.bt_confirm).setBackgroundResource(R.drawable.bt_inactive_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ((CheckBox) fd(R.id.cb_ishide_01)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            int index;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the typed characters, unchecked masks them.
                if (isChecked) {
                    ((EditText) fd(R.id.et_input_pwd)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ((EditText) fd(R.id.et_input_pwd)).setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation method can move the cursor, so it is put back after
                // the last character.
                index = ((EditText) fd(R.id.et_input_pwd)).getText().toString().length();
                ((EditText) fd(R.id.et_input_pwd)).setSelection(index);
            }
        });

        ((CheckBox) fd(R.id.cb_ishide_02)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            int index;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same show/mask toggle, applied to the confirmation field.
                if (isChecked) {
                    ((EditText) fd(R.id.et_confirm_pwd)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ((EditText) fd(R.id.et_confirm_pwd)).setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                index = ((EditText) fd(R.id.et_confirm_pwd)).getText().toString().length();
                ((EditText) fd(R.id.et_confirm_pwd)).setSelection(index);
            }
        });

        fd(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is only enabled when both fields match after removing spaces, so
                // reading the confirmation field gives the same value as the first one.
                String passwordStr = ((EditText) fd(R.id.et_confirm_pwd)).getText().toString().replace(" ", "");
                UserInfoVo entity = UserClient.getUserPersonalInfo();
                // Without cached info or a mobile number the tap does nothing and no loading view
                // is shown.
                if (entity != null && !TextUtils.isEmpty(entity.getMobile())) {
                    showLoadingView("");
                    ((UserViewModel) mViewModel)._verifyCode4SetPwd(entity.getMobile(), passwordStr, verifyCode);
                }
            }
        });
    }
}
