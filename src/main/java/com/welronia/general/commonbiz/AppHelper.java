/*
 * Holds the startup routines as chainable methods, each returning the same instance, so callers
 * choose which to run and in what order. The Application is captured once, by whichever
 * getInstance call first creates the singleton, and each method initializes a library or shared
 * static state against it. App runs one chain on the main thread, and ApplicationInitIntentService
 * runs the player and database steps on its worker thread.
 */
package com.welronia.general.commonbiz;

import android.app.Application;
import android.os.Looper;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.Utils;
import com.welronia.general.common.database.ObjectBoxClient;
import com.welronia.general.common.imageloader.ImageLoaderClient;
import com.welronia.general.common.util.AppConstant;
import com.welronia.general.common.util.SystemUtil;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.common.util.log.TLog;
import com.welronia.general.commonbiz.http.RetrofitManager;
import com.welronia.general.commonbiz.safeauth.LockSafeClient;
import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;
import com.dueeeke.videoplayer.player.VideoViewConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.hjq.toast.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.AutoSizeLog;
import me.yokeyword.fragmentation.Fragmentation;
import me.yokeyword.fragmentation.helper.ExceptionHandler;

import org.litepal.LitePal;

/**
 * 应用程序初始化帮助类
 */
public class AppHelper {
    private volatile static AppHelper instance;
    private static Application mApplication;

    private AppHelper() {}

