/*
 * Builds and caches one Retrofit client per timeout value, each on an OkHttp chain of logging,
 * common-header, host, token and signature interceptors with Gson conversion and RxJava2 call
 * adapters. init should run before the first getInstance, because the context is read only in the
 * constructor, so a client built earlier keeps body logging off for good. Service proxies are
 * created from the cached Retrofit on every call.
 */
package com.welronia.general.commonbiz.http;

import android.app.Application;
import android.content.Context;

import com.welronia.general.common.util.SystemUtil;
import com.welronia.general.commonbiz.http.interceptor.CommonHeaderInteceptor;
import com.welronia.general.commonbiz.http.interceptor.HostInterceptor;
import com.welronia.general.commonbiz.http.interceptor.SignInterceptor;
import com.welronia.general.commonbiz.http.interceptor.TokenInteceptor;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 功能：RetrofitManager's powerful factory
 */
public class RetrofitManager {

    /**
     * Header name TokenInteceptor overwrites when it retries a request with a refreshed token.
     */
    public static String HEADER_ACCESS_TOKEN_KEY = "accessToken";

    private Retrofit mRetrofit;

    OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();

    public static Context mContext;

    /**
     * 按超时时间缓存的 RetrofitManager 实例
     */
    private static LinkedHashMap<Integer, RetrofitManager> manageLinkedHashMap = new LinkedHashMap<>();

    /**
     * ApplicationContext init
     * App唯一
     */
    public static void init(Application application) {
        mContext = application;
    }

    public static RetrofitManager getInstance() {
        return getInstance(10);
    }

    /**
     * Synchronized so two threads asking for the same timeout cannot both build a client;
     * getInstance() and getInstance(30) yield two separate cached clients, and entries are never
     * removed.
     */
    public static synchronized RetrofitManager getInstance(int seconds) {
        if (manageLinkedHashMap.get(seconds) == null) {
            RetrofitManager retrofitManager = new RetrofitManager(seconds);
            manageLinkedHashMap.put(seconds, retrofitManager);
        }

        return manageLinkedHashMap.get(seconds);
    }

    private RetrofitManager(int seconds) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Full body logging only when a context was set and the APK is a debug build; otherwise
        // logging is NONE.
        loggingInterceptor.setLevel(mContext != null && SystemUtil.isApkInDebug(mContext)
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // Application interceptors run in the order added, so logging is outermost and shows the
        // request before headers or the sign are added, and SignInterceptor runs last, signing
        // after the other interceptors have changed the request.
        okHttpBuilder.interceptors().add(loggingInterceptor);

        //公共参数
        okHttpBuilder.addInterceptor(new CommonHeaderInteceptor());

        //Host拦截器
        okHttpBuilder.addInterceptor(new HostInterceptor());

        //Token
        okHttpBuilder.addInterceptor(new TokenInteceptor());

        //Signature
        okHttpBuilder.addInterceptor(new SignInterceptor());
        // The one seconds value is used for read, write and connect, e.g. 10 for the default
        // instance.
        okHttpBuilder.readTimeout(seconds, TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(seconds, TimeUnit.SECONDS);
        okHttpBuilder.connectTimeout(seconds, TimeUnit.SECONDS);

        mRetrofit = new Retrofit.Builder()
                .client(okHttpBuilder.build())
                .baseUrl("https://mobile.tvportal.example/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Returns a fresh proxy on each call; callers may hold onto it.
     */
    public CommonService getCommonService() {
        return mRetrofit.create(CommonService.class);
    }

    public <T> T getRequestService(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }
}
