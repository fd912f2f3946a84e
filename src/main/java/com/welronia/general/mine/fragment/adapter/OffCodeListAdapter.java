/*
 * Binds coupon rows with the group, product name, end date and product image, and makes each row
 * open OffCodeDetailFragment for its item.
 */
package com.welronia.general.mine.fragment.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welronia.general.common.imageloader.ImageLoaderClient;
import com.welronia.general.commonbiz.App;
import com.welronia.general.mine.R;
import com.welronia.general.mine.fragment.OffCodeDetailFragment;
import com.welronia.general.mine.http.vo.OffCodeItemVo;

/**
 * 注释：我的优惠券
 */

public class OffCodeListAdapter extends BaseQuickAdapter<OffCodeItemVo, BaseViewHolder> {

    /**
     * The caller supplies the layout, which must contain every view id read in convert.
     */
    public OffCodeListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, OffCodeItemVo item) {
        helper.setText(R.id.tv_goods_group, item.getOffCodeCls());
        helper.setText(R.id.tv_goods_name, item.getProductsName());
        // The end date is shown after a fixed label prefix.
        helper.setText(R.id.tv_goods_end_date, "有效期至：" + item.getEndDate());
        ImageLoaderClient.display((ImageView) helper.getView(R.id.iv_goods), item.getProductsImgUrl(), R.color.color_999999);
        // The listener is set again on every bind, so a recycled row always opens its current
        // item; the top activity is looked up at click time.
        helper.itemView.setOnClickListener(v -> {
            OffCodeDetailFragment.start(App.getInstance().getTopBaseActivity(), item);
        });
    }
}
