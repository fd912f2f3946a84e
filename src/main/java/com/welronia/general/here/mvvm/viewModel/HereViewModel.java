/*
 * Runs the map screen's three service queries through the model and publishes their results as
 * one-shot live events for the view to observe. Each public _get method passes a model request to
 * mModel.request with an anonymous BaseRequestObserver. That observer's callbacks drive the shared
 * loading, clear and error status events from BaseViewModel, then post the returned list to one of
 * four result events. Those events are created lazily by their getters, which store what
 * createLiveData returns back in their fields. Empty lists are reported with a toast instead of a
 * result event.
 */
package com.welronia.general.here.mvvm.viewModel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.CollectionUtils;
import com.welronia.general.common.event.SingleLiveEvent;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.commonbiz.mvvm.model.BaseRequestObserver;
import com.welronia.general.commonbiz.mvvm.viewmodel.BaseViewModel;
import com.welronia.general.here.http.dto.MapAroundServiceListResponseDto;
import com.welronia.general.here.http.dto.MapListServiceResponseDto;
import com.welronia.general.here.http.vo.MapAroundServiceVo;
import com.welronia.general.here.http.vo.MapListServiceItemVo;
import com.welronia.general.here.http.vo.MapListServiceVo;
import com.welronia.general.here.mvvm.model.HereModel;

import java.util.List;

public class HereViewModel extends BaseViewModel<HereModel> {

    private Application mApplication;
    /**
     * One result event per request path; each stays null until its getter first runs.
     */
    private SingleLiveEvent<List<MapListServiceItemVo>> mapListServicesByUrlData;
    private SingleLiveEvent<List<MapListServiceItemVo>> mapListServicesByDefaultData;
    private SingleLiveEvent<List<MapListServiceItemVo>> mapListServicesByTypeData;
    private SingleLiveEvent<List<MapAroundServiceVo>> mapAroundServicesData;

    public HereViewModel(@NonNull Application application, HereModel model) {
        super(application, model);
        mApplication = application;
    }

    /**
     * 获取地图周边服务点信息
     */
    public void _getMapAroundServiceData() {
        // Loads nearby service points with no arguments; a non-empty list goes to
        // getMapAroundServicesResult.
        mModel.request(mModel.getMapAroundServiceData(), new BaseRequestObserver<MapAroundServiceListResponseDto>() {
            @Override
            public void onStart() {
                //开始的时候显示loading视图
                getShowLoadingViewEvent().call();//调用loading
            }

            @Override
            public void onJsonResultSuccess(MapAroundServiceListResponseDto mapAroundServiceListResponseDto, String message) {
                getClearStatusEvent().call();//清除loading页面和空视图
                // An empty list shows a toast and sets ERROR_EMPTY_DATA so the view can show its
                // empty state; no result event is posted in that case.
                if (CollectionUtils.isEmpty(mapAroundServiceListResponseDto.transform().getMapAroundServiceList())) {
                    ToastUtil.showToast("无数据");
                    getErrorStatusEvent().setValue(ERROR_EMPTY_DATA);
                } else {
                    getMapAroundServicesResult().setValue(mapAroundServiceListResponseDto.transform().getMapAroundServiceList());
                }
            }

            // A server-side failure only clears the loading view, with no toast and no error
            // status.
            @Override
            public void onJsonResultFail(String code, String message) {
                getClearStatusEvent().call();
            }

            @Override
            public void onNetworkFail(String message) {
                ToastUtil.showToast("网络连接失败");
                getClearStatusEvent().call();
                // Unlike the two list requests below, this path also sets the network error
                // status, so the view can switch to its error state.
                getErrorStatusEvent().setValue(ERROR_FAILED_NETWORK);
            }
        });
    }

    /**
     * Fetches services from the given url around lat/lng; isDefault only picks where the list
     * goes, e.g. true posts to getServiceByDefaultUrlResult and false to getServiceByUrlResult.
     */
    public void _getMapListServiceDataByUrl(String url, String lat, String lng, boolean isDefault){
        // The fourth argument is the same fixed string "1500" that _getMapListServiceByType
        // passes.
        mModel.request(mModel.getMapListServiceDataByUrl(url, lat, lng, "1500"), new BaseRequestObserver<MapListServiceResponseDto>() {

            @Override
            public void onStart() {
                getShowLoadingViewEvent().call();
            }

            @Override
            public void onJsonResultSuccess(MapListServiceResponseDto mapListServiceResponseDto, String message) {
                getClearStatusEvent().call();
                // Empty results only show a toast; no error status is set, so the view keeps
                // whatever it showed before.
                if (CollectionUtils.isEmpty(mapListServiceResponseDto.transform().getMapListServiceData())){
                    ToastUtil.showToast("附近无此服务点");
                }else {
                    if (isDefault){
                        getServiceByDefaultUrlResult().setValue(mapListServiceResponseDto.transform().getMapListServiceData());
                    }else {
                        getServiceByUrlResult().setValue(mapListServiceResponseDto.transform().getMapListServiceData());
                    }

                }

            }

            @Override
            public void onJsonResultFail(String code, String message) {
                getClearStatusEvent().call();
            }

            @Override
            public void onNetworkFail(String message) {
                ToastUtil.showToast("网络连接失败");
                getClearStatusEvent().call();
            }
        });

    }

    /**
     * Fetches services of one dictionary type around lat/lng and also sends the client's own
     * position. This observer does not override onStart, so it never fires the loading event
     * itself.
     */
    public void _getMapListServiceByType(int dictType, String lat, String lng, String clientLat, String clientLng){
        mModel.request(mModel.getMapListServiceDataByType(dictType, lat, lng, "1500", clientLat, clientLng), new BaseRequestObserver<MapListServiceResponseDto>() {

            @Override
            public void onJsonResultSuccess(MapListServiceResponseDto mapListServiceResponseDto, String message) {
                getClearStatusEvent().call();
                if (CollectionUtils.isEmpty(mapListServiceResponseDto.transform().getMapListServiceData())){
                    ToastUtil.showToast("附近无此服务点");
                }else {
                    MapListServiceVo mapListServiceVo = mapListServiceResponseDto.transform();
                    getServiceByTypeResult().setValue(mapListServiceVo.getMapListServiceData());
                }
            }

            @Override
            public void onJsonResultFail(String code, String message) {
                getClearStatusEvent().call();
            }

            @Override
            public void onNetworkFail(String message) {
                ToastUtil.showToast("网络连接失败");
                getClearStatusEvent().call();
            }
        });
    }


    /**
     * 获取地图点位的服务数据
     */
    public SingleLiveEvent<List<MapListServiceItemVo>> getServiceByUrlResult() {
        // Assigns what createLiveData returns back to the field, so the event is built on the
        // first call and later calls pass the stored instance in again; the other three getters
        // work the same way.
        return mapListServicesByUrlData = createLiveData(mapListServicesByUrlData);
    }

    public SingleLiveEvent<List<MapListServiceItemVo>> getServiceByDefaultUrlResult() {
        return mapListServicesByDefaultData = createLiveData(mapListServicesByDefaultData);
    }

    /**
     * 获取列表的服务数据
     */
    public SingleLiveEvent<List<MapListServiceItemVo>> getServiceByTypeResult() {
        return mapListServicesByTypeData = createLiveData(mapListServicesByTypeData);
    }

    public SingleLiveEvent<List<MapAroundServiceVo>> getMapAroundServicesResult() {
        return mapAroundServicesData = createLiveData(mapAroundServicesData);
    }

}
