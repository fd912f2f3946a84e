/*
 * Runs fingerprint verification through the FingerprintIdentify library and reports progress to an
 * OnLockAuthListener. It also saves whether the feature is switched on. init must run first: when
 * the identify object is null, doBiometricAuth reports onAuthBioNotValid instead of starting.
 * doBiometricAuth shows a custom AlertDialog over the top activity and then starts identification.
 * The library callbacks update the dialog's hint, close it, or show a too-many-failures popup. The
 * listener is kept in mAuthListener so the dialog's cancel paths can report onAuthCancel. The
 * on/off flag is kept under a fixed key in the shared lock preference file.
 */
package com.welronia.general.commonbiz.safeauth;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welronia.general.common.R;
import com.welronia.general.common.util.SharedPreferenUtil;
import com.welronia.general.commonbiz.App;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

/**
 * 描述：指纹识别
 *
 */
public class FingerAuthImp02 implements LockAuth {

    /**
     * Preference key for the fingerprint on/off flag, read by isOpen and written by saveOpenStatus
     * in the lock preference file.
     */
    private final static String AUTH_FINGER_STATUS = "auth_finger_status";

    private FingerprintIdentify mFingerprintIdentify; //指纹识别对象
    /**
     * Loaded on the first dialog and reused afterwards; hint updates only happen after
     * showFingerAuthDialog has loaded it.
     */
    private Animation mFlashAnimation = null;
    /**
     * Holds the dialog from the latest doBiometricAuth; each call replaces it, so
     * dismissFingerDialog only closes the most recent one.
     */
    private Dialog mBiometricDialog = null;
    /**
     * Kept so the dialog's cancel handlers, which run outside doBiometricAuth, can report
     * onAuthCancel and onAuthFinish.
     */
    private OnLockAuthListener mAuthListener;

    View mCustomFingerprintView = null;//指纹自定义View
    View mCustomFaceidView = null;//人脸自定义View

    @Override
    public void init() {
        mFingerprintIdentify = new FingerprintIdentify(App.getInstance());
        mFingerprintIdentify.setSupportAndroidL(true);
        mFingerprintIdentify.setExceptionListener(new BaseFingerprint.ExceptionListener() {
            @Override
            public void onCatchException(Throwable exception) {
                // Library exceptions are only printed; they do not reach the auth listener.
                exception.printStackTrace();
            }
        });
        mFingerprintIdentify.init();
    }

    /**
     * True once init has created the identify object; it does not check hardware or enrolled
     * fingerprints, which isSupport does.
     */
    public boolean isPrepared() {
        return mFingerprintIdentify != null;
    }

    @Override
    public void doAuth(OnLockAuthListener listener) {
        doBiometricAuth(listener);
    }

    @Override
    public boolean isOpen() {
        return SharedPreferenUtil.getInstance(LockSafeClient.LOCK_PREFER_FILE).getBoolean(AUTH_FINGER_STATUS);
    }

    @Override
    public void saveOpenStatus(boolean isOpen) {
        SharedPreferenUtil.getInstance(LockSafeClient.LOCK_PREFER_FILE).put(AUTH_FINGER_STATUS, isOpen);
    }

    /**
     * All four checks must pass: the object must exist, and the library must report fingerprint
     * usable, hardware available and at least one fingerprint enrolled. Any failing check returns
     * false.
     */
    public boolean isSupport() {
        if (mFingerprintIdentify != null
                && mFingerprintIdentify.isFingerprintEnable()
                && mFingerprintIdentify.isHardwareEnable()
                && mFingerprintIdentify.isRegisteredFingerprint()) {
            return true;
        }
        return false;
    }

    /**
     * Stops a running identification without calling the listener, unlike cancelAuthentication.
     */
    public void release() {
        if (mFingerprintIdentify != null) {
            mFingerprintIdentify.cancelIdentify();
        }
    }

