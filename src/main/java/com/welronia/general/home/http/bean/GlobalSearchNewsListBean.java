/*
 * Converts one page of global search news results into a GlobalSearchNewsListVo. It transforms
 * each NewsItemBean in order and passes the paging metadata through.
 */
package com.welronia.general.home.http.bean;

import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.commonbiz.http.object.base.page.PageInfo;
import com.welronia.general.commonbiz.http.object.bean.NewsItemBean;
import com.welronia.general.commonbiz.http.object.vo.NewsItemVo;
import com.welronia.general.home.http.vo.GlobalSearchNewsListVo;

import java.util.ArrayList;
import java.util.List;

public class GlobalSearchNewsListBean extends BaseBean<GlobalSearchNewsListVo> {

    private PageInfo meta;
    private List<NewsItemBean> items;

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
    public GlobalSearchNewsListVo transform() {
        GlobalSearchNewsListVo listVo = new GlobalSearchNewsListVo();
        List<NewsItemVo> newsItemVoList = new ArrayList<>();
        // Null or empty input ends with an empty item list on the vo, not null. A null element in
        // a non-empty list would throw when transform() is called on it.
        if(items==null||items.size()==0){
            listVo.setItems(new ArrayList<>());
        }else {
            for (NewsItemBean newsItemBean : items) {
                NewsItemVo itemVo = newsItemBean.transform();
                newsItemVoList.add(itemVo);
            }
        }
        listVo.setItems(newsItemVoList);
        // meta is passed through as it is, so a response without paging info gives a vo with null
        // meta.
        listVo.setMeta(meta);

        return listVo;
    }
}
