/*
 * A Retrofit interface in which each method POSTs form-encoded fields to a path under
 * general-entrance/content-center. Each call carries the HOST2 header and returns its parsed reply
 * as an RxJava Observable.
 */
package com.welronia.general.web.http;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * News-detail actions: collect state, collect / uncollect (for the logged-in user, by token),
 * comment count and adding a comment. Every reply's data is a NewsActionResponseDto.Bean.
 */
public interface WebRequestService {
    String HOST2 = "Host:Other";

    @FormUrlEncoded
    @Headers(HOST2)
    @POST("general-entrance/content-center/collect/state")
    Observable<NewsActionResponseDto> queryCollectState(@Field("newsId") String newsId);

    @FormUrlEncoded
    @Headers(HOST2)
    @POST("general-entrance/content-center/collect/add")
    Observable<NewsActionResponseDto> addCollect(@Field("newsId") String newsId, @Field("title") String title, @Field("url") String url);

    /**
     * Cancelling needs only the news id. Title and url are sent only when adding.
     */
    @FormUrlEncoded
    @Headers(HOST2)
    @POST("general-entrance/content-center/collect/cancel")
    Observable<NewsActionResponseDto> cancelCollect(@Field("newsId") String newsId);

    @FormUrlEncoded
    @Headers(HOST2)
    @POST("general-entrance/content-center/comment/count")
    Observable<NewsActionResponseDto> queryCommentCount(@Field("newsId") String newsId);

    /**
     * The comment text goes in the content field, alongside the same id, title and url the collect
     * call sends.
     */
    @FormUrlEncoded
    @Headers(HOST2)
    @POST("general-entrance/content-center/comment/add")
    Observable<NewsActionResponseDto> addComment(@Field("content") String content, @Field("newsId") String newsId,
                                                 @Field("title") String title, @Field("url") String url);
}
