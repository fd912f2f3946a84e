/*
 * One page of news results: meta carries the paging information and listData the entries, each of
 * which chooses its own layout through NewsItemVo.getItemType.
 */
package com.welronia.general.commonbiz.http.object.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;
import com.welronia.general.commonbiz.http.object.base.page.PageInfo;

import java.util.List;

public class NewsListDataVo  extends BaseVo{
    /**
     * Paging state for this page, kept apart from the items.
     */
    private PageInfo meta;

    private List<NewsItemVo> listData;

    public PageInfo getMeta() {
        return meta;
    }

    public void setMeta(PageInfo meta) {
        this.meta = meta;
    }

    public List<NewsItemVo> getListData() {
        return listData;
    }

    public void setListData(List<NewsItemVo> listData) {
        this.listData = listData;
    }
}
