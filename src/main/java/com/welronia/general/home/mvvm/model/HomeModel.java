/*
 * Wraps each home-screen endpoint of HomeRequestService as an RxJava Observable for HomeViewModel.
 * Every method gets the service proxy with getRequestService, calls one endpoint and composes
 * RxAdapter.exceptionTransformer onto the stream, so the view model receives errors in the form
 * that transformer produces. Subscription happens in the view model through request, not here.
 * Parameters reach the endpoints unchanged, which is why paging values arrive as strings the
 * caller has already formatted.
 */
package com.welronia.general.home.mvvm.model;

import android.app.Application;

import com.welronia.general.common.net.http.RxAdapter;
import com.welronia.general.commonbiz.http.RetrofitManager;
import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.commonbiz.http.object.dto.NewsColumnDataResponseDto;
import com.welronia.general.commonbiz.http.object.dto.NewsListDataResponseDto;
import com.welronia.general.commonbiz.mvvm.model.CommonModel;
import com.welronia.general.home.http.HomeRequestService;
import com.welronia.general.home.http.HotSearchReponseDTO;
import com.welronia.general.home.http.appdynamic.HomeDynamicDataResponseDTO;
import com.welronia.general.home.http.dto.GlobalSearchReponseDTO;
import com.welronia.general.home.http.dto.HomeAllServiceReponseDto;
import com.welronia.general.home.http.dto.HomeDataResponseDto;
import com.welronia.general.home.http.dto.HomeServiceBehaviorResponseDto;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;

public class HomeModel extends CommonModel {

    RetrofitManager mRetrofitManager = RetrofitManager.getInstance();
    public HomeModel(Application application) {
        super(application);
    }

    public Observable<NewsColumnDataResponseDto> getHomeNewsColumnList() {

        return getRequestService(HomeRequestService.class)
                .getHomeNewsColumnList()
                .compose(RxAdapter.<NewsColumnDataResponseDto>exceptionTransformer());
    }

    /**
     * column_id, offset and count are all strings; HomeViewModel passes its stored column id, the
     * offset converted with String.valueOf and a fixed count of "20".
     */
    public Observable<NewsListDataResponseDto> getHomeNewsList(String column_id, String offset, String count) {

        return getRequestService(HomeRequestService.class)
                .getHomeNewsList(column_id, offset, count)
                .compose(RxAdapter.<NewsListDataResponseDto>exceptionTransformer());
    }

    public Observable<HomeAllServiceReponseDto> getAllServiceList() {

        return getRequestService(HomeRequestService.class)
                .getAllService()
                .compose(RxAdapter.<HomeAllServiceReponseDto>exceptionTransformer());
    }

    public Observable<HomeDataResponseDto> getHomeDataList() {

        return getRequestService(HomeRequestService.class)
                .getHomeData()
                .compose(RxAdapter.<HomeDataResponseDto>exceptionTransformer());
    }

    public Observable<HomeDynamicDataResponseDTO> getHomeDynamicDataList() {

        return getRequestService(HomeRequestService.class)
                .getHomeDynamicData()
                .compose(RxAdapter.<HomeDynamicDataResponseDTO>exceptionTransformer());

    }

    /**
     * The map is passed straight to the endpoint without copying or validation, so its keys and
     * values are entirely the caller's choice.
     */
    public Observable<HomeServiceBehaviorResponseDto> getServiceBehaviorResultData(Map<String, String> map) {

        return getRequestService(HomeRequestService.class)
                .getServiceBehaviorResultData(map)
                .compose(RxAdapter.<HomeServiceBehaviorResponseDto>exceptionTransformer());
    }

    /**
     * The edited service selection travels as one string in a format set by the caller; the reply
     * reuses the behavior response DTO.
     */
    public Observable<HomeServiceBehaviorResponseDto> getEditServiceResultData(String myServiceString) {

        return getRequestService(HomeRequestService.class)
                .getEditServiceResultData(myServiceString)
                .compose(RxAdapter.<HomeServiceBehaviorResponseDto>exceptionTransformer());
    }

    /**
     * pageNumber and pageSize arrive already stringified: page 2 with size 10 comes in as "2" and
     * "10".
     */
    public Observable<GlobalSearchReponseDTO> globalSearch(String keyWord, String pageNumber, String pageSize) {
        return getRequestService(HomeRequestService.class)
                .globalSearch(keyWord, pageNumber, pageSize)
                .compose(RxAdapter.<GlobalSearchReponseDTO>exceptionTransformer());
    }

    public Observable<HotSearchReponseDTO> getHotSearchText() {

        return getRequestService(HomeRequestService.class)
                .getHotSearchText()
                .compose(RxAdapter.<HotSearchReponseDTO>exceptionTransformer());

    }

    /**
     * Returns the untyped BaseResponseDTO, so the caller has to read the payload itself, as
     * _getServiceGuideList does with its oulist field; the body is JSON the caller has already
     * built.
     */
    public Observable<BaseResponseDTO> getServiceDepartmentList(@Body RequestBody requestBody) {
        return getRequestService(HomeRequestService.class)
                .getServiceDepartmentList(requestBody)
                .compose(RxAdapter.<BaseResponseDTO>exceptionTransformer());
    }
    /**
     * Takes the same body format as the department request; the view model sends both the theme
     * and the public tab here, told apart only by the type in the body.
     */
    public Observable<BaseResponseDTO> getServiceThemeList(@Body RequestBody requestBody) {
        return getRequestService(HomeRequestService.class)
                .getServiceThemeList(requestBody)
                .compose(RxAdapter.<BaseResponseDTO>exceptionTransformer());
    }
}
