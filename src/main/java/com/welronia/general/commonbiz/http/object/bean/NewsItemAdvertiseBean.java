/*
 * Advertisement entry from a news feed. transform copies its six text fields into a
 * NewsItemAdvertiseVo and replaces each null with an empty string, so the VO carries no null
 * strings.
 */
package com.welronia.general.commonbiz.http.object.bean;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.commonbiz.http.object.vo.NewsItemAdvertiseVo;

/**
 * //广告
 */
public class NewsItemAdvertiseBean extends BaseBean {

    /**
     * Every field stays raw text as received. labelColor is passed on unchanged and not parsed as
     * a colour here.
     */
    private String title;
    private String coverImgUrl;
    private String h5Url;
    private String advertiseId;
    private String labelContent;
    private String labelColor;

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

    public String getAdvertiseId() {
        return advertiseId;
    }

    public void setAdvertiseId(String advertiseId) {
        this.advertiseId = advertiseId;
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

    /**
     * Builds a new VO on each call and leaves the bean's own fields untouched, so calling it again
     * gives an equal but separate object.
     */
    @Override
    public NewsItemAdvertiseVo transform() {
        // null2Length0 from utilcode returns "" for null and the same string otherwise. For
        // example, a null title becomes "" and "Sale" stays "Sale".
        String title = StringUtils.null2Length0(getTitle());
        String coverImgUrl = StringUtils.null2Length0(getCoverImgUrl());
        String h5Url = StringUtils.null2Length0(getH5Url());
        String advertiseId = StringUtils.null2Length0(getAdvertiseId());
        String labelContent = StringUtils.null2Length0(getLabelContent());
        String labelColor = StringUtils.null2Length0(getLabelColor());

        // The VO is created only after all six values are normalised. Each setter then receives a
        // non-null string.
        NewsItemAdvertiseVo newsItemAdvertiseVo = new NewsItemAdvertiseVo();

        newsItemAdvertiseVo.setTitle(title);
        newsItemAdvertiseVo.setCoverImgUrl(coverImgUrl);
        newsItemAdvertiseVo.setH5Url(h5Url);
        newsItemAdvertiseVo.setAdvertiseId(advertiseId);
        newsItemAdvertiseVo.setLabelContent(labelContent);
        newsItemAdvertiseVo.setLabelColor(labelColor);

        return newsItemAdvertiseVo;
    }
}
