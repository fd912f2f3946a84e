/*
 * Converts the home page module list response into a HomeDataVo by transforming each
 * HomeModuleBean in order. A null or empty items list returns the vo with an empty list attached.
 */
package com.welronia.general.home.http.bean;

import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.home.http.vo.HomeDataVo;
import com.welronia.general.home.http.vo.HomeModuleVo;

import java.util.ArrayList;
import java.util.List;

public class HomeDataBean extends BaseBean {
    /**
     * Public as well as exposed through the getter and setter, so it can be changed without going
     * through setItems.
     */
    public List<HomeModuleBean> items;

    public List<HomeModuleBean> getItems() {
        return items;
    }

    public void setItems(List<HomeModuleBean> items) {
        this.items = items;
    }

    @Override
    public HomeDataVo transform() {
        HomeDataVo homeDataVo = new HomeDataVo();
        List<HomeModuleVo> dataList = new ArrayList<>();
        homeDataVo.setListData(dataList);
        if (items == null || items.size() == 0) {
            return homeDataVo;
        }

        for (HomeModuleBean homeModuleBean : items) {
            HomeModuleVo itemVo = homeModuleBean.transform();
            dataList.add(itemVo);
        }

        return homeDataVo;
    }
}
