/*
 * Holds a list of service entries; only a setter exists, so the list is not read back through this
 * class.
 */
package com.welronia.general.home.http.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

import java.util.List;

public class HomeTabServiceVo extends BaseVo {
    private List<HomeTabServiceItemVo> listData;

    public void setListData(List<HomeTabServiceItemVo> listData) { this.listData = listData; }
}
