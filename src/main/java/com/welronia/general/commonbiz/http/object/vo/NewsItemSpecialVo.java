/*
 * Serializable view of one special-topic card. NewsItemSpecialBean.transform fills every field
 * with a non-null string, and the accessors do no checking.
 */
package com.welronia.general.commonbiz.http.object.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

/**
 * One card of a 专题 row (type "7").
 */
public class NewsItemSpecialVo extends BaseVo {

    private String contentId;
    private String title;
    private String coverImgUrl;
    /**
     * Free-form text exactly as the server sent it; nothing here treats it as a date value.
     */
    private String date;
    private String h5Url;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
