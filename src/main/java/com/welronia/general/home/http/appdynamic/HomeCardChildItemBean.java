/*
 * Converts one child entry of a home card, as received over HTTP, into a HomeCardChildItemVo.
 * transform() reads every string field through its getter, turns null into an empty string and
 * copies the result to the vo, so no string it sets is null. The realname field is the one value
 * not copied as text: it becomes a boolean. The string list is rebuilt entry by entry, so a
 * missing list gives an empty one and null entries become empty strings.
 */
package com.welronia.general.home.http.appdynamic;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class HomeCardChildItemBean extends BaseBean {
    private String linkUrl;//点击跳转url
    private String name;// 名字
    private String remark;//备注
    private String iconUrl;//链接地址
    private String id;
    //    hasHead(是否显示头部)  0 - 不显示 1-显示
    private String hasHead;
    /**
     * May be null; transform() then produces an empty list rather than null.
     */
    private List<String> list;//功能列表细节list (list)
    //    Banner 参数
    private String bannerPic;//图片地址(bannerPic)
    private String bannerUrl;//跳转链接地址(bannerUrl)
    private String bannerName;//banner名称(bannerName)
    private String indexPic;//icon地址

    private String title;
    private String type;
    /**
     * Kept as text like hasHead; transform() copies it without interpreting it.
     */
    private String isEdit;//是否可编辑（0：否1：是）
    private String typeId;//栏目Id(typeId)
    private String typeName;//栏目名称(typeName)
    private String pageRouter;//组件路由(pageRouter)
    private String pageParams;//组件参数(pageParams)
    private String sourceLink;//来源链接(sourceLink)
    /**
     * Only the exact value "1" marks the item as needing real-name verification in transform();
     * any other value, including null, means it does not.
     */
    private String realname;
    private String recomStrength;
    private String content_url;
    private String newsId;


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

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }


    /**
     * Builds a new vo on each call and never returns null; it only reads fields through the
     * getters, so the bean itself stays unchanged.
     */
    @Override
    public HomeCardChildItemVo transform() {
        // null2Length0 maps null to "" and returns any other string as it is, so a missing id
        // reaches the vo as "" rather than null.
        String id = StringUtils.null2Length0(getId());
        String bannerPic = StringUtils.null2Length0(getBannerPic());
        String bannerUrl = StringUtils.null2Length0(getBannerUrl());
        String bannerName = StringUtils.null2Length0(getBannerName());
        String linkUrl = StringUtils.null2Length0(getLinkUrl());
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
        // Normalized like the others, but it is not copied as text; it only decides the boolean
        // set further down.
        String realname = StringUtils.null2Length0(getRealname());
        String recomStrength = StringUtils.null2Length0(getRecomStrength());
        String content_url = StringUtils.null2Length0(getContent_url());
        String newsId = StringUtils.null2Length0(getNewsId());
        // Created empty and handed to the vo before the loop at the end fills it.
        List<String> stringList = new ArrayList<>();

        HomeCardChildItemVo homeCardChildItemVo = new HomeCardChildItemVo();

        homeCardChildItemVo.setId(id);
        homeCardChildItemVo.setBannerPic(bannerPic);
        homeCardChildItemVo.setBannerUrl(bannerUrl);
        homeCardChildItemVo.setBannerName(bannerName);

        homeCardChildItemVo.setLinkUrl(linkUrl);
        homeCardChildItemVo.setName(name);
        homeCardChildItemVo.setRemark(remark);
        homeCardChildItemVo.setIconUrl(iconUrl);

        homeCardChildItemVo.setHasHead(hasHead);
        homeCardChildItemVo.setIndexPic(indexPic);
        homeCardChildItemVo.setTitle(title);
        homeCardChildItemVo.setType(type);

        homeCardChildItemVo.setIsEdit(isEdit);
        homeCardChildItemVo.setTypeId(typeId);
        homeCardChildItemVo.setTypeName(typeName);
        homeCardChildItemVo.setPageRouter(pageRouter);
        homeCardChildItemVo.setPageParams(pageParams);
        homeCardChildItemVo.setSourceLink(sourceLink);
        homeCardChildItemVo.setContent_url(content_url);
        homeCardChildItemVo.setNewsId(newsId);
        homeCardChildItemVo.setList(stringList);

        // Because realname was normalized above, values such as "0", "", or "true" all give false;
        // only "1" gives true.
        if ("1".equals(realname)) {
            homeCardChildItemVo.setNeedRealName(true);
        } else {
            homeCardChildItemVo.setNeedRealName(false);
        }
        homeCardChildItemVo.setRecomStrength(recomStrength);


        // CollectionUtils.isEmpty treats null and empty alike, so both skip the loop. Each entry
        // keeps its position and null entries become "", so ["a", null] becomes ["a", ""].
        if (!CollectionUtils.isEmpty(list)) {
            for (String item : list) {
                stringList.add(StringUtils.null2Length0(item));
            }
        }

        return homeCardChildItemVo;
    }
}
