/*
 * Fills each top-service grid cell with an icon and a title, using a layout id chosen by the
 * caller. Ordinary items load their icon URL through Glide with centre cropping, and a grey colour
 * is shown while the icon loads and if loading fails. An item flagged as more instead gets a fixed
 * drawable and the title 更多.
 */
package com.welronia.general.here.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welronia.general.here.R;
import com.welronia.general.here.http.vo.MapTopServiceVo;

public class MapTopRecyclerAdapter extends BaseQuickAdapter<MapTopServiceVo, BaseViewHolder> {

    public MapTopRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MapTopServiceVo item) {
        // Cells are recycled, so both branches set the icon and the title; if either were skipped,
        // the previous item's content would stay in the cell.
        if (!item.isMore()){
            Glide.with(getContext())
                    .setDefaultRequestOptions(new RequestOptions()
                    .centerCrop()
                    .error(R.color.color_999999)
                    .placeholder(R.color.color_999999)
            ).load(item.getIconUrl())
                    .into((ImageView) helper.getView(R.id.mapTopServiceIconImg));
            helper.setText(R.id.mapTopServiceTitle, item.getName());
        }else {
            helper.setImageResource(R.id.mapTopServiceIconImg, R.drawable.moudle_08);
            helper.setText(R.id.mapTopServiceTitle, "更多");
        }
    }
}
