/*
 * Holds the home screen's network state. Each request method hands a HomeModel Observable to
 * request along with a BaseRequestObserver. On success it clears the status event, turns the DTO
 * into a view object (or takes its data directly) and posts the result into a SingleLiveEvent that
 * the view observes. Failure handling varies per request: some show the error view, some clear
 * status or toast, some only log and some do nothing. The events are reached only through their
 * getters, which pass each field to createLiveData and keep the result. _getHomeNewsList reads
 * column_id, so setColumnId has to run first.
 */
package com.welronia.general.home.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welronia.general.common.event.SingleLiveEvent;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.common.util.log.TLog;
import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.commonbiz.http.object.base.page.PageInfo;
import com.welronia.general.commonbiz.http.object.dto.NewsColumnDataResponseDto;
import com.welronia.general.commonbiz.http.object.dto.NewsListDataResponseDto;
import com.welronia.general.commonbiz.http.object.vo.NewsColumnDataVo;
import com.welronia.general.commonbiz.http.object.vo.NewsListDataVo;
import com.welronia.general.commonbiz.mvvm.model.BaseRequestObserver;
import com.welronia.general.commonbiz.mvvm.viewmodel.BaseViewModel;
import com.welronia.general.home.http.HotSearchReponseDTO;
import com.welronia.general.home.http.appdynamic.HomeDynamicDataResponseDTO;
import com.welronia.general.home.http.appdynamic.HomeDynamicDataVo;
import com.welronia.general.home.http.bean.GlobalSearchBean;
import com.welronia.general.home.http.bean.ServiceGuideDepartmentListItemBean;
import com.welronia.general.home.http.dto.GlobalSearchReponseDTO;
import com.welronia.general.home.http.dto.HomeAllServiceReponseDto;
import com.welronia.general.home.http.dto.HomeDataResponseDto;
import com.welronia.general.home.http.dto.HomeServiceBehaviorResponseDto;
import com.welronia.general.home.http.vo.HomeAllServiceVo;
import com.welronia.general.home.http.vo.HomeDataVo;
import com.welronia.general.home.http.vo.HomeServiceBehaviorVo;
import com.welronia.general.home.mvvm.model.HomeModel;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeViewModel extends BaseViewModel<HomeModel> {

    private Application mApplication;
    private SingleLiveEvent<HomeAllServiceVo> mAllServiceResult;
    private SingleLiveEvent<HomeDataVo> homeDataList;
    private SingleLiveEvent<HomeDynamicDataVo> homeDynamicDataList;
    private SingleLiveEvent<HomeServiceBehaviorVo> serviceBehaviorResult;
    private SingleLiveEvent<HomeServiceBehaviorVo> editMyServiceResult;
    private SingleLiveEvent<NewsColumnDataVo> homeNewsColumnData;
    private SingleLiveEvent<NewsListDataVo> homeNewsListData;
    /**
     * Raw failure signal with no payload: the home data and dynamic data requests post null into
     * it when they fail.
     */
    private SingleLiveEvent homeNewsErrorListData;
    private SingleLiveEvent<GlobalSearchBean> globalSearchLiveEvent;
    private SingleLiveEvent<List<String>> hotSearchLiveEvent;
    private SingleLiveEvent<String> globalSearchErrorOrEmptyLiveEvent;
    private SingleLiveEvent<String> globalSearchLoadingLiveEvent;
    private SingleLiveEvent<List<ServiceGuideDepartmentListItemBean>> departmentListLiveEvent;
    /**
     * Stays null until setColumnId is called and is passed unchanged to every news list request.
     */
    private String column_id;

    public HomeViewModel(@NonNull Application application, HomeModel model) {
        super(application, model);
        this.mApplication = application;
    }

    /**
     * Failures are ignored, so the status the view shows stays as it was; only success clears it
     * and posts the converted columns.
     */
    public void _getHomeNewsColumnList() {
        mModel.request(mModel.getHomeNewsColumnList(), new BaseRequestObserver<NewsColumnDataResponseDto>() {
            @Override
            public void onJsonResultSuccess(NewsColumnDataResponseDto newsColumnDataResponseDto, String sysTime) {
                getClearStatusEvent().call();
                NewsColumnDataVo newsColumnDataVo = newsColumnDataResponseDto.transform();
                getHomeNewsColumnData().setValue(newsColumnDataVo);
            }

            public void onJsonResultFail(String failCode, String failMessage) {
            }

            public void onNetworkFail(String message) {
            }
        });
    }

    /**
     * Pages through the news of column_id with a fixed page size of 20: offSet 40 sends "40" and
     * "20". Both failure kinds post error status 0 to the view.
     */
    public void _getHomeNewsList(int offSet) {
        mModel.request(mModel.getHomeNewsList(column_id, String.valueOf(offSet), String.valueOf(20)), new BaseRequestObserver<NewsListDataResponseDto>() {
            @Override
            public void onJsonResultSuccess(NewsListDataResponseDto newsListDataResponseDto, String sysTime) {
                getClearStatusEvent().call();
                NewsListDataVo newsListDataVo = newsListDataResponseDto.transform();
                getHomeNewsListData().setValue(newsListDataVo);
            }

            public void onJsonResultFail(String failCode, String failMessage) {
                getErrorStatusEvent().setValue(0);
            }

            public void onNetworkFail(String message) {
                getErrorStatusEvent().setValue(0);
            }
        });
    }

    /**
     * Success posts the converted service list, every outcome clears the status, and a network
     * failure also shows a network-error toast.
     */
    public void _getAllServiceList() {
        mModel.request(mModel.getAllServiceList(), new BaseRequestObserver<HomeAllServiceReponseDto>() {
            @Override
            public void onJsonResultSuccess(HomeAllServiceReponseDto reponse, String sysTime) {
                getClearStatusEvent().call();
                HomeAllServiceVo allServiceVo = reponse.transform();
                getAllServiceList().setValue(allServiceVo);
            }

            @Override
            public void onJsonResultFail(String failCode, String failMessage) {
                getClearStatusEvent().call();
            }

            @Override
            public void onNetworkFail(String message) {
                ToastUtil.showToast("网络错误");
                getClearStatusEvent().call();
            }
        });
    }

    public void globalSearch(String key, int pageNum, int pageSize) {

        mModel.request(mModel.globalSearch(key, pageNum + "", pageSize + ""), new BaseRequestObserver<GlobalSearchReponseDTO>() {

            // Clears any earlier status, then shows the loading view only when PageInfo reports
            // the first page, so requests for later pages start without it.
            @Override
            public void onStart() {
                super.onStart();
                getClearStatusEvent().call();
                if (PageInfo.isFirstPage(pageNum)) {
                    getShowLoadingViewEvent().call();
                }
            }

            @Override
            public void onJsonResultSuccess(GlobalSearchReponseDTO response, String sysTime) {

                getClearStatusEvent().call();
                // Posts the raw GlobalSearchBean from getData; unlike the other requests, no
                // transform step is applied.
                GlobalSearchBean dataBean = response.getData();
                getGlobalSearchLiveEvent().setValue(dataBean);
            }

            @Override
            public void onJsonResultFail(String failCode, String failMessage) {
                getClearStatusEvent().call();
                // Only a first-page failure shows the error view with the server message; a failed
                // later page just clears the status.
                if (PageInfo.isFirstPage(pageNum)) {
                    getShowErrorViewEvent().setValue(failMessage);
                }
            }

            @Override
            public void onNetworkFail(String message) {
                getClearStatusEvent().call();
                if (PageInfo.isFirstPage(pageNum)) {
                    getShowErrorViewEvent().setValue(message);
                }
            }
        });
    }

    /**
     * Failures are only logged, so the hot-search event gets no value when the request fails.
     */
    public void getHotSearchText() {
        mModel.request(mModel.getHotSearchText(), new BaseRequestObserver<HotSearchReponseDTO>() {
            @Override
            public void onJsonResultSuccess(HotSearchReponseDTO response, String sysTime) {
                getClearStatusEvent().call();
                List<String> resultList = response.getData();
                getHotSearchLiveEvent().setValue(resultList);
            }

            @Override
            public void onJsonResultFail(String failCode, String failMessage) {
                TLog.e(failMessage);
            }

            @Override
            public void onNetworkFail(String message) {
                TLog.e(message);
            }
        });

    }

    public void _getHomeDataList() {
        mModel.request(mModel.getHomeDataList(), new BaseRequestObserver<HomeDataResponseDto>() {
            @Override
            public void onJsonResultSuccess(HomeDataResponseDto homeDataResponseDto, String sysTime) {
                getClearStatusEvent().call();
                HomeDataVo homeDataVo = homeDataResponseDto.transform();
                getHomeDataList().setValue(homeDataVo);
            }

            // A JSON failure posts null into the error event; a network failure first sets
            // ERROR_FAILED_NETWORK on the status event and then posts the same null.
            public void onJsonResultFail(String failCode, String failMessage) {
                getHomeErrorListData().setValue(null);
            }

            public void onNetworkFail(String message) {
                getErrorStatusEvent().setValue(HomeViewModel.ERROR_FAILED_NETWORK);
                getHomeErrorListData().setValue(null);
            }
        });
    }

    public void _getHomeDynamicDataList() {
        mModel.request(mModel.getHomeDynamicDataList(), new BaseRequestObserver<HomeDynamicDataResponseDTO>() {

            // Overridden with an empty body and no super call, so whatever the base observer does
            // when a request starts is skipped for this one.
            @Override
            public void onStart() {
            }

            @Override
            public void onJsonResultSuccess(HomeDynamicDataResponseDTO homeDynamicDataResponseDTO, String sysTime) {
                getClearStatusEvent().call();
                getHomeDynamicDataList().setValue(homeDynamicDataResponseDTO.transform());
            }

            public void onJsonResultFail(String failCode, String failMessage) {
                getHomeErrorListData().setValue(null);
            }

            public void onNetworkFail(String message) {
                getHomeErrorListData().setValue(null);
            }


        });
    }

    /**
     * Reports a service behavior with the caller's map; both failure paths are empty, so a failed
     * report is silent and leaves the status untouched.
     */
    public void _getServiceBehaviorResult(Map<String, String> map) {
        mModel.request(mModel.getServiceBehaviorResultData(map), new BaseRequestObserver<HomeServiceBehaviorResponseDto>() {
            @Override
            public void onJsonResultSuccess(HomeServiceBehaviorResponseDto homeServiceBehaviorResponseDto, String sysTime) {
                getClearStatusEvent().call();
                HomeServiceBehaviorVo homeServiceBehaviorVo = homeServiceBehaviorResponseDto.transform();
                getServiceBehaviorResult().setValue(homeServiceBehaviorVo);
            }

            @Override
            public void onJsonResultFail(String failCode, String failMessage) {

            }

            @Override
            public void onNetworkFail(String message) {

            }
        });
    }

    public void _getEditServiceResult(String myServiceString) {
        // Checks connectivity before building the request: when offline it clears the status and
        // toasts a network error without calling the model at all.
        if (!NetworkUtils.isConnected()) {
            getClearStatusEvent().call();
            ToastUtil.showToast("网络错误");
            return;
        }
        mModel.request(mModel.getEditServiceResultData(myServiceString), new BaseRequestObserver<HomeServiceBehaviorResponseDto>() {
            @Override
            public void onJsonResultSuccess(HomeServiceBehaviorResponseDto homeServiceBehaviorResponseDto, String sysTime) {
                getClearStatusEvent().call();
                HomeServiceBehaviorVo homeServiceBehaviorVo = homeServiceBehaviorResponseDto.transform();
                getEditMyServiceResult().setValue(homeServiceBehaviorVo);
            }

            @Override
            public void onJsonResultFail(String failCode, String failMessage) {
                getClearStatusEvent().call();
            }

            @Override
            public void onNetworkFail(String message) {
                getClearStatusEvent().call();
                ToastUtil.showToast("网络错误");
            }
        });
    }

    /**
     * Rows of one service-guide tab (type 0 departments, 1 themes, 2 public services), sent as
     * {"type":"department|theme|public"}. The requests return the untyped DTO, so data.oulist is
     * read here.
     */
    public void _getServiceGuideList(int type) {
        // A type outside 0 to 2 throws ArrayIndexOutOfBoundsException here, before any request is
        // built.
        String kind = new String[]{"department", "theme", "public"}[type];
        // kind comes only from the fixed array, so concatenating it into the JSON needs no
        // escaping; type 2 gives {"type":"public"}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"type\":\"" + kind + "\"}");
        // Only type 0 uses the department endpoint; types 1 and 2 both go to the theme endpoint
        // with different bodies.
        mModel.request(type == 0 ? mModel.getServiceDepartmentList(body) : mModel.getServiceThemeList(body), new BaseRequestObserver<BaseResponseDTO>() {
            @Override
            public void onJsonResultSuccess(BaseResponseDTO response, String sysTime) {
                getClearStatusEvent().call();
                Gson gson = new Gson();
                // The untyped data is serialized to a JSON tree so oulist can be picked out, and
                // the TypeToken keeps the list's element type through erasure. If data is not a
                // JSON object, getAsJsonObject throws; if oulist is absent, Gson returns null and
                // null is posted.
                List<ServiceGuideDepartmentListItemBean> dataList = gson.fromJson(gson.toJsonTree(response.getData()).getAsJsonObject().get("oulist"),
                        new TypeToken<List<ServiceGuideDepartmentListItemBean>>() {}.getType());
                // All three tabs post into this one event, so an observer has to remember which
                // type it asked for.
                getDepartmentLiveEvent().setValue(dataList);
            }

            @Override
            public void onJsonResultFail(String failCode, String failMessage) {
                // Both failures show the error view with the message but, unlike success, do not
                // clear the status first.
                getShowErrorViewEvent().setValue(failMessage);
            }

            @Override
            public void onNetworkFail(String message) {
                getShowErrorViewEvent().setValue(message);
            }
        });
    }

    /**
     * Each getter passes its field to createLiveData and stores the result back, so the request
     * callbacks and the view share whatever event that call returns.
     */
    public SingleLiveEvent<HomeAllServiceVo> getAllServiceList() {
        return mAllServiceResult = createLiveData(mAllServiceResult);
    }

    public SingleLiveEvent<HomeDataVo> getHomeDataList() {
        return homeDataList = createLiveData(homeDataList);
    }

    public SingleLiveEvent<HomeDynamicDataVo> getHomeDynamicDataList() {
        return homeDynamicDataList = createLiveData(homeDynamicDataList);
    }

    public SingleLiveEvent<HomeServiceBehaviorVo> getServiceBehaviorResult() {
        return serviceBehaviorResult = createLiveData(serviceBehaviorResult);
    }

    public SingleLiveEvent<HomeServiceBehaviorVo> getEditMyServiceResult() {
        return editMyServiceResult = createLiveData(editMyServiceResult);
    }

    public SingleLiveEvent<NewsColumnDataVo> getHomeNewsColumnData() {
        return homeNewsColumnData = createLiveData(homeNewsColumnData);
    }

    public SingleLiveEvent<NewsListDataVo> getHomeNewsListData() {
        return homeNewsListData = createLiveData(homeNewsListData);
    }

    /**
     * Raw type because it carries no payload, only the null posted when the home data or dynamic
     * data request fails.
     */
    public SingleLiveEvent getHomeErrorListData() {
        return homeNewsErrorListData = createLiveData(homeNewsErrorListData);
    }

    public SingleLiveEvent<GlobalSearchBean> getGlobalSearchLiveEvent() {
        return globalSearchLiveEvent = createLiveData(globalSearchLiveEvent);
    }

    public SingleLiveEvent<List<String>> getHotSearchLiveEvent() {
        return hotSearchLiveEvent = createLiveData(hotSearchLiveEvent);
    }

    public SingleLiveEvent<List<ServiceGuideDepartmentListItemBean>> getDepartmentLiveEvent() {
        return departmentListLiveEvent = createLiveData(departmentListLiveEvent);
    }

    /**
     * Must be called before _getHomeNewsList, which reads this value for every page it requests.
     */
    public void setColumnId(String column_id) {
        this.column_id = column_id;
    }
}
