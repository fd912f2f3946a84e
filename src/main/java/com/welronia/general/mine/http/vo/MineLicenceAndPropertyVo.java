/*
 * Groups three lists into one view object: licence cards, property packages and bottom action
 * items. Each list is null until its setter is called, and each setter keeps the list it is given,
 * so later changes to that list show through here.
 */
package com.welronia.general.mine.http.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

import java.util.List;

public class MineLicenceAndPropertyVo extends BaseVo {
    private List<LicenceCardItemVo> license;
    private List<PropertyPackageItemVo> property;

    private List<MineBottomActionItemVo> mine;

    public List<LicenceCardItemVo> getLicense() {
        return license;
    }

    public void setLicense(List<LicenceCardItemVo> license) {
        this.license = license;
    }

    public List<PropertyPackageItemVo> getProperty() {
        return property;
    }

    public void setProperty(List<PropertyPackageItemVo> property) {
        this.property = property;
    }

    public List<MineBottomActionItemVo> getMine() {
        return mine;
    }

    public void setMine(List<MineBottomActionItemVo> mine) {
        this.mine = mine;
    }
}
