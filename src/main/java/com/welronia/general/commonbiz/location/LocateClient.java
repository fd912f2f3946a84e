/*
 * Gets the device position from the Baidu location client, leads the user through the
 * fine-location permission and the system location switch, caches the last fix in shared
 * preferences, and polls once a minute. initLocationClient must run first, since it configures the
 * client and starts the poll. requestLocation stores one pending LocationCallBack and runs
 * checkPermission. That check either starts the client, reports failure with cached data, or sends
 * the user to a settings screen, and the flow resumes through onActivityResult or
 * onOperationResume. DefaultLocationListener then saves the fix, fires and clears the callback,
 * and stops the client. The callback is one shared slot, so a newer request replaces an older
 * pending one.
 */
package com.welronia.general.commonbiz.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.welronia.general.common.util.SharedPreferenUtil;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.eventtracking.EventProducer;
import com.welronia.general.commonbiz.http.object.base.BaseVo;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LocateClient {
    /**
     * Request code that PermissionHelper.goEnableLocateService uses when it opens the system
     * location settings for a result.
     */
    public static int REQUESTCODE_GPS = 30001;
    public static int REQUESTCODE_GPS_HEREMAIN = 30002;
    /**
     * Same coordinates that getLastLocationData falls back to when nothing is cached.
     */
    public static LatLng defaultLocation =  new LatLng(31.30538668, 120.59169419);
    private static LocateClient locateClient;
    /**
     * Stays null until initLocationClient runs; requestLocation and startLocationClient do nothing
     * while it is null.
     */
    private LocationClient locationClient = null;
    private DefaultLocationListener defaultLocationListener = null;
    /**
     * Non-null while a poll is scheduled. requestLocationPerMinute checks it so that only one
     * schedule exists, and shutDownRequestLocationPerMinute sets it back to null so polling can
     * start again.
     */
    private  ScheduledExecutorService scheduledExecutorService = null;
    /**
     * Name of the preferences store that holds the cached LocationInfoEntity.
     */
    private static String LOCATION_INFO = "locate_info";
    /**
     * Volatile because the poll thread, the permission callbacks and the location listener all
     * read and write it. Every path that invokes it sets it back to null afterwards, so one
     * request is answered once.
     */
    private volatile LocationCallBack locationCallBack;

    private LocateClient() {

    }

    public static LocateClient getInstance() {
        if (locateClient == null) {
            synchronized (LocateClient.class) {
                if (locateClient == null) {
                    locateClient = new LocateClient();
                }
            }
        }
        return locateClient;
    }

    /**
     * The 1000 ms scan span would keep reporting while the client runs, but the listener stops the
     * client after each report it handles.
     */
    public void initLocationClient() {
        locationClient = new LocationClient(App.getInstance());
        defaultLocationListener = new DefaultLocationListener();
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
        option.setOpenGps(true);
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setScanSpan(1000);//可选，设置发起定位请求的间隔，int类型，单位ms
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(defaultLocationListener);
        // The poll's first run happens at once, so a location request goes out right after setup
        // when the permission is held and the location switch is on.
        requestLocationPerMinute();
    }

    /**
     * If initLocationClient has not run, this returns silently and the callback is never invoked.
     */
    public void requestLocation(LocationCallBack callBack) {
        if(locationClient==null){
            return;
        }
        synchronized (this) {
            locationCallBack = callBack;
        }
        checkPermission();
    }

    @Deprecated
    public void start2GetLocation(LocationCallBack callBack, boolean quickFinish) {
        synchronized (this) {
            locationCallBack = callBack;
        }
        if (quickFinish) {
            startLocationClient();
        } else {
            checkPermission();
        }
    }

    /**
     * An empty province, city or district is replaced with a fixed default name, the district
     * using the same default as the city. An empty street becomes "". isDefault is set to false,
     * which marks a real fix.
     */
    public void saveLocationData(BDLocation bdLocation) {
        LocationInfoEntity entity = new LocationInfoEntity();
        entity.setProvince(TextUtils.isEmpty(bdLocation.getProvince()) ? "江苏省" : bdLocation.getProvince());
        entity.setCity(TextUtils.isEmpty(bdLocation.getCity()) ? "苏州市" : bdLocation.getCity());
        entity.setDistrict(!TextUtils.isEmpty(bdLocation.getDistrict()) ? bdLocation.getDistrict() : "苏州市");//区县
        entity.setStreet(TextUtils.isEmpty(bdLocation.getStreet()) ? "" : bdLocation.getStreet());
        entity.setLatitude(bdLocation.getLatitude());
        entity.setLongitude(bdLocation.getLongitude());
        entity.setDefault(false);
        SharedPreferenUtil.getInstance(LOCATION_INFO).put(entity);
    }

    /**
     * Never returns null: when nothing is cached, it builds the built-in default at the
     * coordinates of defaultLocation, with isDefault set to true.
     */
    public LocationInfoEntity getLastLocationData() {
        LocationInfoEntity entity = SharedPreferenUtil.getInstance(LOCATION_INFO).getObject(LocationInfoEntity.class);
        if (entity == null) {
            entity = new LocationInfoEntity();
            entity.setProvince("江苏省");
            entity.setCity("苏州市");
            entity.setDistrict("苏州市");
            entity.setStreet("");
            entity.setLatitude(31.30538668);
            entity.setLongitude(120.59169419);
            entity.setDefault(true);
        }
        return entity;
    }

    /**
     * 获取缓存的经纬度
     * @return
     */
    public LatLng getLastLatLng(){
        LocationInfoEntity entity = getLastLocationData();
        return new LatLng(entity.getLatitude(), entity.getLongitude());
    }


    /**
     * LocationCallBack等回调，调用时机不一样，需要判断locationCallBack回调类不为空，确定调用后置空，方式冲突
     */
    @SuppressLint("CheckResult")
    private void checkPermission() {
        // With no top activity, no dialog can be shown, so the request stays pending and its
        // callback is not invoked here.
        if (App.getInstance().getTopBaseActivity() == null) {
            return;
        }
        final BaseActivity activity = App.getInstance().getTopBaseActivity();
        RxPermissions rxPermissions = new RxPermissions(App.getInstance().getTopBaseActivity());
        // requestEach emits one Permission for each requested permission, so accept runs once, for
        // fine location.
        rxPermissions.requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            if (!PermissionHelper.isLocateServiceEnable()) {
                                // Confirming opens the system settings for a result, so the flow
                                // continues in onActivityResult rather than here. Cancelling
                                // reports failure with the cached data.
                                PermissionHelper.showEnableLocateServiceDialog(new PermissionHelper.DialogCallBack() {
                                    @Override
                                    public void onConfirm() {
                                    }
                                    @Override
                                    public void onCancel() {
                                        if (locationCallBack != null) {
                                            locationCallBack.onLocateFail(getLastLocationData());
                                            locationCallBack = null;
                                        }
                                    }
                                });
                            } else {
                                startLocationClient();
                            }
                        } else {
                            // After a denial, a false rationale flag means the system will not
                            // show the prompt again, so the user is sent to the app's settings
                            // page. Confirming sets isInOperateSettingState, so that
                            // onOperationResume checks again when the user returns.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                PermissionHelper.showGoSystemAuthSettingPopup(new PermissionHelper.DialogCallBack() {
                                    @Override
                                    public void onConfirm() {
                                        isInOperateSettingState = true;
                                    }
                                    @Override
                                    public void onCancel() {
                                        if (locationCallBack != null) {
                                            locationCallBack.onLocateFail(getLastLocationData());
                                            locationCallBack = null;
                                        }
                                    }
                                });
                            } else if (locationCallBack != null) {
                                locationCallBack.onLocateFail(getLastLocationData());
                                locationCallBack = null;
                            }
                        }
                    }
                });
    }
    /**
     * Set only when the user leaves for the app settings page from checkPermission, and cleared by
     * onOperationResume.
     */
    private  boolean isInOperateSettingState=false;

    /**
     * requestCode is not checked. Both OK and CANCELED read the location switch again: if it is
     * on, the client starts; if it is off, the request fails with cached data and a toast. Any
     * other result code fails with a retry toast.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
            if (PermissionHelper.isLocateServiceEnable()) {
                startLocationClient();
            } else {
                if (locationCallBack != null) {
                    locationCallBack.onLocateFail(getLastLocationData());
                    locationCallBack = null;
                }
                ToastUtil.showToast("定位服务未开启！");
            }
        } else {
            if (locationCallBack != null) {
                locationCallBack.onLocateFail(getLastLocationData());
                locationCallBack = null;
            }
            ToastUtil.showToast("请重试");
        }
    }
    /**
     * Runs the permission check again only after a trip to the app settings. The flag is cleared
     * first, so later resumes do nothing.
     */
    public void onOperationResume(){
        if(isInOperateSettingState){
            isInOperateSettingState=false;
            checkPermission();
        }
    }

    /**
     * A running client is asked for another fix. A stopped client is started, and its fix arrives
     * through the listener.
     */
    private void startLocationClient() {
        if (locationClient == null) {
            return;
        }
        if (locationClient.isStarted()) {
            locationClient.requestLocation();
        } else {
            locationClient.start();
        }
    }

    private void stopLocate() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    public class DefaultLocationListener extends BDAbstractLocationListener {
        /**
         * A null location, or a latitude equal to Double.MIN_VALUE, counts as no fix. In that case
         * the callback gets the cached data and the client stops, without the poll being
         * rescheduled.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null) {
                if (locationCallBack != null) {
                    locationCallBack.onLocateFail(getLastLocationData());
                    locationCallBack = null;
                }
                stopLocate();
                return;
            }
            if (Double.MIN_VALUE == bdLocation.getLatitude()) {
                if (locationCallBack != null) {
                    locationCallBack.onLocateFail(getLastLocationData());
                    locationCallBack = null;
                }
                stopLocate();
                return;
            }
            // The fix is saved before the callback runs, so getLastLocationData already returns
            // the new fix inside onLocateSuccess.
            saveLocationData(bdLocation);
            if (locationCallBack != null) {
                locationCallBack.onLocateSuccess(bdLocation);
                locationCallBack = null;
            }
            stopLocate();
            //轮询
            requestLocationPerMinute();
        }
    }

    /**
     * Shape in which a fix is cached. The coordinates are boxed Doubles, and isDefault is true
     * only for the built-in fallback from getLastLocationData.
     */
    public static class LocationInfoEntity extends BaseVo {
        private Double latitude;
        private Double longitude;
        private String province;
        private String city;
        private String district;
        private String street;
        private boolean isDefault;

        public Double getLatitude() {
            return latitude;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean aDefault) {
            isDefault = aDefault;
        }
    }

    /**
     * For each request, one of the two methods is called. Failures carry getLastLocationData,
     * which may be the built-in default.
     */
    public interface LocationCallBack {
        void onLocateSuccess(BDLocation bdLocation);
        void onLocateFail(LocationInfoEntity lastLocationData);
    }

    /**
     * Runs on the scheduler thread. When the permission is held and the location switch is on, it
     * wraps whatever callback is pending, possibly none, so each poll result also produces a
     * locate event before it reaches the waiting caller. Otherwise it stops polling.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Exceptions are caught here because scheduleAtFixedRate does not run a task again
            // after it has thrown.
            try {
                if(PermissionHelper.isHaveLocationPermission() && PermissionHelper.isLocateServiceEnable()){
                    synchronized (LocateClient.this) {
                    final LocationCallBack waiting = locationCallBack;
                    locationCallBack =new LocationCallBack(){
                        @Override
                        public void onLocateSuccess(BDLocation bdLocation) {
                            EventProducer.getInstance().produceLocateEvent(true);
                            if (waiting != null) waiting.onLocateSuccess(bdLocation);
                        }

                        @Override
                        public void onLocateFail(LocationInfoEntity lastLocationData) {
                            EventProducer.getInstance().produceLocateEvent(false);
                            if (waiting != null) waiting.onLocateFail(lastLocationData);
                        }
                    };
                    }
                    startLocationClient();

                }else{
                    shutDownRequestLocationPerMinute();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
    /**
     * Uses one worker thread, runs first at once and then every 60 seconds. For example, a poll
     * started at t=0 runs at 0, 60 and 120 s, and so on until it is shut down.
     */
    public void  requestLocationPerMinute(){
        if(scheduledExecutorService==null){
            scheduledExecutorService =  Executors.newScheduledThreadPool(1);
            scheduledExecutorService.scheduleAtFixedRate(runnable, 0, 60, TimeUnit.SECONDS) ;
        }
    }

   /**
    * Setting the field to null after shutdown lets requestLocationPerMinute create a fresh
    * executor later, as the listener does after a successful fix.
    */
   private void  shutDownRequestLocationPerMinute(){
        if(scheduledExecutorService!=null && !scheduledExecutorService.isShutdown()){
            scheduledExecutorService.shutdown();
            scheduledExecutorService=null;
        }
   }


}
