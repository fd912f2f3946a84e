/*
 * Wraps the column list as one serializable view object. The list is kept by reference and is null
 * until setListData is called.
 */
package com.welronia.general.commonbiz.http.object.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

import java.util.List;

/**
 * The news columns (channels) in server order.
 */
public class NewsColumnDataVo extends BaseVo {
    private List<NewsColumnItemVo> listData;

    public List<NewsColumnItemVo> getListData() {
        return listData;
    }

    public void setListData(List<NewsColumnItemVo> listData) {
        this.listData = listData;
    }
}
