/*
 * Turns the parsed around-service payload into its view object by running transform on each entry
 * in list order and collecting the results.
 */
package com.welronia.general.here.http.bean;

import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.here.http.vo.MapAroundServiceListVo;
import com.welronia.general.here.http.vo.MapAroundServiceVo;

import java.util.ArrayList;
import java.util.List;

public class MapAroundServiceListBean extends BaseBean<MapAroundServiceListVo> {

    private List<MapAroundServiceBean> items;

    public List<MapAroundServiceBean> getMapAroundServiceList() {
        return items;
    }

    public void setMapAroundServiceList(List<MapAroundServiceBean> items) {
        this.items = items;
    }

    @Override
    public MapAroundServiceListVo transform() {
        MapAroundServiceListVo mapAroundServiceListVo = new MapAroundServiceListVo();
        List<MapAroundServiceVo> dataList = new ArrayList<>();
        // The list is attached before the null check, so a missing or empty items field still
        // yields a VO with an empty, non-null list.
        mapAroundServiceListVo.setMapAroundServiceList(dataList);
        if (items == null || items.size() == 0) {
            return mapAroundServiceListVo;
        }
        for (MapAroundServiceBean mapAroundServiceBean : items) {
            MapAroundServiceVo itemVo = mapAroundServiceBean.transform();
            dataList.add(itemVo);
        }
        return mapAroundServiceListVo;
    }
}
