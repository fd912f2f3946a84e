/*
 * Holds one entry of a home card as plain mutable fields. HomeCardBean.transform builds one of
 * these per child bean, and views such as the top background banner read its picture, link and
 * route fields to draw the entry and to decide where a tap leads.
 */
package com.welronia.general.home.http.appdynamic;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

import java.util.List;

/**
 * One entry of a home card (service, banner, headline, weather or hot words); strings are never
 * null.
 */
public class HomeCardChildItemVo extends BaseVo {
    /**
     * Kept as a string, like every field here except list and needRealName.
     */
    private String id;
    /**
     * Image URL that the top background banner loads into each page.
     */
    private String bannerPic;
    /**
     * Web link that the top background banner opens when pageRouter is empty.
     */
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
    /**
     * When non-empty, a tap on a top background banner page goes through this route with
     * pageParams instead of opening bannerUrl.
     */
    private String pageRouter;
    private String pageParams;
    private String sourceLink;
    /**
     * The underscore in the name carries into the accessors getContent_url and setContent_url.
     */
    private String content_url;
    private String newsId;
    private List<String> list;
    /**
     * Primitive, so it reads false until it is set.
     */
    private boolean needRealName;
    private String recomStrength;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getBannerPic() { return bannerPic; }
    public void setBannerPic(String bannerPic) { this.bannerPic = bannerPic; }
    public String getBannerUrl() { return bannerUrl; }
    public void setBannerUrl(String bannerUrl) { this.bannerUrl = bannerUrl; }
    public void setBannerName(String bannerName) { this.bannerName = bannerName; }
    public String getLinkUrl() { return linkUrl; }
    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getHasHead() { return hasHead; }
    public void setHasHead(String hasHead) { this.hasHead = hasHead; }
    public void setIndexPic(String indexPic) { this.indexPic = indexPic; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public void setType(String type) { this.type = type; }
    public void setIsEdit(String isEdit) { this.isEdit = isEdit; }
    public String getTypeId() { return typeId; }
    public void setTypeId(String typeId) { this.typeId = typeId; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public String getPageRouter() { return pageRouter; }
    public void setPageRouter(String pageRouter) { this.pageRouter = pageRouter; }
    /**
     * Returned as the raw string that goes to the dispatcher together with the route; this class
     * does not parse it.
     */
    public String getPageParams() { return pageParams; }
    public void setPageParams(String pageParams) { this.pageParams = pageParams; }
    public void setSourceLink(String sourceLink) { this.sourceLink = sourceLink; }
    public String getContent_url() { return content_url; }
    public void setContent_url(String content_url) { this.content_url = content_url; }
    public String getNewsId() { return newsId; }
    public void setNewsId(String newsId) { this.newsId = newsId; }
    /**
     * Returns the stored list itself, so changes a caller makes show up in this entry.
     */
    public List<String> getList() { return list; }
    public void setList(List<String> list) { this.list = list; }
    public boolean isNeedRealName() { return needRealName; }
    public void setNeedRealName(boolean needRealName) { this.needRealName = needRealName; }
    public String getRecomStrength() { return recomStrength; }
    public void setRecomStrength(String recomStrength) { this.recomStrength = recomStrength; }
}
