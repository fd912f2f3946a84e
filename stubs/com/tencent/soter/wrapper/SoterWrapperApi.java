// Stand-in for Tencent Soter's SoterWrapperApi (com.tencent.soter.wrapper), on Android's FingerprintManager. No
// keys are made or signed with: an "auth key" is a record that prepareAuthKey ran for a scene with a fingerprint
// enrolled. Results arrive on the main thread. errCode: 0 success, 2 no fingerprint hardware, 1006 no auth key for
// the scene (or none enrolled), 1011 not initialised, 1020 cancelled, 1021 sensor locked, 1022 locked for good,
// 1000 another fingerprint error.
package com.tencent.soter.wrapper;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import com.tencent.soter.core.SoterCore;
import com.tencent.soter.wrapper.wrap_biometric.SoterBiometricCanceller;
import com.tencent.soter.wrapper.wrap_biometric.SoterBiometricStateCallback;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessAuthenticationResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessKeyPreparationResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessNoExtResult;
import com.tencent.soter.wrapper.wrap_task.AuthenticationParam;
import com.tencent.soter.wrapper.wrap_task.InitializeParam;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("deprecation")
public class SoterWrapperApi {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Set<Integer> scenes = new HashSet<>();
    private static final Set<Integer> preparedScenes = new HashSet<>();
    private static Context appContext;
    private static SoterBiometricCanceller running;

    public static void init(Context context, SoterProcessCallback<SoterProcessNoExtResult> callback, InitializeParam param) {
        appContext = context.getApplicationContext();
        boolean ok = SoterCore.isSupportBiometric(appContext, 1);
        scenes.clear();
        if (ok) {
            for (int s : param.getScenes()) {
                scenes.add(s);
            }
        }
        main.post(() -> callback.onResult(new SoterProcessNoExtResult(ok ? 0 : 2)));
    }

    public static void prepareAuthKey(SoterProcessCallback<SoterProcessKeyPreparationResult> callback,
                                      boolean isForceRegenerate, boolean isAutoDeleteIfPrepareFailed, int scene,
                                      Object authKeyNetWrapper, Object appSecureKeyNetWrapper) {
        int err = appContext == null || !scenes.contains(scene) ? 1011
                : SoterCore.isSystemHasBiometric(appContext, 1) ? 0 : 1006;
        if (err == 0) {
            preparedScenes.add(scene);
        } else if (isAutoDeleteIfPrepareFailed) {
            preparedScenes.remove(scene);
        }
        main.post(() -> callback.onResult(new SoterProcessKeyPreparationResult(err)));
    }

    public static void requestAuthorizeAndSign(SoterProcessCallback<SoterProcessAuthenticationResult> callback,
                                               AuthenticationParam param) {
        main.post(() -> authenticate(callback, param));
    }

    public static void release() {
        if (running != null) {
            running.asyncCancelBiometricAuthentication();
        }
        scenes.clear();
        preparedScenes.clear();
        appContext = null;
    }

    private static void authenticate(SoterProcessCallback<SoterProcessAuthenticationResult> callback, AuthenticationParam param) {
        if (appContext == null || !scenes.contains(param.getScene())) {
            callback.onResult(new SoterProcessAuthenticationResult(1011));
            return;
        }
        if (param.getBiometricType() != 1 || !SoterCore.isSupportBiometric(appContext, 1)) {
            callback.onResult(new SoterProcessAuthenticationResult(2));
            return;
        }
        if (!preparedScenes.contains(param.getScene()) || !SoterCore.isSystemHasBiometric(appContext, 1)) {
            callback.onResult(new SoterProcessAuthenticationResult(1006));
            return;
        }
        final SoterBiometricStateCallback state = param.getSoterBiometricStateCallback();
        final SoterBiometricCanceller canceller = param.getSoterBiometricCanceller() != null
                ? param.getSoterBiometricCanceller() : new SoterBiometricCanceller();
        final boolean[] done = {false};
        running = canceller;
        // The scan gets its own signal (the platform sets its own listener on it), cancelled with the canceller's.
        final CancellationSignal scan = new CancellationSignal();
        canceller.getSignalObj().setOnCancelListener(() -> main.post(() -> {
            scan.cancel();
            if (!done[0]) {
                done[0] = true;
                state.onAuthenticationCancelled();
                callback.onResult(new SoterProcessAuthenticationResult(1020));
            }
        }));
        state.onStartAuthentication();
        appContext.getSystemService(FingerprintManager.class).authenticate(null, scan, 0,
                new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        if (!done[0]) {
                            done[0] = true;
                            frozenUntil(0);
                            state.onAuthenticationSucceed();
                            callback.onResult(new SoterProcessAuthenticationResult(0));
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        if (!done[0]) {
                            state.onAuthenticationFailed();
                        }
                    }

                    @Override
                    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                        if (!done[0]) {
                            state.onAuthenticationHelp(helpCode, helpString);
                        }
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        if (done[0]) {
                            return;
                        }
                        done[0] = true;
                        int err = 1000;
                        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                            frozenUntil(System.currentTimeMillis() + 30_000);
                            err = 1021;
                        } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                            frozenUntil(Long.MAX_VALUE);
                            err = 1022;
                        } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                            err = 1020;
                        }
                        state.onAuthenticationError(errorCode, errString);
                        callback.onResult(new SoterProcessAuthenticationResult(err));
                    }
                }, main);
    }

    private static void frozenUntil(long time) {
        appContext.getSharedPreferences("soter_state", Context.MODE_PRIVATE).edit().putLong("frozen_until", time).apply();
    }
}
