/*
 * Serializable view of one live-stream item. When NewsItemLiveVideoBean.transform fills it, every
 * field is a non-null string. The getters and setters store values with no checking.
 */
package com.welronia.general.commonbiz.http.object.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

/**
 * 直播 (type "6"); status "1" 直播中, "2" 直播预告, "3" 直播回顾.
 */
public class NewsItemLiveVideoVo extends BaseVo {

    private String title;
    private String coverImgUrl;
    private String h5Url;
    private String desc1;
    private String desc2;
    /**
     * Held as a string and compared as one; any value outside the documented three is stored as
     * given.
     */
    private String status;
    private String topicId;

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

    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public String getDesc2() {
        return desc2;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
