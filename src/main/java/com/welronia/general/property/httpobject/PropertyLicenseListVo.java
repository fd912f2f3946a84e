/*
 * A plain holder for LicenceItemVo rows. getItems returns the same list that setItems stored,
 * without copying it, and returns null until setItems is called.
 */
package com.welronia.general.property.httpobject;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

import java.util.List;

/**
 * The licence rows shown by the wallet list.
 */
public class PropertyLicenseListVo extends BaseVo {
    private List<LicenceItemVo> items;

    public List<LicenceItemVo> getItems() {
        return items;
    }

    public void setItems(List<LicenceItemVo> items) {
        this.items = items;
    }
}
