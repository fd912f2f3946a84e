/*
 * Serializes each JsonObject emission back into a JSON string and hands it to onSuccess, or
 * reports onFail, calling onFinish after either outcome; stream errors also end in onFail and
 * onFinish.
 */
package com.welronia.general.commonbiz.mvvm.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.welronia.general.common.util.log.TLog;
import com.welronia.general.commonbiz.http.NetErrorHelper;
import com.google.gson.JsonObject;

/**
 * @ClassName: RawResponseRequestObserver
 * @Description: 直接返回整个json的解析
 */
public abstract class RawResponseRequestObserver<T extends JsonObject> extends BaseObserver<T> {
    public RawResponseRequestObserver() {
        super();
    }


    @Override
    public void onNext(T responseObj) {
        String response = GsonUtils.toJson(responseObj);
        // An empty serialized string counts as failure; any non-empty text, even an empty object's
        // braces, goes to onSuccess.
        if (!TextUtils.isEmpty(response)) {
            //接口请求成功，解析出正确结果，获得结果数据，执行回调函数
            onSuccess(response);
            onFinish();
        } else {
            onFail("请求失败");
            onFinish();
        }

    }

    @Override
    public void onError(Throwable e) {
        TLog.e(e.getMessage());
        // The text overload gets NetErrorHelper's message for e before the Throwable overload,
        // which is a no-op unless overridden.
        onFail(NetErrorHelper.getMessage(e));
        onFail(e);
        onFinish();
    }

    public void onFinish() {

    }

    public abstract void onSuccess(String response);

    public abstract void onFail(String msg);

    public void onFail(Throwable e) {

    }
}
