/*
 * Carries one snapshot of an APK download: the DownloadManager status code, the download id, a
 * progress value, the version data, the file name and a manual-delete flag. The four is* checks
 * each compare the stored state with one DownloadManager status constant. Any other status, such
 * as paused, makes all four false.
 */
package com.welronia.general.commonbiz.version.core;

import android.app.DownloadManager;

import com.welronia.general.commonbiz.version.httpObject.VersionDataVo;

/**
 * EventBus payload of DownloadIntentService: the DownloadManager status of the APK download.
 */
public class ApkDowloadEvent {
    /**
     * Raw DownloadManager status; the default 0 matches none of the is* checks until it is set.
     */
    private int state;
    private long downloadId;
    private int progress;
    private VersionDataVo dataVo;
    private String downloadFileName;
    private boolean manualDeleteDownloadTask;

    public void setState(int state) {
        this.state = state;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public VersionDataVo getDataVo() {
        return dataVo;
    }

    public void setDataVo(VersionDataVo dataVo) {
        this.dataVo = dataVo;
    }

    public String getDownloadFileName() {
        return downloadFileName;
    }

    public void setDownloadFileName(String downloadFileName) {
        this.downloadFileName = downloadFileName;
    }

    public void setManualDeleteDownloadTask(boolean manualDeleteDownloadTask) {
        this.manualDeleteDownloadTask = manualDeleteDownloadTask;
    }

    /**
     * A pending download is treated as the start of the download.
     */
    public boolean isOnStart() {
        return state == DownloadManager.STATUS_PENDING;
    }

    public boolean isInProgress() {
        return state == DownloadManager.STATUS_RUNNING;
    }

    public boolean isSuccessComplete() {
        return state == DownloadManager.STATUS_SUCCESSFUL;
    }

    public boolean isFailed() {
        return state == DownloadManager.STATUS_FAILED;
    }
}
