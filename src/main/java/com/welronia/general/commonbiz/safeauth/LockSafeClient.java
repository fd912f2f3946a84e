/*
 * A process-wide singleton in front of a fingerprint authenticator and a gesture authenticator. It
 * keeps the protection on/off flag in a per-user preferences file, named from a base name plus the
 * current user's id, set by the constructor and again by login(). Gesture failure counting, freeze
 * queries and the stored pattern hash are passed through to the gesture authenticator. doUnionAuth
 * picks which authentication to start from the methods that are open. logout() drops the instance
 * and both authenticators, so the next getInstance() rebuilds them.
 */
package com.welronia.general.commonbiz.safeauth;

import android.util.Log;

import com.welronia.general.common.util.SharedPreferenUtil;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;

public class LockSafeClient {

    private static final String PROTECT_OPEN_STATUS_KEY = "protect_open_status_key";
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile LockSafeClient client;
    /**
     * Static authenticators are created together with the instance and nulled by logout.
     */
    private static FingerAuthImp02 fingerAuth;
    private static GestureAuthImp gestureAuth;

    private static String LOCK_PREFER_FILE_ORIGIN_NAME = "lock_prefer_file";
    /**
     * Rewritten by the constructor and by login(). Each preference read or write uses the value it
     * holds at call time, so user id 42 gives lock_prefer_file42.
     */
    public static String LOCK_PREFER_FILE = "";

    private LockSafeClient(){

        LOCK_PREFER_FILE = LOCK_PREFER_FILE_ORIGIN_NAME
                + UserClient.getUserPersonalInfo().getId();
    }

    public static LockSafeClient getInstance(){

        Log.e("===========","LockSafeClient="+LOCK_PREFER_FILE);
        // Double-checked locking: both authenticators are built, and fingerAuth is initialised,
        // before client is assigned. A caller that sees a non-null client therefore also sees both
        // authenticators set.
        if (client == null) {
            synchronized (LockSafeClient.class) {
                if (client == null) {

                    LockSafeClient instance = new LockSafeClient();
                    fingerAuth = new FingerAuthImp02();
                    fingerAuth.init();
                    gestureAuth = new GestureAuthImp();
                    client = instance;

                }
            }
        }
        return client;
    }

    /**
     * 判断是否开启了安全保护
     * @return
     */
    public boolean isProtectOpen() {
        return SharedPreferenUtil.getInstance(LOCK_PREFER_FILE).getBoolean(PROTECT_OPEN_STATUS_KEY);
    }

    /**
     * 保存安全保护开启状态
     * @param isOpen
     */
    public void saveProtectOpenStatus(boolean isOpen) {
        SharedPreferenUtil.getInstance(LOCK_PREFER_FILE).put(PROTECT_OPEN_STATUS_KEY,isOpen,false);
    }


    /**
     * 初始化指纹
     */
    public void initFinger() {
        fingerAuth.init();
    }

    /**
     * 判断指纹是否开启
     * @return
     */
    public boolean isFingerOpen() {
        return fingerAuth.isOpen();
    }
    /**
     * 判断是否添加了指纹
     * @return
     */
    public boolean isFingerPrepared() {
        return fingerAuth.isPrepared();
    }
    /**
     * 判断手机是否支持指纹
     * @return
     */
    public boolean isFingerSupport() {
        return fingerAuth.isSupport();
    }
    /**
     * 判断是否支持指纹
     * 判断是否添加了指纹 手机是否支持
     * @return
     */
    public boolean isFingerSupportAndPrepared() {
        return fingerAuth.isPrepared() && fingerAuth.isSupport();
    }

    /**
     * 是否需要进行额外验证,注意处理获取不到或者控制器未初始化的情况
     * @return
     */
    public boolean isNeedAuthProtect() {

        // True only if protection is on and at least one method is usable: the gesture is open, or
        // the fingerprint is supported, enrolled and open.
        boolean protectOpen = LockSafeClient.getInstance().isProtectOpen();
        boolean needAuth = isGestureOpen() || (isFingerSupportAndPrepared() && isFingerOpen());
        return protectOpen && needAuth;
    }



    /**
     * 保存指纹开启状态
     * @param isOpen
     */
    public void saveFingerOpenStatus(boolean isOpen) {
        fingerAuth.saveOpenStatus(isOpen);
    }

