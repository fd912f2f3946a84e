/*
 * Loads news content for the news channel and publishes each kind of result on its own
 * SingleLiveEvent. Column lists, news pages and banner items come from the network through
 * NewsModel. Subject and live lists are parsed from bundled JSON files. Page state is signalled
 * through the inherited empty, error and clear events. The first list load requests offset 0 and
 * resets the shared offset counter to 1, and each later load-more request sends that counter and
 * advances it only when a page is non-empty.
 */
package com.welronia.general.news.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.CollectionUtils;
import com.welronia.general.common.bean.news.LiveItem;
import com.welronia.general.common.bean.news.SubjectItem;
import com.welronia.general.common.event.SingleLiveEvent;
import com.welronia.general.common.util.FileUtil;
import com.welronia.general.commonbiz.http.object.dto.NewsColumnDataResponseDto;
import com.welronia.general.commonbiz.http.object.dto.NewsListDataResponseDto;
import com.welronia.general.commonbiz.http.object.vo.NewsColumnDataVo;
import com.welronia.general.commonbiz.http.object.vo.NewsListDataVo;
import com.welronia.general.commonbiz.mvvm.model.BaseRequestObserver;
import com.welronia.general.commonbiz.mvvm.viewmodel.BaseViewModel;
import com.welronia.general.news.mvvm.model.NewsModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 新闻频道
 */

public class NewsViewModel extends BaseViewModel<NewsModel> {

    private Application mApplication;
    /**
     * Page counter used only by load-more. It starts at 1 because the first page is always fetched
     * with offset 0. For example, after a first load it is 1, so load-more sends "1" and a
     * non-empty reply raises it to 2. An empty reply leaves it at 1.
     */
    private int offset = 1;

    public NewsViewModel(@NonNull Application application, NewsModel model) {
        super(application, model);
        mApplication = application;
    }

    public void _getNewsColumnData() {
        mModel.request(mModel.getNewsColumnList(), new BaseRequestObserver<NewsColumnDataResponseDto>() {
            @Override
            public void onJsonResultSuccess(NewsColumnDataResponseDto newsColumnDataResponseDto, String message) {
                NewsColumnDataVo newsColumnDataVo = newsColumnDataResponseDto.transform();
                // An empty column list shows the empty view and returns early, so newsColumnData
                // observers receive nothing.
                if (CollectionUtils.isEmpty(newsColumnDataVo.getListData())) {
                    getShowEmptyViewEvent().call();
                    return;
                }
                getClearStatusEvent().call();
                getNewsColumnData().setValue(newsColumnDataVo);
            }

            @Override
            public void onJsonResultFail(String failCode, String message) {
                // Here JSON and network failures both show the same error view, whereas the list
                // loads report distinct error codes.
                getShowErrorViewEvent().call();
            }

            @Override
            public void onNetworkFail(String message) {
                getShowErrorViewEvent().call();
            }
        });
    }

    public void _getNewsListData(String column_id) {
        mModel.request(mModel.getNewsList(column_id, "0", "20"), new BaseRequestObserver<NewsListDataResponseDto>() {
            @Override
            public void onJsonResultSuccess(NewsListDataResponseDto newsListDataResponseDto, String message) {
                // The counter is reset before the emptiness check, so paging restarts even when
                // the first page is empty.
                offset = 1;
                NewsListDataVo newsListDataVo = newsListDataResponseDto.transform();
                if (CollectionUtils.isEmpty(newsListDataVo.getListData())) {
                    getShowEmptyViewEvent().call();
                    return;
                }
                getClearStatusEvent().call();
                getNewsListData().setValue(newsListDataVo);
            }

            @Override
            public void onJsonResultFail(String failCode, String message) {
                // List failures go through the error status event with a code that tells a JSON
                // failure (ERROR_FAILED_JSON) from a network failure (ERROR_FAILED_NETWORK).
                getErrorStatusEvent().setValue(ERROR_FAILED_JSON);
            }

            @Override
            public void onNetworkFail(String message) {
                getErrorStatusEvent().setValue(ERROR_FAILED_NETWORK);
            }
        });
    }

