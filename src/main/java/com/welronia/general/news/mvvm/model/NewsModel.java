/*
 * Adapts the news endpoints for the view model. Each method obtains a NewsRequestService through
 * the inherited getRequestService, calls the matching endpoint, and applies
 * RxAdapter.exceptionTransformer to the result. Callers such as NewsViewModel then subscribe
 * through mModel.request and receive the shared error handling. The observables are only built
 * here, and no request is made until one is subscribed.
 */
package com.welronia.general.news.mvvm.model;

import android.app.Application;

import com.welronia.general.common.net.http.RxAdapter;
import com.welronia.general.commonbiz.http.RetrofitManager;
import com.welronia.general.commonbiz.http.object.dto.NewsColumnDataResponseDto;
import com.welronia.general.commonbiz.http.object.dto.NewsListDataResponseDto;
import com.welronia.general.commonbiz.mvvm.model.CommonModel;
import com.welronia.general.news.http.NewsRequestService;

import io.reactivex.Observable;

public class NewsModel extends CommonModel {

    RetrofitManager mRetrofitManager;

    public NewsModel(Application application) {
        super(application);
        mRetrofitManager = RetrofitManager.getInstance();
    }

    public Observable<NewsColumnDataResponseDto> getNewsColumnList() {
        return getRequestService(NewsRequestService.class)
                .getNewsColumnList()
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * Offset and count are passed through unchanged as strings. NewsViewModel sends "0" for the
     * first page and its own counter afterwards.
     */
    public Observable<NewsListDataResponseDto> getNewsList(String column_id, String offset, String count) {
        return getRequestService(NewsRequestService.class)
                .getNewsList(column_id, offset, count)
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<NewsListDataResponseDto> getNewsBannerList(String column_id) {
        return getRequestService(NewsRequestService.class)
                .getNewsBannerList(column_id)
                .compose(RxAdapter.exceptionTransformer());
    }
}
