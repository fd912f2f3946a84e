package com.welronia.general.news.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welronia.general.commonbiz.adapter.ItemDragHelperCallback;
import com.welronia.general.commonbiz.adapter.OnDragVHListener;

/**
 * Drag for the channel editor: only holders that hear drags (the user's editable channels) can be
 * dragged, and only onto items of the same view type (see ItemDragHelperCallback).
 */
public class NewsChannelItemDragHelperCallBack extends ItemDragHelperCallback {

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return viewHolder instanceof OnDragVHListener ? super.getMovementFlags(recyclerView, viewHolder) : 0;
    }
}
