/*
 * Holds the converted map-list entries; when MapListServiceBean.transform builds it, the list is
 * set even for an empty payload, so readers get an empty list.
 */
package com.welronia.general.here.http.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

import java.util.List;

public class MapListServiceVo extends BaseVo {

    private List<MapListServiceItemVo> mapListServiceData;

    public List<MapListServiceItemVo> getMapListServiceData() {
        return mapListServiceData;
    }

    public void setMapListServiceData(List<MapListServiceItemVo> mapListServiceData) {
        this.mapListServiceData = mapListServiceData;
    }
}
