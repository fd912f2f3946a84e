/*
 * Declares the shared endpoints as a Retrofit interface whose methods return RxJava2 Observables.
 * Relative paths resolve against the base URL of the Retrofit instance that creates the proxy, as
 * RetrofitManager does. Fixed request headers from @Headers tag each business call, and every
 * @FormUrlEncoded method sends its fields as a form body that SignInterceptor can read and sign.
 */
package com.welronia.general.commonbiz.http;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.commonbiz.http.object.dto.RefreshTokenResponseDto;
import com.welronia.general.commonbiz.http.object.dto.UserCommonResponseDTO;
import com.welronia.general.commonbiz.http.object.dto.ValidateRealNameResponseDto;
import com.welronia.general.commonbiz.version.httpObject.VersionResponseDTO;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CommonService {

    String HOST2 = "Host:Other";
    String HOST4 = "Host:UserNoToken";

    @GET
    Observable<JsonObject> get(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<JsonObject> post(@Url String url, @FieldMap Map<String, String> map);

    // 专门处理通用业务相关的请求，添加 Host:Other 的请求头进行区分
    //检测版本更新
    @FormUrlEncoded
    @Headers(HOST2)
    @POST("general-entrance/thirdapp-center/appUpdate/update")
    Observable<VersionResponseDTO> queryUpdateVersionInfo(@Field("version") String version);

    /**
     * The photo travels as one form-field string, so it is signed only if it is under 800
     * characters and contains no '&'.
     */
    @FormUrlEncoded
    @Headers(HOST2)
    @POST("general-entrance/thirdapp-center/app/pubSecurity/loseFace")
    Observable<ValidateRealNameResponseDto> selfValidate(@Field("photo") String photo);

    //验证码服务
    @FormUrlEncoded
    @Headers(HOST2)
    @POST("general-entrance/member-center/app/common/captcha/sms/send")
    Observable<UserCommonResponseDTO> getVerifyCode(@Field("mobile") String mobile);


    /**
     * 检验手机验证码是否正确
     */
    @FormUrlEncoded
    @Headers(HOST2)
    @POST("general-entrance/member-center/app/member/sms/tel/check")
    Observable<UserCommonResponseDTO> checkVerifyCode(@Field("mobile") String mobile, @Field("code") String code);


    /**
     * 刷新accessToken
     */
    @FormUrlEncoded
    @Headers(HOST4)
    @POST("general-entrance/member-center/app/auth/token/refresh")
    Observable<RefreshTokenResponseDto> refreshToken(@Field("refreshToken") String refreshToken);

    /**
     * The whole event list goes as one pre-serialized string in the "list" field.
     */
    @FormUrlEncoded
    @Headers(HOST2)
    @POST("general-entrance/thirdapp-center/app/logCollect/appLogList")
    Observable<BaseResponseDTO> upLoadEventData(@Field("list") String eventDto);

}
