/*
 * Carries a tip code and tip text from an HTTP response and copies them into a
 * HomeServiceBehaviorVo, mapping null to an empty string.
 */
package com.welronia.general.home.http.bean;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.home.http.vo.HomeServiceBehaviorVo;

public class HomeServiceBehaviorBean extends BaseBean {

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


    /**
     * Returns a new VO on each call, so a missing tipCode or tips arrives there as "" rather than
     * null.
     */
    @Override
    public HomeServiceBehaviorVo transform() {
        String tipCode = StringUtils.null2Length0(getTipCode());
        String tips = StringUtils.null2Length0(getTips());

        HomeServiceBehaviorVo serviceVo = new HomeServiceBehaviorVo();
        serviceVo.setTipCode(tipCode);
        serviceVo.setTips(tips);

        return serviceVo;
    }
}
