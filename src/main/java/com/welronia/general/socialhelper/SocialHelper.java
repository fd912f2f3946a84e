package com.welronia.general.socialhelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.welronia.general.common.util.log.TLog;
import com.welronia.general.socialhelper.callback.SocialLoginCallback;
import com.welronia.general.socialhelper.entities.ThirdInfoEntity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * QQ and WeChat sign-in, share and WeChat contract signing. One shared instance (SocialUtil); the
 * SDK clients are made on first use and dropped by clear().
 */
public class SocialHelper {

    private final String qqAppId;
    private final String wxAppId;
    /**
     * With it, a QQ sign-in reports the account (getInfoSuccess); without, only its access token
     * (getCodeSuccess).
     */
    private final boolean needLoginResult;

    private Tencent tencent;
    private IWXAPI wxApi;

    private SocialHelper(Builder builder) {
        qqAppId = builder.qqAppId;
        wxAppId = builder.wxAppId;
        needLoginResult = builder.needLoginResult;
    }

    public void loginQQ(Activity activity, final SocialLoginCallback callback) {
        getTencent(activity).login(activity, "all", new Tencent.IUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject json = (JSONObject) response;
                if (needLoginResult) {
                    callback.getInfoSuccess(new ThirdInfoEntity(json.optString("openid"), json.optString("nickname"),
                            json.optString("figureurl_qq_2")));
                } else {
                    callback.getCodeSuccess(json.optString("access_token"));
                }
            }

            @Override
            public void onError(String message) {
                callback.socialError("QQ登录失败：" + message);
            }

            @Override
            public void onCancel() {
                callback.socialError("已取消QQ登录");
            }
        });
    }

    public void loginWX(Activity activity, final SocialLoginCallback callback) {
        boolean sent = getWxApi(activity).sendAuthReq("snsapi_userinfo", "wechat_login", new IWXAPI.IWXAPIEventHandler() {
            @Override
            public void onResp(int errCode, String result) {
                if (errCode == IWXAPI.ERR_OK) {
                    callback.getCodeSuccess(result);
                } else {
                    callback.socialError("已取消微信登录");
                }
            }
        });
        if (!sent) {
            callback.socialError("微信登录失败");
        }
    }

    /**
     * Opens WeChat's contract-signing page for the backend's pre-entrust id. The outcome is not
     * taken from WeChat: the caller asks the backend for the contract state when it comes back.
     */
    public void signBusContractOnWechat(Activity activity, String signParam) {
        Map<String, String> queryInfo = new HashMap<>();
        queryInfo.put("pre_entrustweb_id", signParam);
        getWxApi(activity).sendOpenBusinessWebviewReq(IWXAPI.BUSINESS_TYPE_ENTRUST, queryInfo, new IWXAPI.IWXAPIEventHandler() {
            @Override
            public void onResp(int errCode, String result) {
                TLog.d("SocialHelper", "wechat contract sign answered " + errCode);
            }
        });
    }

    void shareToQQ(Activity activity, Bundle params, Tencent.IUiListener listener) {
        getTencent(activity).shareToQQ(activity, params, listener);
    }

    void shareToWX(Activity activity, String url, String title, String desc, boolean timeline, IWXAPI.IWXAPIEventHandler handler) {
        getWxApi(activity).sendWebpageReq(url, title, desc, timeline ? IWXAPI.WX_SCENE_TIMELINE : IWXAPI.WX_SCENE_SESSION, handler);
    }

    /**
     * The SDKs answer straight to their listeners, so there is no activity result to hand on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void clear() {
        tencent = null;
        wxApi = null;
    }

    private Tencent getTencent(Activity activity) {
        if (tencent == null) {
            tencent = Tencent.createInstance(qqAppId, activity);
        }
        return tencent;
    }

    private IWXAPI getWxApi(Activity activity) {
        if (wxApi == null) {
            wxApi = IWXAPI.createWXAPI(activity, wxAppId, true);
            wxApi.registerApp(wxAppId);
        }
        return wxApi;
    }

    public static class Builder {
        private String qqAppId;
        private String wxAppId;
        private boolean needLoginResult;

        public Builder setQqAppId(String qqAppId) {
            this.qqAppId = qqAppId;
            return this;
        }

        public Builder setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        /**
         * Not needed here: the backend exchanges the WeChat code for a token.
         */
        public Builder setWxAppSecret(String wxAppSecret) {
            return this;
        }

        /**
         * Weibo has no sign-in in this app.
         */
        public Builder setWbAppId(String wbAppId) {
            return this;
        }

        public Builder setWbRedirectUrl(String wbRedirectUrl) {
            return this;
        }

        public Builder setNeedLoinResult(boolean needLoginResult) {
            this.needLoginResult = needLoginResult;
            return this;
        }

        public SocialHelper build() {
            return new SocialHelper(this);
        }
    }
}
