// Stand-in for the FingerprintIdentify library (com.wei.android.lib.fingerprintidentify), on Android's
// FingerprintManager: a scan allows maxAvailableTimes mismatches (onNotMatch with the tries left, then onFailed);
// a lockout error gives onStartFailedByDeviceLocked before any mismatch, else onFailed(true). Results arrive on
// the main thread; a cancelled scan reports nothing.
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

@SuppressWarnings("deprecation")
public class FingerprintIdentify {
    private final Context context;
    private FingerprintManager manager;
    private BaseFingerprint.ExceptionListener exceptionListener;
    private CancellationSignal signal;
    private int failures;

    public FingerprintIdentify(Context context) {
        this.context = context;
    }

    /** Android L has no platform fingerprint API, so only Android M and later are served either way. */
    public void setSupportAndroidL(boolean supportAndroidL) {
    }

    public void setExceptionListener(BaseFingerprint.ExceptionListener listener) {
        exceptionListener = listener;
    }

    public void init() {
        try {
            manager = context.getSystemService(FingerprintManager.class);
        } catch (Throwable t) {
            onException(t);
        }
    }

    public boolean isFingerprintEnable() {
        return isHardwareEnable() && isRegisteredFingerprint();
    }

    public boolean isHardwareEnable() {
        try {
            return manager != null && manager.isHardwareDetected();
        } catch (Throwable t) {
            onException(t);
            return false;
        }
    }

    public boolean isRegisteredFingerprint() {
        try {
            return manager != null && manager.hasEnrolledFingerprints();
        } catch (Throwable t) {
            onException(t);
            return false;
        }
    }

    public void startIdentify(final int maxAvailableTimes, final BaseFingerprint.IdentifyListener listener) {
        if (!isFingerprintEnable()) {
            return;
        }
        cancelIdentify();
        failures = 0;
        final CancellationSignal current = new CancellationSignal();
        signal = current;
        try {
            manager.authenticate(null, current, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    if (signal == current) {
                        signal = null;
                        listener.onSucceed();
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    if (signal != current) {
                        return;
                    }
                    if (++failures < maxAvailableTimes) {
                        listener.onNotMatch(maxAvailableTimes - failures);
                    } else {
                        cancelIdentify();
                        listener.onFailed(false);
                    }
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    if (signal != current) {
                        return;
                    }
                    signal = null;
                    boolean locked = errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                            || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT;
                    if (locked && failures == 0) {
                        listener.onStartFailedByDeviceLocked();
                    } else {
                        listener.onFailed(locked);
                    }
                }
            }, new Handler(Looper.getMainLooper()));
        } catch (Throwable t) {
            signal = null;
            onException(t);
            listener.onFailed(false);
        }
    }

    public void cancelIdentify() {
        if (signal != null) {
            CancellationSignal s = signal;
            signal = null;
            s.cancel();
        }
    }

    private void onException(Throwable t) {
        if (exceptionListener != null) {
            exceptionListener.onCatchException(t);
        }
    }
}
