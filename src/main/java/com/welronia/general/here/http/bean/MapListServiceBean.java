/*
 * Maps the parsed map-list payload to a MapListServiceVo, converting every MapListServiceItemBean
 * through its own transform while keeping the server's order.
 */
package com.welronia.general.here.http.bean;

import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.here.http.vo.MapListServiceItemVo;
import com.welronia.general.here.http.vo.MapListServiceVo;

import java.util.ArrayList;
import java.util.List;

public class MapListServiceBean extends BaseBean<MapListServiceVo> {

    private List<MapListServiceItemBean> items;

    public List<MapListServiceItemBean> getItems() {
        return items;
    }

    public void setItems(List<MapListServiceItemBean> items) {
        this.items = items;
    }

    @Override
    public MapListServiceVo transform() {
        MapListServiceVo mapListServiceVo = new MapListServiceVo();
        List<MapListServiceItemVo> dataList = new ArrayList<>();
        // Attaching the list first means null or empty items return a VO holding an empty list
        // rather than null; for example, three items give three VOs in the same order.
        mapListServiceVo.setMapListServiceData(dataList);
        if (items == null || items.size() == 0) {
            return mapListServiceVo;
        }
        for (MapListServiceItemBean mapListServiceItemBean : items) {
            MapListServiceItemVo itemVo = mapListServiceItemBean.transform();
            dataList.add(itemVo);
        }
        return mapListServiceVo;
    }
}
