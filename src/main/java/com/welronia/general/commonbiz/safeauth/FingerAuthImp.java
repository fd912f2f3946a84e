/*
 * Implements LockAuth on top of the Soter biometric wrapper. init starts the wrapper,
 * prepareAuthKey creates the auth key once and records that in preferences, and doAuth runs one
 * authentication that drives an OnLockAuthListener and the app's dialogs. The Soter state callback
 * shows the prompt when authentication starts and reports success, single failures and
 * cancellation. The request result callback handles key errors and lockouts. The dialog, its
 * inflated view and the canceller are kept in fields so later callbacks and dialog buttons reach
 * the current attempt.
 */
package com.welronia.general.commonbiz.safeauth;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.welronia.general.common.R;
import com.welronia.general.common.util.SharedPreferenUtil;
import com.welronia.general.common.util.log.TLog;
import com.welronia.general.commonbiz.App;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.tencent.soter.core.SoterCore;
import com.tencent.soter.wrapper.SoterWrapperApi;
import com.tencent.soter.wrapper.wrap_biometric.SoterBiometricCanceller;
import com.tencent.soter.wrapper.wrap_biometric.SoterBiometricStateCallback;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessAuthenticationResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessKeyPreparationResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessNoExtResult;
import com.tencent.soter.wrapper.wrap_task.AuthenticationParam;
import com.tencent.soter.wrapper.wrap_task.InitializeParam;

public class FingerAuthImp implements LockAuth {
    /**
     * The first key lives in the lock preference file and the second in the default
     * SharedPreferenUtil instance, so clearing one store leaves the other untouched.
     */
    private static final String AUTH_FINGER_STATUS = "auth_finger_status";
    private static final String AUTH_FINGER_PREPARED_STATUS = "auth_finger_prepared_status";

    /**
     * The same scene value is passed to init, to key preparation and to every authentication
     * request.
     */
    private static int SCENE_LOCAL_AUTH = 100;
    /**
     * Becomes true only when the asynchronous init reports success and is never reset, so it stays
     * false until that callback runs.
     */
    public boolean isInitSuccess = false;
    private Animation mFlashAnimation = null;
    /**
     * Replaced on every doBiometricAuth call, so the dialog's cancel actions act on whichever
     * attempt it refers to at that moment.
     */
    private SoterBiometricCanceller mCanceller = null;

    //指纹验证弹窗
    private Dialog mBiometricDialog = null;
    //指纹的UI
    View mCustomFingerprintView = null;
    View mCustomFaceidView = null;

    @Override
    public void init() {
        initSoter();
    }

    @Override
    public void doAuth(OnLockAuthListener lockListener) {
        doBiometricAuth(lockListener);
    }

    @Override
    public boolean isOpen() {
        return SharedPreferenUtil.getInstance(LockSafeClient.LOCK_PREFER_FILE).getBoolean(AUTH_FINGER_STATUS);
    }

    @Override
    public void saveOpenStatus(boolean open) {
        SharedPreferenUtil.getInstance(LockSafeClient.LOCK_PREFER_FILE).put(AUTH_FINGER_STATUS, open);
    }

    @Override
    public boolean isSupport() {
        // Both Soter checks must pass for biometric type 1, the same type that doBiometricAuth
        // requests.
        return SoterCore.isSupportBiometric(App.getInstance(), 1)
                && SoterCore.isSystemHasBiometric(App.getInstance(), 1);
    }

    @Override
    public void release() {
        SoterWrapperApi.release();
    }

    public boolean isPrepared() {
        // A true value makes prepareAuthKey return early; doBiometricAuth resets it to false on
        // key errors so that a later prepareAuthKey generates a new key.
        return SharedPreferenUtil.getInstance().getBoolean(AUTH_FINGER_PREPARED_STATUS);
    }

    public void savePreparedStatus(boolean isPrepared) {
        SharedPreferenUtil.getInstance().put(AUTH_FINGER_PREPARED_STATUS, isPrepared);
    }

