/*
 * Holds one parsed banner picture. transform copies newsId, coverImgUrl and h5Url into a new
 * NewsItemBannerVo on every call, so a change to the view object never reaches the bean.
 */
package com.welronia.general.commonbiz.http.object.bean;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.commonbiz.http.object.vo.NewsItemBannerVo;

/**
 * 轮播图
 */
public class NewsItemBannerBean extends BaseBean {

    private String newsId;
    private String coverImgUrl;
    private String h5Url;

    /**
     * Null strings become "", so the view object holds no null string.
     */
    @Override
    public NewsItemBannerVo transform() {
        NewsItemBannerVo vo = new NewsItemBannerVo();
        vo.setNewsId(StringUtils.null2Length0(newsId));
        vo.setCoverImgUrl(StringUtils.null2Length0(coverImgUrl));
        vo.setH5Url(StringUtils.null2Length0(h5Url));
        return vo;
    }
}
