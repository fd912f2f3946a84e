/*
 * Holds the parsed version-check response and turns it into a VersionDataVo. Each of the four
 * strings goes through null2Length0, so a missing value reaches the vo as an empty string rather
 * than null. The two flags are copied as they are and stay false unless set.
 */
package com.welronia.general.commonbiz.version.httpObject;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;

/**
 * The version-check payload: {hasUpdate, forceUpdate, title, content, downloadUrl, versionName}.
 */
public class VersionDataBean extends BaseBean {
    private String title;
    private String content;
    private String downloadUrl;
    private String versionName;
    private boolean forceUpdate;
    private boolean hasUpdate;

    @Override
    public VersionDataVo transform() {
        return new VersionDataVo(StringUtils.null2Length0(title), StringUtils.null2Length0(content),
                StringUtils.null2Length0(downloadUrl), StringUtils.null2Length0(versionName), forceUpdate, hasUpdate);
    }
}
