/*
 * Plain holder for one licence card on the mine page: the icon and background images, the title
 * and subtitle, and the route and parameters of the page it opens. When it is filled by
 * LicenceCardItemBean.transform, every field is a string and none is null, so views can bind any
 * field directly.
 */
package com.welronia.general.mine.http.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

/**
 * 我的页面 功能卡（证照）
 */
public class LicenceCardItemVo extends BaseVo {
    private String icon;
    private String background;
    private String title;
    private String subtitle;
    /**
     * pageRouter identifies the target page, and pageParams carries that page's arguments as a
     * single string rather than a map.
     */
    private String pageRouter;
    private String pageParams;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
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