    public void doBiometricAuth(OnLockAuthListener authListener) {
        this.mAuthListener = authListener;
        if (mFingerprintIdentify != null) {
            if (authListener != null) {
                authListener.onAuthStart();
            }
            // The activity is captured once, so the too-many-failures popup opens on the same
            // screen as the dialog even when callbacks arrive later.
            final Activity topActivity = App.getInstance().getTopActivity();
            // The dialog is shown before identification starts, so each callback that ends the
            // attempt dismisses it.
            showFingerAuthDialog(topActivity);
            // 5 is passed as the number of tries; onNotMatch receives how many remain after each
            // mismatch.
            mFingerprintIdentify.startIdentify(5, new BaseFingerprint.IdentifyListener() {
                @Override
                public void onSucceed() {
                    //验证成功，自动结束指纹识别
                    Log.e("========", "onSucceed");
                    if (authListener != null) {
                        authListener.onAuthSuccess();
                        authListener.onAuthFinish();
                    }
                    dismissFingerDialog();
                }

                @Override
                public void onNotMatch(int availableTimes) {
                    //指纹不匹配，并返回可用剩余次数并自动继续验证
                    Log.e("========", "onNotMatch");
                    if (authListener != null) {
                        authListener.onAuthFailOnce();
                    }
                    // With tries left, the dialog stays open and the hint flashes. On the last
                    // mismatch (availableTimes 0) the dialog closes and the popup explains the
                    // lockout, and this branch does not call onAuthFinish.
                    if (availableTimes > 0) {
                        updateBiometricHintMsg("验证失败，再试一次", true);
                    } else {
                        dismissFingerDialog();
                        showFailTooMuchDialog(topActivity);
                    }
                }

                @Override
                public void onFailed(boolean isDeviceLocked) {
                    Log.e("========", "onFailed");
                    if (authListener != null) {
                        authListener.onAuthFailTooMany();
                        authListener.onAuthFinish();
                    }
                    dismissFingerDialog();
                }

                @Override
                public void onStartFailedByDeviceLocked() {
                    //第一次调用startIdentify失败，因为设备被暂时锁定
                    Log.e("========", "onStartFailedByDeviceLocked");
                    // Identification never started here, but doBiometricAuth had already shown the
                    // dialog, so it is dismissed too.
                    showFailTooMuchDialog(topActivity);
                    dismissFingerDialog();
                    if (authListener != null) {
                        authListener.onAuthFailTooMany();
                        authListener.onAuthFinish();
                    }
                }
            });
        } else {
            // Without init there is nothing to identify, so the listener gets a not-valid result
            // and finish, and no dialog appears.
            if (authListener != null) {
                authListener.onAuthBioNotValid();
                authListener.onAuthFinish();
            }
        }
    }

    private void showFailTooMuchDialog(Activity activity) {
        // Both buttons only close the popup: the confirm handler is empty and no cancel handler is
        // passed.
        new XPopup.Builder(activity).asConfirm("提示", "指纹识别失败次数过多，请稍后再试", "取消", "确定", new OnConfirmListener() {
            @Override
            public void onConfirm() {

            }
        }, null, true)
                .show();
    }

    private void showFingerAuthDialog(Activity activity) {
        if (mFlashAnimation == null) {
            mFlashAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_flash);
        }
        // A new view is inflated for each dialog, and updateBiometricHintMsg writes into whichever
        // view was inflated last.
        mCustomFingerprintView = LayoutInflater.from(activity).inflate(R.layout.common_fingerprint_layout, null);
        // Cancelling the dialog (for example with back) and pressing 取消 both end in
        // cancelAuthentication, so in both cases the library stops and the listener sees cancel
        // and then finish.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("验证指纹密码")
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelAuthentication();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelAuthentication();
                    }
                }).setView(mCustomFingerprintView);

        mBiometricDialog = builder.create();
        mBiometricDialog.show();
    }


    /**
     * biometricType 1 targets the fingerprint view and 2 the face view; any other value, or a null
     * view, changes nothing. The text is always set when the view exists, and the flash only plays
     * when isFlash is true.
     */
    private void updateBiometricHintMsg(String msg, boolean isFlash, int biometricType) {
        switch (biometricType) {
            case 1://指纹
                if (mCustomFingerprintView != null) {
                    TextView fingerStatusHintView = (TextView) mCustomFingerprintView.findViewById(R.id.error_hint_msg);
                    fingerStatusHintView.setText(msg);
                    if (isFlash) {
                        fingerStatusHintView.startAnimation(mFlashAnimation);
                    }
                }
                break;
            case 2://人脸
                if (mCustomFaceidView != null) {
                    TextView faceStatusHintView = (TextView) mCustomFaceidView.findViewById(R.id.error_hint_msg);
                    faceStatusHintView.setText(msg);
                    if (isFlash) {
                        faceStatusHintView.startAnimation(mFlashAnimation);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Fingerprint shortcut that passes type 1.
     */
    private void updateBiometricHintMsg(String msg, boolean isFlash) {
        updateBiometricHintMsg(msg, isFlash, 1);
    }

    /**
     * Null-checked, so a call made before any dialog was shown does nothing.
     */
    private void dismissFingerDialog() {
        if (mBiometricDialog != null) {
            mBiometricDialog.dismiss();
        }
    }

    /**
     * Reached from the dialog's cancel paths. It stops identification first, then reports cancel
     * and finish to the listener saved by doBiometricAuth.
     */
    private void cancelAuthentication() {
        if (mFingerprintIdentify != null) {
            mFingerprintIdentify.cancelIdentify();
        }
        if (mAuthListener != null) {
            mAuthListener.onAuthCancel();
            mAuthListener.onAuthFinish();
        }
    }
}
