/*
 * Describes one property package card as received, with icon, title, target page and parameters.
 * It converts the card into a PropertyPackageItemVo with every null field replaced by an empty
 * string.
 */
package com.welronia.general.mine.http.bean;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.mine.http.vo.PropertyPackageItemVo;

public class PropertyPackageItemBean extends BaseBean {
    // 功能卡icon
    private String icon;
    // 功能卡标题
    private String title;
    // 页面标识（到跳到功能卡下一层页面中）
    private String pageRouter;
    // 页面参数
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

    @Override
    public PropertyPackageItemVo transform() {
        PropertyPackageItemVo itemVo = new PropertyPackageItemVo();
        itemVo.setIcon(StringUtils.null2Length0(icon));
        // pageParams stays a raw string here, unlike MsgListItemBean, which parses its pageParams
        // into a map; an absent value becomes "" rather than null.
        itemVo.setPageParams(StringUtils.null2Length0(pageParams));
        itemVo.setPageRouter(StringUtils.null2Length0(pageRouter));
        itemVo.setTitle(StringUtils.null2Length0(title));

        return itemVo;
    }
}
