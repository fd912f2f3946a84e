/*
 * Stands in for the WeChat open SDK (com.tencent.mm.opensdk, not served): WeChat is not on the
 * device, so each request answers on the main thread, straight to the handler given with it (the
 * real SDK answers through the app's wxapi.WXEntryActivity), as WeChat would once the user acts.
 * Sign-in answers with an authorization code "wx:<openid>" (this app's openid on this device) that
 * the backend's WeChat callback exchanges; a share answers sent; contract signing for payment
 * answers not signed (the user backed out). Only what the app uses.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;

public class IWXAPI {

    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;
    public static final int WX_SCENE_SESSION = 0;
    public static final int WX_SCENE_TIMELINE = 1;
    /** WXOpenBusinessWebview business type of contract signing (代扣签约). */
    public static final int BUSINESS_TYPE_ENTRUST = 12;

    public interface IWXAPIEventHandler {
        /** errCode ERR_OK or ERR_USER_CANCEL; result is the sign-in code, else empty. */
        void onResp(int errCode, String result);
    }

    private final Context context;
    private String appId;

    private IWXAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        IWXAPI api = new IWXAPI(context);
        api.appId = appId;
        return api;
    }

    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    /** SendAuth.Req */
    public boolean sendAuthReq(String scope, String state, IWXAPIEventHandler handler) {
        try {
            String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            byte[] md5 = MessageDigest.getInstance("MD5").digest((appId + ":" + device).getBytes("UTF-8"));
            String code = "wx:o" + String.format("%032x", new BigInteger(1, md5)).substring(0, 27);
            answer(handler, ERR_OK, code);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** SendMessageToWX.Req with a WXWebpageObject. */
    public boolean sendWebpageReq(String webpageUrl, String title, String description, int scene, IWXAPIEventHandler handler) {
        answer(handler, ERR_OK, "");
        return true;
    }

    /** WXOpenBusinessWebview.Req */
    public boolean sendOpenBusinessWebviewReq(int businessType, Map<String, String> queryInfo, IWXAPIEventHandler handler) {
        answer(handler, ERR_USER_CANCEL, "");
        return true;
    }

    private static void answer(IWXAPIEventHandler handler, int errCode, String result) {
        new Handler(Looper.getMainLooper()).post(() -> handler.onResp(errCode, result));
    }
}
