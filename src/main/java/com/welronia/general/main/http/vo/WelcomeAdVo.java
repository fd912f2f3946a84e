/*
 * View-side form of the start-screen banner, filled by WelcomeAdBean.transform(). After that
 * conversion none of its strings is null, and duration is already numeric.
 */
package com.welronia.general.main.http.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

public class WelcomeAdVo extends BaseVo {
    /**
     * Route and parameters are copied as given, and neither format is checked.
     */
    private String pageRouter;//路由
    private String pageParams;//跳转参数
    /**
     * Countdown length parsed from the response string; it is 0 when that value was missing or not
     * a number.
     */
    private double duration;
    private String bannerPic;//广告图地址
    private String privacyVersion;//隐私协议版本号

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

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public String getBannerPic() {
        return bannerPic;
    }

    public void setBannerPic(String bannerPic) {
        this.bannerPic = bannerPic;
    }

    public String getPrivacyVersion() {
        return privacyVersion;
    }

    public void setPrivacyVersion(String privacyVersion) {
        this.privacyVersion = privacyVersion;
    }
}
