/*
 * Binds message rows for a RecyclerView, with a single item type, 0, mapped to item_msg_mine_list.
 * Each row shows time, title and content. When the item has a page route, the row also shows a
 * detail hint and opens that route through PageRouterDispatcher when clicked.
 */
package com.welronia.general.mine.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welronia.general.commonbiz.PageRouterDispatcher;
import com.welronia.general.mine.R;
import com.welronia.general.mine.http.vo.MsgListItemVo;

import java.util.List;

public class MsgListMultipleAdapter extends BaseMultiItemQuickAdapter<MsgListItemVo, BaseViewHolder> {
    private Context mContext;

    public MsgListMultipleAdapter(Context context, List<MsgListItemVo> data) {
        super(data);
        this.mContext = context;
        // Layouts must be registered here in the constructor, before the adapter creates any row.
        addItemTypes();
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgListItemVo item) {
        // Only type 0 is handled; rows of any other type are left unbound.
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tvTime, item.getDateTime());
                helper.setText(R.id.tvTitle, item.getTitle());
                helper.setText(R.id.tvContent, item.getContent());
                String pageRouter = item.getPageRouter();
                // A null or empty route hides the detail hint and disables the click.
                if (!TextUtils.isEmpty(pageRouter)) {
                    helper.setGone(R.id.llGoSeeDetail,false);
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The route and its params are read from the item when the row is
                            // clicked.
                            PageRouterDispatcher.dispatchToOpenPage(item.getPageRouter(), item.getPageParams());
                        }
                    });
                } else {
                    helper.setGone(R.id.llGoSeeDetail,true);
                    // Rows are recycled, so a listener left by an earlier item must be removed
                    // when this item has no route.
                    helper.itemView.setOnClickListener(null);
                }
                break;
        }
    }

    private void addItemTypes() {
        addItemType(0, R.layout.item_msg_mine_list);
    }
}
