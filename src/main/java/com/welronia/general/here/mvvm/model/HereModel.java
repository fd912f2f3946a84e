/*
 * Wraps HereRequestService for the view layer, obtaining the interface from getRequestService on
 * every call and passing each Observable through RxAdapter.exceptionTransformer. Callers fetch the
 * around-service list, post coordinates to a caller-chosen URL, or pick one of four fixed list
 * endpoints by a numeric service type.
 */
package com.welronia.general.here.mvvm.model;

import android.app.Application;

import com.welronia.general.common.net.http.RxAdapter;
import com.welronia.general.commonbiz.mvvm.model.CommonModel;
import com.welronia.general.here.http.HereRequestService;
import com.welronia.general.here.http.dto.MapAroundServiceListResponseDto;
import com.welronia.general.here.http.dto.MapListServiceResponseDto;

import io.reactivex.Observable;

public class HereModel extends CommonModel {

    /**
     * These values are the serviceType keys switched on in getMapListServiceDataByType; 95, 96 and
     * 136 pick the bike, car park and toilet endpoints, and -1 picks the blood-donation one.
     */
    public static final int SERVICE_TYPE_DONATE_BLOOD = -1;  // 献血点
    public static final int SERVICE_TYPE_BIKE_STATION = 95; // 自行车站点
    public static final int SERVICE_TYPE_CAR_PARK = 96; // 停车场
    public static final int SERVICE_TYPE_TOILET = 136;   // 公共厕所

    public HereModel(Application application) {
        super(application);
    }

    /**
     * 获取四周模块数据
     */
    public Observable<MapAroundServiceListResponseDto> getMapAroundServiceData() {
        return getRequestService(HereRequestService.class).getMapAroundServiceData()
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * Map列表
     */
    public Observable<MapListServiceResponseDto> getMapListServiceDataByUrl(
            String url, String lat, String lng, String radius
    ) {
        // lat and lng are sent as the latitude and longitude form fields, in that order after the
        // URL.
        return getRequestService(HereRequestService.class).getMapListServiceDataByUrl(
                url, lat, lng, radius
        )
                .compose(RxAdapter.exceptionTransformer());
    }

    // 按服务类型请求Map列表数据，未知类型按自行车站点处理
    public Observable<MapListServiceResponseDto> getMapListServiceDataByType(
            int serviceType, String latitude, String longitude, String radius,
            String userLatitude, String userLongitude
    ) {
        // Only the four constants above match a case; for example, serviceType 136 calls the
        // toilet endpoint, while 7 falls to default and gets bike-station data.
        switch (serviceType) {
            case SERVICE_TYPE_DONATE_BLOOD:
                // The blood-donation endpoint takes no radius, so radius is not sent for this
                // type.
                return getRequestService(HereRequestService.class).getMapListBloodStationServiceData(
                        latitude, longitude
                )
                        .compose(RxAdapter.exceptionTransformer());
            case SERVICE_TYPE_BIKE_STATION:
                return getRequestService(HereRequestService.class).getMapListBikeStationServiceData(
                        latitude, longitude, radius
                )
                        .compose(RxAdapter.exceptionTransformer());
            case SERVICE_TYPE_CAR_PARK:
                return getRequestService(HereRequestService.class).getMapListCarParkServiceData(
                        latitude, longitude, radius
                )
                        .compose(RxAdapter.exceptionTransformer());
            case SERVICE_TYPE_TOILET:
                return getRequestService(HereRequestService.class).getMapListTolietServiceData(
                        latitude, longitude, radius
                )
                        .compose(RxAdapter.exceptionTransformer());
            default:
                return getRequestService(HereRequestService.class).getMapListBikeStationServiceData(
                        latitude, longitude, radius
                )
                        .compose(RxAdapter.exceptionTransformer());
        }
    }

}
