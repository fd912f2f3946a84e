/*
 * Holds one parsed live-stream news item. transform copies all seven strings into a new
 * NewsItemLiveVideoVo, with each null becoming "". No field is parsed or checked, so values reach
 * the view exactly as the reply sent them.
 */
package com.welronia.general.commonbiz.http.object.bean;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.commonbiz.http.object.vo.NewsItemLiveVideoVo;

/**
 * 直播
 */
public class NewsItemLiveVideoBean extends BaseBean {

    private String title;
    private String coverImgUrl;
    private String h5Url;
    private String desc1;
    private String desc2;
    /**
     * Copied as the raw string; unknown status values pass through unchanged.
     */
    private String status;
    private String topicId;

    /**
     * Null strings become "", so the view object holds no null string.
     */
    @Override
    public NewsItemLiveVideoVo transform() {
        NewsItemLiveVideoVo vo = new NewsItemLiveVideoVo();
        vo.setTitle(StringUtils.null2Length0(title));
        vo.setCoverImgUrl(StringUtils.null2Length0(coverImgUrl));
        vo.setH5Url(StringUtils.null2Length0(h5Url));
        vo.setDesc1(StringUtils.null2Length0(desc1));
        vo.setDesc2(StringUtils.null2Length0(desc2));
        vo.setStatus(StringUtils.null2Length0(status));
        vo.setTopicId(StringUtils.null2Length0(topicId));
        return vo;
    }
}
