/*
 * Turns a column's item beans into a NewsColumnDataVo. The VO's list data holds each item's
 * transformed VO in the same order, and it is an empty list when there are no items.
 */
package com.welronia.general.commonbiz.http.object.bean;

import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.commonbiz.http.object.vo.NewsColumnDataVo;
import com.welronia.general.commonbiz.http.object.vo.NewsColumnItemVo;

import java.util.ArrayList;
import java.util.List;

public class NewsColumnDataBean extends BaseBean {

    /**
     * The list is public as well as exposed through its accessors, so it can be set either way.
     */
    public List<NewsColumnItemBean> items;

    public List<NewsColumnItemBean> getItems() {
        return items;
    }

    public void setItems(List<NewsColumnItemBean> items) {
        this.items = items;
    }

    @Override
    public NewsColumnDataVo transform() {
        NewsColumnDataVo newsColumnDataVo = new NewsColumnDataVo();
        List<NewsColumnItemVo> newsColumnItemVoList = new ArrayList<>();
        // The list is handed to the VO before the loop adds to it. The early return and the filled
        // case therefore both reach the VO through the same list object.
        newsColumnDataVo.setListData(newsColumnItemVoList);
        // Null and empty both return the VO with its empty list. A null element in the list would
        // throw NullPointerException at its transform call.
        if (items == null || items.size() == 0) {
            return newsColumnDataVo;
        }
        for (NewsColumnItemBean newsColumnItemBean : items) {
            NewsColumnItemVo newsColumnItemVo = newsColumnItemBean.transform();
            newsColumnItemVoList.add(newsColumnItemVo);
        }
        return newsColumnDataVo;
    }
}
