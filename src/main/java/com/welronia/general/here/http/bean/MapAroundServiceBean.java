/*
 * Copies the four parsed strings one to one into a new MapAroundServiceVo, passing nulls through
 * unchanged.
 */
package com.welronia.general.here.http.bean;

import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.here.http.vo.MapAroundServiceVo;

/**
 * One item of around/list as parsed from JSON.
 */
public class MapAroundServiceBean extends BaseBean<MapAroundServiceVo> {

    private String title;
    private String icon;
    private String mapIcon;
    private String url;

    @Override
    public MapAroundServiceVo transform() {
        MapAroundServiceVo vo = new MapAroundServiceVo();
        vo.setTitle(title);
        vo.setIcon(icon);
        vo.setMapIcon(mapIcon);
        vo.setUrl(url);
        return vo;
    }
}
