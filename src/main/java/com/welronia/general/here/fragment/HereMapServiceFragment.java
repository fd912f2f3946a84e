/*
 * Shows one category of service points on a Baidu map. The category code and the page title come
 * from fragment arguments. initView builds the map, and initData centres it on the last known
 * position and then posts a location request. Both outcomes of that request call getServiceData,
 * and the view model's serviceByType result drives addMapMarkers. Tapping a marker reads the index
 * stored in its extra bundle, looks the item up in globalMapListServiceItemVoList and fills the
 * detail panel. The panel and the locate button's margin are always changed together through
 * refreshDetailContainer.
 */
package com.welronia.general.here.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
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
import com.blankj.utilcode.util.SizeUtils;
import com.welronia.general.common.status.LoadingCallback;
import com.welronia.general.commonbiz.location.GPSUtil;
import com.welronia.general.commonbiz.location.LocateClient;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.here.R;
import com.welronia.general.here.http.vo.MapListServiceItemVo;
import com.welronia.general.here.mvvm.ViewModelFactory;
import com.welronia.general.here.mvvm.viewModel.HereViewModel;
import com.welronia.general.here.util.MapHelper;
import com.sensetime.senseid.sdk.liveness.silent.common.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;

@Route(path = "/here/mapService")
public class HereMapServiceFragment extends BaseMvvmFragment<HereViewModel> {

    /**
     * Argument keys that onAttach reads for the category code and the page title.
     */
    public static String KEY_MAP_SERVICE_TYPE = "mapServiceType";
    public static String KEY_MAP_SERVICE_NAME = "mapServiceName";

    /**
     * Bundle key under which each marker stores its position in globalMapListServiceItemVoList.
     */
    private static final String MARKER_INDEX = "marker_index";

    /**
     * Values set before attach are kept. serviceType selects both the request and the marker icon,
     * and it must be non-null by the time getServiceData runs, because a switch on a null String
     * throws NullPointerException.
     */
    public String serviceType;
    public String serviceName;

    private MapView mapView;
    private BaiduMap mBaiduMap;
    /**
     * Markers now on the map; the next result removes them before adding its own.
     */
    private List<Overlay> overlayList = new ArrayList<>();
    /**
     * Only the items that received a marker, in marker order; the list is rebuilt on each result
     * so marker indexes line up with it.
     */
    private List<MapListServiceItemVo> globalMapListServiceItemVoList;
    private ImageView locateButton;

