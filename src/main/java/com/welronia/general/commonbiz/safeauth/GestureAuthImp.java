/*
 * Stores gesture-lock state in the shared lock preference file and opens the pattern check screen
 * for verification. Besides the on/off flag and the saved pattern string, it keeps a failure count
 * and a first-failure time. Together these decide a freeze: the lock counts as frozen only while
 * the count is at least MAX_ERROR_COUNT and less than DEFAULT_FROZEN_TIME_MS has passed since the
 * recorded time. Within this class, the count and time change only through addFailCount,
 * recordFirstFailTime and the clear methods.
 */
package com.welronia.general.commonbiz.safeauth;

import com.welronia.general.common.util.SharedPreferenUtil;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;

/**
 * 描述：手势密码
 *
 */
public class GestureAuthImp implements LockAuth {

    private static final String AUTH_GESTURE_STATUS = "auth_gesture_status";
    private final static String AUTH_GESTURE_CODE = "auth_gesture_code";
    private final static String AUTH_GESTURE_FAIL_COUNT = "auth_gesture_fail_count";
    private final static String AUTH_GESTURE_FAIL_FIRST_TIME = "auth_gesture_fail_time";

    // 默认冻结时间1分钟
    private static long DEFAULT_FROZEN_TIME_MS = 60 * 1000;     // 毫秒数

    public void init() {
    }

    /**
     * The top activity must be a BaseActivity, or the cast throws ClassCastException.
     */
    @Override
    public void doAuth(OnLockAuthListener authListener) {
        //打开手势验证/验证页
        LockPatternCheckFragment.start((BaseActivity) App.getInstance().getTopActivity(), authListener);
    }

    @Override
    public boolean isOpen() {
        return SharedPreferenUtil.getInstance(LockSafeClient.LOCK_PREFER_FILE).getBoolean(AUTH_GESTURE_STATUS);
    }


    @Override
    public void saveOpenStatus(boolean isOpen) {
        SharedPreferenUtil.getInstance(LockSafeClient.LOCK_PREFER_FILE).put(AUTH_GESTURE_STATUS, isOpen);
    }

    /**
     * Stores the string as given under AUTH_GESTURE_CODE, replacing any earlier value.
     */
    public void saveGesturePassword(String patternSha1) {
        SharedPreferenUtil.getInstance(LockSafeClient.LOCK_PREFER_FILE).put(AUTH_GESTURE_CODE, patternSha1);
    }

    public String getSavedGesturePassword() {
        return SharedPreferenUtil.getInstance(LockSafeClient.LOCK_PREFER_FILE).getString(AUTH_GESTURE_CODE);
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    /**
     * Reads, increments and writes the count. With 4 stored, this saves and returns 5, which makes
     * isFailCountTooMany true because MAX_ERROR_COUNT is 5.
     */
    public int addFailCount() {
        int alreadyErrorCount = getFailCount();
        alreadyErrorCount++;
        SharedPreferenUtil.getInstance(LockSafeClient.LOCK_PREFER_FILE).put(AUTH_GESTURE_FAIL_COUNT, alreadyErrorCount);
        return alreadyErrorCount;
    }

    public int getFailCount() {
        return SharedPreferenUtil.getInstance(LockSafeClient.LOCK_PREFER_FILE).getInt(AUTH_GESTURE_FAIL_COUNT);
    }

    public void recordFirstFailTime() {
        SharedPreferenUtil.getInstance(LockSafeClient.LOCK_PREFER_FILE).put(AUTH_GESTURE_FAIL_FIRST_TIME, System.currentTimeMillis());
    }

    /**
     * 手势密码是否冻结
     */
    public boolean isGestureFrozen() {
        return isFailCountTooMany() && isFailTimeWithinPeriod();
    }

    public void clearGestureFailInfo() {
        clearFailCount(false);
        clearFailTime();
    }

    private boolean isFailCountTooMany() {
        int alreadyErrorCount = SharedPreferenUtil.getInstance(LockSafeClient.LOCK_PREFER_FILE).getInt(AUTH_GESTURE_FAIL_COUNT);
        return MAX_ERROR_COUNT <= alreadyErrorCount;
    }

    public boolean isFailTimeWithinPeriod() {
        return getGestureRestFrozenTime() > 0;
    }

    /**
     * Returns the remaining freeze in milliseconds. With the first failure at T and now at
     * T+20000, it gives 60000-20000 = 40000. After clearFailTime stores -1, the result is
     * 60000-(now+1), which is negative for any current clock, so the lock is not frozen.
     */
    public long getGestureRestFrozenTime() {
        long failFirstTime = SharedPreferenUtil.getInstance(LockSafeClient.LOCK_PREFER_FILE).getLong(AUTH_GESTURE_FAIL_FIRST_TIME);
        long currenTime = System.currentTimeMillis();
        return DEFAULT_FROZEN_TIME_MS - (currenTime - failFirstTime);
    }

    /**
     * isCommit is passed through to the preference helper with the zero count.
     */
    public void clearFailCount(boolean isCommit) {
        SharedPreferenUtil.getInstance(LockSafeClient.LOCK_PREFER_FILE).put(AUTH_GESTURE_FAIL_COUNT, 0, isCommit);
    }

    private void clearFailTime() {
        SharedPreferenUtil.getInstance(LockSafeClient.LOCK_PREFER_FILE).put(AUTH_GESTURE_FAIL_FIRST_TIME, -1L);
    }

    public void release() {
    }

}
