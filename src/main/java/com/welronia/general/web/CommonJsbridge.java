/*
 * Exposes native actions to a webview page's JavaScript, such as login and identity checks,
 * dialogs, calls, navigation, location and raw HTTP relays. WebView invokes these methods on a
 * background thread, so each UI action posts an empty message to a new main-looper Handler and
 * does its work in handleMessage. Results go back through three SingleLiveEvents, each made on
 * first access by its getter. One carries a map from a JavaScript callback name to a payload for
 * login, auth, face check and location; the other two carry JSON strings with callId and res for
 * the GET and POST relays. getNativeInfo and getUserInfo return their JSON directly instead.
 */
package com.welronia.general.web;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.welronia.general.common.event.SingleLiveEvent;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.PageRouterDispatcher;
import com.welronia.general.commonbiz.ShareClient;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.http.object.vo.UserInfoVo;
import com.welronia.general.commonbiz.launchprovider.LauncherClient;
import com.welronia.general.commonbiz.location.LocateClient;
import com.welronia.general.commonbiz.mvvm.model.CommonModel;
import com.welronia.general.commonbiz.mvvm.model.RawResponseRequestObserver;
import com.welronia.general.web.fragment.CommonWebviewFragment;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class CommonJsbridge extends BaseJsBridge {
    /**
     * Emits one-entry maps whose key is the JavaScript callback name and whose value is the
     * payload string; null until getJsCommonCallbackLiveEvent first runs.
     */
    private SingleLiveEvent<HashMap<String, String>> mCallbackCommonJsLiveEvent;
    /**
     * Emits {callId, res} JSON strings from nativeGetRquest; null until its getter first runs.
     */
    private SingleLiveEvent<String> mCallbackGetJsLiveEvent;
    /**
     * Same shape as the GET event, for nativePostRquest replies.
     */
    private SingleLiveEvent<String> mCallbackPostJsLiveEvent;

    /**
     * The one loading dialog shared by showLoadingDialog and dismissLoadingDialog; both read and
     * write it only inside main-thread handlers.
     */
    LoadingPopupView loadingPopup;

    public CommonJsbridge(CommonWebviewFragment webviewFragment) {
        super(webviewFragment);
    }

    // 登录
    @JavascriptInterface
    public void nativeLogin(final String callBackMethodName) {
        // A fresh Handler bound to the main looper is made per call, and sendEmptyMessage(0)
        // queues a single message so handleMessage runs once there, after this method has already
        // returned to JavaScript.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Success and cancel send the same entry, the callback name mapped to an empty
                // string, so the receiver learns the flow ended but not how.
                UserClient.checkLogin(new UserClient.LoginForCallBack() {
                    @Override
                    public void loginSuccess() {
                        HashMap<String, String> callbackMap = new HashMap(1);
                        callbackMap.put(callBackMethodName, "");
                        getJsCommonCallbackLiveEvent().setValue(callbackMap);
                    }

                    @Override
                    public void loginCancel() {
                        HashMap<String, String> callbackMap = new HashMap(1);
                        callbackMap.put(callBackMethodName, "");
                        getJsCommonCallbackLiveEvent().setValue(callbackMap);
                    }
                });
            }
        };
        handler.sendEmptyMessage(0);
    }

    // 实名认证
    @JavascriptInterface
    public void doRealNameAuth(final String callBackMethodName) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // As with login, authSuccess and authCancel can't be told apart by the receiver:
                // both send an empty payload under the callback name.
                UserClient.checkUserAuthState(new UserClient.AuthStateCallBack() {
                    @Override
                    public void authSuccess() {
                        HashMap<String, String> callbackMap = new HashMap(1);
                        callbackMap.put(callBackMethodName, "");
                        getJsCommonCallbackLiveEvent().setValue(callbackMap);
                    }

                    @Override
                    public void authCancel() {
                        HashMap<String, String> callbackMap = new HashMap(1);
                        callbackMap.put(callBackMethodName, "");
                        getJsCommonCallbackLiveEvent().setValue(callbackMap);
                    }
                });
            }
        };
        handler.sendEmptyMessage(0);
    }

    // 进行活体检测
    @JavascriptInterface
    public void doSelfFaceAuth(final String callBackMethodName) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Here the payload carries the outcome: "1" after invalidateSuccess and "0" after
                // invalidateFail. Skipping super.handleMessage changes nothing, since the base
                // Handler method is empty.
                UserClient.startSelfInvalidate(new UserClient.SelfInvalidateCallBack() {
                    @Override
                    public void invalidateSuccess() {
                        HashMap<String, String> callbackMap = new HashMap(1);
                        callbackMap.put(callBackMethodName, "1");
                        getJsCommonCallbackLiveEvent().setValue(callbackMap);
                    }

                    @Override
                    public void invalidateFail() {
                        HashMap<String, String> callbackMap = new HashMap(1);
                        callbackMap.put(callBackMethodName, "0");
                        getJsCommonCallbackLiveEvent().setValue(callbackMap);
                    }
                });
            }
        };
        handler.sendEmptyMessage(0);
    }

    /**
     * 关闭当前顶层 fragment
     */
    @JavascriptInterface
    public void closeWindow() {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Acts on the activity App reports as top, not on mWebviewFragment; if there is
                // none the call does nothing.
                if (App.getInstance().getTopBaseActivity() != null) {
                    App.getInstance().getTopBaseActivity().popTopFragment();
                }
            }
        };
        handler.sendEmptyMessage(0);
    }


    /**
     * toast  提示
     *
     * @param text 内容
     */
    @JavascriptInterface
    public void toast(String text) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // text is captured by the anonymous Handler and shown only once the main thread
                // runs the message.
                ToastUtil.showToast(text);
            }
        };
        handler.sendEmptyMessage(0);
    }

    /**
     * dismiss loading dialog
     *
     */
    @JavascriptInterface
    public void dismissLoadingDialog() {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Only a dialog that exists and is showing gets dismissed, so a call before any
                // show, or a repeated call, changes nothing.
                if (loadingPopup != null && loadingPopup.isShow()) {
                    loadingPopup.dismiss();
                }
            }
        };
        handler.sendEmptyMessage(0);
    }

    /**
     * show loading dialog
     *
     * @param tips 内容提示
     */
    @JavascriptInterface
    public void showLoadingDialog(String tips) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // A dialog is built only when none exists or the last one is dismissed, so a
                // second call while one is showing keeps the first dialog and its tips text. The
                // dialog is attached to whatever App reports as the top activity when the message
                // runs.
                if (loadingPopup == null || loadingPopup.isDismiss()) {
                    loadingPopup = (LoadingPopupView) new XPopup.Builder(App.getInstance().getTopActivity())
                            .asLoading(tips)
                            .show();

                }
            }
        };
        handler.sendEmptyMessage(0);
    }

    /**
     * 分享接口
     *
     * @param titleStr    标题
     * @param contentStr  内容文本
     * @param shareUrlStr 分享地址
     * @param content     分享内容
     */
    @JavascriptInterface
    public void share(String titleStr, String contentStr, String shareUrlStr, String content) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Sharing starts from App's top activity, and the strings go to goShare in the
                // order title, text, an empty string, URL.
                ShareClient.goShare(App.getInstance().getTopActivity(), titleStr, contentStr, "", shareUrlStr);
            }
        };
        handler.sendEmptyMessage(0);
    }

    /**
     * 打开拨号界面
     *
     * @param phone 手机号码
     */
    @JavascriptInterface
    public void dail(String phone) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // PhoneUtils.dial only opens the dialer with the number filled in; the user still
                // places the call.
                PhoneUtils.dial(phone);
            }
        };
        handler.sendEmptyMessage(0);
    }

    /**
     * 拨打电话
     *
     * @param phone 手机号码
     */
    @JavascriptInterface
    public void call(String phone) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // PhoneUtils.call places the call at once through the call intent, which needs the
                // CALL_PHONE permission granted.
                PhoneUtils.call(phone);
            }
        };
        handler.sendEmptyMessage(0);
    }


    /**
     * 获取手机信息
     */
    @JavascriptInterface
    public String getNativeInfo() {
        // Runs on the bridge thread and returns a JSON object string with the keys system,
        // deviceCode, version, network and appVerSion; pages must read appVerSion with that
        // spelling.
        Map map = new HashMap();
        map.put("system", "android");
        map.put("deviceCode", DeviceUtils.getModel());
        map.put("version", DeviceUtils.getSDKVersionName());
        // getNetworkType returns an enum, so network holds its constant name, for example
        // NETWORK_WIFI.
        map.put("network", NetworkUtils.getNetworkType().toString());
        // app版本
        map.put("appVerSion", AppUtils.getAppVersionName());
        return GsonUtils.toJson(map);
    }

    // nativePostRquest
    @JavascriptInterface
    public void nativePostRquest(final String callId, final String rawUrl, String requestParamJson) {
        // requestParamJson is first parsed as a String-to-String map. If that throws, for example
        // on a nested object, it is parsed again as a raw HashMap whose values can be other types,
        // and an exception there leaves this method.
        Map<String, String> requestParam = new HashMap();
        try
        {
            Type type = new TypeToken<HashMap<String, String>>() {}.getType();
            requestParam = GsonUtils.fromJson(requestParamJson, type);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            requestParam = GsonUtils.fromJson(requestParamJson,HashMap.class);
        }

        // Each call builds its own CommonModel on the application instance, so concurrent requests
        // don't share a model.
        CommonModel model = new CommonModel(App.getInstance());

        // Success and failure both post {"callId": callId, "res": ...} on the POST event, with the
        // raw response text or the error message as res, so replies are matched by callId and
        // errors can only be told from bodies by their content.
        model.request(model.originPost(rawUrl,requestParam), new RawResponseRequestObserver<JsonObject>() {
            @Override
            public void onSuccess(String response) {
                JsonObject pushBackObject = new JsonObject();
                pushBackObject.addProperty("callId",callId);
                pushBackObject.addProperty("res",response);
                String pushBackResponse =  GsonUtils.toJson(pushBackObject);

                getJsPostCallbackLiveEvent().setValue(pushBackResponse);
            }

            @Override
            public void onFail(String message) {
                JsonObject pushBackObject = new JsonObject();
                pushBackObject.addProperty("callId",callId);
                pushBackObject.addProperty("res",message);
                String pushBackResponse =  GsonUtils.toJson(pushBackObject);

                getJsPostCallbackLiveEvent().setValue(pushBackResponse);
            }
        });
    }

    // nativeGetRquest
    @JavascriptInterface
    public void nativeGetRquest(final String callId, String urlWithQueryParam) {
        // urlWithQueryParam must already hold any query string, since no parameters are added
        // here.
        CommonModel model = new CommonModel(App.getInstance());

        // Replies have the same {callId, res} shape as the POST relay but go out on the GET event
        // instead.
        model.request(model.originGet(urlWithQueryParam), new RawResponseRequestObserver<JsonObject>() {
            @Override
            public void onSuccess(String response) {
                JsonObject pushBackObject = new JsonObject();
                pushBackObject.addProperty("callId",callId);
                pushBackObject.addProperty("res",response);
                String pushBackResponse =  GsonUtils.toJson(pushBackObject);

                getJsGetCallbackLiveEvent().setValue(pushBackResponse);
            }

            @Override
            public void onFail(String message) {
                JsonObject pushBackObject = new JsonObject();
                pushBackObject.addProperty("callId",callId);
                pushBackObject.addProperty("res",message);
                String pushBackResponse =  GsonUtils.toJson(pushBackObject);

                getJsGetCallbackLiveEvent().setValue(pushBackResponse);
            }
        });
    }

    // getUserInfo
    @JavascriptInterface
    public String getUserInfo() {
        // Read synchronously on the bridge thread and returned as JSON straight to JavaScript,
        // without a callback.
        UserInfoVo infoVo = UserClient.getUserPersonalInfo();
        return GsonUtils.toJson(infoVo);
    }

    /**
     * 打开内容详情页
     *
     * @param path   内容类型
     * @param newsId 按不同类型传对应id
     * @param title  标题
     */
    @JavascriptInterface
    public void openNewsDetail(String path, String newsId, String title) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // The three strings reach goToNewsDetailWebView unchanged, with true as its last
                // argument.
                LauncherClient.goToNewsDetailWebView(path, newsId, title, true);
            }
        };
        handler.sendEmptyMessage(0);
    }

    // openPage
    @JavascriptInterface
    public void openPage(final String pageRouter, final String pageParams) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // pageRouter and pageParams pass through as raw strings; PageRouterDispatcher
                // decides what they mean.
                PageRouterDispatcher.dispatchToOpenPage(pageRouter, pageParams);
            }
        };
        handler.sendEmptyMessage(0);
    }

    //  startLocate
    @JavascriptInterface
    public void startLocate(final String callBackMethodName) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // On success the fix is saved first and the payload is built from
                // getLastLocationData, so the page gets the saved entity rather than the raw
                // BDLocation. On failure the entity handed to onLocateFail is sent instead. Both
                // results go under callBackMethodName on the common event.
                LocateClient.LocationCallBack callBack = new LocateClient.LocationCallBack() {
                    @Override
                    public void onLocateSuccess(BDLocation location) {
                        LocateClient.getInstance().saveLocationData(location);
                        LocateClient.LocationInfoEntity locationInfoEntity = LocateClient.getInstance().getLastLocationData();
                        String locationJsonStr = GsonUtils.toJson(locationInfoEntity);

                        HashMap<String, String> callbackMap = new HashMap(1);
                        callbackMap.put(callBackMethodName, locationJsonStr);
                        getJsCommonCallbackLiveEvent().setValue(callbackMap);
                    }

                    @Override
                    public void onLocateFail(LocateClient.LocationInfoEntity locationInfoEntity) {
                        String locationJsonStr = GsonUtils.toJson(locationInfoEntity);

                        HashMap<String, String> callbackMap = new HashMap(1);
                        callbackMap.put(callBackMethodName, locationJsonStr);
                        getJsCommonCallbackLiveEvent().setValue(callbackMap);
                    }
                };
                LocateClient.getInstance().start2GetLocation(callBack, false);
            }
        };
        handler.sendEmptyMessage(0);
    }

    ///  showTitleBar
    @JavascriptInterface
    public void showTitleBar() {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // The null check covers a bridge built without a fragment, and isDetached skips a
                // fragment no longer attached to its activity.
                if (mWebviewFragment != null && !mWebviewFragment.isDetached()) {
                    mWebviewFragment.showTitleBar();
                }
            }
        };
        handler.sendEmptyMessage(0);
    }
    ///  hideTitleBar
    @JavascriptInterface
    public void hideTitleBar() {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (mWebviewFragment != null && !mWebviewFragment.isDetached()) {
                    mWebviewFragment.hideTitleBar();
                }
            }
        };
        handler.sendEmptyMessage(0);
    }
    // getXX
    public SingleLiveEvent<String> getJsGetCallbackLiveEvent() {
        // createLiveData allocates only while the field is null, so the first caller creates the
        // event and every later caller, whether the observer or a result callback, gets that same
        // object.
        mCallbackGetJsLiveEvent = createLiveData(mCallbackGetJsLiveEvent);
        return mCallbackGetJsLiveEvent;
    }

    // postXX

    public SingleLiveEvent<String> getJsPostCallbackLiveEvent() {
        // Same lazy creation for the POST event.
        mCallbackPostJsLiveEvent = createLiveData(mCallbackPostJsLiveEvent);
        return mCallbackPostJsLiveEvent;
    }

    // commonCallback
    public SingleLiveEvent<HashMap<String, String>> getJsCommonCallbackLiveEvent() {
        // Same lazy creation for the common callback event used by the login, auth, face check and
        // location results.
        mCallbackCommonJsLiveEvent = createLiveData(mCallbackCommonJsLiveEvent);
        return mCallbackCommonJsLiveEvent;
    }
}
