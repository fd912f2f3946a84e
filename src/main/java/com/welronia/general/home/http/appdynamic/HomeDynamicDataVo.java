/*
 * Holds the home page's card list by reference: the setter stores the given list and the getter
 * returns that same list.
 */
package com.welronia.general.home.http.appdynamic;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

import java.util.List;

/**
 * The home page's cards, in display order.
 */
public class HomeDynamicDataVo extends BaseVo {
    private List<HomeCardVo> items;

    public List<HomeCardVo> getItems() { return items; }
    public void setItems(List<HomeCardVo> items) { this.items = items; }
}
