/*
 * Declares Retrofit endpoints for four POST calls that all carry the same static host header.
 * Three send an identity number as the form field idCard, and the license-list call sends no
 * fields. Each returns an RxJava Observable that PropertyModel wraps in an exception transformer,
 * and with Retrofit's RxJava adapter no request goes out until it is subscribed.
 */
package com.welronia.general.property.http;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.property.httpobject.PropertyDriveLicenseResponseDto;
import com.welronia.general.property.httpobject.PropertyIdCardResponseDto;
import com.welronia.general.property.httpobject.PropertyLicenseListResponseDto;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface PropertyRequestService {
    /**
     * Annotation values must be compile-time constants, so this stays a constant; changing it
     * changes the header all four calls send.
     */
    String HOST2 = "Host:Other";

    /**
     * 获取驾驶证信息
     *
     * @param idcard 身份证号
     */
    @FormUrlEncoded
    @Headers(HOST2)
    @POST("general-entrance/thirdapp-center/app/pubSecurity/queryEJsz")
    Observable<PropertyDriveLicenseResponseDto> getDriveLicenceDetail(@Field("idCard") String idcard);

    /**
     * 获取居民身份证信息
     *
     * @param idcard 身份证号
     */
    @FormUrlEncoded
    @Headers(HOST2)
    @POST("general-entrance/thirdapp-center/app/pubSecurity/queryDzsfz")
    Observable<PropertyIdCardResponseDto> getIdCardDetail(@Field("idCard") String idcard);

    /**
     * 获取行驶证信息
     *
     * @param idcard 身份证号
     */
    @FormUrlEncoded
    @Headers(HOST2)
    @POST("general-entrance/thirdapp-center/app/pubSecurity/queryEXsz")
    Observable<BaseResponseDTO> getCarLicenseDetail(@Field("idCard") String idcard);

    /**
     * 获取个人资产证照列表信息列表
     */
    @Headers(HOST2)
    @POST("general-entrance/thirdapp-center/app/mine/licensedetailList")
    Observable<PropertyLicenseListResponseDto> getLicenseList();
}
