/*
 * Lets the user change the account password from three masked fields: old, new and repeated new.
 * Each field has its own watcher that, on every change, rereads the other two fields and decides
 * whether confirm is active. The watchers show a toast when the new password matches the old one
 * or the two new entries differ. Three checkboxes switch each field between shown and hidden text.
 * Confirm sends the access token, the old password and the repeated new one, and the message the
 * view model then emits is toasted before the page closes.
 */
package com.welronia.general.mine.fragment.setting.account;

import android.os.Bundle;
import android.text.Editable;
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
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.mvvm.ViewModelFactory;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;

/**
 * Reachable by this ARouter path or through start; it uses the same UserViewModel and factory as
 * the phone-change page.
 */
@Route(path = "/settings/account/safe/changePwd")
public class UserChangePwdFragment extends BaseMvvmFragment<UserViewModel> {
    public static void start(BaseActivity from) {
        from.start(new UserChangePwdFragment());
    }

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //关闭侧滑
        setSwipeBackEnable(false);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected String onBindBarTitleText() {
        return "修改密码";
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

        // Every emitted message is toasted and then the page is popped, with no check of its
        // content here.
        mViewModel.getChangePasswordResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String msg) {
                ToastUtil.showToast(2, msg);
                popTopFragment();
            }
        });
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_changepwd;
    }

    @Override
    protected void initView(View view) {
        // Only the inactive background is set here; the watchers below set both the enabled state
        // and the background from then on.
        fd(R.id.bt_confirm).setBackgroundResource(R.drawable.bt_inactive_bg);
    }

    @Override
    public void initData() {
        mBaseLoadService.showSuccess();
    }

    @Override
    public void initListener() {
        super.initListener();

        ((EditText) fd(R.id.et_input_previous_pwd)).addTextChangedListener(new TextWatcher() {
            // Scratch copies of the other two fields, refreshed from the views on every change
            // rather than kept in sync.
            String newPwdStr;
            String repeatPwdStr;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newPwdStr = ((EditText) fd(R.id.et_input_new_pwd)).getText().toString().replace(" ", "");
                repeatPwdStr = ((EditText) fd(R.id.et_confirm_new_pwd)).getText().toString().replace(" ", "");

                // Enables confirm only when all three fields are longer than 5 characters (6 or
                // more), the new and repeated ones match and the old password differs from both.
                // Spaces are stripped from the other two fields, but s is measured with them.
                if (s.length() > 5 && newPwdStr.length() > 5 && repeatPwdStr.length() > 5 && newPwdStr.equals(repeatPwdStr)
                        && (!newPwdStr.equals(s.toString().replace(" ", "")) && !repeatPwdStr.equals(s.toString().replace(" ", ""))) ){
                    // For example, with old abc123 and new and repeat both xyz789, all lengths are
                    // 6, new equals repeat and neither equals old, so confirm turns active.
                    fd(R.id.bt_confirm).setEnabled(true);
                    fd(R.id.bt_confirm).setBackgroundResource(R.drawable.bt_activated_bg);
                }else {
                    // Reached when any rule fails. The toast appears only when all three are long
                    // enough and the old password equals either new entry, such as old abc123
                    // while new and repeat are abc123; otherwise confirm is just disabled without
                    // a message.
                    if ((s.length() > 5 && newPwdStr.length() > 5 && repeatPwdStr.length() > 5)
                    && (newPwdStr.equals(s.toString().replace(" ", "")) || repeatPwdStr.equals(s.toString().replace(" ", ""))) ) {
                        ToastUtil.showToast("新旧密码不可一样！");
                    }
                    fd(R.id.bt_confirm).setEnabled(false);
                    fd(R.id.bt_confirm).setBackgroundResource(R.drawable.bt_inactive_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ((EditText) fd(R.id.et_input_new_pwd)).addTextChangedListener(new TextWatcher() {
            // Refreshed on each change; the old-password copy has spaces removed, while s is
            // compared to it as typed.
            String oriPwdStr;
            String repeatPwdStr;


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                oriPwdStr = ((EditText) fd(R.id.et_input_previous_pwd)).getText().toString().replace(" ", "");
                repeatPwdStr = ((EditText) fd(R.id.et_confirm_new_pwd)).getText().toString().replace(" ", "");

                // Checked first: while the new password equals the old one, a toast is shown and
                // confirm is disabled.
                if(s.length() != 0 && oriPwdStr.length() != 0 && oriPwdStr.equals(s.toString())){
                    ToastUtil.showToast("新旧密码不可一样！");
                    fd(R.id.bt_confirm).setEnabled(false);
                    fd(R.id.bt_confirm).setBackgroundResource(R.drawable.bt_inactive_bg);
                    // Each early return leaves confirm disabled until a later change in any of the
                    // three fields passes the checks.
                    return;
                }else if(s.length() != 0 && repeatPwdStr.length() != 0 && s.length() == repeatPwdStr.length()
                        && !s.toString().equals(repeatPwdStr)){
                    // The mismatch toast fires only when both new entries have the same length but
                    // differ, such as new abcdef against repeat abcdeg; while one is still shorter
                    // this branch is skipped and the final else disables confirm with no message.
                    ToastUtil.showToast("新密码不一致！");
                    fd(R.id.bt_confirm).setEnabled(false);
                    fd(R.id.bt_confirm).setBackgroundResource(R.drawable.bt_inactive_bg);
                    return;
                }else if (s.length() > 5 && oriPwdStr.length() > 5 && repeatPwdStr.length() > 5
                        && repeatPwdStr.equals(s.toString().replace(" ", "")) ){
                    // Confirm activates only here: all three fields over 5 characters and repeat
                    // equal to the new text with spaces removed, such as old abc123 with new and
                    // repeat xyz789.
                    fd(R.id.bt_confirm).setEnabled(true);
                    fd(R.id.bt_confirm).setBackgroundResource(R.drawable.bt_activated_bg);
                }else {
                    fd(R.id.bt_confirm).setEnabled(false);
                    fd(R.id.bt_confirm).setBackgroundResource(R.drawable.bt_inactive_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ((EditText) fd(R.id.et_confirm_new_pwd)).addTextChangedListener(new TextWatcher() {
            String oriPwdStr;
            String newPwdStr;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                oriPwdStr = ((EditText) fd(R.id.et_input_previous_pwd)).getText().toString().replace(" ", "");
                newPwdStr = ((EditText) fd(R.id.et_input_new_pwd)).getText().toString().replace(" ", "");

                // Mirrors the new-password watcher with the roles of the new and repeat fields
                // swapped; its early returns likewise disable confirm.
                if(s.length() != 0 && oriPwdStr.length() != 0 && oriPwdStr.equals(s.toString())){
                    ToastUtil.showToast("新旧密码不可一样！");
                    fd(R.id.bt_confirm).setEnabled(false);
                    fd(R.id.bt_confirm).setBackgroundResource(R.drawable.bt_inactive_bg);
                    return;
                }else if(s.length() != 0 && newPwdStr.length() != 0 && s.length() == newPwdStr.length()
                        && !s.toString().equals(newPwdStr)){
                    ToastUtil.showToast("新密码不一致！");
                    fd(R.id.bt_confirm).setEnabled(false);
                    fd(R.id.bt_confirm).setBackgroundResource(R.drawable.bt_inactive_bg);
                    return;
                }else if (s.length() > 5 && oriPwdStr.length() > 5 && newPwdStr.length() > 5
                        && newPwdStr.equals(s.toString().replace(" ", "")) ){
                    // As in the new-password watcher, the repeat field's own text is compared with
                    // the old password unstripped but with the new one after spaces are removed.
                    fd(R.id.bt_confirm).setEnabled(true);
                    fd(R.id.bt_confirm).setBackgroundResource(R.drawable.bt_activated_bg);
                }else {
                    fd(R.id.bt_confirm).setEnabled(false);
                    fd(R.id.bt_confirm).setBackgroundResource(R.drawable.bt_inactive_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ((CheckBox) fd(R.id.cb_ishide_01)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Holds the text length only for the setSelection call below and is recomputed on each
            // toggle.
            int index;
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the old password as plain text and unchecked masks it again; the
                // cursor is then moved to the end so further typing is appended.
                if (isChecked) {
                    //如果选中，显示密码
                    ((EditText) fd(R.id.et_input_previous_pwd)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //否则隐藏密码
                    ((EditText) fd(R.id.et_input_previous_pwd)).setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // 取文本长度
                index = ((EditText) fd(R.id.et_input_previous_pwd)).getText().toString().length();
                // 设置光标的位置与index同样位置
                ((EditText) fd(R.id.et_input_previous_pwd)).setSelection(index);
            }
        });

        ((CheckBox) fd(R.id.cb_ishide_02)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            int index;
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same toggle as the first checkbox, applied to the new-password field.
                if (isChecked) {
                    //如果选中，显示密码
                    ((EditText) fd(R.id.et_input_new_pwd)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //否则隐藏密码
                    ((EditText) fd(R.id.et_input_new_pwd)).setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // 取文本长度
                index = ((EditText) fd(R.id.et_input_new_pwd)).getText().toString().length();
                // 设置光标的位置与index同样位置
                ((EditText) fd(R.id.et_input_new_pwd)).setSelection(index);
            }
        });

        ((CheckBox) fd(R.id.cb_ishide_03)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            int index;
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same toggle again, applied to the repeat field.
                if (isChecked) {
                    //如果选中，显示密码
                    ((EditText) fd(R.id.et_confirm_new_pwd)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //否则隐藏密码
                    ((EditText) fd(R.id.et_confirm_new_pwd)).setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // 取文本长度
                index = ((EditText) fd(R.id.et_confirm_new_pwd)).getText().toString().length();
                // 设置光标的位置与index同样位置
                ((EditText) fd(R.id.et_confirm_new_pwd)).setSelection(index);
            }
        });

        // Relies on the watchers having enabled the button, so no rule is rechecked here; the
        // repeat field is sent as the new password, which the enabling rules require to equal the
        // new field.
        fd(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oriPwdStr = ((EditText) fd(R.id.et_input_previous_pwd)).getText().toString().replace(" ", "");
                String repeatPwdStr = ((EditText) fd(R.id.et_confirm_new_pwd)).getText().toString().replace(" ", "");

              mViewModel._changePassword(UserClient.getAccessToken(), oriPwdStr, repeatPwdStr);

            }
        });
    }

}
