/*
 * Holds one career option from the settings config, exposed only through its name.
 */
package com.welronia.general.mine.http.bean;

import com.welronia.general.commonbiz.http.object.base.BaseBean;

/**
 * 职业
 */
public class SettingConfigCareerBean extends BaseBean {
    private String name;

    public String getName() {
        return name;
    }
}
