package com.welronia.general.main.http.bean;

import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.main.http.vo.MainTabMenuItemVo;

/**
 * One bottom-menu item as sent by the server.
 */
public class MainTabMenuItemBean extends BaseBean<MainTabMenuItemVo> {

    @Override
    public MainTabMenuItemVo transform() {
        return new MainTabMenuItemVo();
    }
}
