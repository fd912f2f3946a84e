/*
 * Exposes methods to page JavaScript via @JavascriptInterface and turns page calls into actions on
 * the hosting CommonWebviewFragment. WebView runs these methods on a background thread, so every
 * UI action is posted with ThreadUtils.runOnUiThread. User details are built as JSON by
 * generateUserInfoJson. That JSON is either returned to the page synchronously or pushed to it
 * after a login through callJavaScriptFunction.
 */
package com.welronia.general.web;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ThreadUtils;
import com.welronia.general.common.util.JSONUtils;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.http.object.vo.UserInfoVo;
import com.welronia.general.web.dispatcher.Dispatcher;
import com.welronia.general.web.fragment.CommonWebviewFragment;

import java.util.HashMap;

/**
 * js <- ->  android 交互类
 */
public class WiseSuzhouJsBridge extends BaseJsBridge {


    public WiseSuzhouJsBridge(CommonWebviewFragment webviewFragment) {
        super(webviewFragment);
    }

    @JavascriptInterface
    public String getUserInfo(){//同步返回用户信息
        return generateUserInfoJson();
    }

    /**
     * Gives "{}" when nobody is logged in, or when the JSON conversion yields null, an empty
     * string or the text "null". Otherwise it gives the token, id (as both uid and openid), mobile
     * (as both userName and phoneNumber), nickname, gender code and avatar.
     */
    private String generateUserInfoJson(){
        // Fetched before the login check but only dereferenced inside the logged-in branch.
        final UserInfoVo userInfoVo = UserClient.getUserPersonalInfo();

        String userStrJson= "{}";
        if(UserClient.isLogin()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("access_token", UserClient.getAccessToken());
            map.put("uid", userInfoVo.getId());
            map.put("userName", userInfoVo.getMobile());
            map.put("nickName", userInfoVo.getNickName());
            map.put("phoneNumber", userInfoVo.getMobile());
            map.put("openid", userInfoVo.getId());
            // Gender text maps to codes: "男" gives "1", "女" gives "2", and anything else, null
            // included, gives "0".
            if("男".equals(userInfoVo.getSex())){
                map.put("userGender","1");
            }else if("女".equals(userInfoVo.getSex())){
                map.put("userGender","2");
            }else{
                map.put("userGender","0");
            }
            map.put("avatar",userInfoVo.getAvatar());
            String userStr = JSONUtils.toJson(map);
            if(userStr != null && !userStr.isEmpty() && !userStr.equalsIgnoreCase("null")){
                userStrJson = userStr;
            }
        }

        return userStrJson;
    }

    @JavascriptInterface
    public void showLoading() {
        ThreadUtils.runOnUiThread(() -> mWebviewFragment.showLoadingDialog(""));
    }



    @JavascriptInterface
    public void hideHeader() {
    }

    @JavascriptInterface
    public void hideLoading() {
        ThreadUtils.runOnUiThread(() -> mWebviewFragment.dismissLoadingDialog());
    }

    @JavascriptInterface
    public void dismiss() {
        ThreadUtils.runOnUiThread(() -> mWebviewFragment.popTopFragment());

    }

    @JavascriptInterface
    public void pop() {
        ThreadUtils.runOnUiThread(() -> mWebviewFragment.popTopFragment());
    }



    /**
     * The URL is handed to Dispatcher with the current top activity as the context.
     */
    @JavascriptInterface
    public void dispatch(String url) {
        ThreadUtils.runOnUiThread(() -> Dispatcher.dispatch(url, App.getInstance().getTopActivity()));
    }


    /**
     * The login check runs on the UI thread, and the page only hears back, under callbackId, when
     * the login succeeds.
     */
    @JavascriptInterface
    public void login(final String callbackId) {
        ThreadUtils.runOnUiThread(() -> UserClient.checkLogin(new UserClient.LoginForCallBack() {
            @Override
            public void loginSuccess() {
                callJavaScriptFunction(callbackId);
            }
        }));
    }

    //_handleMessageFromObjC
    public void callJavaScriptFunction(final String callbackId){
        // A null id means the page asked for no answer, so nothing is sent.
        if(callbackId == null){
            // 没有回调callbackId, 直接return
            return;
        }
        // A handler on the main looper makes callJs run on the main thread from any calling
        // thread. The user JSON is built when the message is handled, so it reflects the state
        // after login.
        Handler mainThreadHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                mWebviewFragment.callJs(callbackId, "PalauAPI._handleMessageFromObjC", generateUserInfoJson() );
            }
        };
        mainThreadHandler.sendEmptyMessage(0);
    }
}