    /**
     * 指纹解锁
     */
    public void doFingerAuth(OnLockAuthListener listener) {
        fingerAuth.doAuth(listener);
    }



    /**
     * 判断手势是否开启
     * @return
     */
    public boolean isGestureOpen() {
        return gestureAuth.isOpen();
    }

    /**
     * 保持手势密码,这里是经過`PatternUtils.patternToSha1String(mChosenPattern)`加密之后的
     * @param patternToSha1String
     */
    public void saveGesturePassword(String patternToSha1String) {
        gestureAuth.saveGesturePassword(patternToSha1String);
    }

    /**
     * 手势解锁
     */
    public void doGestureAuth(OnLockAuthListener listener) {
        gestureAuth.doAuth(listener);
    }

    /**
     * 错误次数自增
     */
    public int addGestureFailCount() {
        //如果到了第五次以及超出第五次
        if(gestureAuth.getFailCount()>=5){
            // Once the count has reached 5 it is cleared before the increment, so a new round of
            // failures begins. The check screen stamps a new first-fail time whenever the returned
            // count is 1.
            gestureAuth.clearFailCount(true);//清理失败次数
        }
        return gestureAuth.addFailCount();
    }

    /**
     * 记录第一次失败时间
     */
    public void recordGestureFirstFailTime() {
        gestureAuth.recordFirstFailTime();
    }

    /** gestureRest剩余冻结时间 */
    public long getGestureRestFrozenTimeMs() {
        return gestureAuth.getGestureRestFrozenTime();
    }

    /** 获取手势冻结的时间 */
    public int getGestureRestFrozenMinute() {

        long gestureRestFrozenTime = getGestureRestFrozenTimeMs();
        // Converts milliseconds to minutes and rounds up, so a partial minute counts as a whole
        // one: 61,000 ms is about 1.02 minutes, shown as 2, and 0 ms stays 0.
        double restMinutes = gestureRestFrozenTime / 1000.0 / 60.0;
        double ceilMinutes = Math.ceil(restMinutes);
        int minutes = (int) ceilMinutes;

        return minutes;
    }

    /** 获取失败次数 */
    public int getGestureFailCount() {
        return gestureAuth.getFailCount();
    }

    /** 清除错误密码信息(失败次数,首次错误时间) */
    public void clearGestureFailInfo() {
        gestureAuth.clearGestureFailInfo();
    }

    /**
     * 判断手势密码是否被冻结
     */
    public boolean isGestureFrozen() {
        return gestureAuth.isGestureFrozen();
    }

    /** 判断当前次数是否在间隔之间 */
    public boolean isFailTimeWithinPeriod() {
        return gestureAuth.isFailTimeWithinPeriod();
    }

    /**
     * 获取保存的手势密码
     * @return
     */
    public String getSavedGesturePassword() {
        return gestureAuth.getSavedGesturePassword();
    }


    /**
     * 保持手势开启状态
     * @param isOpen
     */
    public void saveGestureOpenStatus(boolean isOpen) {
        gestureAuth.saveOpenStatus(isOpen);
    }


    /**
     * 验证密码
     */
    public void doUnionAuth(OnLockAuthListener listener) {


        // If both methods are open, starts the combined pattern-and-finger screen on the app's top
        // activity. Otherwise the single open method runs. If neither is open, no listener
        // callback fires.
        if (isFingerOpen() && isGestureOpen()) {

            LockPatternAndFingerCheckFragment.start((BaseActivity) App.getInstance().getTopActivity(),listener,true);

        } else if (isFingerOpen()) {

            doFingerAuth(listener);
        } else if (isGestureOpen()) {
            doGestureAuth(listener);
        }


    }

    /**
     * 注销
     */
    public void logout() {

        // Nulling under the class lock pairs with the locked block in getInstance, so the next
        // call builds a fresh client and authenticators. LOCK_PREFER_FILE keeps its last value.
        synchronized (LockSafeClient.class) {
            client = null;
            gestureAuth = null;
            fingerAuth = null;
        }
    }

    /**
     * 登录,设置保存配置信息的文件名
     */
    public void login() {

        // Only updates the file name; an existing instance and its authenticators are kept as they
        // are.
        LOCK_PREFER_FILE = LOCK_PREFER_FILE_ORIGIN_NAME
                + UserClient.getUserPersonalInfo().getId();
    }
}
