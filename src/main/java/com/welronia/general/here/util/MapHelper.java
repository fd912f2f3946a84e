package com.welronia.general.here.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.lxj.xpopup.XPopup;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.here.http.vo.MapListServiceItemVo;
import com.welronia.general.here.view.MapNavigateChooseDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hands a destination to an installed map app for navigation. The map holds "lat", "lng" (GCJ-02)
 * and "destination" (shown name).
 */
public class MapHelper {

    private static final String[] MAP_PACKAGES = {"com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map"};

    /**
     * Metre text shown in kilometres: from 10 km it is cut to one decimal place ("12345" gives
     * "12.345", shown as "12.3km"); below 10 km three characters are kept ("850" gives "0.85",
     * shown as "0.8km").
     */
    public static String distanceText(String metres) {
        float kilometres = Float.parseFloat(metres) / 1000;
        String km = String.valueOf(kilometres);
        if (kilometres >= 10) {
            return km.substring(0, km.indexOf('.') + 2) + "km";
        }
        return km.substring(0, 3) + "km";
    }

    /** Service points may come without coordinates; those get no marker. */
    public static boolean hasCoordinates(MapListServiceItemVo item) {
        return !TextUtils.isEmpty(item.getLatitude()) && !TextUtils.isEmpty(item.getLongitude());
    }

    /**
     * Lists which of the supported map apps are installed and lets the user choose one.
     */
    public static void goToThirdMap(Context context, Map<String, String> map) {
        List<String> installed = new ArrayList<>();
        for (String pkg : MAP_PACKAGES) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                installed.add(pkg);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        if (installed.isEmpty()) {
            ToastUtil.showToast("请先安装百度地图、高德地图或腾讯地图");
            return;
        }
        new XPopup.Builder(context).asCustom(new MapNavigateChooseDialog(context, installed, map)).show();
    }

    public static void invokeBaiDuMap(Context context, Map<String, String> map) {
        // The Baidu app reads bd09 by default, so the GCJ-02 coordinates are labelled as such.
        open(context, "com.baidu.BaiduMap", "baidumap://map/direction?destination="
                + Uri.encode("latlng:" + map.get("lat") + "," + map.get("lng") + "|name:" + map.get("destination"))
                + "&coord_type=gcj02&mode=driving&src=" + Uri.encode(context.getPackageName()));
    }

    public static void invokeAuToNaveMap(Context context, Map<String, String> map) {
        open(context, "com.autonavi.minimap", "amapuri://route/plan/?sourceApplication=" + Uri.encode(context.getPackageName())
                + "&dlat=" + map.get("lat") + "&dlon=" + map.get("lng")
                + "&dname=" + Uri.encode(map.get("destination")) + "&dev=0&t=0");
    }

    public static void invokeQQMap(Context context, Map<String, String> map) {
        open(context, "com.tencent.map", "qqmap://map/routeplan?type=drive&to=" + Uri.encode(map.get("destination"))
                + "&tocoord=" + map.get("lat") + "," + map.get("lng") + "&referer=" + Uri.encode(context.getPackageName()));
    }

    private static void open(Context context, String pkg, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(pkg);
        context.startActivity(intent);
    }
}
