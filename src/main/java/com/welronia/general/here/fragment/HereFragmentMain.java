/*
 * Shows a map screen where nearby service categories appear as buttons in a bottom sheet. The
 * chosen category's places appear both as a list and as map markers, and tapping either opens a
 * detail card with a link to navigate there. Results arrive from the view model's LiveData into
 * observers that size the sheet, build the category buttons, fill the adapter and redraw the
 * markers; button taps and location fixes call back into the view model with the current service
 * url and coordinates. The callbacks share the static current service and marker-icon urls, the
 * last known position, the drawn overlays and the filtered item list that marker indexes point
 * into. Centring the camera needs mapView and mBaiduMap, which initMap creates, so view setup has
 * to be done before initData starts the location client.
 */
package com.welronia.general.here.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapCustomStyleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welronia.general.common.imageloader.ImageLoaderClient;
import com.welronia.general.common.status.LoadingCallback;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.commonbiz.eventtracking.EventProducer;
import com.welronia.general.commonbiz.location.GPSUtil;
import com.welronia.general.commonbiz.location.LocateClient;
import com.welronia.general.commonbiz.location.PermissionHelper;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.here.R;
import com.welronia.general.here.adapter.MapServiceRecyclerAdapter;
import com.welronia.general.here.http.vo.MapAroundServiceVo;
import com.welronia.general.here.http.vo.MapListServiceItemVo;
import com.welronia.general.here.mvvm.ViewModelFactory;
import com.welronia.general.here.mvvm.viewModel.HereViewModel;
import com.welronia.general.here.util.MapHelper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.widget.VerticalRecyclerView;
import com.sensetime.senseid.sdk.liveness.silent.common.util.FileUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The route path registers this fragment for ARouter navigation, and the same path string is sent
 * with the page enter and leave events.
 */
@Route(path = "/here/main")
public class HereFragmentMain extends BaseMvvmFragment<HereViewModel> {

    /**
     * Built in code by initMap rather than inflated. onDestroyView sets it to null, and the
     * location listener checks for that to ignore fixes that arrive late.
     */
    private MapView mapView;
    /**
     * Map controller taken from mapView. It is set to null in onDestroyView together with mapView.
     */
    private BaiduMap mBaiduMap;

    private ImageView locateButton;
    /**
     * Markers currently on the map. Each redraw removes all of them before adding the new batch,
     * so markers from an earlier category never stay behind.
     */
    private List<Overlay> overlayList = new ArrayList<>();
    /**
     * Seeded from LocateClient's cached fix in initData and replaced on each fresh fix. Its
     * latitude and longitude go with every service request made by a button tap or by the default
     * load.
     */
    private LatLng myLocation;  //用户进去后获取的当前的位置
    private BottomSheetBehavior behavior;
    private View bottomSheet;
    /**
     * Backs the sheet list. Whether it holds data decides if the default-url result is applied and
     * if collapsing the sheet recentres the map.
     */
    private MapServiceRecyclerAdapter serviceRecyclerAdapter;
    /**
     * Being static, these two values are shared by all instances of the fragment and outlive its
     * view. The location listener re-queries CURRENT_SERVICE_URL whenever it is non-empty.
     */
    private static String CURRENT_SERVICE_URL = "";                 //底部列表点击后的service的url
    private static String CURRENT_SERVICE_OVERLAY_URL = "";         //底部列表点击后的 marker的url
    private LocationClient locationClient;
    private MyLocationListener myLocationListener;
    /**
     * Bundle key in each marker's extra info. The stored value is the marker's position in
     * globalMapListServiceItemVoList, not its position in the list received from the server.
     */
    private static final String MARKER_INDEX = "marker_index";
    /**
     * Only the items that actually got a marker, in marker order. It is rebuilt on every redraw,
     * so marker indexes and this list stay in step.
     */
    private List<MapListServiceItemVo> globalMapListServiceItemVoList;
    /**
     * Set to true only by a category-button tap. It is reset after the next list result, by the
     * locate button and by initLocationClient. While it is true, the next list result moves the
     * camera to its first item.
     */
    private boolean isClickServiceToGetData = false;    //是点击顶部的服务项去恢复数据，还是通过上次的服务来刷新数据。

