/*
 * Runs the channel editor grid over two caller-owned lists, my channels and the others, plus
 * mPosList. mPosList must have the same length as mOtherChannels and be sorted so that a removed
 * channel returns to its old place. Adapter positions map onto the lists around two header rows.
 * Each move changes the lists first and then notifies with positions computed from their new
 * sizes. Edit mode is one flag: the header button toggles it, and a long press or an added channel
 * turns it on. Only turning it off through the button calls save, which sets the levels and hands
 * the combined list to UserClient.
 */
package com.welronia.general.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.adapter.OnDragVHListener;
import com.welronia.general.commonbiz.adapter.OnItemMoveListener;
import com.welronia.general.commonbiz.http.object.vo.NewsColumnItemVo;
import com.welronia.general.news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel editor grid: "my channels" header, my channels (level "0" fixed, then level "1"), "other
 * channels" header, other channels. Outside edit mode a tap on one of my channels jumps to it; in
 * edit mode my editable channels are dragged (long press) or removed (tap), and a tap on another
 * channel adds it. Finishing the edit saves my channels (level "1") followed by the other channels
 * (level "2", hidden from the tabs) as the user's custom channel list.
 */
public class NewsChannelEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnItemMoveListener {

    /**
     * Header types 0 and 3 take a full row. Type 1 is one of my editable channels, type 2 one of
     * my fixed channels, and type 4 another channel.
     */
    private static final int TYPE_MY_HEADER = 0;
    private static final int TYPE_MY = 1;
    private static final int TYPE_MY_FIXED = 2;
    private static final int TYPE_OTHER_HEADER = 3;
    private static final int TYPE_OTHER = 4;
    private static final String PAYLOAD_EDIT = "edit";

    private final LayoutInflater mInflater;
    /**
     * Started by hand on a long press. Its callback moves the items through onItemMove.
     */
    private final ItemTouchHelper mItemTouchHelper;
    /** In step with mOtherChannels: each other channel's original place, which keeps their order. */
    private final List<Integer> mPosList;
    /**
     * Both lists belong to the caller and are changed in place. The order of mMyChannels is the
     * tab order.
     */
    private final List<NewsColumnItemVo> mMyChannels;
    private final List<NewsColumnItemVo> mOtherChannels;
    private boolean isEditMode = false;
    private OnOperateListener mOnOperateListener;

    public NewsChannelEditAdapter(Context context, ItemTouchHelper itemTouchHelper, List<Integer> posList,
                                  List<NewsColumnItemVo> myChannels, List<NewsColumnItemVo> otherChannels) {
        this.mInflater = LayoutInflater.from(context);
        this.mItemTouchHelper = itemTouchHelper;
        this.mPosList = posList;
        this.mMyChannels = myChannels;
        this.mOtherChannels = otherChannels;
    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.mOnOperateListener = onOperateListener;
    }

