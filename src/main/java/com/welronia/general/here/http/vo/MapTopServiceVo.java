package com.welronia.general.here.http.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

/**
 * An entry of the top service row; isMore marks the trailing "更多" entry.
 */
public class MapTopServiceVo extends BaseVo {

    private String name;
    private String iconUrl;
    private boolean more;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isMore() {
        return more;
    }
}
