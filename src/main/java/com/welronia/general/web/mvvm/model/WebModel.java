/*
 * The request side of NewsViewModel. Each method fetches WebRequestService through
 * CommonModel.getRequestService, builds one call, and returns it composed with
 * RxAdapter.exceptionTransformer. NewsViewModel subscribes by passing it to request.
 */
package com.welronia.general.web.mvvm.model;

import android.app.Application;

import com.welronia.general.common.net.http.RxAdapter;
import com.welronia.general.commonbiz.mvvm.model.CommonModel;
import com.welronia.general.web.http.NewsActionResponseDto;
import com.welronia.general.web.http.WebRequestService;

import io.reactivex.Observable;

/**
 * No state of its own. Everything comes from CommonModel and the Application passed to it.
 */
public class WebModel extends CommonModel {

    public WebModel(Application app) {
        super(app);
    }

    public Observable<NewsActionResponseDto> queryCollectState(String newsId) {
        return getRequestService(WebRequestService.class).queryCollectState(newsId).compose(RxAdapter.exceptionTransformer());
    }

    /**
     * add true posts to collect/add with title and url. add false posts to collect/cancel with the
     * id alone. Both go through the same transformer, so callers handle them alike.
     */
    public Observable<NewsActionResponseDto> addOrCancelCollect(boolean add, String newsId, String title, String url) {
        WebRequestService service = getRequestService(WebRequestService.class);
        return (add ? service.addCollect(newsId, title, url) : service.cancelCollect(newsId)).compose(RxAdapter.exceptionTransformer());
    }

    public Observable<NewsActionResponseDto> queryCommentCount(String newsId) {
        return getRequestService(WebRequestService.class).queryCommentCount(newsId).compose(RxAdapter.exceptionTransformer());
    }

    public Observable<NewsActionResponseDto> addComment(String content, String newsId, String title, String url) {
        return getRequestService(WebRequestService.class).addComment(content, newsId, title, url).compose(RxAdapter.exceptionTransformer());
    }
}
