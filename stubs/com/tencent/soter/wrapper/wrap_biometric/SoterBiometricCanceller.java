// Stand-in for Tencent Soter's SoterBiometricCanceller (com.tencent.soter.wrapper.wrap_biometric): cancels the
// fingerprint scan it was passed to.
package com.tencent.soter.wrapper.wrap_biometric;

import android.os.CancellationSignal;

public class SoterBiometricCanceller {
    private final CancellationSignal signal = new CancellationSignal();

    public CancellationSignal getSignalObj() {
        return signal;
    }

    public boolean asyncCancelBiometricAuthentication() {
        if (signal.isCanceled()) {
            return false;
        }
        signal.cancel();
        return true;
    }
}
