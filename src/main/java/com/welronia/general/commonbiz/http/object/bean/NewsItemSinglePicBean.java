/*
 * Holds one parsed single-picture news item. transform copies title, cover, description, link,
 * label and id into a new NewsItemSinglePicVo, with null strings becoming "". Nothing is
 * validated, so an empty id or link reaches the view as "".
 */
package com.welronia.general.commonbiz.http.object.bean;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.commonbiz.http.object.vo.NewsItemSinglePicVo;

/**
 * 单图文
 */
public class NewsItemSinglePicBean extends BaseBean {

    private String title;
    private String coverImgUrl;
    private String desc;
    private String h5Url;
    /**
     * Kept as the raw string; no colour parsing or checking happens here.
     */
    private String labelColor;
    private String labelContent;
    private String newsId;

    /**
     * Null strings become "", so the view object holds no null string.
     */
    @Override
    public NewsItemSinglePicVo transform() {
        NewsItemSinglePicVo vo = new NewsItemSinglePicVo();
        vo.setTitle(StringUtils.null2Length0(title));
        vo.setCoverImgUrl(StringUtils.null2Length0(coverImgUrl));
        vo.setDesc(StringUtils.null2Length0(desc));
        vo.setH5Url(StringUtils.null2Length0(h5Url));
        vo.setLabelColor(StringUtils.null2Length0(labelColor));
        vo.setLabelContent(StringUtils.null2Length0(labelContent));
        vo.setNewsId(StringUtils.null2Length0(newsId));
        return vo;
    }
}