    /**
     * Double-checked locking on the volatile instance; the application argument is used only on
     * the first call and is ignored afterwards.
     */
    public static AppHelper getInstance(Application application) {
        if (instance == null) {
            synchronized (AppHelper.class) {
                if (instance == null) {
                    mApplication = application;
                    instance = new AppHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化日志
     */
    public AppHelper initLog() {
        TLog.init(true);
        return this;
    }

    /**
     * 初始化腾讯bugly错误收集
     */
    public AppHelper initBugly() {
        // Reports carry the app version and package name, monitor ANRs and native crashes, and are
        // sent after the configured delay.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(mApplication);
        strategy.setAppVersion(AppUtils.getAppVersionName());
        strategy.setAppPackageName(mApplication.getPackageName());
        strategy.setEnableANRCrashMonitor(true);
        strategy.setEnableNativeCrashMonitor(true);
        strategy.setAppReportDelay(20000);//延迟上报bugly
        // The third argument turns on Bugly's debug mode, in debug builds only.
        CrashReport.initCrashReport(mApplication, "BUGLY_APP_ID", SystemUtil.isApkInDebug(mApplication), strategy);
        return this;
    }

    /**
     * 初始化路由
     */
    public AppHelper initRouter() {
        // The log and debug switches are set before ARouter.init, and only for debuggable builds.
        if (SystemUtil.isApkInDebug(mApplication)) {
            // 打印日志
            ARouter.openLog();
            // 开启调试模式
            ARouter.openDebug();
        }
        ARouter.init(mApplication);
        return this;
    }

    /**
     * 初始化网络地址
     */
    public AppHelper initNet() {
        RetrofitManager.init(mApplication);
        return this;
    }

    /**
     * 初始化LitePal数据库
     */
    public AppHelper initLitepal() {
        LitePal.initialize(mApplication);
        return this;
    }

    /**
     * 初始化工具
     */
    public AppHelper initUtils() {
        // Hands the Application to the utility, image loader and toast libraries, then sets a
        // custom toast layout centered with no offset.
        Utils.init(mApplication);
        ImageLoaderClient.setApplication(mApplication);
        ToastUtils.init(mApplication);
        ToastUtils.setView(com.welronia.general.common.R.layout.common_layout_toast);
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        //点击editText以外处时关闭键盘
        KeyboardUtils.clickBlankArea2HideSoftInput();
        return this;
    }

    /**
     * 初始化程序异常捕获
     */
    public AppHelper initCrashHandler() {
        CrashUtils.init(crashInfo -> {
            crashInfo.getThrowable().printStackTrace();
            //在子线程中进行UI操作
            new Thread() {
                @Override
                public void run() {
                    // Looper.prepare gives this new thread the Looper that a Toast requires, and
                    // Looper.loop keeps the thread running so the toast can show.
                    Looper.prepare();
                    ToastUtil.showToast("程序发生未知异常,正在重启");
                    Looper.loop();
                }
            }.start();
            //延迟1秒钟再重启
            try {
                // The one-second pause lets the toast appear before the restart; an interrupted
                // sleep is only printed, and the restart still happens.
                Thread.sleep(1000);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            //立马重启APP
            SystemUtil.restartApp(mApplication);
        });
        return this;
    }

    /**
     * 初始化 碎片框架
     *
     * @param debug 是否开启debug模式
     */
    public AppHelper initFragmentation(boolean debug) {
        // Installs the fragment framework with the bubble stack viewer and debug mode taken from
        // the caller; exceptions during fragment loading are printed instead of thrown.
        Fragmentation.builder()
                // 显示悬浮球 ; 其他Mode:SHAKE: 摇一摇唤出   NONE：隐藏
                .stackViewMode(Fragmentation.BUBBLE)
                .debug(debug)
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(@NonNull Exception e) {
                        // 打印SupportFragment加载流程中的异常
                        e.printStackTrace();
                    }
                })
                .install();
        return this;
    }

    /**
     * 初始化自动大小
     */
    public AppHelper initAutoSize() {
        // 是否打开日志
        AutoSizeLog.setDebug(SystemUtil.isApkInDebug(mApplication));
        // Sets the adaptation library's private font scale to 1 and turns on its dp and sp unit
        // support.
        AutoSizeConfig.getInstance().setPrivateFontScale(1f);
        AutoSizeConfig.getInstance().getUnitsManager().setSupportDP(true).setSupportSP(true);
        return this;
    }

    /**
     * 初始化系统配置
     */
    public AppHelper initSystemProperties() {
        // Copies the package name, version code and version name into AppConstant's static fields
        // so that code without a Context can read them.
        AppConstant.PACKAGE_NAME = mApplication.getPackageName();
        AppConstant.APP_VERSION_CODE = AppUtils.getAppVersionCode();
        AppConstant.APP_VERSION_NAME = AppUtils.getAppVersionName();
        return this;
    }

    /**
     * 初始化播放器
     */
    public AppHelper initDkPlayer() {
        // Video views use the IJK player factory and do not rotate with device orientation.
        VideoViewConfig config = VideoViewConfig.newBuilder()
                .setPlayerFactory(IjkPlayerFactory.create())
                .setEnableOrientation(false)
                .build();
        VideoViewManager.setConfig(config);
        return this;
    }

    /**
     * 初始化腾讯指纹库
     */
    public AppHelper initTencentSoter() {
        // Makes the same LockSafeClient call as initFingerPrint.
        LockSafeClient.getInstance().initFinger();
        return this;
    }

    /**
     * 初始化指纹库
     */
    public AppHelper initFingerPrint() {
        LockSafeClient.getInstance().initFinger();
        return this;
    }

    /**
     * 初始化百度Map
     */
    public AppHelper initBaiduMap() {
        // The SDK is initialized with the Application before its coordinate type is set to BD09LL.
        SDKInitializer.initialize(mApplication);
        /**
         *包含以下几个常量：
         * <pre>
         *  GCJ02
         *     国测局加密坐标
         *
         *  BD09LL
         *     百度加密经纬度坐标
         *
         *  BD09MC
         *     百度加密墨卡托坐标
         *
         *  WGS84
         *    GPS获取的原始坐标（国际标准）
         */
        SDKInitializer.setCoordType(CoordType.BD09LL);
        return this;
    }

    /**
     * 初始化ObjectBox
     */
    public AppHelper initObjectBox() {
        // Called from the background service rather than from the main-thread chain.
        ObjectBoxClient.getInstance().init(mApplication);
        return this;
    }

    /**
     * 初始化Activity生命周期管理
     */
    public AppHelper initActivityLifecycleCallBacks() {
        // Each call registers a new callback instance, so running this twice would report every
        // activity event twice.
        mApplication.registerActivityLifecycleCallbacks(new AppForegroundOrBackgroundCallback());
        return this;
    }


}
