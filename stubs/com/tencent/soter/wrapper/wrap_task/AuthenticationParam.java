// Stand-in for Tencent Soter's AuthenticationParam (com.tencent.soter.wrapper.wrap_task): one authentication request.
package com.tencent.soter.wrapper.wrap_task;

import android.content.Context;

import com.tencent.soter.wrapper.wrap_biometric.SoterBiometricCanceller;
import com.tencent.soter.wrapper.wrap_biometric.SoterBiometricStateCallback;

public class AuthenticationParam {
    private int scene;
    private Context context;
    private int biometricType;
    private SoterBiometricCanceller canceller;
    private String challenge;
    private SoterBiometricStateCallback stateCallback;

    public int getScene() {
        return scene;
    }

    public int getBiometricType() {
        return biometricType;
    }

    public SoterBiometricCanceller getSoterBiometricCanceller() {
        return canceller;
    }

    public SoterBiometricStateCallback getSoterBiometricStateCallback() {
        return stateCallback;
    }

    public static class AuthenticationParamBuilder {
        private final AuthenticationParam p = new AuthenticationParam();

        public AuthenticationParamBuilder setScene(int scene) {
            p.scene = scene;
            return this;
        }

        public AuthenticationParamBuilder setContext(Context context) {
            p.context = context;
            return this;
        }

        public AuthenticationParamBuilder setBiometricType(int biometricType) {
            p.biometricType = biometricType;
            return this;
        }

        public AuthenticationParamBuilder setSoterBiometricCanceller(SoterBiometricCanceller canceller) {
            p.canceller = canceller;
            return this;
        }

        public AuthenticationParamBuilder setPrefilledChallenge(String challenge) {
            p.challenge = challenge;
            return this;
        }

        public AuthenticationParamBuilder setSoterBiometricStateCallback(SoterBiometricStateCallback callback) {
            p.stateCallback = callback;
            return this;
        }

        public AuthenticationParam build() {
            return p;
        }
    }
}
