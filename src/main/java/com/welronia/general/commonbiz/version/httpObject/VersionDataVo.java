/*
 * Read-only value for the version-check result: every field is set once in the constructor, and
 * only getters follow. When built by VersionDataBean.transform, the four strings are never null,
 * since nulls have already been replaced with empty strings.
 */
package com.welronia.general.commonbiz.version.httpObject;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

/**
 * Result of the version check; travels to DownloadIntentService as a Serializable extra.
 */
public class VersionDataVo extends BaseVo {
    private String title;
    private String content;
    private String downloadUrl;
    private String versionName;
    /**
     * forceUpdate and hasUpdate are stored independently; this class does not derive one from the
     * other.
     */
    private boolean forceUpdate;
    private boolean hasUpdate;

    public VersionDataVo(String title, String content, String downloadUrl, String versionName, boolean forceUpdate, boolean hasUpdate) {
        this.title = title;
        this.content = content;
        this.downloadUrl = downloadUrl;
        this.versionName = versionName;
        this.forceUpdate = forceUpdate;
        this.hasUpdate = hasUpdate;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }
}
