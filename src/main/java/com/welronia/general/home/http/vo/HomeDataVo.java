/*
 * Holds the home page's module list; it has a setter but no getter, so the list is not read back
 * through this class.
 */
package com.welronia.general.home.http.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

import java.util.List;

public class HomeDataVo extends BaseVo {
    private List<HomeModuleVo> listData;

    public void setListData(List<HomeModuleVo> listData) { this.listData = listData; }
}
