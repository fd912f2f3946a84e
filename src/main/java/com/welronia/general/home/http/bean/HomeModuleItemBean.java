/*
 * Holds one home-module item as received over HTTP, with every field kept as a raw string plus a
 * list of strings, and converts it into a HomeModuleItemVo through transform. The conversion
 * replaces each null string with an empty one, turns the realname flag into a boolean, and copies
 * list entries one by one, so no value this bean passes to the view object is a null string.
 * Getters and setters only store and return their field, and the bean itself is not changed by
 * transform.
 */
package com.welronia.general.home.http.bean;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.home.http.vo.HomeModuleItemVo;

import java.util.ArrayList;
import java.util.List;

public class HomeModuleItemBean extends BaseBean {

    private String linkUrl;
    private String name;
    private String remark;
    private String iconUrl;
    private String id;
    private String hasHead;
    private String bannerUrl;
    private String bannerName;
    private String bannerPic;
    private String indexPic;
    private String title;
    private String type;
    private String isEdit;
    private String typeId;
    private String typeName;
    private String pageRouter;
    private String pageParams;
    private String sourceLink;
    /**
     * Read only by transform: the exact string "1" means the item needs real-name verification,
     * and every other value, null included, means it does not.
     */
    private String realname;
    /**
     * May be null or may hold null entries; transform accepts both, giving an empty list or
     * empty-string entries.
     */
    private List<String> list;
    private String recomStrength;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHasHead() {
        return hasHead;
    }

    public void setHasHead(String hasHead) {
        this.hasHead = hasHead;
    }

    public String getBannerPic() {
        return bannerPic;
    }

    public void setBannerPic(String bannerPic) {
        this.bannerPic = bannerPic;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(String isEdit) {
        this.isEdit = isEdit;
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

    public String getSourceLink() {
        return sourceLink;
    }

    public void setSourceLink(String sourceLink) {
        this.sourceLink = sourceLink;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRecomStrength() {
        return recomStrength;
    }

    public void setRecomStrength(String recomStrength) {
        this.recomStrength = recomStrength;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    /**
     * Builds the view object in three steps: normalise every scalar field with null2Length0, copy
     * the results onto a new HomeModuleItemVo, then fill the string list. A new VO is created on
     * each call, and it overrides BaseBean's transform with a narrower return type.
     */
    @Override
    public HomeModuleItemVo transform() {
        String id = StringUtils.null2Length0(getId());
        String bannerPic = StringUtils.null2Length0(getBannerPic());
        String bannerUrl = StringUtils.null2Length0(getBannerUrl());
        String bannerName = StringUtils.null2Length0(getBannerName());
        // The local is spelled lineUrl but holds linkUrl and is stored through setLinkUrl.
        String lineUrl = StringUtils.null2Length0(getLinkUrl());
        String name = StringUtils.null2Length0(getName());
        String remark = StringUtils.null2Length0(getRemark());
        String iconUrl = StringUtils.null2Length0(getIconUrl());
        String hasHead = StringUtils.null2Length0(getHasHead());
        String indexPic = StringUtils.null2Length0(getIndexPic());
        String title = StringUtils.null2Length0(getTitle());
        String type = StringUtils.null2Length0(getType());
        String isEdit = StringUtils.null2Length0(getIsEdit());
        String typeId = StringUtils.null2Length0(getTypeId());
        String typeName = StringUtils.null2Length0(getTypeName());
        String pageRouter = StringUtils.null2Length0(getPageRouter());
        String pageParams = StringUtils.null2Length0(getPageParams());
        String sourceLink = StringUtils.null2Length0(getSourceLink());

        String realname = StringUtils.null2Length0(getRealname());
        String recomStrength = StringUtils.null2Length0(getRecomStrength());
        // Created empty here so a non-null list is always available to hand over, even when list
        // is null or empty.
        List<String> dataList= new ArrayList<>();

        HomeModuleItemVo homeModuleItemVo = new HomeModuleItemVo();
        homeModuleItemVo.setId(id);
        homeModuleItemVo.setBannerPic(bannerPic);
        homeModuleItemVo.setBannerUrl(bannerUrl);
        homeModuleItemVo.setBannerName(bannerName);
        homeModuleItemVo.setLinkUrl(lineUrl);
        homeModuleItemVo.setName(name);
        homeModuleItemVo.setRemark(remark);
        homeModuleItemVo.setIconUrl(iconUrl);
        homeModuleItemVo.setHasHead(hasHead);
        homeModuleItemVo.setIndexPic(indexPic);
        homeModuleItemVo.setTitle(title);
        homeModuleItemVo.setType(type);
        homeModuleItemVo.setIsEdit(isEdit);
        homeModuleItemVo.setTypeId(typeId);
        homeModuleItemVo.setTypeName(typeName);
        homeModuleItemVo.setPageRouter(pageRouter);
        homeModuleItemVo.setPageParams(pageParams);
        homeModuleItemVo.setSourceLink(sourceLink);
        // The list object is passed here before the loop near the end fills it, and that loop
        // appends to this same dataList instance rather than to a new list.
        homeModuleItemVo.setList(dataList);
        // Strict equality with "1": for example, "1" gives true, while "0", "true", " 1" or a null
        // (already turned into "") all give false.
        if ("1".equals(realname)){
            homeModuleItemVo.setNeedRealName(true);
        }else{
            homeModuleItemVo.setNeedRealName(false);
        }
        homeModuleItemVo.setRecomStrength(recomStrength);

        // isEmpty is true for both null and an empty list, so either case skips the loop and
        // leaves dataList empty.
        if (!CollectionUtils.isEmpty(list)){
            for (String listItem:list){
                // Only the loop variable is reassigned, so the source list keeps its null entries.
                // For example, list ["a", null, "b"] yields dataList ["a", "", "b"], with the same
                // size and order.
                listItem=StringUtils.null2Length0(listItem);
                dataList.add(listItem);
            }
        }


        return homeModuleItemVo;
    }
}
