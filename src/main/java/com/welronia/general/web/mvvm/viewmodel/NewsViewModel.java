/*
 * Each action takes an Observable from WebModel and hands it to mModel.request with an
 * ActionObserver. A successful reply sets exactly one SingleLiveEvent that the page observes. Both
 * collect calls feed the same collect-state event, so the page gets the current state whether it
 * asked for it or changed it. Failures set no event.
 */
package com.welronia.general.web.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.welronia.general.common.event.SingleLiveEvent;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.commonbiz.mvvm.model.BaseRequestObserver;
import com.welronia.general.commonbiz.mvvm.viewmodel.BaseViewModel;
import com.welronia.general.web.http.NewsActionResponseDto;
import com.welronia.general.web.mvvm.model.WebModel;

/**
 * News-detail page: collect state, collect / uncollect, comment count and new comments. Failures
 * are shown as a toast.
 */
public class NewsViewModel extends BaseViewModel<WebModel> {
    /**
     * Each of these events is created on first access through createLiveData. Its getter stores
     * the result back in this field.
     */
    private SingleLiveEvent<String> addCommentLiveEvent;
    private SingleLiveEvent<Boolean> collectStateLiveEvent;
    private SingleLiveEvent<String> commentCountLiveEvent;

    public NewsViewModel(@NonNull Application app, WebModel model) {
        super(app, model);
    }

    public void queryCollectState(String newsId) {
        mModel.request(mModel.queryCollectState(newsId), new ActionObserver() {
            @Override
            public void onJsonResultSuccess(NewsActionResponseDto response, String msg) {
                // Missing data counts as not collected. For example, a reply with null data sets
                // false rather than nothing.
                getCollectStateLiveEvent().setValue(response.data != null && response.data.collected);
            }
        });
    }

    public void addOrCancelCollect(boolean add, String newsId, String newsTitle, String url) {
        mModel.request(mModel.addOrCancelCollect(add, newsId, newsTitle, url), new ActionObserver() {
            @Override
            public void onJsonResultSuccess(NewsActionResponseDto response, String msg) {
                // Writes to the same event as queryCollectState, so one observer covers both the
                // query and the toggle.
                getCollectStateLiveEvent().setValue(response.data != null && response.data.collected);
            }
        });
    }

    public void queryCommentCount(String newsId) {
        mModel.request(mModel.queryCommentCount(newsId), new ActionObserver() {
            @Override
            public void onJsonResultSuccess(NewsActionResponseDto response, String msg) {
                // Null data becomes an empty string. A reply whose data omits commentCount still
                // delivers null.
                getCommentCountLiveEvent().setValue(response.data == null ? "" : response.data.commentCount);
            }
        });
    }

    public void addComment(String content, String newsId, String newsTitle, String url) {
        mModel.request(mModel.addComment(content, newsId, newsTitle, url), new ActionObserver() {
            @Override
            public void onJsonResultSuccess(NewsActionResponseDto response, String msg) {
                // Sends the count after the comment was added, not the comment text, on its own
                // event so the page can tell it apart from a plain count query.
                getAddCommentLiveEvent().setValue(response.data == null ? "" : response.data.commentCount);
            }
        });
    }

    /** New comment count after a comment was added. */
    public SingleLiveEvent<String> getAddCommentLiveEvent() {
        return addCommentLiveEvent = createLiveData(addCommentLiveEvent);
    }

    public SingleLiveEvent<Boolean> getCollectStateLiveEvent() {
        return collectStateLiveEvent = createLiveData(collectStateLiveEvent);
    }

    public SingleLiveEvent<String> getCommentCountLiveEvent() {
        return commentCountLiveEvent = createLiveData(commentCountLiveEvent);
    }

    /**
     * Shared failure handling: a business failure and a network failure both toast the message
     * they carry. Subclasses supply only onJsonResultSuccess, so no event fires on failure.
     */
    private abstract static class ActionObserver extends BaseRequestObserver<NewsActionResponseDto> {
        @Override
        public void onJsonResultFail(String code, String msg) {
            ToastUtil.showToast(msg);
        }

        @Override
        public void onNetworkFail(String msg) {
            ToastUtil.showToast(msg);
        }
    }
}
