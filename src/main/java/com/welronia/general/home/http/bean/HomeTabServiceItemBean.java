/*
 * Holds one tab-service entry from an HTTP response as plain strings and converts it into a
 * HomeTabServiceItemVo. transform maps each null field to an empty string and otherwise copies
 * every field across unchanged. As a result, realname and recomStrength stay strings here, and
 * hasHead reaches the VO through setShowHeader.
 */
package com.welronia.general.home.http.bean;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.home.http.vo.HomeTabServiceItemVo;

public class HomeTabServiceItemBean extends BaseBean {

    /**
     * Every field is a string exactly as received, and no parsing happens in this class, not even
     * in transform.
     */
    private String iconUrl;
    private String id;
    private String name;
    private String linkUrl;
    private String typeId;
    private String typeName;
    private String hasHead;
    private String pageRouter;
    private String pageParams;
    private String recomStrength;
    private String realname;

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

    //数据转换
    @Override
    public HomeTabServiceItemVo transform() {
        // Normalising everything first means every value passed to the VO setters below is
        // non-null. For example, a bean with only id "7" set yields a VO with id "7" and empty
        // strings everywhere else.
        String iconUrl = StringUtils.null2Length0(getIconUrl());
        String id = StringUtils.null2Length0(getId());
        String linkUrl = StringUtils.null2Length0(getLinkUrl());
        String name = StringUtils.null2Length0(getName());
        String typeId = StringUtils.null2Length0(getTypeId());
        String typeName = StringUtils.null2Length0(getTypeName());
        String pageRouter = StringUtils.null2Length0(getPageRouter());
        String pageParams = StringUtils.null2Length0(getPageParams());
        String hasHead = StringUtils.null2Length0(getHasHead());
        String recomStrength = StringUtils.null2Length0(getRecomStrength());
        String realname = StringUtils.null2Length0(getRealname());

        HomeTabServiceItemVo childVo = new HomeTabServiceItemVo();
        childVo.setId(id);
        childVo.setIconUrl(iconUrl);
        childVo.setLinkUrl(linkUrl);
        childVo.setName(name);
        childVo.setTypeId(typeId);
        childVo.setTypeName(typeName);
        // The source field is hasHead, and no conversion is applied, so a value such as "1" or ""
        // reaches setShowHeader as that same string.
        childVo.setShowHeader(hasHead);
        childVo.setPageRouter(pageRouter);
        childVo.setPageParams(pageParams);
        childVo.setRecomStrength(recomStrength);
        // Passed through as the raw string. The module-item conversion differs here, because it
        // turns this flag into a boolean by comparing it with "1".
        childVo.setRealname(realname);

        return childVo;
    }
}
