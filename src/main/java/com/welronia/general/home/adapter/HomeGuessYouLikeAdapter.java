/*
 * Binds dynamic card children to list items supplied by the caller, showing each item's name as
 * the title and its remark as the description. A tap dispatches the item's page route with its
 * parameters, then records a recommended service button click.
 */
package com.welronia.general.home.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welronia.general.commonbiz.PageRouterDispatcher;
import com.welronia.general.commonbiz.eventtracking.EventProducer;
import com.welronia.general.home.R;
import com.welronia.general.home.http.appdynamic.HomeCardChildItemVo;

public class HomeGuessYouLikeAdapter extends BaseQuickAdapter<HomeCardChildItemVo, BaseViewHolder> {

    /**
     * The layout must contain the views guessYouLikeItemTitle and guessYouLikeItemDesc, which
     * convert fills.
     */
    public HomeGuessYouLikeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeCardChildItemVo item) {
        helper.setText(R.id.guessYouLikeItemTitle, item.getName());
        helper.setText(R.id.guessYouLikeItemDesc, item.getRemark());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route is dispatched without a check, even when it is empty.
                PageRouterDispatcher.dispatchToOpenPage(item.getPageRouter(), item.getPageParams());
                EventProducer.getInstance().produceBehaviorEventClick("home_btn_click","btn_recommend_service","0");
            }
        });
    }
}
