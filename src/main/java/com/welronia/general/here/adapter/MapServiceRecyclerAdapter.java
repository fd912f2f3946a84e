/*
 * Binds service-point items to rows built from the map_list_service_item layout, showing the name,
 * the distance formatted by MapHelper.distanceText and the address. Each row has two click paths.
 * The go button converts the item's coordinates and hands them to MapHelper.goToThirdMap. A tap
 * anywhere else on the row goes to the listener registered through setOnClickTargetToListener.
 * That listener has to be registered before any row is tapped, because the row handler calls it
 * directly.
 */
package com.welronia.general.here.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welronia.general.commonbiz.location.GPSUtil;
import com.welronia.general.here.R;
import com.welronia.general.here.http.vo.MapListServiceItemVo;
import com.welronia.general.here.util.MapHelper;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class MapServiceRecyclerAdapter extends BaseQuickAdapter<MapListServiceItemVo, BaseViewHolder> {

    /**
     * Receives whole-row taps; it stays null until setOnClickTargetToListener is called.
     */
    private OnClickTargetToListener onClickTargetToListener;

    public MapServiceRecyclerAdapter() {
        super(R.layout.map_list_service_item);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull MapListServiceItemVo itemVo) {

        holder.setText(R.id.item_title, itemVo.getName());
        holder.setText(R.id.distance_num, MapHelper.distanceText(itemVo.getDistance()));
        holder.setText(R.id.distance_location, itemVo.getAddress());

        holder.getView(R.id.map_go_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coordinate strings are parsed only on tap, so a non-numeric value makes
                // Double.parseDouble throw NumberFormatException at this point. The converted
                // array keeps latitude at index 0 and longitude at index 1, which is why index 1
                // goes under lng below.
                double[] gps = GPSUtil.bd09_To_Gcj02(Double.parseDouble(itemVo.getLatitude()), Double.parseDouble(itemVo.getLongitude()));

                Map<String, String> map = new HashMap<>();
                map.put("lng", String.valueOf(gps[1]));
                map.put("lat", String.valueOf(gps[0]));
                map.put("destination", itemVo.getAddress());
                MapHelper.goToThirdMap(getContext(), map);
            }
        });

        // The go button has its own listener, so tapping it does not trigger this row-level
        // callback.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTargetToListener.onClickGoTo(itemVo);
            }
        });
    }

    public void setOnClickTargetToListener(OnClickTargetToListener onClickTargetToListener) {
        this.onClickTargetToListener = onClickTargetToListener;
    }

    public interface OnClickTargetToListener {
        void onClickGoTo(MapListServiceItemVo itemVo);
    }
}
