/*
 * View object for one entry of the personal-centre bottom action bar: a title, a page route with
 * its parameters, and two flags that gate the entry.
 */
package com.welronia.general.mine.http.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

/**
 * @description 我的底部导航栏数据
 */
public class MineBottomActionItemVo extends BaseVo {
    private String title;//标题
    private String pageRouter;//跳转的页面
    private String pageParams;//跳转的参数
    /**
     * Both booleans default to false when never set, so an item needs neither login nor real-name
     * verification unless told to.
     */
    private boolean needRealName;//是否需要实名认证
    private boolean needLogin;//是否需要登录


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPageRouter() {
        return pageRouter;
    }

    public void setPageRouter(String pageRouter) {
        this.pageRouter = pageRouter;
    }

    public String getPageParams() {
        return pageParams;
    }

    public void setPageParams(String pageParams) {
        this.pageParams = pageParams;
    }

    public boolean isNeedRealName() {
        return needRealName;
    }

    public void setNeedRealName(boolean needRealName) {
        this.needRealName = needRealName;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }
}
