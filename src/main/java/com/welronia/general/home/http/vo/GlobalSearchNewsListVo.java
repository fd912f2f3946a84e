/*
 * One page of global-search news results: a PageInfo with the paging metadata plus the NewsItemVo
 * rows of that page. Setters keep the passed references as they are, so a list the caller changes
 * later also changes here.
 */
package com.welronia.general.home.http.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;
import com.welronia.general.commonbiz.http.object.base.page.PageInfo;
import com.welronia.general.commonbiz.http.object.vo.NewsItemVo;

import java.util.List;

public class GlobalSearchNewsListVo extends BaseVo {

    private PageInfo meta;
    private List<NewsItemVo> items;

    public PageInfo getMeta() {
        return meta;
    }

    public void setMeta(PageInfo meta) {
        this.meta = meta;
    }

    public List<NewsItemVo> getItems() {
        return items;
    }

    public void setItems(List<NewsItemVo> items) {
        this.items = items;
    }

}
