/*
 * ARouter paths of each module's launch provider. LauncherClient passes them to getServiceByName,
 * so each must equal the path its implementation is registered under.
 */
package com.welronia.general.commonbiz.launchprovider;

public class ModuleLaunchPath {

    /**
     * 首页 模块
     */
    public static final String MODULE_HOME= "/global/searchProviderImp";

    /**
     * 物业 模块
     */
    public static final String MODULE_PROPERTY= "/property/PropertyLaunchProviderImp";

    /**
     * 我的 模块
     */
    public static final String MODULE_MINE= "/mine/MineLaunchProviderImp";

    /**
     * web 模块
     */
    public static final String   MODULE_WEB="/web/WebLaunchProviderImp";

}