    /**
     * Asset name of the map style that initOnlineCustomMap copies to external storage and then
     * applies.
     */
    private static final String CUSTOM_MAP_FILE_NAME = "custom_map_config_simplified.sty";

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setSwipeBackEnable(false);
    }

    @Override
    protected boolean lazyEnable() {
        return true;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    public boolean isStatusLightMode() {
        return false;
    }

    @Override
    protected int onBindLayout() {
        return R.layout.fragment_map;
    }

    @Override
    protected void initView(View view) {
        // Order matters: initMap creates the map objects and initBottomSheet finds bottomSheet,
        // locateButton and behavior, and the listeners and data loading rely on these fields
        // later.
        initMap();
        initBottomSheet();
        initBottomSheetList();
    }

    @Override
    protected Class<HereViewModel> onBindViewModel() {
        return HereViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory onBindViewModelFactory() {
        return ViewModelFactory.getInstance(mApplication);
    }

    @Override
    public void initData() {
        // The content status is shown at once. Later waits use showLoadingView, which
        // onBackPressedSupport can dismiss.
        mBaseLoadService.showSuccess();
        // The cached position gives a starting centre and coordinates for the first service
        // requests, before this screen gets a fix of its own.
        myLocation = LocateClient.getInstance().getLastLatLng();
        // Registers the listener, centres on the cached position and runs the permission check,
        // which may start the location client.
        initLocationClient();
        // Fetches the service categories. Their arrival triggers the default list load and the
        // building of the category buttons.
        mViewModel._getMapAroundServiceData();
    }

    @Override
    protected void initViewObservable() {

        mViewModel.getErrorStatusEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer.equals(ERROR_FAILED_NETWORK)) {
                    // A count of 0 is below 5, so the peek becomes 90dp, one row high. That fits
                    // the 65dp retry text that addServiceToContainer(null) puts in place of the
                    // buttons.
                    setBottomSheetPeekHeight(0);
                    addServiceToContainer(null);
                } else if (integer.equals(ERROR_EMPTY_DATA)) {
                    setBottomSheetPeekHeight(0);
                    addServiceToContainer(null);
                }
            }
        });

        // Sizes the sheet by the number of categories, loads the first category's places as the
        // default list, then builds the buttons. For example, 6 categories need two rows, so the
        // peek is 180dp.
        mViewModel.getMapAroundServicesResult().observe(this, new Observer<List<MapAroundServiceVo>>() {
            @Override
            public void onChanged(List<MapAroundServiceVo> mapAroundServiceVos) {
                setBottomSheetPeekHeight(mapAroundServiceVos.size());
                // The first category becomes the default, and its url and marker icon are kept as
                // the current values for later location refreshes.
                loadDefaultServiceData(mapAroundServiceVos.get(0).getUrl(), mapAroundServiceVos.get(0).getMapIcon());
                addServiceToContainer(mapAroundServiceVos);
            }
        });

        mViewModel.getServiceByDefaultUrlResult().observe(this, new Observer<List<MapListServiceItemVo>>() {
            @Override
            public void onChanged(List<MapListServiceItemVo> mapListServiceItemVos) {
                // The default result is applied only while the adapter is empty, so it never
                // overwrites a list the user has already loaded by tapping a category.
                if (CollectionUtils.isEmpty(serviceRecyclerAdapter.getData())) {
                    serviceRecyclerAdapter.setNewData(mapListServiceItemVos);
                    addMapMarkersWithUri(mapListServiceItemVos, CURRENT_SERVICE_OVERLAY_URL);
                }
            }
        });

        mViewModel.getServiceByUrlResult().observe(this, new Observer<List<MapListServiceItemVo>>() {
            @Override
            public void onChanged(List<MapListServiceItemVo> mapListServiceItemVoList) {

                // Only right after a category tap, and only when the first item has coordinates,
                // the camera zooms to that item at level 20. mapTargetToNearestPoint places it
                // above the sheet.
                if (isClickServiceToGetData && MapHelper.hasCoordinates(mapListServiceItemVoList.get(0))) {
                    isClickServiceToGetData = false;
                    LatLng latLng = new LatLng(Double.parseDouble(mapListServiceItemVoList.get(0).getLatitude()),
                            Double.parseDouble(mapListServiceItemVoList.get(0).getLongitude()));
                    mapTargetToNearestPoint(latLng, 20);
                }

                // Cleared whether or not the camera moved, so only the first result after a tap
                // can move it.
                isClickServiceToGetData = false;
                // Results on this path always replace both the list and the markers, unlike the
                // default-url path.
                serviceRecyclerAdapter.setNewData(mapListServiceItemVoList);
                addMapMarkersWithUri(mapListServiceItemVoList, CURRENT_SERVICE_OVERLAY_URL);
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        //消费触摸事件
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The detail card also swallows every touch, so taps on its empty areas do not pan or tap
        // the map below it.
        fd(R.id.service_location_detail_container).setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        fd(R.id.map_top_spot_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles only between collapsed and expanded. While the sheet is dragging,
                // settling or hidden, the tap does nothing.
                if (BottomSheetBehavior.STATE_COLLAPSED == behavior.getState()) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else if (BottomSheetBehavior.STATE_EXPANDED == behavior.getState()) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the flag keeps a result that arrives after relocating from moving the
                // camera. The permission check then starts the location client if access is
                // allowed.
                isClickServiceToGetData = false;
                checkPermission();
            }
        });

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The sheet and locate button are hidden while the detail card is shown; the
                // card's close button and the back key bring them back.
                bottomSheet.setVisibility(View.GONE);
                locateButton.setVisibility(View.GONE);
                // The marker's extra-info bundle carries its index into
                // globalMapListServiceItemVoList, which matches the markers currently drawn.
                goServiceDetail(globalMapListServiceItemVoList, marker.getExtraInfo());
                mapTargetTo(marker.getPosition(), 20);
                EventProducer.getInstance().produceBehaviorEventClick("lbs_point_click", "lbs_point", "1");
                return true;
            }
        });
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The map view's resume and pause follow this fragment's visibility. The null check is
        // needed because onDestroyView clears mapView.
        if (null != mapView) {
            mapView.onResume();
        }

        EventProducer.getInstance().produceBehaviorEventInOrLeave("load", "身边",
                "/here/main", "lbs_page_load");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (null != mapView) {
            mapView.onPause();
        }
        EventProducer.getInstance().produceBehaviorEventInOrLeave("quit", "身边",
                "/here/main", "lbs_quit");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Location updates stop first, so no new fix reaches the listener while the map is being
        // torn down.
        if (locationClient != null) {
            if (myLocationListener != null) {
                locationClient.unRegisterLocationListener(myLocationListener);
            }
            locationClient.stop();
        }

        // 关闭定位图层
        if (mBaiduMap != null) {
            // The location layer is turned off and overlays cleared before the references are
            // dropped. The listener's mapView null check then ignores anything still in flight.
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap.clear();
            mBaiduMap = null;
        }

        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request started by goEnableLocateService is handled here.
        if (requestCode == LocateClient.REQUESTCODE_GPS_HEREMAIN) {
            // The result code alone does not show whether the location switch was turned on, so
            // both OK and CANCELED lead to re-checking the service state.
            if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                if (PermissionHelper.isLocateServiceEnable()) {
                    locationClient.start();
                } else {
                    ToastUtil.showToast("定位服务未开启！");
                }
            } else {
                ToastUtil.showToast("请重试");
            }
        }
    }

    @SuppressLint("CheckResult")
    private void checkPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one Permission for each requested permission, here just fine location.
        rxPermissions.requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // Permission alone is not enough: if the system location service is
                            // off, the user is asked to open settings instead of starting the
                            // client.
                            if (!PermissionHelper.isLocateServiceEnable()) {
                                showEnableLocateServiceDialog();
                            } else {
                                locationClient.start();
                            }
                        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {

                            // Both dialog callbacks are empty, so leaving the settings screen is
                            // not followed up here.
                            PermissionHelper.showGoSystemAuthSettingPopup(new PermissionHelper.DialogCallBack() {
                                @Override
                                public void onConfirm() {
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                });
    }


    private void initMap() {
        BaiduMapOptions options = new BaiduMapOptions();
        // 地图类型
        options.mapType(BaiduMap.MAP_TYPE_NORMAL);
        // The map is created in code with the normal map type and added to the layout container
        // below.
        mapView = new MapView(mContext, options);
        // Hides the SDK's zoom buttons, leaving pinch zoom and the code's animated zooms.
        mapView.showZoomControls(false);    //不显示缩放按钮
        //获取 baiduMap 对象
        mBaiduMap = mapView.getMap();
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //禁用俯视手势
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        LinearLayout mapContainer = fd(R.id.mapContainer);
        mapContainer.addView(mapView);
        // The custom style can only be applied once mapView exists, so it comes last.
        initOnlineCustomMap();
    }

    /**
     * 初始化在线个性化底图
     */
    private void initOnlineCustomMap() {
        //复制 sty 文件到外部存储
        String customMapFilePath = getActivity().getExternalFilesDir(null).getPath() + "/baidumap/";
        // Copies the asset to <external files dir>/baidumap/custom_map_config_simplified.sty, and
        // the style options then point at that same path.
        FileUtil.copyAssetsToFile(mContext, CUSTOM_MAP_FILE_NAME, customMapFilePath + CUSTOM_MAP_FILE_NAME);
        MapCustomStyleOptions mapCustomStyleOptions = new MapCustomStyleOptions();
        mapCustomStyleOptions.localCustomStylePath(customMapFilePath + CUSTOM_MAP_FILE_NAME);
        mapCustomStyleOptions.customStyleId("YOUR_CUSTOM_STYLE_ID");
        mapView.setMapCustomStyle(mapCustomStyleOptions, new MapView.CustomMapStyleCallBack() {
            @Override
            public boolean onPreLoadLastCustomMapStyle(String s) {
                return false;
            }

            @Override
            public boolean onCustomMapStyleLoadSuccess(boolean b, String s) {
                return false;
            }

            @Override
            public boolean onCustomMapStyleLoadFailed(int i, String s, String s1) {
                return false;
            }
        });

    }


    /**
     * 配置recyclerView
     */
    private void initBottomSheetList() {
        VerticalRecyclerView recyclerView = fd(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        serviceRecyclerAdapter = new MapServiceRecyclerAdapter();
        // Tapping a list item parses its coordinate strings, swaps the sheet for the detail card
        // and zooms to level 20 with the item at the map centre.
        serviceRecyclerAdapter.setOnClickTargetToListener(new MapServiceRecyclerAdapter.OnClickTargetToListener() {
            @Override
            public void onClickGoTo(MapListServiceItemVo itemVo) {
                LatLng latLng = new LatLng(Double.parseDouble(itemVo.getLatitude()), Double.parseDouble(itemVo.getLongitude()));
                bottomSheet.setVisibility(View.GONE);
                locateButton.setVisibility(View.GONE);
                goServiceDetail(itemVo);
                mapTargetTo(latLng, 20);
                EventProducer.getInstance().produceBehaviorEventClick("lbs_item_click", "lbs_item", "1");

            }
        });
        recyclerView.setAdapter(serviceRecyclerAdapter);



    }

    /**
     * 配置底部的抽屉。
     */
    private void initBottomSheet() {
        locateButton = fd(R.id.locate_button);
        bottomSheet = fd(R.id.bottom_sheet);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fd(R.id.bottom_sheet_layout).getLayoutParams();
        // The sheet layout is two thirds of the screen height and the full width. For example, a
        // 2340px screen gives a sheet 1560px high.
        layoutParams.height = ScreenUtils.getScreenHeight() * 2 / 3;
        layoutParams.width = ScreenUtils.getScreenWidth();
        fd(R.id.bottom_sheet_layout).setLayoutParams(layoutParams);
        behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                String state;
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        state = "STATE_COLLAPSED";

                        // After collapsing with data loaded, the current target is animated at the
                        // current zoom. mapTargetTo puts the target at the map view's centre, so a
                        // point placed above the sheet by mapTargetToNearestPoint moves back to
                        // the middle.
                        if (!CollectionUtils.isEmpty(serviceRecyclerAdapter.getData()) && mBaiduMap.getMapStatus().target != null) {
                            mapTargetTo(mBaiduMap.getMapStatus().target, mBaiduMap.getMapStatus().zoom);
                        }
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        state = "STATE_DRAGGING";
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        state = "STATE_EXPANDED";
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        state = "STATE_HIDDEN";
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        state = "STATE_SETTLING";
                        break;
                    default:
                        state = "null";
                        break;
                }
                // Only logs the state name; the collapse branch above is the only state with an
                // effect.
                Log.d("MainActivity", "newState:" + state);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    private void initLocationClient() {
        // 定位初始化
        locationClient = new LocationClient(mContext);
        // 通过LocationClientOption设置LocationClient相关参数
        LocationClientOption option = new LocationClientOption();
        // High accuracy mode with GPS on, and bd09ll coordinates. These match the bd09 to gcj02
        // conversion done before handing off to navigation.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // The scan span asks for a fix every 1000ms, but the listener stops the client after its
        // first usable fix.
        option.setScanSpan(1000);
        // 设置locationClientOption
        locationClient.setLocOption(option);
        // 注册LocationListener监听器
        myLocationListener = new MyLocationListener();
        locationClient.registerLocationListener(myLocationListener);
        // Centres on the cached position at zoom 17 before any fresh fix arrives.
        mapTargetTo(myLocation, 17);
        isClickServiceToGetData = false;
        checkPermission();
    }

    /**
     * 设置serviceList
     *
     * @param url
     * @param location
     */
    private void refreshServicePosition(String url, BDLocation location) {
        // Re-queries the current service at the new coordinates, passing false where the default
        // load passes true.
        mViewModel._getMapListServiceDataByUrl(url, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), false);
    }


    /**
     * 百度SDK获取的当前位置的Listener
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //mapView 销毁后不在处理新接收的位置
            if (location == null || mapView == null) {
                return;
            }

            // A latitude equal to Double.MIN_VALUE is not used as a position: the client stops and
            // nothing is saved or shown.
            if (Double.MIN_VALUE == location.getLatitude()) {
                locationClient.stop();
                return;
            }

            // Hands the fix to the shared LocateClient before this screen uses it.
            LocateClient.getInstance().saveLocationData(location);
            myLocation = new LatLng(location.getLatitude(), location.getLongitude());

            //设置定位图层显示的经纬度
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(1500)
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();

            // 设置定位数据, 只有先允许定位图层后设置数据才会生效

            mBaiduMap.setMyLocationData(locData);
            // Each fix recentres the map on the user at zoom 17.
            mapTargetTo(myLocation, 17);

            // Empty until a default or tapped category has been chosen. After that, each fix
            // reloads that category's list around the new position.
            if (!TextUtils.isEmpty(CURRENT_SERVICE_URL)) {
                refreshServicePosition(CURRENT_SERVICE_URL, location);
            }
            // Stopping here means one fix per start of the client; later periodic updates are left
            // to LocateClient.
            locationClient.stop();
            LocateClient.getInstance().requestLocationPerMinute();
        }
    }


    /**
     * 初始化map的marker
     *
     * @param mapListServiceItemVoList
     */
    private void addMapMarkers(List<MapListServiceItemVo> mapListServiceItemVoList) {
        // Same marker build as addMapMarkersWithUri, but it uses the fixed resource from
        // getMarkerDrawable instead of a downloaded icon.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.
                fromResource(getMarkerDrawable(mapListServiceItemVoList));

        List<OverlayOptions> markerOptionsList = new ArrayList<>();
        globalMapListServiceItemVoList = new ArrayList<>();
        for (int i = 0; i < mapListServiceItemVoList.size(); i++) {
            // Items without coordinates are left out of the markers and of
            // globalMapListServiceItemVoList alike.
            if (!MapHelper.hasCoordinates(mapListServiceItemVoList.get(i))) {
                continue;
            }
            LatLng ll = new LatLng(Double.parseDouble(mapListServiceItemVoList.get(i).getLatitude()),
                    Double.parseDouble(mapListServiceItemVoList.get(i).getLongitude()));
            Bundle bundle = new Bundle();
            // The index is read before the add, so it equals the position the item takes in the
            // filtered list.
            bundle.putInt(MARKER_INDEX, globalMapListServiceItemVoList.size());
            //构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions()
                    .position(ll)
                    .icon(bitmapDescriptor)
                    .extraInfo(bundle);
            //在地图上添加Marker，并显示
            markerOptionsList.add(option);
            globalMapListServiceItemVoList.add(mapListServiceItemVoList.get(i));
        }

        for (Overlay overlay : overlayList) {
            overlay.remove();
        }

        // The returned overlays are kept so that the next redraw can remove them.
        overlayList = mBaiduMap.addOverlays(markerOptionsList);
    }

    private void addMapMarkersWithUri(List<MapListServiceItemVo> mapListServiceItemVoList, String uri) {
        // Markers and globalMapListServiceItemVoList change only once the icon bitmap is ready.
        // Until then, a marker tap still uses the old list, which still matches the old markers
        // drawn on the map.
        getBitmap(uri, new GlideLoadBitmapCallback() {
            @Override
            public void getBitmapCallback(Bitmap bitmap) {
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.
                        fromBitmap(bitmap);

                List<OverlayOptions> markerOptionsList = new ArrayList<>();
                globalMapListServiceItemVoList = new ArrayList<>();
                for (int i = 0; i < mapListServiceItemVoList.size(); i++) {
                    if (!MapHelper.hasCoordinates(mapListServiceItemVoList.get(i))) {
                        continue;
                    }
                    LatLng ll = new LatLng(Double.parseDouble(mapListServiceItemVoList.get(i).getLatitude()),
                            Double.parseDouble(mapListServiceItemVoList.get(i).getLongitude()));
                    Bundle bundle = new Bundle();
                    // Example: for server items [A without coordinates, B, C], B gets index 0 and
                    // C gets 1, and the filtered list is [B, C].
                    bundle.putInt(MARKER_INDEX, globalMapListServiceItemVoList.size());
                    //构建MarkerOption，用于在地图上添加Marker
                    OverlayOptions option = new MarkerOptions()
                            .position(ll)
                            .icon(bitmapDescriptor)
                            .extraInfo(bundle);
                    //在地图上添加Marker，并显示
                    markerOptionsList.add(option);
                    globalMapListServiceItemVoList.add(mapListServiceItemVoList.get(i));
                }

                for (Overlay overlay : overlayList) {
                    overlay.remove();
                }

                // All markers of a batch share one descriptor built from the same bitmap.
                overlayList = mBaiduMap.addOverlays(markerOptionsList);
            }
        });

    }

    private void getBitmap(String uri, GlideLoadBitmapCallback callback) {
        // The default marker serves as both placeholder and error image. On failure the callback
        // gets the error drawable's bitmap, or that same resource decoded directly when Glide
        // passes none.
        Glide.with(mContext)
                .setDefaultRequestOptions(new RequestOptions()
                        .error(R.drawable.map_marker_default)
                        .placeholder(R.drawable.map_marker_default))
                .asBitmap()
                .load(uri)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // On success the downloaded bitmap is used as it is.
                        callback.getBitmapCallback(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) errorDrawable;
                        if (bitmapDrawable != null) {
                            callback.getBitmapCallback(bitmapDrawable.getBitmap());
                        } else {
                            bitmapDrawable = ((BitmapDrawable) getResources().getDrawable(R.drawable.map_marker_default));
                            callback.getBitmapCallback(bitmapDrawable.getBitmap());
                        }
                    }
                });
    }

    private int getMarkerDrawable(List<MapListServiceItemVo> mapListServiceItemVoList) {
        // Always the parking marker, whatever list is passed.
        return R.drawable.map_marker_parklot;
    }


    /**
     * 提醒用户需要打开系统的定位开关
     */
    private void showEnableLocateServiceDialog() {
        // Confirming opens the system location settings. Cancelling just closes the dialog.
        new XPopup.Builder(mContext)
                .asConfirm("需要打开系统定位开关", "用于提供精确的定位及导航服务",
                        "暂不开启", "去设置",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                goEnableLocateService();
                            }
                        }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                }, false)
                .show();
    }

    /**
     * 跳转到系统的GPS开启页面
     */
    private void goEnableLocateService() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The request code is the one onActivityResult checks to restart location.
        startActivityForResult(intent, LocateClient.REQUESTCODE_GPS_HEREMAIN);
    }

    /**
     * 将地图移动到指定的点，之后定位点展示在整个屏幕的正中央位置
     *
     * @param position
     * @param zoomLevel
     */
    private void mapTargetTo(LatLng position, float zoomLevel) {
        Rect rect = new Rect();
        mapView.getGlobalVisibleRect(rect);
        // The point is the centre of the map view's visible rect. For a rect of (0,0,1080,1920) it
        // is (540,960), so the target lands mid-screen.
        Point point = new Point(rect.right / 2, rect.bottom / 2);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(position)
                .zoom(zoomLevel)
                .targetScreen(point);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    private void mapTargetToNearestPoint(LatLng position, float zoomLevel) {
        Rect rect = new Rect();
        bottomSheet.getGlobalVisibleRect(rect);
        // The point is halfway across the sheet and at three fifths of its top edge. For a sheet
        // top of 1200 that is y=720, which keeps the target visible above the expanded sheet.
        Point point = new Point(rect.right / 2, rect.top * 3 / 5);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(position)
                .zoom(zoomLevel)
                .targetScreen(point);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 服务点详情页面
     * 导航地点前往第三方地图
     *
     * @param mapListServiceItemVo
     */
    private void goMapServiceStationDetail(MapListServiceItemVo mapListServiceItemVo) {
        // The card is inflated into the detail container. Callers empty the container first, so
        // only one card is ever shown.
        View view = View.inflate(mContext, R.layout.service_location_detail_normal, null);
        LinearLayout linearLayout = fd(R.id.service_location_detail_container);

        linearLayout.addView(view);
        fd(R.id.service_location_detail_container).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.item_title)).setText(mapListServiceItemVo.getName());

        ((TextView) view.findViewById(R.id.distance_location)).setText(mapListServiceItemVo.getAddress());
        ((TextView) view.findViewById(R.id.distance_num)).setText(MapHelper.distanceText(mapListServiceItemVo.getDistance()));
        // Each description string becomes its own grey 14sp line, 10dp below the previous one.
        if (!CollectionUtils.isEmpty(mapListServiceItemVo.getDesc())) {
            LinearLayout descContainer = view.findViewById(R.id.service_desc_container);
            for (int i = 0; i < mapListServiceItemVo.getDesc().size(); i++) {
                TextView textView = new TextView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams);
                textView.setPadding(0, SizeUtils.dp2px(10), 0, 0);
                textView.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                textView.setTextSize(14);
                textView.setText(mapListServiceItemVo.getDesc().get(i));
                descContainer.addView(textView);
            }

        }
        // Closing hides the card and brings back the sheet and locate button, the same as the back
        // key.
        view.findViewById(R.id.service_detail_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fd(R.id.service_location_detail_container).setVisibility(View.GONE);
                bottomSheet.setVisibility(View.VISIBLE);
                locateButton.setVisibility(View.VISIBLE);
            }
        });

        view.findViewById(R.id.map_go_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored coordinates are bd09 and are converted to gcj02 first. gps[0] is latitude
                // and gps[1] longitude, as the map entries show.
                double[] gps = GPSUtil.bd09_To_Gcj02(Double.parseDouble(mapListServiceItemVo.getLatitude()),
                        Double.parseDouble(mapListServiceItemVo.getLongitude()));
                Map<String, String> map = new HashMap<>();
                map.put("lng", String.valueOf(gps[1]));
                map.put("lat", String.valueOf(gps[0]));
                map.put("destination", mapListServiceItemVo.getAddress());
                MapHelper.goToThirdMap(getContext(), map);
            }
        });
    }


    private void goServiceDetail(List<MapListServiceItemVo> mapListServiceItemVoList, Bundle bundle) {
        ((LinearLayout) fd(R.id.service_location_detail_container)).removeAllViews();
        // Index taken from the marker bundle, pointing into the filtered marker list.
        int index = bundle.getInt(MARKER_INDEX);
        goMapServiceStationDetail(mapListServiceItemVoList.get(index));
    }

    private void goServiceDetail(MapListServiceItemVo mapListServiceItemVo) {
        ((LinearLayout) fd(R.id.service_location_detail_container)).removeAllViews();
        goMapServiceStationDetail(mapListServiceItemVo);
    }

    /**
     * 设置bottomSheet的high
     * 设置bottomSheet的默认favor的高度
     *
     * @param topServiceSize
     */
    private void setBottomSheetPeekHeight(int topServiceSize) {
        //少于5个服务的情况下,高度为90dp
        //5个及以上的情况下,高度为180dp
        behavior.setPeekHeight(SizeUtils.dp2px(topServiceSize < 5 ? 90.f : 180.f));
    }

    /**
     * 添加顶部停车，公厕等，横向按钮
     *
     * @param mapAroundServiceVoList
     */
    private void addServiceToContainer(@Nullable List<MapAroundServiceVo> mapAroundServiceVoList) {
        LinearLayout horizontal_container = fd(R.id.horizontal_container);

        // Both branches start from an empty container, so repeated failures show one retry text.
        horizontal_container.removeAllViews();
        // A null list, as the error observer passes, shows a full-width tap target that fetches
        // the categories again.
        if (mapAroundServiceVoList == null) {
            TextView errorText = new TextView(mContext);
            errorText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            errorText.setText("点击重新获取数据");
            LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), SizeUtils.dp2px(65));
            errorText.setLayoutParams(parentLayoutParams);
            errorText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewModel._getMapAroundServiceData();
                }
            });
            horizontal_container.addView(errorText);
        } else {
            for (int i = 0; i < mapAroundServiceVoList.size(); i++) {
                int index = i;
                // Maps item i to a column so that each group of 8 fills 4 columns of two rows.
                // i=0..3 gives columns 0..3, i=4..7 gives 0..3 again as a second row, i=8..11
                // gives 4..7 and i=12..15 gives 4..7 again.
                int parentPosition = (int) (i - 4.d * (Math.floor(i / 4) - Math.floor(i / 8)));
                // The first item for a column creates that column, a quarter of the screen wide. A
                // later item with the same column is added below it with 10dp top padding.
                if (horizontal_container.getChildAt(parentPosition) == null) {
                    LinearLayout parent = new LinearLayout(mContext);
                    LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                    parent.setLayoutParams(parentLayoutParams);
                    parent.setOrientation(LinearLayout.VERTICAL);

                    View view = View.inflate(mContext, R.layout.fragment_bottom_sheet_top_service_item, null);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    view.setLayoutParams(layoutParams);
                    ((TextView) view.findViewById(R.id.tv_bottom_sheet_top_service)).setText(mapAroundServiceVoList.get(i).getTitle());
                    ImageLoaderClient.display((ImageView) view.findViewById(R.id.iv_bottom_sheet_top_service), mapAroundServiceVoList.get(i).getIcon(), R.color.color_999999);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap makes this category the current one for location refreshes,
                            // shows loading, expands the sheet and requests its list at
                            // myLocation. The result then moves the camera because of the flag set
                            // here.
                            isClickServiceToGetData = true;
                            CURRENT_SERVICE_OVERLAY_URL = mapAroundServiceVoList.get(index).getMapIcon();
                            CURRENT_SERVICE_URL = mapAroundServiceVoList.get(index).getUrl();
                            showLoadingView("数据加载中");
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            mViewModel._getMapListServiceDataByUrl(mapAroundServiceVoList.get(index).getUrl(),
                                    String.valueOf(myLocation.latitude),
                                    String.valueOf(myLocation.longitude), false);
                            EventProducer.getInstance().produceBehaviorEventClick("lbs_btn_click", mapAroundServiceVoList.get(index).getTitle(), "1");

                        }
                    });
                    parent.addView(view);
                    horizontal_container.addView(parent);
                } else {
                    LinearLayout parent = (LinearLayout) horizontal_container.getChildAt(parentPosition);
                    View view = View.inflate(mContext, R.layout.fragment_bottom_sheet_top_service_item, null);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    view.setLayoutParams(layoutParams);
                    view.setPadding(0, SizeUtils.dp2px(10), 0, 0);
                    ((TextView) view.findViewById(R.id.tv_bottom_sheet_top_service)).setText(mapAroundServiceVoList.get(i).getTitle());
                    ImageLoaderClient.display((ImageView) view.findViewById(R.id.iv_bottom_sheet_top_service), mapAroundServiceVoList.get(i).getIcon(), R.color.color_999999);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isClickServiceToGetData = true;
                            CURRENT_SERVICE_OVERLAY_URL = mapAroundServiceVoList.get(index).getMapIcon();
                            CURRENT_SERVICE_URL = mapAroundServiceVoList.get(index).getUrl();
                            showLoadingView("数据加载中");
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            mViewModel._getMapListServiceDataByUrl(mapAroundServiceVoList.get(index).getUrl(),
                                    String.valueOf(myLocation.latitude),
                                    String.valueOf(myLocation.longitude), false);
                            EventProducer.getInstance().produceBehaviorEventClick("lbs_btn_click", mapAroundServiceVoList.get(index).getTitle(), "1");
                        }
                    });
                    parent.addView(view);
                }
            }
        }
    }

    /**
     * 加载默认服务的列表数据
     */
    private void loadDefaultServiceData(String url, String overlayUrl) {
        // With an empty url, nothing is loaded and the current urls stay unchanged.
        if (!TextUtils.isEmpty(url)) {
            CURRENT_SERVICE_URL = url;
            CURRENT_SERVICE_OVERLAY_URL = overlayUrl;
            mViewModel._getMapListServiceDataByUrl(url,
                    String.valueOf(myLocation.latitude),
                    String.valueOf(myLocation.longitude), true);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back is handled in order: dismiss a loading status, then close an open detail card, then
        // collapse an expanded sheet. Only otherwise does the default back handling run.
        if (mBaseLoadService.getCurrentCallback() == LoadingCallback.class) {
            clearStatus();
            return true;
        } else if (fd(R.id.service_location_detail_container).getVisibility() == View.VISIBLE) {
            fd(R.id.service_location_detail_container).setVisibility(View.GONE);
            locateButton.setVisibility(View.VISIBLE);
            bottomSheet.setVisibility(View.VISIBLE);
            return true;
        } else if (BottomSheetBehavior.STATE_EXPANDED == behavior.getState()) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return true;
        } else {
            return super.onBackPressedSupport();
        }
    }

    /**
     * Receives the marker bitmap from getBitmap, whether it was downloaded or is the default
     * marker image.
     */
    public interface GlideLoadBitmapCallback {
        void getBitmapCallback(Bitmap bitmap);
    }
}
