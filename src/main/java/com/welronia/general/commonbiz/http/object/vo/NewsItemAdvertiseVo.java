/*
 * Holds the fields of an advertisement entry in the news list: a label text and colour, a title, a
 * cover image and a page URL. When NewsItemVo.getItemType handles type "5", it copies advertiseId,
 * title and h5Url from this object into the item's shared id, title and link fields. The accessors
 * are plain get and set methods with no checks.
 */
package com.welronia.general.commonbiz.http.object.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

public class NewsItemAdvertiseVo  extends BaseVo{

    private String labelColor;

    private String labelContent;

    private String title;

    private String coverImgUrl;

    private String h5Url;

    /**
     * Plays the role of a news id: for advert entries it becomes NewsItemVo's newsId.
     */
    private String advertiseId;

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
}
