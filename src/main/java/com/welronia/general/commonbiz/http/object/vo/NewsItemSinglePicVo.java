/*
 * Serializable view of one single-picture item. When NewsItemSinglePicBean.transform fills it, no
 * string is null, though "" is common for missing values. Every accessor stores or returns the
 * value unchanged.
 */
package com.welronia.general.commonbiz.http.object.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

/**
 * 单图文 (type "2" and the fallback layout of NewsItemVo).
 */
public class NewsItemSinglePicVo extends BaseVo {

    private String title;
    private String coverImgUrl;
    private String desc;
    private String h5Url;
    /**
     * The raw colour string from the reply; nothing here parses it, so an invalid value goes
     * through unchanged.
     */
    private String labelColor;
    private String labelContent;
    /**
     * "" when the reply had no id, so test for emptiness, not for null.
     */
    private String newsId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    public String getLabelContent() {
        return labelContent;
    }

    public void setLabelContent(String labelContent) {
        this.labelContent = labelContent;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }
}
