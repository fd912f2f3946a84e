/*
 * Shows each dynamic card child as an icon image only, in a layout supplied by the caller. A tap
 * opens the item's page route and parameters, then records a scenario service button click.
 */
package com.welronia.general.home.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welronia.general.common.imageloader.ImageLoaderClient;
import com.welronia.general.commonbiz.PageRouterDispatcher;
import com.welronia.general.commonbiz.eventtracking.EventProducer;
import com.welronia.general.home.R;
import com.welronia.general.home.http.appdynamic.HomeCardChildItemVo;

public class HomeScenarioServiceAdapter extends BaseQuickAdapter<HomeCardChildItemVo, BaseViewHolder> {

    /**
     * The layout must hold an image view with the id scenario_service_img.
     */
    public HomeScenarioServiceAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, final HomeCardChildItemVo homeCardChildItemVo) {
        // No title is set, so the icon alone represents the item, and img_default is passed as its
        // default drawable.
        ImageLoaderClient.display(viewHolder.getView(R.id.scenario_service_img), homeCardChildItemVo.getIconUrl(), R.drawable.img_default);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No check for an empty route comes before the dispatch.
                PageRouterDispatcher.dispatchToOpenPage(homeCardChildItemVo.getPageRouter(), homeCardChildItemVo.getPageParams());
                EventProducer.getInstance().produceBehaviorEventClick("home_btn_click","btn_scenario_service","0");
            }
        });
    }
}
