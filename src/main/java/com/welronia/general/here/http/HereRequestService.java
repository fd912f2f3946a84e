/*
 * Declares the Retrofit calls for the map service screens, each a POST whose parsed body arrives
 * through an RxJava Observable as a response DTO. The around-service call sends no body. The list
 * calls are form-encoded and send latitude, longitude and, for all but the blood-donation call, a
 * radius as string fields. Every fixed-path call carries the HOST2 header; the URL-driven call
 * does not, and instead takes its whole target from the caller.
 */
package com.welronia.general.here.http;

import com.welronia.general.here.http.dto.MapAroundServiceListResponseDto;
import com.welronia.general.here.http.dto.MapListServiceResponseDto;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface HereRequestService {

    String HOST2 = "Host:Other";

    // 首页配置
    @Headers(HOST2)
    @POST("general-entrance/thirdapp-center/app/around/list")
    Observable<MapAroundServiceListResponseDto> getMapAroundServiceData();

    @FormUrlEncoded
    @POST
    Observable<MapListServiceResponseDto> getMapListServiceDataByUrl(
            @Url String url,
            @Field("latitude") String latitude,
            @Field("longitude") String longitude,
            @Field("radius") String radius
    );

    // 自行车站点
    @FormUrlEncoded
    @Headers(HOST2)
    @POST("general-entrance/thirdapp-center/app/urbanManage/bikeStation1")
    Observable<MapListServiceResponseDto> getMapListBikeStationServiceData(
            @Field("latitude") String latitude,
            @Field("longitude") String longitude,
            @Field("radius") String radius
    );

    // 献血点
    @FormUrlEncoded
    @Headers(HOST2)
    @POST("general-entrance/thirdapp-center/app/donateBlood/place")
    Observable<MapListServiceResponseDto> getMapListBloodStationServiceData(
            @Field("latitude") String latitude,
            @Field("longitude") String longitude
    );

    // 停车场
    @FormUrlEncoded
    @Headers(HOST2)
    @POST("general-entrance/thirdapp-center/app/urbanManage/carPark1")
    Observable<MapListServiceResponseDto> getMapListCarParkServiceData(
            @Field("latitude") String latitude,
            @Field("longitude") String longitude,
            @Field("radius") String radius
    );

    // 公共厕所
    @FormUrlEncoded
    @Headers(HOST2)
    @POST("general-entrance/thirdapp-center/app/urbanManage/publicToilets1")
    Observable<MapListServiceResponseDto> getMapListTolietServiceData(
            @Field("latitude") String latitude,
            @Field("longitude") String longitude,
            @Field("radius") String radius
    );

}
