/*
 * Holds one benefit item on the mine page: an icon, a title, and the route and parameters of the
 * page it opens. It has the same shape as a licence card, minus the background and subtitle.
 */
package com.welronia.general.mine.http.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

/**
 * 我的页面 权益项
 */
public class PropertyPackageItemVo extends BaseVo {
    private String icon;
    private String title;
    private String pageRouter;
    /**
     * The parameters are one string here, not a map as on message rows.
     */
    private String pageParams;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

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
}
