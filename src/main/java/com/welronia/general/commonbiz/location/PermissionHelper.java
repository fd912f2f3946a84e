/*
 * Supports LocateClient with what location needs. It shows XPopup confirm dialogs over the top
 * activity that send the user to the system location settings or to the app's details settings. It
 * also reports whether a location provider is on and whether fine-location permission is held.
 * Dialog outcomes come back through DialogCallBack, and the location settings screen is opened for
 * a result so its return arrives with LocateClient.REQUESTCODE_GPS.
 */
package com.welronia.general.commonbiz.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.welronia.general.commonbiz.App;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class PermissionHelper {
    /**
     * callBack must be non-null, because both buttons invoke it directly. On confirm, the location
     * settings open first and onConfirm is called after.
     */
    public static void showEnableLocateServiceDialog(final DialogCallBack callBack) {
        new XPopup.Builder(App.getInstance().getTopActivity())
                .asConfirm(
                        "需要打开系统定位开关",
                        "用于提供精确的定位及导航服务",
                        "暂不开启",
                        "去设置",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                goEnableLocateService(App.getInstance().getTopActivity());
                                callBack.onConfirm();
                            }
                        },
                        new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                callBack.onCancel();
                            }
                        }, false)
                .show();
    }

    //定位权限等运行时权限禁止弹窗，引导去开启
    public static void showGoSystemAuthSettingPopup(final DialogCallBack callBack) {
        // On confirm, callBack.onConfirm is called before the app details settings page starts, so
        // LocateClient records the trip first. The dismiss callback does nothing.
        new XPopup.Builder(App.getInstance().getTopActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                    }
                })
                .asConfirm("提示",
                        "您需要打开定位权限，才能正常使用地图功能",
                        "取消", "去设置",
                        new OnConfirmListener(){
                            @Override
                            public void onConfirm() {
                                 callBack.onConfirm();
                                Intent settingIntent = IntentUtils.getLaunchAppDetailsSettingsIntent(AppUtils.getAppPackageName(), true);
                                App.getInstance().getTopActivity().startActivity(settingIntent);
                            }
                        },
                        new OnCancelListener(){
                            @Override
                            public void onCancel() {
                                callBack.onCancel();
                            }
                        },
                        false)
                .show();
    }

    //去开启定位服务开关GPS
    public static void goEnableLocateService(Activity activity) {
        // Started for a result on the given activity, so the return reaches that activity's
        // onActivityResult with REQUESTCODE_GPS, where LocateClient.onActivityResult can handle
        // it.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, LocateClient.REQUESTCODE_GPS);
    }

    //判断是否打开了定位服务开关
    public static boolean isLocateServiceEnable() {
        boolean isGpsEnable = false;
        try {
            LocationManager locationManager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
            boolean gpsIsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkIsEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gpsIsEnable || networkIsEnable) {
                isGpsEnable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isGpsEnable = false;
        }
        return isGpsEnable;
    }

    //判断定位运行时权限
    public static boolean isHaveLocationPermission() {
        // Reads the current grant through PackageManager without prompting the user.
        // LocateClient's poll uses it to decide whether to keep polling.
        PackageManager pm = App.getInstance().getPackageManager();
        return pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, App.getInstance().getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Outcome of either dialog: onConfirm for the settings button, onCancel for the other button.
     */
    public interface DialogCallBack {
        void onCancel();

        void onConfirm();
    }
}
