/*
 * View-side result for the around-service screen; MapAroundServiceListBean.transform always sets
 * the list, using an empty list when there is no data.
 */
package com.welronia.general.here.http.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

import java.util.List;

public class MapAroundServiceListVo extends BaseVo {

    private List<MapAroundServiceVo> mapAroundServiceList;

    public List<MapAroundServiceVo> getMapAroundServiceList() {
        return mapAroundServiceList;
    }

    public void setMapAroundServiceList(List<MapAroundServiceVo> mapAroundServiceList) {
        this.mapAroundServiceList = mapAroundServiceList;
    }
}
