package com.welronia.general.commonbiz.http.object.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

/**
 * Holds a video entry in the news list: cover, duration text, play URL, page link, label, and
 * like, comment and play counters. Every field is a String, counters and the like flag included,
 * so callers must parse them before doing arithmetic or comparisons. NewsItemVo.getItemType uses
 * this object for type "4" and copies newsId, title and h5Url into the item's shared fields. No
 * accessor validates or converts its value, and any field absent from the payload stays null.
 */
public class NewsItemOneTitleOneRecordVideoVo  extends BaseVo{

    private String coverImgUrl;
    /**
     * Duration arrives as preformatted text and is never computed here.
     */
    private String durationStr;
    private String h5Url;
    private String labelContent;
    private String title;
    private String newsId;
    private String dianzanCount;
    private String labelColor;
    private String commentCount;
    /**
     * Like state held as text and not a boolean, so its encoding is decided by the data source.
     */
    private String hasZan;
    private String videoUrl;
    private String playCount;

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

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getDurationStr() {
        return durationStr;
    }

    public void setDurationStr(String durationStr) {
        this.durationStr = durationStr;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getDianzanCount() {
        return dianzanCount;
    }

    public void setDianzanCount(String dianzanCount) {
        this.dianzanCount = dianzanCount;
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

    public String getHasZan() {
        return hasZan;
    }

    public void setHasZan(String hasZan) {
        this.hasZan = hasZan;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }
}
