/*
 * Converts the full service list response into a HomeAllServiceVo by transforming each
 * HomeAllServiceItemBean in order into the vo's list data.
 */
package com.welronia.general.home.http.bean;

import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.home.http.vo.HomeAllServiceItemVo;
import com.welronia.general.home.http.vo.HomeAllServiceVo;

import java.util.ArrayList;
import java.util.List;

public class HomeAllServiceBean extends BaseBean {

    private List<HomeAllServiceItemBean> items;

    public List<HomeAllServiceItemBean> getItems() {
        return items;
    }

    public void setItems(List<HomeAllServiceItemBean> items) {
        this.items = items;
    }

    @Override
    public HomeAllServiceVo transform() {
        HomeAllServiceVo allServiceVo = new HomeAllServiceVo();
        List<HomeAllServiceItemVo> dataList = new ArrayList<>();
        // The list is attached before the early return. A null or empty items list therefore still
        // gives a vo with an empty list rather than null, and a null element would throw when its
        // transform() is called.
        allServiceVo.setListData(dataList);

        if (items == null || items.size() == 0) {
            return allServiceVo;
        }

        for (HomeAllServiceItemBean serviceItemBean : items) {
            HomeAllServiceItemVo itemVo = serviceItemBean.transform();
            dataList.add(itemVo);
        }

        return allServiceVo;
    }

}
