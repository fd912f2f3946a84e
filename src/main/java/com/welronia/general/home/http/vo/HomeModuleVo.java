/*
 * Holds one home module: its id, internal and shown names, an icon URL and its entries. Every
 * field has only a setter, so values go in here but are not read back through this class.
 */
package com.welronia.general.home.http.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

import java.util.List;

public class HomeModuleVo extends BaseVo {
    private String moduleId;
    private String moduleName;
    private String showName;
    private String iconUrl;
    private List<HomeModuleItemVo> listData;

    public void setModuleId(String moduleId) { this.moduleId = moduleId; }
    public void setModuleName(String moduleName) { this.moduleName = moduleName; }
    public void setShowName(String showName) { this.showName = showName; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public void setListData(List<HomeModuleItemVo> listData) { this.listData = listData; }
}
