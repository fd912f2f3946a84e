/*
 * Declares the Retrofit endpoints for registering a bus account, signing a payment contract and
 * querying that contract's status. Each method returns an RxJava Observable of a typed response
 * DTO, and TrafficModel obtains this interface and adds exception handling.
 */
package com.welronia.general.traffic.http;

import com.welronia.general.traffic.http.dto.BusAccountRegistResponseDto;
import com.welronia.general.traffic.http.dto.BusContractQueryResponseDto;
import com.welronia.general.traffic.http.dto.BusContractSignResponseDto;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface TrafficRequestService {

    String HOST2 = "Host:Other";

    /**
     * Takes no parameters, so the POST is sent with no form body.
     */
    @Headers(HOST2)
    @POST("general-entrance/thirdapp-center/app/busCode/userinfo")
    Observable<BusAccountRegistResponseDto> registBusAccount();


    @Headers(HOST2)
    @FormUrlEncoded
    @POST("general-entrance/thirdapp-center/app/busCode/contractSign")
    Observable<BusContractSignResponseDto> signPayContract(@Field("acctId") String acctId,
                                                           @Field("cardNo") String cardNo,
                                                           @Field("signChannel") String signChannel);


    @Headers(HOST2)
    @FormUrlEncoded
    @POST("general-entrance/thirdapp-center/app/busCode/contractQuery")
    Observable<BusContractQueryResponseDto>  queryContractStatus(@Field("externalContractNo") String externalContractNo,
                                                                 @Field("cardNo") String cardNo,
                                                                 @Field("signChannel") String signChannel);
}
