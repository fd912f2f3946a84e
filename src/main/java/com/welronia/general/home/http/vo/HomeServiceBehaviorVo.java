/*
 * Result of a service-behavior or my-services edit request, as returned by
 * HomeServiceBehaviorResponseDto.transform: a tip code and its tip text, both plain strings stored
 * with no checks.
 */
package com.welronia.general.home.http.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

public class HomeServiceBehaviorVo extends BaseVo {

    private String tipCode;
    private String tips;

    public String getTipCode() {
        return tipCode;
    }

    public void setTipCode(String tipCode) {
        this.tipCode = tipCode;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
