/*
 * Turns each BaseResponseDTO emission into one of three callbacks (success, result failure or
 * network failure) and then calls onFinish; stream errors reach the network-failure callbacks and
 * onFinish too.
 */
package com.welronia.general.commonbiz.mvvm.model;

import android.text.TextUtils;

import com.welronia.general.common.util.log.TLog;
import com.welronia.general.commonbiz.http.NetErrorHelper;
import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;

/**
 * @ClassName: BaseRequestObserver
 * @Description: 返回json结构的解析的基类，
 * 默认的类型都是BaseResponse，如果要自定义的类型，请覆写onNext方法，以泛型的方式实现
 */
public abstract class BaseRequestObserver<T extends BaseResponseDTO> extends BaseObserver<T> {

    @Override
    public void onNext(T response) {
        if (response != null) {
            String msg;
            // The default text replaces an empty msg; the failure path uses its own default text.
            if (TextUtils.isEmpty(response.msg)) {
                msg = "请求成功";
            } else {
                msg = response.msg;
            }
            //接口请求成功，解析出正确结果，获得结果数据，执行回调函数
            if (BaseResponseDTO.SUCCESS_CODE.equals(response.code)) {
                onJsonResultSuccess(response, msg);
                onFinish();
            } else {
                onJsonResultFail(response.code, TextUtils.isEmpty(response.msg) ? "请求失败" : msg);
                onFinish();
            }

        } else {
            // A null response is reported as a network failure rather than a result failure.
            onNetworkFail("请求失败");
            onFinish();
        }

    }

    @Override
    public void onError(Throwable e) {
        TLog.e(e.getMessage());
        // Both overloads run, the text one first with a message NetErrorHelper derives from e,
        // then the Throwable one, which does nothing unless overridden.
        onNetworkFail(NetErrorHelper.getMessage(e));
        onNetworkFail(e);
        onFinish();
    }

    public void onFinish() {

    }


    public abstract void onJsonResultSuccess(T response, String msg);

    public abstract void onJsonResultFail(String code, String msg);

    public abstract void onNetworkFail(String msg);

    public void onNetworkFail(Throwable e) {

    }
}
