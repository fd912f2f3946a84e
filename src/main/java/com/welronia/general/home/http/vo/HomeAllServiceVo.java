/*
 * Plain holder for the list of service groups, stored and returned as the same list reference.
 */
package com.welronia.general.home.http.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

import java.util.List;

/**
 * All service groups, in server order ("myService" first).
 */
public class HomeAllServiceVo extends BaseVo {
    private List<HomeAllServiceItemVo> listData;

    public List<HomeAllServiceItemVo> getListData() { return listData; }
    public void setListData(List<HomeAllServiceItemVo> listData) { this.listData = listData; }
}
