/*
 * Holds one bottom action entry as parsed, with every field a String. It converts the entry into a
 * MineBottomActionItemVo whose login and real-name flags are booleans and whose text fields are
 * never null.
 */
package com.welronia.general.mine.http.bean;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.mine.http.vo.MineBottomActionItemVo;

public class MineBottomActionItemBean extends BaseBean {
    //标题
    private String title;
    //【页面识别码】
    private String pageRouter;
    //【页面参数】
    private String pageParams;
    //【是否实名】
    private String needRealName;
    //【是否登录】
    private String needLogin;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public String getNeedRealName() {
        return needRealName;
    }

    public void setNeedRealName(String needRealName) {
        this.needRealName = needRealName;
    }

    public String getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(String needLogin) {
        this.needLogin = needLogin;
    }

    @Override
    public MineBottomActionItemVo transform() {
        MineBottomActionItemVo itemVo = new MineBottomActionItemVo();
        // Only the exact string "1" counts as true; "0", "true", an empty string or null all give
        // false.
        itemVo.setNeedLogin("1".equals(needLogin));
        itemVo.setNeedRealName("1".equals(needRealName));
        // null2Length0 turns a missing value into an empty string, so the view object never holds
        // null text.
        itemVo.setTitle(StringUtils.null2Length0(title));
        itemVo.setPageParams(StringUtils.null2Length0(pageParams));
        itemVo.setPageRouter(StringUtils.null2Length0(pageRouter));
        return itemVo;
    }
}
