/*
 * Converts one service entry within a category into a HomeTabServiceItemVo. transform() reads each
 * string field through its getter, replaces null with an empty string and copies it to the vo, so
 * every string the vo receives here is non-null. Unlike the home card child item, realname is
 * copied as text rather than turned into a boolean. hasHead goes to the vo's show-header setter
 * under a different name.
 */
package com.welronia.general.home.http.bean;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.home.http.vo.HomeTabServiceItemVo;

public class HomeAllServiceItemChildBean extends BaseBean {
    /**
     * iconUrl : 图标链接
     * id : id
     * linkUrl : h5点击跳转地址
     * name : 名字
     * typeId : 栏目Id
     * typeName : 栏目名称
     * pageParams : 组件参数
     * pageRouter :  组件路由
     */
    private String iconUrl;
    private String id;
    private String name;
    private String linkUrl;
    private String typeId;
    private String typeName;
    private String pageParams;
    private String pageRouter;
    /**
     * Copied to the vo unchanged, except that null becomes an empty string.
     */
    private String recomStrength;
    /**
     * Passed on as text; this class does not interpret its value.
     */
    private String realname;
    /**
     * Handed to setShowHeader as text; this class neither parses nor checks the value.
     */
    private String hasHead;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getHasHead() {
        return hasHead;
    }

    public void setHasHead(String hasHead) {
        this.hasHead = hasHead;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getPageParams() {
        return pageParams;
    }

    public void setPageParams(String pageParams) {
        this.pageParams = pageParams;
    }

    public String getPageRouter() {
        return pageRouter;
    }

    public void setPageRouter(String pageRouter) {
        this.pageRouter = pageRouter;
    }

    public String getRecomStrength() {
        return recomStrength;
    }

    public void setRecomStrength(String recomStrength) {
        this.recomStrength = recomStrength;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    /**
     * Creates a new vo on each call and only reads fields, leaving the bean unchanged. For
     * example, a bean with only name set yields a vo whose name is that value and whose other
     * strings set here are all "".
     */
    @Override
    public HomeTabServiceItemVo transform() {
        String iconUrl = StringUtils.null2Length0(getIconUrl());
        String id = StringUtils.null2Length0(getId());
        String linkUrl = StringUtils.null2Length0(getLinkUrl());
        String name = StringUtils.null2Length0(getName());
        String typeId = StringUtils.null2Length0(getTypeId());
        String typeName = StringUtils.null2Length0(getTypeName());
        String pageParams = StringUtils.null2Length0(getPageParams());
        String pageRouter = StringUtils.null2Length0(getPageRouter());
        String hasHead = StringUtils.null2Length0(getHasHead());
        String recomStrength = StringUtils.null2Length0(getRecomStrength());
        String realname = StringUtils.null2Length0(getRealname());


        HomeTabServiceItemVo childVo = new HomeTabServiceItemVo();
        childVo.setId(id);
        childVo.setIconUrl(iconUrl);
        childVo.setLinkUrl(linkUrl);
        childVo.setName(name);
        childVo.setShowHeader(hasHead);
        childVo.setTypeId(typeId);
        childVo.setTypeName(typeName);
        childVo.setPageParams(pageParams);
        childVo.setPageRouter(pageRouter);
        childVo.setRecomStrength(recomStrength);
        childVo.setRealname(realname);


        return childVo;
    }
}
