/*
 * Bottom popup that lets the user pick one of up to three map apps, identified by package name,
 * and hands the stored argument map to that app through MapHelper. onCreate reads the list size,
 * checks that every package has both a label and an icon, and fills that many of the layout's
 * three choice containers, hiding the rest. Each container is expected to be a LinearLayout whose
 * child 0 is the icon and child 1 the label. A tap goes to invokeThirdMap, which closes the popup,
 * records a click event and dispatches on the package name.
 */
package com.welronia.general.here.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welronia.general.commonbiz.eventtracking.EventProducer;
import com.welronia.general.here.R;
import com.welronia.general.here.util.MapHelper;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;
import java.util.Map;

public class MapNavigateChooseDialog extends BottomPopupView {

    /**
     * Ordered package names; index 0 to 2 maps to the shown choices, and only list sizes 1 to 3
     * configure anything in onCreate.
     */
    private List<String> packageNames;
    /**
     * Passed unchanged to whichever MapHelper launcher is chosen.
     */
    private Map arg;
    private Context context;
    public MapNavigateChooseDialog(@NonNull Context context, List<String> packageNames, Map arg) {
        super(context);
        this.packageNames = packageNames;
        this.arg = arg;
        this.context = context;
    }



    @Override
    protected int getImplLayoutId() {
        return R.layout.map_navigate_choose;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // A single app goes in the middle container; the outer two are INVISIBLE rather than GONE,
        // so they still take up their layout space.
        if (1 == packageNames.size()){
            // A package with no label or no icon is not one of the three known ones, and the
            // method returns before touching any container, leaving the layout as inflated.
            if (TextUtils.isEmpty(getThirdAppName(packageNames.get(0))) || -1 == getThirdAppDrawable(packageNames.get(0))){
                return;
            }else {
                findViewById(R.id.choice_container_01).setVisibility(View.INVISIBLE);
                findViewById(R.id.choice_container_02).setVisibility(View.VISIBLE);
                findViewById(R.id.choice_container_03).setVisibility(View.INVISIBLE);
                // The casts depend on the layout: a ClassCastException follows if the container is
                // not a LinearLayout or its first two children are not an ImageView and a
                // TextView.
                ImageView ic_02 = (ImageView)((LinearLayout)findViewById(R.id.choice_container_02)).getChildAt(0);
                ic_02.setImageResource(getThirdAppDrawable(packageNames.get(0)));
                TextView tv_02 = (TextView) ((LinearLayout)findViewById(R.id.choice_container_02)).getChildAt(1);
                tv_02.setText(getThirdAppName(packageNames.get(0)));

                findViewById(R.id.choice_container_02).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        invokeThirdMap(packageNames.get(0));
                    }
                });

            }
        }else if (2 == packageNames.size()){
            // Every entry must be known; a known app paired with any other package leaves both
            // containers unconfigured.
            if (TextUtils.isEmpty(getThirdAppName(packageNames.get(0))) || TextUtils.isEmpty(getThirdAppName(packageNames.get(1))) || -1 == getThirdAppDrawable(packageNames.get(0)) || -1 == getThirdAppDrawable(packageNames.get(1))){
                return;
            }else {
                // Two apps fill the first two containers in list order, and the third is hidden.
                findViewById(R.id.choice_container_01).setVisibility(View.VISIBLE);
                findViewById(R.id.choice_container_02).setVisibility(View.VISIBLE);
                findViewById(R.id.choice_container_03).setVisibility(View.INVISIBLE);
                ImageView ic_01 = (ImageView)((LinearLayout)findViewById(R.id.choice_container_01)).getChildAt(0);
                ic_01.setImageResource(getThirdAppDrawable(packageNames.get(0)));
                TextView tv_01 = (TextView) ((LinearLayout)findViewById(R.id.choice_container_01)).getChildAt(1);
                tv_01.setText(getThirdAppName(packageNames.get(0)));
                ImageView ic_02 = (ImageView)((LinearLayout)findViewById(R.id.choice_container_02)).getChildAt(0);
                ic_02.setImageResource(getThirdAppDrawable(packageNames.get(1)));
                TextView tv_02 = (TextView) ((LinearLayout)findViewById(R.id.choice_container_02)).getChildAt(1);
                tv_02.setText(getThirdAppName(packageNames.get(1)));

                findViewById(R.id.choice_container_01).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //invoke 去调用并解析第三方地图
                        invokeThirdMap(packageNames.get(0));
                    }
                });
                findViewById(R.id.choice_container_02).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //invoke 去调用并解析第三方地图
                        invokeThirdMap(packageNames.get(1));
                    }
                });
            }

        }else if (3 == packageNames.size()){
            // The same all-or-nothing check, applied to three entries.
            if (TextUtils.isEmpty(getThirdAppName(packageNames.get(0))) || TextUtils.isEmpty(getThirdAppName(packageNames.get(1))) || TextUtils.isEmpty(getThirdAppName(packageNames.get(2))) || -1 == getThirdAppDrawable(packageNames.get(0)) || -1 == getThirdAppDrawable(packageNames.get(1)) || -1 == getThirdAppDrawable(packageNames.get(2))){
                return;
            }else {
                // Three apps show all containers, and each container is bound to the entry at the
                // same index.
                findViewById(R.id.choice_container_01).setVisibility(View.VISIBLE);
                findViewById(R.id.choice_container_02).setVisibility(View.VISIBLE);
                findViewById(R.id.choice_container_03).setVisibility(View.VISIBLE);
                ImageView ic_01 = (ImageView)((LinearLayout)findViewById(R.id.choice_container_01)).getChildAt(0);
                ic_01.setImageResource(getThirdAppDrawable(packageNames.get(0)));
                TextView tv_01 = (TextView) ((LinearLayout)findViewById(R.id.choice_container_01)).getChildAt(1);
                tv_01.setText(getThirdAppName(packageNames.get(0)));
                ImageView ic_02 = (ImageView)((LinearLayout)findViewById(R.id.choice_container_02)).getChildAt(0);
                ic_02.setImageResource(getThirdAppDrawable(packageNames.get(1)));
                TextView tv_02 = (TextView) ((LinearLayout)findViewById(R.id.choice_container_02)).getChildAt(1);
                tv_02.setText(getThirdAppName(packageNames.get(1)));
                ImageView ic_03 = (ImageView)((LinearLayout)findViewById(R.id.choice_container_03)).getChildAt(0);
                ic_03.setImageResource(getThirdAppDrawable(packageNames.get(2)));
                TextView tv_03 = (TextView) ((LinearLayout)findViewById(R.id.choice_container_03)).getChildAt(1);
                tv_03.setText(getThirdAppName(packageNames.get(2)));

                findViewById(R.id.choice_container_01).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        invokeThirdMap(packageNames.get(0));
                        dismiss();
                    }
                });
                findViewById(R.id.choice_container_02).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        invokeThirdMap(packageNames.get(1));
                        dismiss();
                    }
                });
                findViewById(R.id.choice_container_03).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        invokeThirdMap(packageNames.get(2));
                        dismiss();
                    }
                });
            }
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    /**
     * Overridden with an empty body, so this class adds no work when the popup closes.
     */
    @Override
    protected void onDismiss() {

    }

    /**
     * Returns the display label for the three package names the dialog knows, and an empty string
     * for any other; onCreate treats the empty string as unsupported.
     */
    private String getThirdAppName(String pktName){
        switch (pktName){
            case "com.baidu.BaiduMap":
                return "百度地图";
            case "com.autonavi.minimap":
                return "高德地图";
            case "com.tencent.map":
                return "腾讯地图";
            default:
                return "";

        }
    }

    /**
     * 调用第三方地图并传递经纬度信息
     */
    private void invokeThirdMap(String pktName) {
        // Dismissing first closes the popup before MapHelper runs; the click is then logged under
        // fixed identifiers, whichever app is chosen.
        dismiss();
        EventProducer.getInstance().produceBehaviorEventClick("lbs_navigation", "lbs_navigation", "1");
        // An unrecognised package falls through every case, so the popup still closes and the
        // click is still logged, but no launcher is called.
        switch (pktName) {
            case "com.baidu.BaiduMap":
                MapHelper.invokeBaiDuMap(context, arg);
                break;
            case "com.autonavi.minimap":
                MapHelper.invokeAuToNaveMap(context, arg);
                break;
            case "com.tencent.map":
                MapHelper.invokeQQMap(context, arg);
                break;
        }
    }

    /**
     * Maps the same three packages to their icon resources and any other to -1, the marker
     * onCreate checks; generated resource ids are never -1, so the marker cannot clash with a real
     * icon.
     */
    private int getThirdAppDrawable(String pktName){
        switch (pktName){
            case "com.baidu.BaiduMap":
                return R.drawable.map_ic_baidumap;
            case "com.tencent.map":
                return R.drawable.map_ic_qqmap;
            case "com.autonavi.minimap":
                return R.drawable.map_ic_automap;
            default:
                return -1;
        }
    }
}
