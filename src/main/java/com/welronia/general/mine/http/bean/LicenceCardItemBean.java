/*
 * Maps one licence card from the server into its view object, turning each null string into an
 * empty one so the vo's readers need no null checks.
 */
package com.welronia.general.mine.http.bean;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.mine.http.vo.LicenceCardItemVo;

/**
 * 功能卡（证照）. Null fields become "" in the vo.
 */
public class LicenceCardItemBean extends BaseBean<LicenceCardItemVo> {
    // 功能卡icon
    private String icon;
    // 功能卡背景图
    private String background;
    private String title;
    private String subtitle;
    // 页面标识
    private String pageRouter;
    // 页面参数
    private String pageParams;

    /**
     * Builds a new vo on every call. For example, a card sent without a subtitle gets subtitle ""
     * while its title is kept as sent.
     */
    @Override
    public LicenceCardItemVo transform() {
        LicenceCardItemVo itemVo = new LicenceCardItemVo();
        itemVo.setIcon(StringUtils.null2Length0(icon));
        itemVo.setBackground(StringUtils.null2Length0(background));
        itemVo.setTitle(StringUtils.null2Length0(title));
        itemVo.setSubtitle(StringUtils.null2Length0(subtitle));
        itemVo.setPageRouter(StringUtils.null2Length0(pageRouter));
        itemVo.setPageParams(StringUtils.null2Length0(pageParams));
        return itemVo;
    }
}
