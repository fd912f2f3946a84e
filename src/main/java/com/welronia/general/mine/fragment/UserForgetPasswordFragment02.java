/*
 * Lets the user set a new password after phone verification. Before this screen opens, the mobile
 * number and verification code must be put into static fields through the setters, and every
 * instance shares them. Two text watchers enable the confirm button only when both password fields
 * match with spaces removed and hold at least 6 characters. Two checkboxes switch each field
 * between masked and plain text. Clicking confirm sends the request through UserViewModel, and the
 * observer in initViewObservable either pops this fragment or shows the error message.
 */
package com.welronia.general.mine.fragment;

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
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.mvvm.ViewModelFactory;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;

@Route(path = "/user/login/forgetPassword02")
public class UserForgetPasswordFragment02 extends BaseMvvmFragment<UserViewModel> {

    /**
     * This field is static, so one value is shared by every instance. The confirm click skips the
     * request while it is null or empty.
     */
    private static String verifyCode;
    private static String mobileNum;

    /**
     * Opens a new instance through the given activity. This method passes no data, so setMobileNum
     * and setVerifyCode must be called before it.
     */
    public static void start(BaseActivity mBaseActivity) {
        mBaseActivity.start(new UserForgetPasswordFragment02());
    }

    public static  void setVerifyCode(String str){
        verifyCode = str;
    }

    public static  void setMobileNum(String str){
        mobileNum = str;
    }

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Swipe-back is turned off for this screen.
        setSwipeBackEnable(false);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected String onBindBarTitleText() {
        // The title text means "Set password".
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
        // This receives the result of the set-password request that the confirm button starts.
        // Code "200" shows the message with toast type 2 and pops this fragment. Any other code,
        // or a null code, shows the message with type 1 and leaves the user on the form.
        mViewModel.getVerifyCode4SetPwdEvent().observe(this,userCommonResponseDTO->{
            if("200".equals(userCommonResponseDTO.getCode())){
                ToastUtil.showToast(2,userCommonResponseDTO.getMsg());
                popTopFragment();
            }else{
                ToastUtil.showToast(1,userCommonResponseDTO.getMsg());
            }
        });
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_forget_password02;
    }

    @Override
    protected void initView(View view) {
        // Only the background starts inactive here. The watchers below swap it, together with the
        // enabled state, once both fields match.
        fd(R.id.bt_confirm).setBackgroundResource(R.drawable.bt_inactive_bg);
    }

    @Override
    public void initData() {
        // Nothing is fetched first, so the load state goes straight to success and the form shows
        // at once.
        mBaseLoadService.showSuccess();
    }
    @Override
    public void initListener() {
        super.initListener();
        EditText mEt_setNewPwd = fd(R.id.et_input_pwd);
        // Watches the first password field and compares its new text against whatever the confirm
        // field holds at that moment.
        mEt_setNewPwd.addTextChangedListener(new TextWatcher() {

            // Holds the confirm field's text, read again from the view on every change.
            String newPwdStr;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newPwdStr = ((EditText)fd(R.id.et_confirm_pwd)).getText().toString().replace(" ", "");
                // The length check and the comparison both use the text with spaces removed. For
                // example, "ab cdef" counts as 6 characters and matches a confirm field holding
                // "abcdef". At least 6 characters are needed.
                if (newPwdStr.length()>5 && s.toString().replace(" ", "").equals(newPwdStr)) {
                    fd(R.id.bt_confirm).setEnabled(true);
                    fd(R.id.bt_confirm).setBackgroundResource(R.drawable.bt_activated_bg);
                }else{
                    fd(R.id.bt_confirm).setEnabled(false);
                    fd(R.id.bt_confirm).setBackgroundResource(R.drawable.bt_inactive_bg);
                }
                // This checks the raw length, spaces included. The toast says the password is
                // limited to 20 characters.
                if(s.length()==20){
                    ToastUtil.showToast("密码长度限制20位！");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        EditText mEt_confirmNewPwd = fd(R.id.et_confirm_pwd);
        // This watcher mirrors the first one for the confirm field, so the button follows
        // whichever field changed last. The 6-character rule is the same, but this field has no
        // 20-character toast.
        mEt_confirmNewPwd.addTextChangedListener(new TextWatcher() {

            String oriPwdStr;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                oriPwdStr = ((EditText)fd(R.id.et_input_pwd)).getText().toString().replace(" ", "");
                // Example: the first field holds "abc def" and this field holds "abcdef". Both
                // become "abcdef" once spaces are removed, and its length of 6 is greater than 5,
                // so the button is enabled.
                if (oriPwdStr.length()>5 && s.toString().replace(" ", "").equals(oriPwdStr)) {
                    fd(R.id.bt_confirm).setEnabled(true);
                    fd(R.id.bt_confirm).setBackgroundResource(R.drawable.bt_activated_bg);
                }else{
                    fd(R.id.bt_confirm).setEnabled(false);
                    fd(R.id.bt_confirm).setBackgroundResource(R.drawable.bt_inactive_bg);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        CheckBox mCb_hide_01 = fd(R.id.cb_ishide_01);
        // When the box is checked, the first field shows plain text; when it is unchecked, the
        // text is masked.
        mCb_hide_01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            int index;
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //如果选中，显示密码
                if (isChecked) {
                    //显示密码
                    ((EditText)fd(R.id.et_input_pwd)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    ((EditText)fd(R.id.et_input_pwd)).setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //切换后将EditText光标置于末尾
                index = ((EditText)fd(R.id.et_input_pwd)).getText().toString().length();
                ((EditText)fd(R.id.et_input_pwd)).setSelection(index);
            }
        });
        CheckBox mCb_hide_02 = fd(R.id.cb_ishide_02);
        // Same toggle as above, but for the confirm field.
        mCb_hide_02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            int index;
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //如果选中，显示密码
                if (isChecked) {
                    //显示密码
                    ((EditText)fd(R.id.et_confirm_pwd)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    ((EditText)fd(R.id.et_confirm_pwd)).setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //切换后将EditText光标置于末尾
                index = ((EditText)fd(R.id.et_confirm_pwd)).getText().toString().length();
                ((EditText)fd(R.id.et_confirm_pwd)).setSelection(index);
            }
        });
        fd(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password sent is taken from the confirm field with spaces removed. The
                // button is enabled only when this equals the first field with spaces removed.
                String passwordStr = ((EditText)fd(R.id.et_confirm_pwd)).getText().toString().replace(" ","");


                // If the number, the code or the password is empty, the click does nothing and
                // shows no message.
                if( !TextUtils.isEmpty(mobileNum)
                        && !TextUtils.isEmpty(verifyCode)
                        && !TextUtils.isEmpty(passwordStr)){
                    // The response comes back through getVerifyCode4SetPwdEvent, which
                    // initViewObservable observes.
                    mViewModel._verifyCode4SetPwd(mobileNum,passwordStr,verifyCode);
                }


            }
        });
    }
}