    public void initSoter() {
        InitializeParam initializeParam = new InitializeParam.InitializeParamBuilder()
                .setScenes(SCENE_LOCAL_AUTH)  //设置一个场景值，标明Soter业务类型
                .build();                     //构造出来一个InitializeParam
        // Runs asynchronously; a failed result leaves isInitSuccess unchanged.
        SoterWrapperApi.init(App.getInstance(), (SoterProcessCallback<SoterProcessNoExtResult>) result -> {
            if (result.isSuccess()) {
                isInitSuccess = true;
            }
        }, initializeParam);
    }

    public void prepareAuthKey() {
        // Only the stored flag decides whether to skip, so a key is regenerated only after the
        // flag has been cleared.
        if (isPrepared()) {
            return;
        }
        // The outcome is written back to the prepared flag either way, so a failed preparation is
        // attempted again on the next call.
        SoterWrapperApi.prepareAuthKey((SoterProcessCallback<SoterProcessKeyPreparationResult>) result -> {
            if (result.isSuccess()) {
                savePreparedStatus(true);
            } else {
                savePreparedStatus(false);
            }
        }, true, true, SCENE_LOCAL_AUTH, null, null);
    }

    public void doBiometricAuth(final OnLockAuthListener authListener) {

        // A fresh canceller is created per attempt; storing it lets the dialog's cancel actions
        // stop this attempt through cancelBiometricAuthentication.
        mCanceller = new SoterBiometricCanceller();
        AuthenticationParam authenticationParam = new AuthenticationParam.AuthenticationParamBuilder()
                .setScene(SCENE_LOCAL_AUTH)
                .setContext(App.getInstance().getTopActivity())
                .setBiometricType(1)
                .setSoterBiometricCanceller(mCanceller)
                .setPrefilledChallenge("test challenge")
                .setSoterBiometricStateCallback(new SoterBiometricStateCallback() {

                    @Override
                    public void onStartAuthentication() {
                        // The listener may be null, so every callback checks it, while dialog
                        // handling runs either way.
                        if (authListener != null) {
                            authListener.onAuthStart();
                        }
                        Activity activity = App.getInstance().getTopActivity();

                        // When the fingerprint is already frozen at start, the lockout notice is
                        // shown and no prompt dialog is created.
                        if (SoterCore.isCurrentFingerprintFrozen(activity)) {
                            showFailTooMuchDialog(activity);
                        } else {
                            showFingerAuthDialog(activity);
                        }
                    }

                    @Override
                    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    }

                    @Override
                    public void onAuthenticationSucceed() {
                        // The listener gets onAuthSuccess before onAuthFinish, and the prompt is
                        // dismissed only after both.
                        if (authListener != null) {
                            authListener.onAuthSuccess();
                            authListener.onAuthFinish();
                        }
                        dismissFingerDialog();
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        if (authListener != null) {
                            authListener.onAuthFailOnce();
                        }
                        // Type 1 targets the fingerprint view and true flashes its hint text; the
                        // dialog stays open for another try.
                        updateBiometricHintMsg("验证失败，再试一次", true, 1);

                    }

                    @Override
                    public void onAuthenticationCancelled() {
                        // Only the listener is told here; this callback does not dismiss the
                        // prompt dialog.
                        if (authListener != null) {
                            authListener.onAuthCancel();
                            authListener.onAuthFinish();
                        }

                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        // Errors are only logged here; listener outcomes for failed requests come
                        // from the result callback below.
                        TLog.e(errString);
                    }
                }).build();
        // The result callback handles failures only, because success is already reported through
        // onAuthenticationSucceed.
        SoterWrapperApi.requestAuthorizeAndSign(
                new SoterProcessCallback<SoterProcessAuthenticationResult>() {
                    @Override
                    public void onResult(@NonNull SoterProcessAuthenticationResult result) {
                        if (!result.isSuccess()) {
                            // Code 1020 gets no listener call and no dialog change.
                            if (result.errCode == 1020) {
                                // 不做处理
                            } else if (result.errCode == 1006
                                    || result.errCode == 1005
                                    || result.errCode == 3
                                    || result.errCode == 1027) {
                                // AuthKey已失效，重置准备状态
                                savePreparedStatus(false);
                                // With the prepared flag now false, the next prepareAuthKey call
                                // generates a key instead of returning early.
                                if (authListener != null) {
                                    authListener.onAuthBioNotValid();
                                    authListener.onAuthFinish();
                                }
                            } else if (result.errCode == 1021
                                    || result.errCode == 1022) {
                                //已经锁死
                                if (authListener != null) {
                                    authListener.onAuthFailTooMany();
                                    authListener.onAuthFinish();
                                }
                                // The prompt is dismissed first so that the lockout notice
                                // replaces it rather than stacking over it.
                                dismissFingerDialog();
                                showFailTooMuchDialog(App.getInstance().getTopActivity());
                            } else {
                                // Any other error code is only logged, and the listener gets no
                                // finish callback for it.
                                TLog.e("payment error. check log for more information. fallback to normal");
                            }
                        }
                    }
                }, authenticationParam);
    }

    private void showFailTooMuchDialog(Activity context) {
        // Confirm does nothing and cancel has no listener, so neither button triggers any further
        // action.
        new XPopup.Builder(context)
                .asConfirm("提示", "指纹识别失败次数过多，请稍后再试", "取消", "确定", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                }, null, true)
                .show();
    }

    private void showFingerAuthDialog(Activity context) {
        // Loaded on first use and reused by every later hint update.
        if (mFlashAnimation == null) {
            mFlashAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_flash);
        }

        // A new view is inflated for each dialog and replaces the field, so updateBiometricHintMsg
        // writes into the latest prompt.
        mCustomFingerprintView = LayoutInflater.from(context).inflate(R.layout.common_fingerprint_layout, null);
        //用户自定义指纹UI
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context)
                .setTitle("验证指纹密码")
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    // A dialog cancel and the negative button both stop the running attempt
                    // through the stored canceller.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        FingerAuthImp.this.cancelBiometricAuthentication();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FingerAuthImp.this.cancelBiometricAuthentication();
                    }
                })
                .setView(mCustomFingerprintView);

        // Kept in a field so the success and lockout paths can dismiss it later.
        mBiometricDialog = mBuilder.create();
        mBiometricDialog.show();
    }

    private void updateBiometricHintMsg(String str, boolean shake, int type) {
        // Type 2 targets mCustomFaceidView and type 1 the fingerprint view; any other type, or a
        // null view, changes nothing.
        switch (type) {
            case 2: {
                if (mCustomFaceidView != null) {
                    TextView faceStatusHintView = (TextView) mCustomFaceidView.findViewById(R.id.error_hint_msg);
                    faceStatusHintView.setText(str);
                    if (shake) {
                        faceStatusHintView.startAnimation(mFlashAnimation);
                    }
                }
                break;
            }

            case 1: {
                if (mCustomFingerprintView != null) {
                    TextView fingerStatusHintView = (TextView) mCustomFingerprintView.findViewById(R.id.error_hint_msg);
                    fingerStatusHintView.setText(str);
                    if (shake) {
                        fingerStatusHintView.startAnimation(mFlashAnimation);
                    }
                }
                break;
            }
        }
    }

    private void dismissFingerDialog() {
        // Does nothing when no prompt was ever shown; the field still holds the dismissed dialog
        // until the next prompt replaces it.
        if (mBiometricDialog != null) {
            mBiometricDialog.dismiss();
        }
    }

    private void cancelBiometricAuthentication() {
        // Cancels the attempt held in mCanceller, which belongs to the most recent doBiometricAuth
        // call.
        if (mCanceller != null) {
            mCanceller.asyncCancelBiometricAuthentication();
        }
    }
}
