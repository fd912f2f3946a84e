/*
 * Adds an 其他方式 entry to the pattern check screen that opens a bottom list of fallbacks. SMS is
 * always offered, and fingerprint only when LockSafeClient reports it open, supported and
 * prepared. start can launch fingerprint right away instead of waiting for a pattern. Fingerprint
 * results are passed on to the caller's listener, except success, which goes to the inherited
 * onConfirmed.
 */
package com.welronia.general.commonbiz.safeauth;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welronia.general.commonbiz.R;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * 描述：手势密码 和 指纹 验证
 *
 */
public class LockPatternAndFingerCheckFragment extends LockPatternCheckFragment {

    /**
     * The fragment is pushed first. When fingerprint is requested, onAuthStart reaches the caller
     * through the fingerprint wrapper, which forwards it; otherwise it is called here directly.
     */
    public static void start(BaseActivity activity, OnLockAuthListener onLockAuthListener, boolean isShowFinger) {
        LockPatternAndFingerCheckFragment fragment = new LockPatternAndFingerCheckFragment();
        fragment.mOnLockAuthListener = onLockAuthListener;
        activity.start(fragment);
        if (isShowFinger) {
            fragment.doFingerAuth();//打开指纹验证
        } else {
            fragment.mOnLockAuthListener.onAuthStart();
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        TextView otherLockStyleTv = fd(R.id.otherLockStyleTv);
        otherLockStyleTv.setText("其他方式");
    }

    @Override
    public void initListener() {
        super.initListener();
        fd(R.id.otherLockStyleTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOtherLockListDialog();
            }
        });
    }

    private void showOtherLockListDialog() {
        new XPopup.Builder(getContext())
                .asBottomList("其他方式", getOtherLockList(), new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        // Choices are matched by label text, so these strings must stay identical
                        // to those in getOtherLockList.
                        if (TextUtils.equals(text, "短信验证")) {
                            doMsgAuth();//打开短信验证
                        } else if (TextUtils.equals(text, "指纹验证")) {
                            doFingerAuth();//打开指纹验证
                        }
                    }
                })
                .bindLayout(R.layout.dialog_lock_style_list_)
                .bindItemLayout(R.layout.item_lock_style)
                .show();
    }

    private String[] getOtherLockList() {
        if (LockSafeClient.getInstance().isFingerOpen() &&
                LockSafeClient.getInstance().isFingerSupport() &&
                LockSafeClient.getInstance().isFingerPrepared()) {
            return new String[]{"指纹验证", "短信验证"};
        } else {
            return new String[]{"短信验证"};
        }
    }

    private void doFingerAuth() {
        // Cancel and finish are not forwarded, so closing the fingerprint dialog leaves the user
        // on this pattern screen and the caller's listener is not told. Success goes to
        // onConfirmed rather than straight to the caller.
        LockSafeClient.getInstance().doFingerAuth(new OnLockAuthListener() {
            @Override
            public void onAuthStart() {
                mOnLockAuthListener.onAuthStart();
            }

            @Override
            public void onAuthSuccess() {
                onConfirmed();
            }

            @Override
            public void onAuthFailOnce() {
                mOnLockAuthListener.onAuthFailOnce();
            }

            @Override
            public void onAuthFailTooMany() {
                mOnLockAuthListener.onAuthFailTooMany();
            }

            @Override
            public void onAuthBioNotValid() {
                mOnLockAuthListener.onAuthBioNotValid();
            }

            @Override
            public void onAuthFinish() {

            }

            @Override
            public void onAuthCancel() {

            }
        });
    }

}
