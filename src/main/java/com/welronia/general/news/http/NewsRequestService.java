/*
 * Declares the three Retrofit POST endpoints for the news screens: the column list, a page of a
 * column's news, and a column's banner items. Each returns an RxJava Observable of a response DTO.
 * Arguments travel as URL query parameters rather than in a request body.
 */
package com.welronia.general.news.http;

import com.welronia.general.commonbiz.http.object.dto.NewsColumnDataResponseDto;
import com.welronia.general.commonbiz.http.object.dto.NewsListDataResponseDto;

import io.reactivex.Observable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NewsRequestService {

    /**
     * Retrofit parses this as a header named Host with value Local, which every endpoint below
     * sends as a static header.
     */
    String HOST1 = "Host:Local";

    /**获取头条新闻栏目列表*/
    @POST("zongrukou/zongrukou_shouye_list_new.php")
    @Headers(HOST1)
    Observable<NewsColumnDataResponseDto> getNewsColumnList();


    /**获取综合新闻内容*/
    @POST("zongrukou/zongrukou_column_detail_new.php")
    @Headers(HOST1)
    Observable<NewsListDataResponseDto> getNewsList(@Query("column_id") String column_id, @Query("offset") String offset, @Query("count") String count);

    /**获取轮播图子栏目*/
    @POST("zongrukou/zongrukou_column_lunbodetail_new.php")
    @Headers(HOST1)
    Observable<NewsListDataResponseDto> getNewsBannerList(@Query("column_id") String column_id);

}
