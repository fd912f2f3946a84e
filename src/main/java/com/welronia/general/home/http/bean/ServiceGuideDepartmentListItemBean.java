package com.welronia.general.home.http.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welronia.general.commonbiz.http.object.base.BaseBean;

/**
 * One row of a service-guide list (a department, a theme or a public-service kind): ouname is
 * its name. All rows are of item type 0.
 */
public class ServiceGuideDepartmentListItemBean extends BaseBean implements MultiItemEntity {
    private String ouname;

    public String getOuname() { return ouname; }

    @Override
    public int getItemType() {
        return 0;
    }
}
