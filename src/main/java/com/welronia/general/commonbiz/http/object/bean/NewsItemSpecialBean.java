/*
 * Holds one parsed card of a special-topic row. transform copies its five strings into a new
 * NewsItemSpecialVo, with each null becoming "".
 */
package com.welronia.general.commonbiz.http.object.bean;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.commonbiz.http.object.vo.NewsItemSpecialVo;

/**
 * 专题卡片
 */
public class NewsItemSpecialBean extends BaseBean {

    private String contentId;
    private String title;
    private String coverImgUrl;
    /**
     * A plain string, copied as sent; it is neither parsed nor reformatted.
     */
    private String date;
    private String h5Url;

    /**
     * Null strings become "", so the view object holds no null string.
     */
    @Override
    public NewsItemSpecialVo transform() {
        NewsItemSpecialVo vo = new NewsItemSpecialVo();
        vo.setContentId(StringUtils.null2Length0(contentId));
        vo.setTitle(StringUtils.null2Length0(title));
        vo.setCoverImgUrl(StringUtils.null2Length0(coverImgUrl));
        vo.setDate(StringUtils.null2Length0(date));
        vo.setH5Url(StringUtils.null2Length0(h5Url));
        return vo;
    }
}
