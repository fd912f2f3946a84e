/*
 * Holds one parsed news column and converts it into a NewsColumnItemVo, turning each null string
 * into "" through null2Length0; the view's position stays at its default 0 because the payload
 * carries none.
 */
package com.welronia.general.commonbiz.http.object.bean;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.commonbiz.http.object.vo.NewsColumnItemVo;

/**
 * One news column as sent: {column_id, column_name, level}.
 */
public class NewsColumnItemBean extends BaseBean {
    private String column_id;
    private String column_name;
    private String level;

    @Override
    public NewsColumnItemVo transform() {
        NewsColumnItemVo vo = new NewsColumnItemVo();
        vo.setColumn_id(StringUtils.null2Length0(column_id));
        vo.setColumn_name(StringUtils.null2Length0(column_name));
        vo.setLevel(StringUtils.null2Length0(level));
        return vo;
    }
}
