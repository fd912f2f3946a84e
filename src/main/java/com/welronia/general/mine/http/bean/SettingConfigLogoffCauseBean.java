/*
 * Holds one logoff-cause option as a code and a display name, both exposed only through getters.
 */
package com.welronia.general.mine.http.bean;

import com.welronia.general.commonbiz.http.object.base.BaseBean;

/**
 * 注销原因
 */
public class SettingConfigLogoffCauseBean extends BaseBean {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
