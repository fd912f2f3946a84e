/*
 * Converts a page of list-item beans into a BaseListVo for display. transform attaches the bean's
 * page info, or a fresh all-zero PageInfo when none was set. It then calls each item's own
 * transform in list order and collects the results into a new list, so the VO's item list is never
 * null.
 */
package com.welronia.general.commonbiz.http.object.base.page;

import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.commonbiz.http.object.base.BaseVo;

import java.util.ArrayList;
import java.util.List;

public class BaseListBean<T extends BaseBean<H>, H extends BaseVo> extends BaseBean {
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
     * T must be a BaseBean whose transform yields H, which lets each element convert itself
     * without casts.
     */
    @Override
    public BaseListVo transform() {
        BaseListVo<H> baseListVo = new BaseListVo<>();
        // A missing meta becomes a zeroed PageInfo, not null, so readers of the VO can use the
        // paging numbers without a null check.
        PageInfo metaForVo = meta;
        if (metaForVo == null) {
            metaForVo = generateOriginPageInfo();
        }
        List<T> itemsBean = items;
        List<H> itemsVo = new ArrayList<>();
        // Null items give an empty list. A null element inside a non-null list throws
        // NullPointerException when its transform is called.
        if (itemsBean == null) {
            itemsVo = new ArrayList<>();
        } else {
            for (T beanItem : items) {
                itemsVo.add(beanItem.transform());
            }
        }

        baseListVo.setMeta(metaForVo);
        baseListVo.setItems(itemsVo);
        return baseListVo;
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
