/*
 * Holds page info and a list of beans with plain getters and setters. Its transform returns null
 * instead of building the H value object.
 */
package com.welronia.general.commonbiz.http.object.base.page;

import com.welronia.general.commonbiz.http.object.base.BaseBean;

import java.util.List;

/**
 * H is bound to BaseListVo and is the declared result type of transform.
 */
public class BaseListBeans<T extends BaseBean, H extends BaseListVo> extends BaseBean<H> {
    private PageInfo meta;
    private List<T> items;

    public PageInfo getMeta() {
        return meta;
    }

    public void setMeta(PageInfo meta) {
        this.meta = meta;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }


    /**
     * Every call yields null, so a caller using the result must check for it.
     */
    @Override
    public H transform() {
        return null;
    }


    /**
     * Create a PageInfo with all paging values set to 0
     *
     * @return the zeroed PageInfo
     */
    private PageInfo generateOriginPageInfo() {
        PageInfo metaForVo = new PageInfo();
        metaForVo.setCurrent_page(0);
        metaForVo.setPage_count(0);
        metaForVo.setPer_page(0);
        metaForVo.setTotal_count(0);
        return metaForVo;
    }


}
