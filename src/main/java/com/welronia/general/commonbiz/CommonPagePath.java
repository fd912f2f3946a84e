package com.welronia.general.commonbiz;

/**
 * 全局页面路由地址
 */
public interface CommonPagePath {
    /**全局搜索页面路由路径*/
    String GLOBAL_SEARCH = "/common/global/search";
    /**扫描升级登录页面路由路径*/
    String COMMON_UPGRADE = "/home/scan/upgrade";
}
