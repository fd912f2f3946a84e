/*
 * Paged list of news entries. transform passes the page info through unchanged and converts each
 * NewsItemBean via its own transform into a new list, in order. Unlike BaseListBean, a null meta
 * is not replaced with zeros.
 */
package com.welronia.general.commonbiz.http.object.bean;

import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.commonbiz.http.object.base.page.PageInfo;
import com.welronia.general.commonbiz.http.object.vo.NewsItemVo;
import com.welronia.general.commonbiz.http.object.vo.NewsListDataVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表的数据
 */
public class NewsListDataBean extends BaseBean {

    /**
     * Both fields are public as well as exposed through accessors, so they can be set either way.
     */
    public PageInfo meta;

    public List<NewsItemBean> items;

    public PageInfo getMeta() {
        return meta;
    }

    public void setMeta(PageInfo meta) {
        this.meta = meta;
    }

    public List<NewsItemBean> getItems() {
        return items;
    }

    public void setItems(List<NewsItemBean> items) {
        this.items = items;
    }

    @Override
    public NewsListDataVo transform() {
        NewsListDataVo newsListDataVo = new NewsListDataVo();

        List<NewsItemVo> newsItemVoList = new ArrayList<>();

        newsListDataVo.setListData(newsItemVoList);
        // Meta is passed as received. When it is null, the VO's meta is null too.
        newsListDataVo.setMeta(meta);

        // Null or empty items return the VO with an empty list. A null element in a non-null list
        // would throw NullPointerException at its transform call.
        if (items == null || items.size() == 0) {
            return newsListDataVo;
        }

        for (NewsItemBean newsItemBean : items) {
            NewsItemVo itemVo = newsItemBean.transform();
            newsItemVoList.add(itemVo);
        }

        return newsListDataVo;
    }
}