    /**
     * Category codes compared as strings against serviceType and parsed to int for the request.
     */
    private static final String BIKE = "95"; //单车停放点
    private static final String TOILET = "136"; //公厕
    private static final String PARKLOT = "96"; //非机动车棚
    private static final String CUSTOM_MAP_FILE_NAME = "custom_map_config_simplified.sty";//自定义地图文件名


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setFragmentAnimator(new DefaultHorizontalAnimator());
        setSwipeBackEnable(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only empty fields fall back to the arguments, so getArguments() must be non-null
        // whenever either field is still empty here.
        if (TextUtils.isEmpty(serviceType)) {
            serviceType = getArguments().getString(KEY_MAP_SERVICE_TYPE);
        }

        if (TextUtils.isEmpty(serviceName)) {
            serviceName = getArguments().getString(KEY_MAP_SERVICE_NAME);
        }
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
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
    protected void initViewObservable() {
        mViewModel.getServiceByTypeResult()
                .observe(this, new Observer<List<MapListServiceItemVo>>() {
                    @Override
                    public void onChanged(List<MapListServiceItemVo> mapListServiceItemVoList) {
                        addMapMarkers(mapListServiceItemVoList);
                    }
                });
    }

    @Override
    protected int onBindLayout() {
        return R.layout.fragment_map_service;
    }

    @Override
    protected void initView(View view) {

        locateButton = fd(R.id.locate_button);

        initMap();
    }

    @Override
    public void initData() {

        // Marks the page as loaded straight away; getServiceData shows its own loading view once a
        // request actually starts.
        mBaseLoadService.showSuccess();

        if (!TextUtils.isEmpty(serviceName)) {
            setTitle(serviceName);
        }

        // Zoom 17 on the last known position gives the map a starting view while the fresh
        // location request is pending.
        mapTargetTo(LocateClient.getInstance().getLastLatLng(), 17);

        // Asked once the page's opening transaction is done: the permission request adds its
        // fragment to the activity with commitNow, which a running transaction refuses.
        mapView.post(this::getCurrentLocation);
    }

    /**
     * This method uses mBaiduMap and locateButton, so it depends on initView having already run.
     */
    @Override
    public void initListener() {
        super.initListener();

        fd(R.id.service_location_detail_container)
                .setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        //容器防触摸
                        return true;
                    }
                });

        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCurrentLocation();
            }
        });


        // The index comes from the bundle that addMapMarkers attached to the marker, and the map
        // then zooms in to level 20 on that marker. Returning true marks the click as handled.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                goServiceDetail(globalMapListServiceItemVoList, marker.getExtraInfo());
                mapTargetTo(marker.getPosition(), 20);
                return true;
            }
        });

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The map view's lifecycle follows this fragment's visibility. The null check covers calls
        // that arrive after onDestroyView has released the view.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The location layer is switched off and the overlays are cleared before the view is
        // destroyed. The fields are set to null so that a location result arriving late sees
        // mBaiduMap as null and returns early.
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.clear();
        mBaiduMap = null;

        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    private void initMap() {

        BaiduMapOptions mapOptions = new BaiduMapOptions();
        mapOptions.mapType(BaiduMap.MAP_TYPE_NORMAL);

        // The map view is created in code with these options and then added to mapContainer; the
        // custom style is applied only after the view has been added.
        mapView = new MapView(mContext, mapOptions);
        mapView.showZoomControls(false);

        mBaiduMap = mapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false); //禁止3d手势


        LinearLayout mapContainer = fd(R.id.mapContainer);
        mapContainer.addView(mapView);
        initOnlineCustomMap();
    }

    /**
     * Copies the style asset into a baidumap folder under the app's external files directory, then
     * points the map at that local copy. Each style callback returns false.
     */
    private void initOnlineCustomMap() {
        //在线地图方式设置自定义样式
        String customMapFilePath = getActivity().getExternalFilesDir(null).getPath() + "/baidumap/";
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
     * Success updates the my-location dot, recentres the map at zoom 17 and queries from the fix.
     * Failure still queries, using the coordinates carried by the fail entity, so a request is
     * made either way.
     */
    private void getCurrentLocation() {
        LocateClient.getInstance().start2GetLocation(new LocateClient.LocationCallBack() {
            @Override
            public void onLocateSuccess(BDLocation location) {
                // Guards against a fix that arrives after onDestroyView has set the map to null.
                if (mBaiduMap == null) {
                    return;
                }
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(location.getDirection())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();
                mBaiduMap.setMyLocationData(locData);

                mapTargetTo(new LatLng(location.getLatitude(), location.getLongitude()), 17);

                getServiceData(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            }

            @Override
            public void onLocateFail(LocateClient.LocationInfoEntity locationInfoEntity) {
                getServiceData(String.valueOf(locationInfoEntity.getLatitude()), String.valueOf(locationInfoEntity.getLongitude()));
            }
        }, false);
    }

    /**
     * Callers use zoom 17 for the located view and 20 when focusing on a marker. This needs
     * mBaiduMap, so it is only valid between initMap and onDestroyView.
     */
    private void mapTargetTo(LatLng latLng, float mapZoom) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(mapZoom);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

    }

    private void getServiceData(String latitude, String longitude) {
        // Each known code shows a loading view and requests its own category, passing the same
        // latitude and longitude for both coordinate pairs. For example, "136" matches TOILET and
        // sends type 136. Any other code sends no request, so no markers appear.
        switch (serviceType) {
            case BIKE:
                showLoadingView("数据加载中");
                mViewModel._getMapListServiceByType(
                        Integer.parseInt(BIKE),
                        latitude,
                        longitude,
                        latitude,
                        longitude);
                break;
            case PARKLOT:
                showLoadingView("数据加载中");
                mViewModel._getMapListServiceByType(
                        Integer.parseInt(PARKLOT),
                        latitude,
                        longitude,
                        latitude,
                        longitude);
                break;
            case TOILET:
                showLoadingView("数据加载中");
                mViewModel._getMapListServiceByType(
                        Integer.parseInt(TOILET),
                        latitude,
                        longitude,
                        latitude,
                        longitude);
                break;
            default:
        }
    }

    private void addMapMarkers(List<MapListServiceItemVo> mapListServiceItemVoList) {

        //定义Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(getMarkerDrawable());
        //构建MarkerOption，用于在地图上添加Marker

        List<OverlayOptions> markerOptionsList = new ArrayList<>();

        // Starting from a fresh list means that stale indexes from the previous result can't point
        // at new items.
        globalMapListServiceItemVoList = new ArrayList<>();
        MarkerOptions option;
        for (int i = 0; i < mapListServiceItemVoList.size(); i++) {
            // Items without coordinates are skipped and get neither a marker nor a slot in the
            // list.
            if (!MapHelper.hasCoordinates(mapListServiceItemVoList.get(i))) {
                continue;
            }
            LatLng latLng = new LatLng(Double.parseDouble(mapListServiceItemVoList.get(i).getLatitude()), Double.parseDouble(mapListServiceItemVoList.get(i).getLongitude()));
            Bundle bundle = new Bundle();
            // The stored index is the list's size before the add, so it counts only the items
            // kept. For items A (no coordinates), B and C, B gets 0 and C gets 1, which matches
            // their positions in globalMapListServiceItemVoList.
            bundle.putInt(MARKER_INDEX, globalMapListServiceItemVoList.size());
            option = new MarkerOptions()
                    .position(latLng)
                    .icon(bitmap)
                    .extraInfo(bundle);

            markerOptionsList.add(option);
            globalMapListServiceItemVoList.add(mapListServiceItemVoList.get(i));
        }


        //在地图上添加Marker，并显示
        for (Overlay overlay : overlayList) {
            // The old markers are removed only after the new options are built. The overlays
            // returned by addOverlays then replace overlayList for the next round, and an empty
            // result simply leaves the map with no markers.
            overlay.remove();
        }
        overlayList = mBaiduMap.addOverlays(markerOptionsList);
    }

    private void goServiceDetail(List<MapListServiceItemVo> mapListServiceItemVoList, Bundle bundle) {
        // Clears any open panel first, because refreshDetailContainer adds views without removing
        // the ones already there, and only one detail view should be shown.
        refreshDetailContainer(null);

        final int index = bundle.getInt(MARKER_INDEX);
        goMapServiceStationDetail(mapListServiceItemVoList.get(index));
    }

    private void goMapServiceStationDetail(final MapListServiceItemVo mapListServiceItemVo) {
        // The view is inflated with no parent and then attached through refreshDetailContainer,
        // which also lifts the locate button.
        View view = View.inflate(mContext, R.layout.service_location_detail_normal, null);
        refreshDetailContainer(view);

        ((TextView)view.findViewById(R.id.item_title)).setText(mapListServiceItemVo.getName());
        ((TextView)view.findViewById(R.id.distance_location)).setText(mapListServiceItemVo.getAddress());
        ((TextView)view.findViewById(R.id.distance_num)).setText(MapHelper.distanceText(mapListServiceItemVo.getDistance()));

        // Each description string becomes its own full-width, wrap-height TextView (-1 and -2 are
        // MATCH_PARENT and WRAP_CONTENT) with 10dp of top padding.
        if (!CollectionUtils.isEmpty(mapListServiceItemVo.getDesc())){
            LinearLayout serviceDescContainer = view.findViewById(R.id.service_desc_container);
            for (int i = 0; i < mapListServiceItemVo.getDesc().size(); i++) {
                TextView textView = new TextView(mContext);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, -2);
                textView.setLayoutParams(param);
                textView.setPadding(0, SizeUtils.dp2px(10), 0, 0);
                textView.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                textView.setTextSize(14);
                textView.setText(mapListServiceItemVo.getDesc().get(i));
                serviceDescContainer.addView(textView);
            }
        }




        view.findViewById(R.id.service_detail_iv_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing empties the panel and moves the locate button back down.
                        refreshDetailContainer(null);
                    }
                });

        // This is the same navigation as the list row's go button: the coordinates are converted,
        // then lng, lat and destination are passed on.
        view.findViewById(R.id.map_go_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                double[] gps = GPSUtil.bd09_To_Gcj02(Double.parseDouble(mapListServiceItemVo.getLatitude()), Double.parseDouble(mapListServiceItemVo.getLongitude()));

                Map<String, String> map = new HashMap<>();
                map.put("lng", String.valueOf(gps[1]));
                map.put("lat", String.valueOf(gps[0]));
                map.put("destination", mapListServiceItemVo.getAddress());
                MapHelper.goToThirdMap(getContext(), map);
            }
        });

    }

    /**
     * Unknown codes fall out of the switch and get the default marker drawable.
     */
    private int getMarkerDrawable() {
        switch (serviceType) {
            case BIKE:
                return R.drawable.map_marker_bike;
            case TOILET:
                return R.drawable.map_marker_toilet;
            case PARKLOT:
                return R.drawable.map_marker_parklot;
            default:
        }
        return R.drawable.map_marker_default;
    }

    /**
     * Closing removes every child view and sets a 100dp bottom margin on the locate button;
     * opening appends the view and reduces that margin to 10dp. The right margin is 10 raw pixels
     * in both cases.
     */
    private void refreshDetailContainer(View view) {
        LinearLayout mMapDetailContainer = fd(R.id.service_location_detail_container);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) locateButton.getLayoutParams();

        if (null == view) {
            mMapDetailContainer.removeAllViews();
            params.setMargins(0, 0, 10, SizeUtils.dp2px(100));
        } else {
            mMapDetailContainer.addView(view);
            params.setMargins(0, 0, 10, SizeUtils.dp2px(10));
        }

        locateButton.setLayoutParams(params);
    }

    @Override
    public boolean onBackPressedSupport() {

        // Back presses are consumed in a set order: first a showing loading view is dismissed,
        // then an open detail panel is closed, and only after that does the page itself handle
        // back.
        if (mBaseLoadService.getCurrentCallback() == LoadingCallback.class) {
            clearStatus();
            return true;
        }

        LinearLayout mMapDetailContainer = fd(R.id.service_location_detail_container);
        if (mMapDetailContainer.getChildCount() > 0) {
            refreshDetailContainer(null);
            return true;
        }

        return super.onBackPressedSupport();
    }

}
