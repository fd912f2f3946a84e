/*
 * Verifies the user with an SMS code sent to the current user's mobile number and reports the
 * result to an OnLockAuthListener. The send button asks the view model for a code. Its success
 * event disables the button and starts a 60-second countdown on it. The next button submits the
 * typed code, and the success event closes this fragment and reports success and finish. Error
 * codes from the check either show a toast or report too many failures. Leaving by system back or
 * title-bar back reports cancel and finish.
 */
package com.welronia.general.commonbiz.safeauth;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.welronia.general.common.util.TextCountDownTimer;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.R;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.http.object.dto.UserCommonResponseDTO;
import com.welronia.general.commonbiz.mvvm.CommonViewModelFactory;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.commonbiz.mvvm.viewmodel.CommonViewModel;

/**
 * 描述：手机短信验证
 *
 */
public class LockMobileMsgCheckFragment extends BaseMvvmFragment<CommonViewModel> {

    private EditText inputCodeEt;
    private TextView getVcodeTv;
    private TextView mobileTv;
    private TextView nextTv;
    protected OnLockAuthListener mOnLockAuthListener;
    private TextCountDownTimer textCountDownTimer = null;

    /**
     * onAuthStart fires before the fragment is pushed. The listener must be non-null, since it is
     * called directly here and in the handlers below.
     */
    public static void start(BaseActivity activity, OnLockAuthListener onLockAuthListener) {
        LockMobileMsgCheckFragment fragment = new LockMobileMsgCheckFragment();
        fragment.mOnLockAuthListener = onLockAuthListener;
        fragment.mOnLockAuthListener.onAuthStart();
        activity.start(fragment);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected int onBindLayout() {
        return R.layout.fragment_mobile_msg_check;
    }

    @Override
    protected String onBindBarTitleText() {
        return "手机验证";
    }

    @Override
    public void initView(View view) {
        mobileTv = fd(R.id.mobileTv);
        getVcodeTv = fd(R.id.getVcodeTv);
        inputCodeEt = fd(R.id.inputCodeEt);
        nextTv = fd(R.id.nextTv);
    }

    @Override
    public void initListener() {
        getVcodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read again at click time rather than kept from initData.
                String phoneNum = UserClient.getUserPersonalInfo().getMobile();
                mViewModel.getVerifyCode(phoneNum);
            }
        });

        nextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = UserClient.getUserPersonalInfo().getMobile();
                String code = inputCodeEt.getText().toString();
                // Only emptiness is checked here; whether the code is correct is decided by the
                // view model's check.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast("请输入验证码");
                    return;
                }
                mViewModel.checkVerifyCodeForLock(phoneNum, code);
            }
        });
    }

    @Override
    public void initData() {
        mBaseLoadService.showSuccess();
        String mobileShow = getMobileShow();
        mobileTv.setText(mobileShow);
    }

    /**
     * Masks the middle of an 11-character number, so 12345678901 becomes 123****8901. A null or a
     * number shorter than 11 characters throws, and the catch returns an empty string.
     */
    private String getMobileShow() {
        try {
            String mobile = UserClient.getUserPersonalInfo().getMobile();
            String prefix = mobile.substring(0, 3);
            String suffix = mobile.substring(7, 11);
            return prefix + "****" + suffix;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Reports cancel and finish before the normal title-bar back handling; onBackPressedSupport
     * does the same for system back.
     */
    protected void onTitleBarBackClick() {
        mOnLockAuthListener.onAuthCancel();
        mOnLockAuthListener.onAuthFinish();
        super.onTitleBarBackClick();
    }

    @Override
    public boolean onBackPressedSupport() {
        mOnLockAuthListener.onAuthCancel();
        mOnLockAuthListener.onAuthFinish();
        return super.onBackPressedSupport();
    }

    @Override
    protected Class<CommonViewModel> onBindViewModel() {
        return CommonViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory onBindViewModelFactory() {
        return CommonViewModelFactory.getInstance(App.getInstance());
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getVerifyCodeDataEvent().observe(this, new Observer<UserCommonResponseDTO>() {
            @Override
            public void onChanged(UserCommonResponseDTO loginResult) {
                getVcodeTv.setEnabled(false);
                // Counts down 60 000 ms in 100 ms ticks on the send button itself; the timer is
                // kept so onDestroy can unregister it.
                textCountDownTimer = new TextCountDownTimer(mContext, 60 * 1000L, 100L, getVcodeTv, "获取验证码", "重试", null, false);
                textCountDownTimer.start();
            }
        });
        mViewModel.checkVerifyCodeDataEvent().observe(this, new Observer<UserCommonResponseDTO>() {
            @Override
            public void onChanged(UserCommonResponseDTO userCommonResponseDTO) {
                // The fragment is popped before success and finish are reported.
                popTopFragment();
                mOnLockAuthListener.onAuthSuccess();
                mOnLockAuthListener.onAuthFinish();
            }
        });
        //验证错误
        mViewModel.checkVerifyCodeErrorDataEvent().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errorCode) {
                // "500" means a wrong code and only shows a toast, so the user can retry. "501"
                // reports too many failures without finish. Any other code is ignored.
                if ("500".equals(errorCode)) {
                    ToastUtil.showToast("验证错误");
                } else if ("501".equals(errorCode)) {
                    mOnLockAuthListener.onAuthFailTooMany();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer only exists if a code was requested; it is unregistered and cleared here.
        if (textCountDownTimer != null) {
            textCountDownTimer.unRegister();
            textCountDownTimer = null;
        }
    }
}
