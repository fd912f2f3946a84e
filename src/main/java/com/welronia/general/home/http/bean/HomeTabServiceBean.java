/*
 * Wraps a list of HomeTabServiceItemBean and converts it into a HomeTabServiceVo whose list data
 * holds one transformed item per bean, in the same order.
 */
package com.welronia.general.home.http.bean;

import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.home.http.vo.HomeTabServiceItemVo;
import com.welronia.general.home.http.vo.HomeTabServiceVo;

import java.util.ArrayList;
import java.util.List;

public class HomeTabServiceBean extends BaseBean {

    private List<HomeTabServiceItemBean> items;

    public List<HomeTabServiceItemBean> getItems() {
        return items;
    }

    public void setItems(List<HomeTabServiceItemBean> items) {
        this.items = items;
    }

    @Override
    public HomeTabServiceVo transform() {
        HomeTabServiceVo itemVo = new HomeTabServiceVo();
        List<HomeTabServiceItemVo> dataList= new ArrayList<>();
        itemVo.setListData(dataList);

        // A null or empty items list still returns a VO with an empty, non-null list, because
        // dataList was attached above.
        if (items==null||items.size()==0){
            return itemVo;
        }


        for (HomeTabServiceItemBean itemBean:this.items){
            HomeTabServiceItemVo item = itemBean.transform();
            dataList.add(item);
        }

        return itemVo;
    }
}
