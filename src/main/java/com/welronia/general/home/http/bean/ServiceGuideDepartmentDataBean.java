/*
 * Plain holder for a response that pairs a code and a text with one nested
 * ServiceGuideDepartmentListItemBean; unlike its sibling beans it defines no transform.
 */
package com.welronia.general.home.http.bean;

import com.welronia.general.commonbiz.http.object.base.BaseBean;

public class ServiceGuideDepartmentDataBean extends BaseBean {

    private String code;
    /**
     * Holds a single nested bean, not a collection, and stays null until set.
     */
    private ServiceGuideDepartmentListItemBean oulist;
    private String text;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ServiceGuideDepartmentListItemBean getOulist() {
        return oulist;
    }

    public void setOulist(ServiceGuideDepartmentListItemBean oulist) {
        this.oulist = oulist;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
