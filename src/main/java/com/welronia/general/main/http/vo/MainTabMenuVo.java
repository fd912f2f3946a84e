/*
 * Carries the bottom-menu items as one list that the setter stores whole, exactly as passed and
 * without copying it.
 */
package com.welronia.general.main.http.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

import java.util.List;

/**
 * Bottom-menu items in server order.
 */
public class MainTabMenuVo extends BaseVo {
    private List<MainTabMenuItemVo> listData;

    public void setListData(List<MainTabMenuItemVo> listData) {
        this.listData = listData;
    }
}
