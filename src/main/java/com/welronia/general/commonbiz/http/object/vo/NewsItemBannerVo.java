/*
 * Serializable view of one banner picture. When NewsItemBannerBean.transform fills it, every field
 * is a non-null string, but the setters themselves accept null.
 */
package com.welronia.general.commonbiz.http.object.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

/**
 * One picture of the news banner (type "1").
 */
public class NewsItemBannerVo extends BaseVo {

    private String newsId;
    private String coverImgUrl;
    private String h5Url;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
