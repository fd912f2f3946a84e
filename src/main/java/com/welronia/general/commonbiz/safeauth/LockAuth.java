/*
 * Contract each lock method implements: setup, running a check with a listener, the saved on/off
 * flag, device support and teardown.
 */
package com.welronia.general.commonbiz.safeauth;

/**
 * 描述：安全验证
 *
 */
public interface LockAuth {

    int MAX_ERROR_COUNT = 5;//安全验证失败最大次数
    String LAST_FAIL_TIME_MILLSECOND = "";//安全验证最后失败的时间
    void init();

    void doAuth(OnLockAuthListener authListener);

    boolean isOpen();

    void saveOpenStatus(boolean isOpen);

    boolean isSupport();

    void release();
}
