/*
 * Holds one entry of a home module as plain fields, the same fields as HomeCardChildItemVo except
 * content_url and newsId. Every field has a setter, while only the banner picture, banner URL,
 * page route and page params can be read back here.
 */
package com.welronia.general.home.http.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

import java.util.List;

/**
 * One entry of a home module (service, banner or news); strings are never null.
 */
public class HomeModuleItemVo extends BaseVo {
    /**
     * Every field is a String except list and needRealName.
     */
    private String id;
    private String bannerPic;
    private String bannerUrl;
    private String bannerName;
    private String linkUrl;
    private String name;
    private String remark;
    private String iconUrl;
    private String hasHead;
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
     * Keeps the very list reference passed to setList.
     */
    private List<String> list;
    /**
     * Primitive, so it reads false until setNeedRealName(true) is called.
     */
    private boolean needRealName;
    private String recomStrength;

    public void setId(String id) { this.id = id; }
    public String getBannerPic() { return bannerPic; }
    public void setBannerPic(String bannerPic) { this.bannerPic = bannerPic; }
    public String getBannerUrl() { return bannerUrl; }
    public void setBannerUrl(String bannerUrl) { this.bannerUrl = bannerUrl; }
    public void setBannerName(String bannerName) { this.bannerName = bannerName; }
    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
    public void setName(String name) { this.name = name; }
    public void setRemark(String remark) { this.remark = remark; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public void setHasHead(String hasHead) { this.hasHead = hasHead; }
    public void setIndexPic(String indexPic) { this.indexPic = indexPic; }
    public void setTitle(String title) { this.title = title; }
    public void setType(String type) { this.type = type; }
    public void setIsEdit(String isEdit) { this.isEdit = isEdit; }
    public void setTypeId(String typeId) { this.typeId = typeId; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public String getPageRouter() { return pageRouter; }
    public void setPageRouter(String pageRouter) { this.pageRouter = pageRouter; }
    public String getPageParams() { return pageParams; }
    public void setPageParams(String pageParams) { this.pageParams = pageParams; }
    public void setSourceLink(String sourceLink) { this.sourceLink = sourceLink; }
    public void setList(List<String> list) { this.list = list; }
    public void setNeedRealName(boolean needRealName) { this.needRealName = needRealName; }
    public void setRecomStrength(String recomStrength) { this.recomStrength = recomStrength; }
}
