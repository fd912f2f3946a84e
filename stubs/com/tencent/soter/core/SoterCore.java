// Stand-in for Tencent Soter's SoterCore (com.tencent.soter.core), on Android's FingerprintManager. Biometric
// type 1 is the fingerprint; no other type is served. "Frozen" is the sensor lockout that SoterWrapperApi records
// (30 s after a lockout error, for good after a permanent one), as Android offers no query for it.
package com.tencent.soter.core;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

@SuppressWarnings("deprecation")
public class SoterCore {
    public static boolean isSupportBiometric(Context context, int biometricType) {
        FingerprintManager fm = context.getSystemService(FingerprintManager.class);
        return biometricType == 1 && fm != null && fm.isHardwareDetected();
    }

    public static boolean isSystemHasBiometric(Context context, int biometricType) {
        FingerprintManager fm = context.getSystemService(FingerprintManager.class);
        return biometricType == 1 && fm != null && fm.hasEnrolledFingerprints();
    }

    public static boolean isCurrentFingerprintFrozen(Context context) {
        return context.getSharedPreferences("soter_state", Context.MODE_PRIVATE)
                .getLong("frozen_until", 0) > System.currentTimeMillis();
    }
}
