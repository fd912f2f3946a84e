/*
 * Binds dynamic card children to a list item layout supplied by the caller, showing each item's
 * icon and name. A tap opens the item's page route with its parameters and then records a county
 * service button click.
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

public class HomeCountyServiceAdapter extends BaseQuickAdapter<HomeCardChildItemVo, BaseViewHolder> {

    public HomeCountyServiceAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeCardChildItemVo item) {
        ImageLoaderClient.display(helper.getView(R.id.iconImg), item.getIconUrl(), R.drawable.img_default);
        helper.setText(R.id.title, item.getName());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the banner adapters, this does not check the route for emptiness before
                // dispatching, and it records the event on every tap.
                PageRouterDispatcher.dispatchToOpenPage(item.getPageRouter(), item.getPageParams());
                EventProducer.getInstance().produceBehaviorEventClick("home_btn_click","btn_county_service","0");
            }
        });
    }
}