    @Override
    public int getItemCount() {
        // Two header rows plus one row per channel. For example, 5 of mine and 3 others give 10
        // rows.
        return mMyChannels.size() + mOtherChannels.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions run: 0 for my header, 1..m for my channels, m+1 for the other header, then the
        // others. For example, with m = 5, position 3 is mMyChannels[2], 6 is the other header and
        // 7 is mOtherChannels[0].
        if (position == 0) {
            return TYPE_MY_HEADER;
        } else if (position <= mMyChannels.size()) {
            // Level "0" marks a fixed channel, which can be neither dragged nor removed.
            return "0".equals(mMyChannels.get(position - 1).getLevel()) ? TYPE_MY_FIXED : TYPE_MY;
        } else if (position == mMyChannels.size() + 1) {
            return TYPE_OTHER_HEADER;
        }
        return TYPE_OTHER;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast requires a GridLayoutManager; any other layout manager throws a
        // ClassCastException here.
        final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = getItemViewType(position);
                // Headers fill the whole row, and each channel takes one span.
                return type == TYPE_MY_HEADER || type == TYPE_OTHER_HEADER ? manager.getSpanCount() : 1;
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_MY_HEADER || viewType == TYPE_OTHER_HEADER) {
            HeaderViewHolder holder = new HeaderViewHolder(mInflater.inflate(R.layout.news_channel_edit_header, parent, false));
            // Only my header shows this button. Leaving edit mode saves first, so save sees the
            // lists as the user left them.
            holder.tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEditMode) {
                        save();
                    }
                    setEditMode(!isEditMode);
                }
            });
            return holder;
        }
        if (viewType == TYPE_OTHER) {
            final ChannelViewHolder holder = new ChannelViewHolder(mInflater.inflate(R.layout.news_channel_edit_item, parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition reflects earlier moves. A tap while the position is
                    // unknown (NO_POSITION) is ignored.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        moveOtherToMy(position);
                    }
                }
            });
            return holder;
        }
        // Only editable channels get the holder that implements OnDragVHListener, which the drag
        // callback checks. Fixed channels get the plain holder, so they never move.
        final ChannelViewHolder holder = viewType == TYPE_MY
                ? new DragChannelViewHolder(mInflater.inflate(R.layout.news_channel_edit_item, parent, false))
                : new ChannelViewHolder(mInflater.inflate(R.layout.news_channel_edit_item, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Outside edit mode, any of my channels, fixed or not, reports its list index. In
                // edit mode only editable channels react, and a tap on a fixed one does nothing.
                if (!isEditMode) {
                    // My channels are the tabs, in this order, so the index is the pager index.
                    if (mOnOperateListener != null) {
                        mOnOperateListener.onItemClick(v, position - 1);
                    }
                } else if (holder.getItemViewType() == TYPE_MY) {
                    moveMyToOther(position);
                }
            }
        });
        if (viewType == TYPE_MY) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Edit mode comes on before the drag starts, so the delete marks show while
                    // the channel is being dragged.
                    setEditMode(true);
                    mItemTouchHelper.startDrag(holder);
                    return true;
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            header.tvTitle.setText(type == TYPE_MY_HEADER ? R.string.news_channel_my : R.string.news_channel_other);
            header.tvEdit.setVisibility(type == TYPE_MY_HEADER ? View.VISIBLE : View.GONE);
            header.tvEdit.setText(isEditMode ? R.string.news_channel_done : R.string.news_channel_edit);
            return;
        }
        ChannelViewHolder channel = (ChannelViewHolder) holder;
        // Other channels are offset by my count plus both headers. For example, with 5 of mine,
        // position 7 reads mOtherChannels[0].
        NewsColumnItemVo item = type == TYPE_OTHER
                ? mOtherChannels.get(position - mMyChannels.size() - 2) : mMyChannels.get(position - 1);
        channel.tvName.setText(item.getColumn_name());
        // Fixed channels show their name disabled.
        channel.tvName.setEnabled(type != TYPE_MY_FIXED);
        // Delete marks appear only on editable channels, and only in edit mode.
        channel.tvDelete.setVisibility(isEditMode && type == TYPE_MY ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Both positions lie in my section, so subtracting 1 gives list indices. Removing and then
        // inserting shifts the entry by one place per step. For example, a move from 3 to 4 takes
        // index 2 to index 3.
        mMyChannels.add(toPosition - 1, mMyChannels.remove(fromPosition - 1));
        notifyItemMoved(fromPosition, toPosition);
    }

    /** Rebinds in place (with a payload the same holders are kept, so a drag in progress goes on). */
    private void setEditMode(boolean editMode) {
        isEditMode = editMode;
        notifyItemRangeChanged(0, getItemCount(), PAYLOAD_EDIT);
    }

    /**
     * Returns one of my channels to the other list at its original place and keeps mPosList in
     * step.
     */
    private void moveMyToOther(int position) {
        NewsColumnItemVo item = mMyChannels.remove(position - 1);
        int index = 0;
        // Finds the first entry of mPosList that is not below the item's getPosition value, so
        // mPosList stays sorted. For example, [2, 7, 9] with an item at 5 gives index 1 and
        // becomes [2, 5, 7, 9].
        while (index < mPosList.size() && mPosList.get(index) < item.getPosition()) {
            index++;
        }
        mPosList.add(index, item.getPosition());
        mOtherChannels.add(index, item);
        // My list is already one shorter, so the target is its new size plus two headers plus
        // index. The change notice then rebinds that row to hide its delete mark.
        notifyItemMoved(position, mMyChannels.size() + 2 + index);
        notifyItemChanged(mMyChannels.size() + 2 + index);
    }

    /**
     * Appends an other channel to the end of my channels. The mPosList entry at the same index is
     * dropped so the two lists stay matched.
     */
    private void moveOtherToMy(int position) {
        int index = position - mMyChannels.size() - 2;
        NewsColumnItemVo item = mOtherChannels.remove(index);
        mPosList.remove(index);
        mMyChannels.add(item);
        // The new position is the new size of my list, just above the other header. For example,
        // with 5 of mine, tapping position 8 takes mOtherChannels[1] and moves it to position 6.
        notifyItemMoved(position, mMyChannels.size());
        notifyItemChanged(mMyChannels.size());
        // Adding a channel turns edit mode on, so the change is saved only when the done button is
        // tapped.
        if (!isEditMode) {
            setEditMode(true);
        }
    }

    private void save() {
        // Levels are set only here: the items are shared with the tab page, so an edit closed unsaved leaves them as they were.
        List<NewsColumnItemVo> channels = new ArrayList<>(mMyChannels);
        // The saved list is my channels in tab order, followed by the others in their kept order.
        channels.addAll(mOtherChannels);
        // Level "0" is never touched. Every other item gets "1" or "2" according to the list it is
        // in now.
        for (NewsColumnItemVo item : channels) {
            if (!"0".equals(item.getLevel())) {
                item.setLevel(mMyChannels.contains(item) ? "1" : "2");
            }
        }
        // onSave runs only after the combined list has been passed to UserClient.
        UserClient.saveUserCustomChannel(channels);
        if (mOnOperateListener != null) {
            mOnOperateListener.onSave();
        }
    }

    /**
     * Shared by both headers. The bind step sets the title and hides the edit button on the
     * other-channels header.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvEdit;

        HeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.news_channel_header_title);
            tvEdit = itemView.findViewById(R.id.news_channel_edit_btn);
        }
    }

    /**
     * tvDelete is typed as a plain View because only its visibility is ever changed.
     */
    static class ChannelViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        View tvDelete;

        ChannelViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.news_channel_item_name);
            tvDelete = itemView.findViewById(R.id.news_channel_item_delete);
        }
    }

    /**
     * Holder for editable channels. Implementing OnDragVHListener marks it as draggable for the
     * drag callback and scales it to 1.1 while it is picked up, back to 1 on release.
     */
    static class DragChannelViewHolder extends ChannelViewHolder implements OnDragVHListener {

        DragChannelViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onItemSelected() {
            itemView.setScaleX(1.1f);
            itemView.setScaleY(1.1f);
        }

        @Override
        public void onItemFinish() {
            itemView.setScaleX(1f);
            itemView.setScaleY(1f);
        }
    }

    /**
     * Implemented by the host. onItemClick gets my channel's list index outside edit mode, and
     * onSave follows each save.
     */
    public interface OnOperateListener {
        void onItemClick(View v, int position);

        void onSave();
    }
}
