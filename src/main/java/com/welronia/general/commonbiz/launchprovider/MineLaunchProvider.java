/*
 * Route contract for the user module's screens. LauncherClient reaches it through MODULE_MINE and
 * calls only some of its methods.
 */
package com.welronia.general.commonbiz.launchprovider;

public interface MineLaunchProvider extends LaunchProvider {

    /**
     * 前往设置页
     */
    void goToUserSetting();

    /**
     * 前往手机登陆页
     *
     */
    void goToCellPhoneLogin();
    /**
     * 前往注册页
     */
    void goToRegister();

    /**
     * 前往消息列表页
     */
    void goToMsgList();

    /**
     * 前往咕哩券列表页
     */
    void goToOffCodeList();

    /**
     * 前往实名认证页面
     */
    void goToRealNameAuth();
    /**
     * 前往注销个人账号
     */
    void goToSelfInvalidate();
}