    public void _loadMoreNewsListData(String column_id) {
        mModel.request(mModel.getNewsList(column_id, String.valueOf(offset), "20"), new BaseRequestObserver<NewsListDataResponseDto>() {
            @Override
            public void onJsonResultSuccess(NewsListDataResponseDto newsListDataResponseDto, String message) {
                // The status is cleared before the emptiness check, and empty pages are still
                // published. Observers of newsListMoreData must therefore detect the end of the
                // data from an empty list.
                getClearStatusEvent().call();
                NewsListDataVo newsListDataVo = newsListDataResponseDto.transform();
                if (!CollectionUtils.isEmpty(newsListDataVo.getListData())) {
                    // Advancing only on a non-empty page means that after an empty reply the next
                    // load-more asks for the same offset again.
                    offset++;
                }
                getNewsListMoreData().setValue(newsListDataVo);
            }

            @Override
            public void onJsonResultFail(String failCode, String message) {
                getErrorStatusEvent().setValue(ERROR_FAILED_JSON);
            }

            @Override
            public void onNetworkFail(String message) {
                getErrorStatusEvent().setValue(ERROR_FAILED_NETWORK);
            }
        });
    }

    public void _getNewsBannerListData(String column_id) {
        mModel.request(mModel.getNewsBannerList(column_id), new BaseRequestObserver<NewsListDataResponseDto>() {
            @Override
            public void onJsonResultSuccess(NewsListDataResponseDto newsListDataResponseDto, String message) {
                NewsListDataVo newsListDataVo = newsListDataResponseDto.transform();
                // Banner items are published even when the list is empty. Neither failure callback
                // posts any event, so the page status is left as it was.
                getNewsBannerData().setValue(newsListDataVo);
            }

            @Override
            public void onJsonResultFail(String failCode, String message) {

            }

            @Override
            public void onNetworkFail(String message) {

            }
        });
    }

    public void _getNewsSubjectList() {
        // Reads a bundled JSON file through FileUtil instead of the network, then parses it with
        // Gson into a SubjectItem. Its items are published before the status is cleared.
        String subjectItemJson = FileUtil.getJson("news_subject_list.json", mApplication);
        Gson gson = new Gson();
        SubjectItem mSubjectItem = gson.fromJson(subjectItemJson, new TypeToken<SubjectItem>() {
        }.getType());
        getSubjectList().setValue(mSubjectItem.getItems());
        getClearStatusEvent().call();
    }

    public void _getNewsLiveList() {
        String liveItemJson = FileUtil.getJson("news_live_list.json", mApplication);
        Gson gson = new Gson();
        // Same flow as the subject list, with news_live_list.json parsed into a LiveItem.
        LiveItem mLiveItem = gson.fromJson(liveItemJson, new TypeToken<LiveItem>() {
        }.getType());
        getLiveList().setValue(mLiveItem.getItems());
        getClearStatusEvent().call();
    }

    /**
     * These event fields stay null until their getters are first called.
     */
    private SingleLiveEvent<List<SubjectItem.item>> subjectList;//专题集合

    private SingleLiveEvent<List<LiveItem.item>> liveList;//直播集合

    private SingleLiveEvent<NewsColumnDataVo> newsColumnData;

    private SingleLiveEvent<NewsListDataVo> newsListData;

    private SingleLiveEvent<NewsListDataVo> newsListMoreData;

    private SingleLiveEvent<NewsListDataVo> newsBannerData;


    public SingleLiveEvent<List<SubjectItem.item>> getSubjectList() {
        // Each getter passes the current field to createLiveData (null on the first call) and
        // stores the result. Later calls then hand the stored instance back in.
        return subjectList = createLiveData(subjectList);
    }

    public SingleLiveEvent<List<LiveItem.item>> getLiveList() {
        return liveList = createLiveData(liveList);
    }

    public SingleLiveEvent<NewsColumnDataVo> getNewsColumnData() {
        return newsColumnData = createLiveData(newsColumnData);
    }

    public SingleLiveEvent<NewsListDataVo> getNewsListData() {
        return newsListData = createLiveData(newsListData);
    }

    public SingleLiveEvent<NewsListDataVo> getNewsListMoreData() {
        return newsListMoreData = createLiveData(newsListMoreData);
    }

    public SingleLiveEvent<NewsListDataVo> getNewsBannerData() {
        return newsBannerData = createLiveData(newsBannerData);
    }
}
