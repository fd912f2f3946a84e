/*
 * Carries the start-screen banner fields as received, all of them strings, and turns them into a
 * WelcomeAdVo for display. transform() replaces null strings with empty ones, moves hideVersion
 * into privacyVersion and parses the countdown text into a number.
 */
package com.welronia.general.main.http.bean;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.main.http.vo.WelcomeAdVo;

public class WelcomeAdBean extends BaseBean {
    private String pageRouter;//路由
    private String pageParams;//跳转参数
    private String duration;//倒计时时间
    private String bannerPic;//广告图地址
    private String hideVersion;//版本

    public String getPageRouter() {
        return pageRouter;
    }

    public void setPageRouter(String pageRouter) {
        this.pageRouter = pageRouter;
    }

    public String getPageParams() {
        return pageParams;
    }

    public void setPageParams(String pageParams) {
        this.pageParams = pageParams;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getBannerPic() {
        return bannerPic;
    }

    public void setBannerPic(String bannerPic) {
        this.bannerPic = bannerPic;
    }

    public String getHideVersion() {
        return hideVersion;
    }

    public void setHideVersion(String hideVersion) {
        this.hideVersion = hideVersion;
    }

    @Override
    public WelcomeAdVo transform() {
        WelcomeAdVo welcomeAdVo = new WelcomeAdVo();
        welcomeAdVo.setPageParams(StringUtils.null2Length0(this.pageParams));
        welcomeAdVo.setPageRouter(StringUtils.null2Length0(this.pageRouter));
        welcomeAdVo.setBannerPic(StringUtils.null2Length0(this.bannerPic));
        // The hideVersion value appears on the view object under the name privacyVersion.
        welcomeAdVo.setPrivacyVersion(StringUtils.null2Length0(this.hideVersion));


        // Any parse failure falls back to 0. A null duration, an empty one or non-numeric text all
        // throw, are caught here and yield 0, while "5" yields 5.0 and "2.5" yields 2.5.
        try {
            welcomeAdVo.setDuration(Double.parseDouble(this.duration));
        } catch (Exception e) {
            e.printStackTrace();
            welcomeAdVo.setDuration(0);
        }
        return welcomeAdVo;
    }


}
