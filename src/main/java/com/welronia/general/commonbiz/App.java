/*
 * Application entry point that sets global pull-to-refresh header and footer factories and a
 * security provider once at class load. Then, in the main process only, it stores itself as the
 * singleton, runs the synchronous startup chain and hands slower setup to a background service.
 * Other processes skip the onCreate work, so getInstance stays null there.
 */
package com.welronia.general.commonbiz;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.welronia.general.common.util.log.TLog;
import com.welronia.general.common.widget.MaterialHeader;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;

import java.security.Security;

import org.spongycastle.jce.provider.BouncyCastleProvider;

/**
 * 应用程序
 */
public class App extends Application {
    private static final String TAG = "App";

    private static App mApplication;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new MaterialHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            ClassicsFooter classicsFooter = new ClassicsFooter(context);
            classicsFooter.setTextSizeTitle(12);
            classicsFooter.setDrawableSize(16);
            classicsFooter.setFinishDuration(0);
            return classicsFooter;//指定为经典Footer
        });
        // Inserting at position 1 gives the Bouncy Castle provider top priority for JCA lookups,
        // ahead of the platform providers.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    /**
     * Returns null before onCreate runs or in any non-main process.
     */
    public static App getInstance() {
        return mApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex is installed here, before onCreate, so that classes in secondary dex files can
        // be loaded by the rest of startup.
        super.attachBaseContext(base);
        //MultiDex分包方法
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (ProcessUtils.isMainProcess()) {
            // Set before the init chain and the service start, since the service reads it through
            // getInstance.
            mApplication = this;
            TLog.d(TAG,"App onCreate Start====" + System.currentTimeMillis());
            initLaunchConfig();
            // Started after initLaunchConfig returns, so the player and database setup run on the
            // service's worker thread after the main-thread steps.
            ApplicationInitIntentService.start(this);
            TLog.d(TAG,"App onCreate Finish====" + System.currentTimeMillis());
        }
    }

    /**
     * 启动配置
     */
    private void initLaunchConfig() {
        AppHelper.getInstance(this)
                .initFragmentation(BuildConfig.DEBUG)
                .initUtils()
                .initLog()
                .initSystemProperties()
                .initAutoSize()
                .initNet()
                .initBaiduMap()
                .initRouter()
                .initBugly()
                .initFingerPrint()
                .initActivityLifecycleCallBacks();
    }

    /**
     * 获取顶层Activity
     */
    public Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }

    /**
     * 获取顶层BaseActivity
     */
    public BaseActivity getTopBaseActivity() {
        // Yields null when there is no top activity or when it is not a BaseActivity.
        Activity activity = App.getInstance().getTopActivity();
        if (activity != null && activity instanceof BaseActivity) {
            return (BaseActivity) activity;
        }
        return null;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d(TAG, "onTerminate() called");
    }
}
