/*
 * Asks the server for version info and, when an update exists, either shows a confirm dialog or
 * starts DownloadIntentService directly. Both paths first remove the DownloadManager entry whose
 * id the service saved in shared preferences, so at most the newest download of this flow stays
 * queued. Callback order is onCheckStart, then onCheckHasUpdate or onCheckNoUpdate, then
 * onCheckFinish; on an error it is onCheckFailed, then onCheckFinish. downloadByBrowser is a
 * separate path that hands the URL to an external app.
 */
package com.welronia.general.commonbiz.version.core;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welronia.general.common.util.SharedPreferenUtil;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.mvvm.model.BaseRequestObserver;
import com.welronia.general.commonbiz.mvvm.model.CommonModel;
import com.welronia.general.commonbiz.version.httpObject.VersionDataVo;
import com.welronia.general.commonbiz.version.httpObject.VersionResponseDTO;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class UpdateVersionCheckClient {

    public static void downloadByBrowser(String url){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // resolveActivity returns null when no installed app can view this URI, and in that case
        // the user gets a toast instead of a chooser.
        if (intent.resolveActivity(App.getInstance().getPackageManager()) != null) {
            Intent chooserIntent = Intent.createChooser(intent, "请选择浏览器");
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getInstance().startActivity(chooserIntent);
        } else {
            ToastUtil.showToast("请下载浏览器");
        }
    }

    public static void requestForUpdateVersionInfo(String channel){
        // Same check with no callback. The update dialog is still shown when an update exists.
        requestForUpdateVersionInfo(channel,null);
    }

    public static void requestForUpdateVersionInfo(String channel,UpdateVersionCheckCallback checkCallback){

        CommonModel model = new CommonModel(App.getInstance());

        model.request(model.queryUpdateVersionInfo(channel), new BaseRequestObserver<VersionResponseDTO>() {
            @Override
            public void onStart() {
                super.onStart();
                if(checkCallback != null){
                    checkCallback.onCheckStart();
                }
            }

            @Override
            public void onJsonResultSuccess(VersionResponseDTO versionResponseDTO, String successMessage) {

                // When an update exists, the dialog is created before onCheckHasUpdate runs, and
                // onCheckFinish always comes after either outcome.
                VersionDataVo dataVo = versionResponseDTO.data.transform();
                if(dataVo.isHasUpdate()){
                    showUpdateInfoDialog(dataVo);
                    if(checkCallback != null){
                        checkCallback.onCheckHasUpdate();
                    }
                }else{
                    if(checkCallback != null){
                        checkCallback.onCheckNoUpdate();
                    }
                }

                if(checkCallback != null){
                    checkCallback.onCheckFinish();
                }
            }

            @Override
            public void onJsonResultFail(String failCode, String failMessage) {
                // Error results reach the callback only when one was given, and nothing is shown
                // to the user here.
                if(checkCallback != null){
                    checkCallback.onCheckFailed(failMessage);
                    checkCallback.onCheckFinish();
                }
            }

            @Override
            public void onNetworkFail(String failMessage) {

                if(checkCallback != null){
                    checkCallback.onCheckFailed(failMessage);
                    checkCallback.onCheckFinish();
                }
            }
        });
    }

    /**
     * 直接不弹框下载
     * @param channel
     * @param checkCallback
     */
    public static void requestForUpdateVersionInfoWithoutDialog(String channel,UpdateVersionCheckCallback checkCallback){

        CommonModel model = new CommonModel(App.getInstance());

        model.request(model.queryUpdateVersionInfo(channel), new BaseRequestObserver<VersionResponseDTO>() {
            @Override
            public void onStart() {
                super.onStart();
                if(checkCallback != null){
                    checkCallback.onCheckStart();
                }
            }

            @Override
            public void onJsonResultSuccess(VersionResponseDTO versionResponseDTO, String successMessage) {

                // This is the same flow as requestForUpdateVersionInfo, except that an update
                // starts downloading without asking the user.
                VersionDataVo dataVo = versionResponseDTO.data.transform();
                if(dataVo.isHasUpdate()){
                    startDownloadApkDirectly(dataVo);
                    if(checkCallback != null){
                        checkCallback.onCheckHasUpdate();
                    }
                }else{
                    if(checkCallback != null){
                        checkCallback.onCheckNoUpdate();
                    }
                }

                if(checkCallback != null){
                    checkCallback.onCheckFinish();
                }
            }

            @Override
            public void onJsonResultFail(String failCode, String failMessage) {
                if(checkCallback != null){
                    checkCallback.onCheckFailed(failMessage);
                    checkCallback.onCheckFinish();
                }
            }

            @Override
            public void onNetworkFail(String failMessage) {

                if(checkCallback != null){
                    checkCallback.onCheckFailed(failMessage);
                    checkCallback.onCheckFinish();
                }
            }
        });
    }

    public static void saveDownloadId(long dowloadId){
        // This stores the id under the key "downloadId", which getLastDownloadId reads back.
        SharedPreferenUtil.getInstance().put("downloadId",dowloadId);
    }

    public static long getLastDownloadId(){
        // -1 is the value returned when no download id has been saved yet. Callers treat it as
        // "nothing to remove".
        return SharedPreferenUtil.getInstance().getLong("downloadId",-1);
    }

    public static void showUpdateInfoDialog(VersionDataVo dataVo){

        final String title = dataVo.getTitle();
        final String content = dataVo.getContent();
        // A forced update leaves the cancel text empty and disables dismissal by tapping outside
        // or pressing back. The same flag is also passed as asConfirm's last argument, so the user
        // can only confirm.
        boolean isForceUpdate = dataVo.isForceUpdate();

        String cancelBtnTxt = "";
        if(!isForceUpdate){
            cancelBtnTxt = "取消";
        }

        // The previous download entry is removed as soon as the dialog is about to show, before
        // the user confirms. DownloadManager.remove also deletes that entry's file.
        long downloadId = getLastDownloadId();
        if(downloadId != -1){
            removeSameDownloadTask(downloadId);
        }

        new XPopup.Builder(App.getInstance().getTopActivity())
                .dismissOnTouchOutside(!isForceUpdate)
                .dismissOnBackPressed(!isForceUpdate)
                .asConfirm(title, content,
                cancelBtnTxt, "更新",
                new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The download starts only from the confirm button. No cancel listener is
                        // set, so cancelling just closes the dialog.
                        DownloadIntentService.start(App.getInstance().getTopActivity(),dataVo);
                    }
                }, null,isForceUpdate)
                .show();
    }

    /**
     * 不弹框，直接开始下载
     * @param dataVo
     */
    private static void startDownloadApkDirectly(VersionDataVo dataVo){

        long downloadId = getLastDownloadId();
        if(downloadId != -1){
            removeSameDownloadTask(downloadId);
        }
        // The service is started from the current top activity, which must exist at this point.
        DownloadIntentService.start(App.getInstance().getTopActivity(),dataVo);
    }

    private static void removeSameDownloadTask(long downloadId){

        try {
            DownloadManager downloadManager = (DownloadManager) App.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
            // Any exception from remove, such as an id the system no longer knows, is logged and
            // ignored.
            downloadManager.remove(downloadId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
