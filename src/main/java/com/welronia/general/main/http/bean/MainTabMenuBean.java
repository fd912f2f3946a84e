/*
 * Holds the tab menu items read from a response and converts them into a MainTabMenuVo. The
 * conversion calls transform() on each item bean in list order and collects the resulting item
 * view objects.
 */
package com.welronia.general.main.http.bean;

import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.main.http.vo.MainTabMenuItemVo;
import com.welronia.general.main.http.vo.MainTabMenuVo;

import java.util.ArrayList;
import java.util.List;

public class MainTabMenuBean extends BaseBean {

    public List<MainTabMenuItemBean> items;

    public List<MainTabMenuItemBean> getItems() {
        return items;
    }

    public void setItems(List<MainTabMenuItemBean> items) {
        this.items = items;
    }

    @Override
    public MainTabMenuVo transform() {
        MainTabMenuVo mainTabMenuVo = new MainTabMenuVo();
        List<MainTabMenuItemVo> dataList = new ArrayList<>();
        mainTabMenuVo.setListData(dataList);
        if (items == null || items.size() == 0) {
            return mainTabMenuVo;
        }
        for (MainTabMenuItemBean mainTabMenuItemBean : items) {
            MainTabMenuItemVo itemVo = mainTabMenuItemBean.transform();
            dataList.add(itemVo);
        }
        return mainTabMenuVo;
    }
}
