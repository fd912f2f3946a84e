/*
 * Carries the license-list payload and converts it into a PropertyLicenseListVo by transforming
 * each item in list order.
 */
package com.welronia.general.property.httpobject;

import com.blankj.utilcode.util.CollectionUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class PropertyLicenseListBean extends BaseBean {

    private List<LicenceItemBean> items;

    public List<LicenceItemBean> getItems() {
        return items;
    }

    public void setItems(List<LicenceItemBean> items) {
        this.items = items;
    }

    @Override
    public PropertyLicenseListVo transform() {
        // The list exists before the check, so a null or empty items list yields a Vo holding an
        // empty list rather than null.
        List<LicenceItemVo> licenceItemVoList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(items)) {
            for (LicenceItemBean itemBean : items) {
                LicenceItemVo licenceItemVo = itemBean.transform();
                licenceItemVoList.add(licenceItemVo);
            }
        }
        PropertyLicenseListVo licenceAndPropertyVo = new PropertyLicenseListVo();
        licenceAndPropertyVo.setItems(licenceItemVoList);
        return licenceAndPropertyVo;
    }
}
