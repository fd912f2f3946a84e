/*
 * Handles the device-side steps around an update: storage permission before downloading, the
 * install-unknown-apps permission, and launching the package installer for a downloaded file. The
 * unknown-source popup is kept in a static field that its dismiss callback clears, so other code
 * can ask whether it is showing or close it. The settings screen for that permission is opened
 * with startActivityForResult and REQUEST_CODE_REQUEST_CAN_INSTALL, so the calling activity sees
 * the result in onActivityResult.
 */
package com.welronia.general.commonbiz.version.core;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.welronia.general.commonbiz.version.httpObject.VersionDataVo;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

public class UpdateVersionLocalHelper {
    /**
     * The activity must match this code in onActivityResult to know the user is returning from the
     * unknown-sources settings screen.
     */
    public static final int REQUEST_CODE_REQUEST_CAN_INSTALL = 111;

    /**
     * From API 26 the app must hold its own install-unknown-apps grant, which
     * canRequestPackageInstalls reports. On older versions there is no such per-app check, so this
     * returns true.
     */
    public static boolean haveInstallPermission(FragmentActivity activity) {
        //8.0手机以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
            if (haveInstallPermission) {//有安装未知来源应用的权限
                return true;
            }else {
                return false;
            }
        }
        return true;
    }

    /**
     * This is null whenever the popup has been dismissed. It is set again by each call to
     * showUnkonwSouceInstallPop.
     */
    public static BasePopupView goOpenUnkonwSouceInstallPop;
    public static void showUnkonwSouceInstallPop(FragmentActivity activity, VersionDataVo dataVo){

        boolean isForceUpdate = dataVo.isForceUpdate();
        String cancelBtnTxt = "";
        if(!isForceUpdate){
            cancelBtnTxt = "取消";
        }

        goOpenUnkonwSouceInstallPop = new XPopup.Builder(activity)
                .dismissOnTouchOutside(!isForceUpdate)
                .dismissOnBackPressed(!isForceUpdate)
                .autoDismiss(!isForceUpdate)
                .setPopupCallback(new SimpleCallback(){
                    @Override
                    public void onDismiss() {
                        goOpenUnkonwSouceInstallPop = null;
                    }
                })
                .asConfirm("提示", "安装应用需要打开未知来源权限,请去设置中开启权限?",
                        cancelBtnTxt, "去授权",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                openUnknownAppSourceInstall(activity,REQUEST_CODE_REQUEST_CAN_INSTALL);
                            }
                        }, null,isForceUpdate);
        goOpenUnkonwSouceInstallPop.show();
    }

    public static void dismissUnknowSouceInstallPop(){
        if(goOpenUnkonwSouceInstallPop != null && !goOpenUnkonwSouceInstallPop.isDismiss()){
            goOpenUnkonwSouceInstallPop.dismiss();
        }
    }

    public static boolean isUnknowSouceInstallPopShowing(){
       // The popup counts as showing only while it exists and reports isShow. Right after the
       // dismiss callback clears the field, this returns false.
       return goOpenUnkonwSouceInstallPop != null && goOpenUnkonwSouceInstallPop.isShow();
    }

    //开启安装权限
    @TargetApi(26)
    public static void openUnknownAppSourceInstall(FragmentActivity activity,int requestCode){
        // The "package:" URI opens the settings page for this app's own grant instead of the
        // general list.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + AppUtils.getAppPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void installApk(Context context, String uri) {

        if(Uri.parse(uri).getPath() == null){
            return;
        }
        File apkFile = new File(Uri.parse(uri).getPath());
        String path = apkFile.getAbsolutePath();
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        Uri uriForFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0以上
            uriForFile = FileProvider.getUriForFile(context, AppUtils.getAppPackageName() + ".provider", new File(path));
            // setFlags replaces all flags with the read grant so the installer can open the
            // content URI. NEW_TASK is added afterwards so the grant is kept.
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uriForFile = Uri.fromFile(apkFile);
        }
        // NEW_TASK lets this work when context is not an activity.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        context.startActivity(installIntent);
    }

    /**
     * 检测权限
     *
     * @param context
     */
    public boolean isHasStoragePermission(Context context) {
        // Check if we have write permission
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    public static void requestStoragePermissionBeforDownload(FragmentActivity activity, VersionDataVo dataVo){

        boolean isForceUpdate = dataVo.isForceUpdate();

        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                showGoSystemAuthSettingPopup(activity,dataVo);
            }else{
                RxPermissions rxPermissions = new RxPermissions(activity);
                // RxPermissions emits true only when both the read and the write permission are
                // granted.
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if(granted){
                                    DownloadIntentService.start(activity,dataVo);
                                }else{
                                    // A refusal for an optional update is silently accepted. A
                                    // forced update keeps asking through the settings popup.
                                    if(isForceUpdate){
                                        showGoSystemAuthSettingPopup(activity,dataVo);
                                    }
                                }
                            }
                        });
            }
        }else{
            DownloadIntentService.start(activity,dataVo);
        }
    }

    private static void showGoSystemAuthSettingPopup(FragmentActivity activity,VersionDataVo dataVo){

        boolean isForceUpdate = dataVo.isForceUpdate();

        String cancelBtnTxt = "";
        if(!isForceUpdate){
            cancelBtnTxt = "取消";
        }

        // The settings popup uses the same forced-update rules as the other popups, and its
        // dismiss callback does nothing.
        new XPopup.Builder(activity)
                .dismissOnTouchOutside(!isForceUpdate)
                .dismissOnBackPressed(!isForceUpdate)
                .autoDismiss(!isForceUpdate)
                .setPopupCallback(new SimpleCallback(){
                    @Override
                    public void onDismiss() {
                    }
                })
                .asConfirm("提示", "您未授予下载权限,将无法下载文件,是否授予权限?",
                        cancelBtnTxt, "确定",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // This opens the system details page for this app, where storage
                                // permission can be granted by hand. Nothing here starts the
                                // download when the user comes back.
                                Intent intent = IntentUtils.getLaunchAppDetailsSettingsIntent(AppUtils.getAppPackageName(),true);
                                activity.startActivity(intent);
                            }
                        }, null,isForceUpdate)
                .show();
    }

}
