/*
 * Holds the settings configuration lists, professions and cancel causes, exactly as parsed. Both
 * are package-private fields that stay null when the response omits their key.
 */
package com.welronia.general.mine.http.bean;

import com.welronia.general.commonbiz.http.object.base.BaseBean;

import java.util.List;

public class SettingConfigBean extends BaseBean {

    List<SettingConfigCareerBean> professions;

    List<SettingConfigLogoffCauseBean> cancelCauses;

    public List<SettingConfigCareerBean> getProfessions() {
        return professions;
    }

    public void setProfessions(List<SettingConfigCareerBean> professions) {
        this.professions = professions;
    }

    public List<SettingConfigLogoffCauseBean> getCancelCauses() {
        return cancelCauses;
    }

    public void setCancelCauses(List<SettingConfigLogoffCauseBean> cancelCauses) {
        this.cancelCauses = cancelCauses;
    }
}
