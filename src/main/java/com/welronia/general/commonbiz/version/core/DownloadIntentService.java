/*
 * Downloads an update APK through the system DownloadManager on an IntentService worker thread and
 * reports its progress over EventBus. start packs the VersionDataVo into an intent, and
 * onHandleIntent enqueues the request and stores the download id through
 * UpdateVersionCheckClient.saveDownloadId. It then polls that download's row and posts an
 * ApkDowloadEvent after each query, until the download succeeds, fails, disappears or an exception
 * is thrown. Because IntentService handles one intent at a time, a second start waits until the
 * current polling loop returns.
 */
package com.welronia.general.commonbiz.version.core;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;
import com.welronia.general.common.util.log.TLog;
import com.welronia.general.commonbiz.version.httpObject.VersionDataVo;

import org.greenrobot.eventbus.EventBus;

public class DownloadIntentService extends IntentService {

    /**
     * 需要传入downloadUrl,
     * @param dataVo
     */
    public static void start(Context context,VersionDataVo dataVo){
        // The extra key "versionInfo" must match the one read in onHandleIntent, where the value
        // is read back with getSerializableExtra and cast.
        Intent intent = new Intent(context, DownloadIntentService.class);
        intent.putExtra("versionInfo",dataVo);
        context.startService(intent);
    }

    public DownloadIntentService() {
        // The name only labels the IntentService worker thread on which onHandleIntent runs, so
        // the blocking poll below stays off the main thread.
        super("DownloadIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // All later events carry this same dataVo, except the paused case, so listeners can tell
        // which version the download belongs to.
        VersionDataVo dataVo = (VersionDataVo) intent.getSerializableExtra("versionInfo");
        String url = dataVo.getDownloadUrl();
        TLog.e(url);
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        // Every download is written to the same fixed name, "entrance.app", in the app's own
        // external Downloads directory.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS,"entrance.app");
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE |DownloadManager.Request.NETWORK_WIFI);
        // The APK MIME type is set explicitly because the file name has no .apk extension from
        // which it could be inferred.
        request.setMimeType("application/vnd.android.package-archive");
        request.setTitle(AppUtils.getAppName());
        request.setAllowedOverRoaming(true);
        request.allowScanningByMediaScanner();

        // enqueue returns at once with the id the system assigned. The download itself continues
        // in the system service even if this loop stops.
        long downloadId = downloadManager.enqueue(request);
        // The id is persisted so that the next update check can remove this entry before it starts
        // a new download.
        UpdateVersionCheckClient.saveDownloadId(downloadId);

        // 查询某条下载任务信息
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        // Starting at 0 makes the first elapsed-time test pass, so the first query runs
        // immediately.
        long lastPostEventTimeMillis = 0;
        boolean isGoing = true;
        while (isGoing) {
            try {
                // The loop keeps spinning, but it queries and posts at most once per 400 ms of
                // elapsed time.
                if (System.currentTimeMillis() - lastPostEventTimeMillis > 400) {
                    Cursor cursor = downloadManager.query(query);
                    if (cursor != null && cursor.moveToFirst()) {
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        ApkDowloadEvent downloadEvent = new ApkDowloadEvent();
                        downloadEvent.setState(status);
                        downloadEvent.setDownloadId(downloadId);
                        switch (status) {
                            case DownloadManager.STATUS_RUNNING:

                                long totalBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                long soFarBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                // totalBytes is not positive while the size is unknown, and this
                                // guard reports 0 then. For example, 512 of 2048 bytes gives 0.25
                                // * 100 = 25.
                                int progress = totalBytes > 0 ? (int) ((double) soFarBytes / totalBytes * 100) : 0;
                                downloadEvent.setProgress(progress);
                                downloadEvent.setDataVo(dataVo);
                                EventBus.getDefault().post(downloadEvent);
                                break;
                            case DownloadManager.STATUS_PENDING:

                                downloadEvent.setProgress(0);//初始化进度
                                downloadEvent.setDataVo(dataVo);
                                EventBus.getDefault().post(downloadEvent);
                                break;
                            // Success ends the loop. The event carries the local URI string that
                            // DownloadManager reports for the finished file.
                            case DownloadManager.STATUS_SUCCESSFUL:

                                isGoing = false;
                                String downloadFileUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                downloadEvent.setDownloadFileName(downloadFileUri);
                                downloadEvent.setDataVo(dataVo);
                                EventBus.getDefault().post(downloadEvent);
                                //下载完成
                                break;
                            // The paused event carries only the state and the download id, with no
                            // progress or dataVo.
                            case DownloadManager.STATUS_PAUSED:
                                // 暂停
                                EventBus.getDefault().post(downloadEvent);
                                break;
                            // Failure ends the loop without reading the reason column, so
                            // listeners only see STATUS_FAILED.
                            case DownloadManager.STATUS_FAILED:

                                isGoing = false;
                                downloadEvent.setDataVo(dataVo);
                                EventBus.getDefault().post(downloadEvent);
                                //下载失败
                                break;
                        }
                        // The throttle clock is reset only after a row was found. The else branch
                        // ends the loop anyway.
                        lastPostEventTimeMillis = System.currentTimeMillis();
                    } else {//任务取消 或者 用户手动在系统下载管理里面进行删除下载任务
                        ApkDowloadEvent downloadEvent = new ApkDowloadEvent();
                        downloadEvent.setState(DownloadManager.STATUS_FAILED);
                        downloadEvent.setDataVo(dataVo);
                        downloadEvent.setManualDeleteDownloadTask(true);
                        isGoing = false;
                        EventBus.getDefault().post(downloadEvent);
                    }

                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Removes the entry by id and logs any exception instead of rethrowing it.
     */
    private void removeSameDownloadTask(long downloadId){
        try {
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.remove(downloadId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Scans pending and running downloads, since setFilterByStatus takes a bitmask of states. It
     * returns the id of the first one whose source URI equals url exactly, and returns -1 when
     * none matches or when the query throws.
     */
    private long getSameRunningTaskId(String url){

        try {
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING);
            Cursor cursor = downloadManager.query(query);
            while (!cursor.isLast()){
                if(cursor.moveToNext()){
                    if(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)).equals(url)){
                        String id = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                        cursor.close();
                        return Long.parseLong(id);
                    }
                }
            }

            cursor.close();

        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }
}
