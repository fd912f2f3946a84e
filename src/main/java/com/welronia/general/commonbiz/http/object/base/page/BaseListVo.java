/*
 * Holds one page of list items together with the PageInfo meta that tells callers whether more
 * pages follow; both are plain slots filled after parsing.
 */
package com.welronia.general.commonbiz.http.object.base.page;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

import java.util.List;

/**
 * One page of view objects with its paging info.
 */
public class BaseListVo<H> extends BaseVo {
    private PageInfo meta;
    private List<H> items;

    public PageInfo getMeta() {
        return meta;
    }

    public void setMeta(PageInfo meta) {
        this.meta = meta;
    }

    public List<H> getItems() {
        return items;
    }

    public void setItems(List<H> items) {
        this.items = items;
    }
}
