/*
 * Renders home tab service entries as an icon and a name, with a special "more" entry that shows a
 * fixed icon and an all-services label. This adapter sets no click handling.
 */
package com.welronia.general.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welronia.general.common.imageloader.ImageLoaderClient;
import com.welronia.general.home.R;
import com.welronia.general.home.http.vo.HomeTabServiceItemVo;

public class HomeServiceAdapter extends BaseQuickAdapter<HomeTabServiceItemVo, BaseViewHolder> {

    public HomeServiceAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTabServiceItemVo item) {
        // The more flag selects the branch, and the more entry ignores its own icon URL and name.
        if (!item.isMore()) {
            ImageLoaderClient.display(helper.getView(R.id.iconImg), item.getIconUrl(), R.color.transparent);
            helper.setText(R.id.title, item.getName());
        } else {
            helper.setImageResource(R.id.iconImg, R.drawable.moudle_08);
            helper.setText(R.id.title, "全部服务");
        }
    }
}
