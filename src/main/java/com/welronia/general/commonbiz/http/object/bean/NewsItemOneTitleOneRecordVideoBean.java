/*
 * Video news entry with twelve text fields. Counts, the duration and the hasZan flag are all kept
 * as strings. transform copies every field into a new NewsItemOneTitleOneRecordVideoVo, turning
 * each null into an empty string, so the VO holds no null strings.
 */
package com.welronia.general.commonbiz.http.object.bean;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.commonbiz.http.object.vo.NewsItemOneTitleOneRecordVideoVo;

public class NewsItemOneTitleOneRecordVideoBean extends BaseBean {
    private String title;
    private String coverImgUrl;
    private String h5Url;
    /**
     * Duration is kept as display text and not parsed into a number of seconds here.
     */
    private String durationStr;
    private String newsId;
    /**
     * commentCount, dianzanCount and playCount are strings. No numeric check or conversion happens
     * in this class, so text such as "1.2k" passes through unchanged.
     */
    private String commentCount;
    private String dianzanCount;
    private String labelContent;
    private String labelColor;
    /**
     * hasZan is a string rather than a boolean. transform copies it as-is, with null becoming "".
     */
    private String hasZan;
    /**
     * videoUrl and h5Url are separate fields. Both are copied and neither is checked or chosen
     * between here.
     */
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

    /**
     * Reads through the getters rather than the fields directly, so a subclass overriding a getter
     * changes what is copied.
     */
    @Override
    public NewsItemOneTitleOneRecordVideoVo transform() {
        // null2Length0 returns "" for null and the same string otherwise. For example, a null
        // playCount becomes "" and "350" stays "350".
        String title = StringUtils.null2Length0(getTitle());
        String coverImgUrl = StringUtils.null2Length0(getCoverImgUrl());
        String h5Url = StringUtils.null2Length0(getH5Url());
        String durationStr = StringUtils.null2Length0(getDurationStr());
        String newsId = StringUtils.null2Length0(getNewsId());
        String commentCount = StringUtils.null2Length0(getCommentCount());
        String dianzanCount = StringUtils.null2Length0(getDianzanCount());
        String labelContent = StringUtils.null2Length0(getLabelContent());
        String labelColor = StringUtils.null2Length0(getLabelColor());
        String hasZan = StringUtils.null2Length0(getHasZan());
        String videoUrl = StringUtils.null2Length0(getVideoUrl());
        String playCount = StringUtils.null2Length0(getPlayCount());


        // A new VO is built on every call. The bean is not changed, so repeated calls give
        // separate, equal results.
        NewsItemOneTitleOneRecordVideoVo newsItemOneTitleOneRecordVideoVo = new NewsItemOneTitleOneRecordVideoVo();

        newsItemOneTitleOneRecordVideoVo.setTitle(title);
        newsItemOneTitleOneRecordVideoVo.setCoverImgUrl(coverImgUrl);
        newsItemOneTitleOneRecordVideoVo.setH5Url(h5Url);
        newsItemOneTitleOneRecordVideoVo.setDurationStr(durationStr);
        newsItemOneTitleOneRecordVideoVo.setNewsId(newsId);
        newsItemOneTitleOneRecordVideoVo.setCommentCount(commentCount);
        newsItemOneTitleOneRecordVideoVo.setDianzanCount(dianzanCount);
        newsItemOneTitleOneRecordVideoVo.setLabelContent(labelContent);
        newsItemOneTitleOneRecordVideoVo.setLabelColor(labelColor);
        newsItemOneTitleOneRecordVideoVo.setHasZan(hasZan);
        newsItemOneTitleOneRecordVideoVo.setVideoUrl(videoUrl);
        newsItemOneTitleOneRecordVideoVo.setPlayCount(playCount);

        return newsItemOneTitleOneRecordVideoVo;

    }
}
