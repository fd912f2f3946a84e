/*
 * Turns one server licence row into a LicenceItemVo, replacing null strings with empty ones so the
 * view side can bind any field without null checks.
 */
package com.welronia.general.property.httpobject;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;

/**
 * One licence row as the server sends it.
 */
public class LicenceItemBean extends BaseBean<LicenceItemVo> {
    // 证照图标
    private String icon;
    // 证照背景图
    private String background;
    private String title;
    private String subtitle;
    // 页面标识
    private String pageRouter;
    // 页面参数
    private String pageParams;

    /**
     * Returns a new vo on every call. For example, a row with no background yields background ""
     * and keeps the other fields as sent.
     */
    @Override
    public LicenceItemVo transform() {
        LicenceItemVo itemVo = new LicenceItemVo();
        itemVo.setIcon(StringUtils.null2Length0(icon));
        itemVo.setBackground(StringUtils.null2Length0(background));
        itemVo.setTitle(StringUtils.null2Length0(title));
        itemVo.setSubtitle(StringUtils.null2Length0(subtitle));
        itemVo.setPageRouter(StringUtils.null2Length0(pageRouter));
        itemVo.setPageParams(StringUtils.null2Length0(pageParams));
        return itemVo;
    }
}
