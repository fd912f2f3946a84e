/*
 * Carries a login or logout outcome as two flags that each setter keeps opposite. Both read false
 * until a setter runs.
 */
package com.welronia.general.common.event;

/**
 * desc: 登录登出事件
 */

public class LoginEvent {
    /*********************************************登录事件**********************************************************************************/
    /**
     * 是否登录成功
     */
    private boolean isLoginSuccess = false;

    /******************************************登出事件*********************/
    /**
     * 是否登出成功
     */
    private boolean isLogoutSucess = false;

    public LoginEvent() {
    }

    /*******************登录获取状态************/
    public boolean isLoginSuccess() {
        return isLoginSuccess;
    }

    public void setLoginSuccess(boolean loginSuccess) {
        // Example: setLoginSuccess(false) also makes isLogoutSucess() return true, so once set the
        // event never reports both or neither.
        isLoginSuccess = loginSuccess;
        isLogoutSucess = !isLoginSuccess;
    }

    /*******************登出获取状态************/
    public boolean isLogoutSucess() {
        return isLogoutSucess;
    }

    public void setLogoutSucess(boolean logoutSucess) {
        isLogoutSucess = logoutSucess;
        isLoginSuccess = !isLogoutSucess;
    }
}
