/*
 * Stands in for the QQ Connect SDK (com.tencent.tauth.Tencent, not served): QQ is not on the
 * device, so each call answers on the main thread as QQ would once the user agrees. Sign-in answers
 * with this app's openid on this device (a hash of the app id and ANDROID_ID), which the backend's
 * QQ callback takes, and a fresh access token; a share answers done. Only the members the app calls.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

public class Tencent {

    public interface IUiListener {
        void onComplete(Object response);

        void onError(String message);

        void onCancel();
    }

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        try {
            JSONObject answer = new JSONObject().put("openid", openId()).put("access_token", UUID.randomUUID().toString())
                    .put("expires_in", 7776000);
            answer(() -> listener.onComplete(answer));
        } catch (Exception e) {
            answer(() -> listener.onError(e.getMessage()));
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        try {
            JSONObject answer = new JSONObject().put("ret", 0);
            answer(() -> listener.onComplete(answer));
        } catch (JSONException e) {
            answer(() -> listener.onError(e.getMessage()));
        }
    }

    private String openId() throws Exception {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] md5 = MessageDigest.getInstance("MD5").digest((appId + ":" + device).getBytes("UTF-8"));
        return String.format("%032X", new BigInteger(1, md5));
    }

    private static void answer(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
