/*
 * Plain holder for one service group, as listed in HomeAllServiceVo.
 */
package com.welronia.general.home.http.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

import java.util.List;

/**
 * One service group: its id, its name and its services.
 */
public class HomeAllServiceItemVo extends BaseVo {
    private String typeId;
    private String typeName;
    /**
     * The group's service entries, stored and returned as the same list reference;
     * HomeEditServiceItemVo extends their entry type.
     */
    private List<HomeTabServiceItemVo> groupData;

    public String getTypeId() { return typeId; }
    public void setTypeId(String typeId) { this.typeId = typeId; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public List<HomeTabServiceItemVo> getGroupData() { return groupData; }
    public void setGroupData(List<HomeTabServiceItemVo> groupData) { this.groupData = groupData; }
}
