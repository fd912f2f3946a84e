/*
 * Collects the route path strings that @Route annotations and navigation calls use to name the
 * mine module's pages. They are grouped by area: login and registration, personal info, messages,
 * real-name auth, settings with account security, and offline coupons. A page is registered under
 * its string and opened by that same string, so changing a value moves the page for every caller
 * at once. ARouter takes the first path segment as the group, which places these pages in the
 * user, settings and offCode groups.
 */
package com.welronia.general.mine;

public interface MinePagePath {
    /**
     * 用户主页
     */
    String U_MAIN = "/user/main";


    /**
     * 桂花粉，保存金额到本地，生成二维码展示
     */
    String GUIHUAFEN = "/user/guihuafen";

    //========================================登录-注册相关
    /**
     * 密码登录页面
     */
    String LOGIN_PASSWORD = "/user/login/password";
    /**
     * 手机号密码登录页面
     */
    String LOGIN_CELLPHONE = "/user/login/cellphone";

    /**
     * 注册
     */
    String REGISTER = "/user/login/register";

    /**
     * 忘记密码第一步
     */
    String FORGET_PASSWORD01 = "/user/login/forgetPassword01";
    /**
     * 忘记密码第二步
     */
    String FORGET_PASSWORD02 = "/user/login/forgetPassword02";

    /**
     * 登录注册成功后的绑定手机号，登录信息参数通过传参传进来
     */
    String BIND_PHONE = "/user/login/bindPhone";

    //=================================个人信息相关================================
    /**
     * 个人信息
     */
    String PERSONAL_INFO = "/user/personal/info/main";
    /**
     * 修改用户昵称
     */
    String PERSONAL_INFO_CHANGE_NICKNAME = "/user/personal/info/changeNickName";
    /**
     * 修改用户性别
     */
    String PERSONAL_INFO_CHANGE_SEX = "/user/personal/info/changeSex";
    /**
     * 修改用户地址
     */
    String PERSONAL_INFO_CHANGE_ADDRESS = "/user/personal/info/changeAddress";
    /**
     * 修改用户职业
     */
    String PERSONAL_INFO_CHANGE_CAREER = "/user/personal/info/changeCareer";

    //=================================我的消息相关================================
    String U_MSG_MAIN = "/user/msg/main";
    /**
     * 我的消息
     */
    String U_MSG_MINE = "/user/msg/mine";
    /**
     * 系统消息
     */
    String U_MSG_SYSTEM = "/user/msg/system";
    /**
     * 推送资讯
     */
    String U_MSG_PUSH = "/user/msg/push";

    /**
     * ============================实名认证相关===================================================
     */
    String REAL_NAME_AUTH_01 = "/user/real/auth01";
    /**
     * Second page of the real-name authentication flow that starts at REAL_NAME_AUTH_01.
     */
    String REAL_NAME_AUTH_02 = "/user/real/auth02";
    /**
     * Third page of that same real-name authentication flow.
     */
    String REAL_NAME_AUTH_03 = "/user/real/auth03";

    //=============================设置===========================================================
    /**
     * 设置主页面
     */
    String SETTING = "/settings/main";

    /**
     * 设置，关于页面
     */
    String SETTING_ABOUT = "/settings/about";

    /**
     * 设置，字体页面
     */
    String SETTING_FONT = "/settings/font";

    /**
     * 设置，推送页面
     */
    String SETTING_PUSH = "/settings/push";

    //===============================设置，账号和安全==================================================
    /**
     * 设置，账号安全-主页面
     */
    String SETTING_ACCOUNT_SAFE_MAIN = "/settings/account/safe/main";

    /**
     * 手机号和修改密码的验证手机号码页面
     */
    String SETTING_ACCOUNT_SAFE_SETPASSWORD_01 = "/settings/account/safe/setPassword/verifyPhone";

    /**
     * 输入新密码和确认的，公用页面
     */
    String SETTING_ACCOUNT_SAFE_SETPASSWORD_02 = "/settings/account/safe/setPassword/inputPwd";

    /**
     * 设置，账号安全-验证手机号
     */
    String SETTING_ACCOUNT_SAFE_CHANGE_PHONE = "/settings/account/safe/changePhone";

    /**
     * 设置，账号安全-修改密码
     */
    String SETTING_ACCOUNT_SAFE_CHANGE_PASSWORD = "/settings/account/safe/changePwd";

    /**
     * 设置，账号安全-设置，锁屏密码-主页面
     */
    String SETTING_ACCOUNT_SAFE_LOCK_SETTING = "/settings/account/safe/lock/setting";


    /**
     * 设置，账号安全-注销账号，第一步（停用账号）
     */
    String SETTING_ACCOUNT_SAFE_CANCEL_ACCOUNT01 = "/settings/account/safe/cancelAccount01";
    /**
     * 设置，账号安全-注销账号，第二步（注销账号，以及实名认证）
     */
    String SETTING_ACCOUNT_SAFE_CANCEL_ACCOUNT02 = "/settings/account/safe/cancelAccount02";

    //==================================线下优惠券=========================================================
    /**
     * 线下优惠券（列表）- 主页面，做成viewpager，切换不同的权益类别展示不同的内容列表
     */
    String OFF_CODE_MAIN = "/offCode/main";
    /**
     * 线下优惠券（列表）- 第二级页面，展示具体的各个卡券信息
     */
    String OFF_CODE_LIST = "/offCode/list";

    /**
     * 线下优惠券（详情）- third页面，展示具体的点击后详细信息
     */
    String OFF_CODE_DETAIL = "/offCode/detail";

}
