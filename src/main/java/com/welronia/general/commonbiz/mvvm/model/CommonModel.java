/*
 * Wraps the calls of CommonService into RxJava Observables for view models to subscribe to. Each
 * request method looks up the service through RetrofitManager's shared instance and composes the
 * same RxAdapter exception transformer before returning the stream. The JsonObject-returning
 * originPost and originGet fit RawResponseRequestObserver, whose type bound is JsonObject, while
 * the typed methods return response DTOs.
 */
package com.welronia.general.commonbiz.mvvm.model;

import android.app.Application;

import com.welronia.general.common.net.http.RxAdapter;
import com.welronia.general.commonbiz.http.CommonService;
import com.welronia.general.commonbiz.http.RetrofitManager;
import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.commonbiz.http.object.dto.RefreshTokenResponseDto;
import com.welronia.general.commonbiz.http.object.dto.UserCommonResponseDTO;
import com.welronia.general.commonbiz.http.object.dto.ValidateRealNameResponseDto;
import com.welronia.general.commonbiz.version.httpObject.VersionResponseDTO;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

public class CommonModel extends BaseModel {

    public CommonModel(Application application) {
        super(application);
    }

    /**
     * Sends params to any url the caller gives and returns the body as an untyped JsonObject,
     * leaving parsing to the subscriber.
     */
    public Observable<JsonObject> originPost(String url, Map<String, String> params) {
        return getRequestService(CommonService.class)
                .post(url, params)
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<JsonObject> originGet(String url) {
        return getRequestService(CommonService.class)
                .get(url)
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * The refresh token string is forwarded as given, and the stream emits a
     * RefreshTokenResponseDto.
     */
    public Observable<RefreshTokenResponseDto> refreshToken(String refreshToken) {
        return getRequestService(CommonService.class).refreshToken(refreshToken).compose(RxAdapter.exceptionTransformer());
    }


    public Observable<UserCommonResponseDTO> getVerifyCode(String phone) {
        return getRequestService(CommonService.class).getVerifyCode(phone).compose(RxAdapter.exceptionTransformer());
    }

    /**
     * Forwards phone and code to the service's checkVerifyCode call.
     */
    public Observable<UserCommonResponseDTO> checkVerifyCodeForLock(String phone, String code) {
        return getRequestService(CommonService.class).checkVerifyCode(phone, code).compose(RxAdapter.exceptionTransformer());
    }

    public Observable<VersionResponseDTO> queryUpdateVersionInfo(String versionName) {
        return getRequestService(CommonService.class).queryUpdateVersionInfo(versionName).compose(RxAdapter.exceptionTransformer());
    }

    /**
     * imgData is sent as a single String, so any image must already be encoded to text by the
     * caller.
     */
    public Observable<ValidateRealNameResponseDto> selfValidate(String imgData) {
        return getRequestService(CommonService.class).selfValidate(imgData).compose(RxAdapter.exceptionTransformer());
    }

    /**
     * jsonBody is an already serialized JSON string; the result is a plain BaseResponseDTO, so its
     * code and msg are what the caller can check.
     */
    public Observable<BaseResponseDTO> upLoadEventData(String jsonBody) {
        return getRequestService(CommonService.class).upLoadEventData(jsonBody).compose(RxAdapter.exceptionTransformer());
    }

    /**
     * Each call asks RetrofitManager for the service anew; no service instance is held in this
     * class.
     */
    public <T> T getRequestService(Class<T> serviceClazz) {
        return RetrofitManager.getInstance().getRequestService(serviceClazz);
    }

    /**
     * Same lookup, but through RetrofitManager.getInstance(readTimeOutSecond), with the read
     * timeout in seconds; the request methods above all use the default overload.
     */
    public <T> T getRequestService(Class<T> serviceClazz, int readTimeOutSecond) {
        return RetrofitManager.getInstance(readTimeOutSecond).getRequestService(serviceClazz);
    }
}
