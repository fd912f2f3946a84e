/*
 * Retrofit GET endpoints for the bottom tab menu and the start-screen banner, each returned as an
 * RxJava Observable.
 */
package com.welronia.general.main.http;

import com.welronia.general.main.http.dto.MainTabMenuResponseDto;
import com.welronia.general.main.http.dto.WelcomeAdResponseDTO;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface MainRequestService {
    String HOST2 = "Host:Other";

    @Headers(HOST2)
    @GET("general-entrance/appservice-center/app/service/bottomMenuService")
    Observable<MainTabMenuResponseDto> getMainTabMenuData();

    @Headers(HOST2)
    @GET("general-entrance/appservice-center/app/banner/startBanner")
    Observable<WelcomeAdResponseDTO> getWelcomeAd();
}
