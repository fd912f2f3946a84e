/*
 * Serializable view of a three-picture news item. Its text fields are plain strings and its cover
 * images are a list of URLs. The setters accept any value, including null or a list that is not of
 * length three.
 */
package com.welronia.general.commonbiz.http.object.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

import java.util.List;

/**
 * 三图 (type "3"); coverImgArray is never null after NewsItemThreePicsBean.transform.
 */
public class NewsItemThreePicsVo extends BaseVo {

    private String title;
    private String h5Url;
    private String newsId;
    private String desc;
    private String labelContent;
    /**
     * A raw colour string with no parsing here.
     */
    private String labelColor;
    /**
     * Stored by reference: getCoverImgArray returns this same list, so edits made through it
     * change this object.
     */
    private List<String> coverImgArray;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLabelContent() {
        return labelContent;
    }

    public void setLabelContent(String labelContent) {
        this.labelContent = labelContent;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    public List<String> getCoverImgArray() {
        return coverImgArray;
    }

    public void setCoverImgArray(List<String> coverImgArray) {
        this.coverImgArray = coverImgArray;
    }
}
