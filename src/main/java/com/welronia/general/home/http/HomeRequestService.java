/*
 * Declares the Retrofit endpoints for the home module as RxJava Observables, so no request is sent
 * until a caller subscribes. Each method carries one of two Host header values as a static header,
 * which splits the endpoints into two groups. Paths are relative to the base URL the Retrofit
 * instance was built with.
 */
package com.welronia.general.home.http;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.commonbiz.http.object.dto.NewsColumnDataResponseDto;
import com.welronia.general.commonbiz.http.object.dto.NewsListDataResponseDto;
import com.welronia.general.home.http.appdynamic.HomeDynamicDataResponseDTO;
import com.welronia.general.home.http.dto.GlobalSearchReponseDTO;
import com.welronia.general.home.http.dto.HomeAllServiceReponseDto;
import com.welronia.general.home.http.dto.HomeDataResponseDto;
import com.welronia.general.home.http.dto.HomeServiceBehaviorResponseDto;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HomeRequestService {
    /**
     * These strings are full header lines in Name:Value form, as the Headers annotation expects;
     * each one adds a Host header with the value Local or Other.
     */
    String HOST1 = "Host:Local";
    String HOST2 = "Host:Other";


    @Headers({HOST1})
    @POST("zongrukou/zongrukou_shouye_woyao_list_new.php")
        //我要分页
    Observable<NewsColumnDataResponseDto> getHomeNewsColumnList();

    /**
     * Although the call is a POST, the three paging values are sent as URL query parameters, all
     * as strings.
     */
    @Headers({HOST1})
    @POST("zongrukou/zongrukou_column_detail_new.php")
        //我要分页的内容列表
    Observable<NewsListDataResponseDto> getHomeNewsList(@Query("column_id") String column_id,
                                                        @Query("offset") String offset,
                                                        @Query("count") String count);


    @POST("general-entrance/appservice-center/app/service/homeData")
    @Headers({HOST2})
    Observable<HomeDataResponseDto> getHomeData();

    @Headers({HOST2})
    @POST("general-entrance/appservice-center/app/service/moreData1")
    Observable<HomeAllServiceReponseDto> getAllService();

    /**
     * FormUrlEncoded is required for the Field parameter; the string passed in is sent as the form
     * field myServiceJson.
     */
    @FormUrlEncoded
    @Headers({HOST2})
    @POST("general-entrance/appservice-center/app/service/edit")
        //首页我的服务编辑
    Observable<HomeServiceBehaviorResponseDto> getEditServiceResultData(@Field("myServiceJson") String url);


    /**
     * Every entry of the map becomes its own form field.
     */
    @FormUrlEncoded
    @Headers({HOST2})
    @POST("general-entrance/appservice-center/app/service/behavior")
    Observable<HomeServiceBehaviorResponseDto> getServiceBehaviorResultData(@FieldMap Map<String, String> parameters);


    /**
     * The theme and department lookups take a prebuilt request body, so the caller chooses its
     * content type and encoding; both return only the generic base response.
     */
    @Headers({HOST2})
    @POST("general-entrance/thirdapp-center/app/serviceGuide/getTaskKindsByThemes")
    Observable<BaseResponseDTO> getServiceThemeList(@Body RequestBody body);

    @Headers({HOST2})
    @POST("general-entrance/thirdapp-center/app/serviceGuide/getTaskKindOU")
    Observable<BaseResponseDTO> getServiceDepartmentList(@Body RequestBody body);



    @GET("general-entrance/appservice-center/app/popularSearch/getRecommendHotSearchWords")
    @Headers({HOST2})
    Observable<HotSearchReponseDTO> getHotSearchText();

    /**
     * keyWord, pageNumber and pageSize travel as query parameters on a GET request.
     */
    @GET("general-entrance/appservice-center/app/esGlobalSearch/getEsGlobalSearchByKeyWord")
    @Headers({HOST2})
    Observable<GlobalSearchReponseDTO> globalSearch(@Query("keyWord") String keyWord,
                                                    @Query("pageNumber") String pageNumber,
                                                    @Query("pageSize") String pageSize);

    @GET("general-entrance/appservice-center/app/appDynamicCard/homePageCards")
    @Headers({HOST2})
    Observable<HomeDynamicDataResponseDTO> getHomeDynamicData();


}
