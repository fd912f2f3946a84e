package com.welronia.general.home.http.vo;

/**
 * A row of the all-services list: a service entry, or a group header whose name is the group's
 * name. itemType: 0 "my" header, 1 other header, 2 "my" service, 3 other service.
 */
public class HomeEditServiceItemVo extends HomeTabServiceItemVo {
    private int itemType;

    public int getItemType() { return itemType; }
    public void setItemType(int itemType) { this.itemType = itemType; }
}
