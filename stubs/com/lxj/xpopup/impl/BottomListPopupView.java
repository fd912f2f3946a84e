// Stand-in for XPopup (com.lxj.xpopup): bottom list popup. Without bound layouts it builds a title
// (android.R.id.title) and a vertical list (android.R.id.list) of TextViews; with bindLayout/bindItemLayout
// it fills XPopup's ids in the app's layouts: tv_title, recyclerView, optional tv_cancel, item tv_text.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.widget.VerticalRecyclerView;

public class BottomListPopupView extends BottomPopupView {
    private final CharSequence title;
    private final String[] data;
    private final OnSelectListener selectListener;
    private int bindLayoutId, bindItemLayoutId;

    public BottomListPopupView(Context context, CharSequence title, String[] data, OnSelectListener selectListener) {
        super(context);
        this.title = title;
        this.data = data;
        this.selectListener = selectListener;
    }

    public BottomListPopupView bindLayout(int layoutId) {
        bindLayoutId = layoutId;
        return this;
    }

    public BottomListPopupView bindItemLayout(int itemLayoutId) {
        bindItemLayoutId = itemLayoutId;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvTitle;
        RecyclerView list;
        if (bindLayoutId != 0) {
            tvTitle = findViewById(id("tv_title"));
            list = findViewById(id("recyclerView"));
            View cancel = findViewById(id("tv_cancel"));
            if (cancel != null) cancel.setOnClickListener(v -> dismiss());
        } else {
            LinearLayout box = ConfirmPopupView.box(this, true);
            tvTitle = ConfirmPopupView.text(box, android.R.id.title, title, 16);
            tvTitle.setGravity(Gravity.CENTER);
            list = new VerticalRecyclerView(getContext());
            list.setId(android.R.id.list);
            box.addView(list, -1, -2);
        }
        if (tvTitle != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        }
        if (list.getLayoutManager() == null) list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v;
                if (bindItemLayoutId != 0) {
                    v = LayoutInflater.from(parent.getContext()).inflate(bindItemLayoutId, parent, false);
                } else {
                    // A plain TextView is the default item in this stub, while XPopup's own item
                    // layout also holds an icon and a check mark.
                    TextView tv = new TextView(parent.getContext());
                    int p = ConfirmPopupView.dp(parent.getContext(), 14);
                    tv.setPadding(p, p, p, p);
                    tv.setTextSize(16);
                    tv.setGravity(Gravity.CENTER);
                    tv.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                    v = tv;
                }
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tv = bindItemLayoutId != 0 ? holder.itemView.findViewById(id("tv_text")) : (TextView) holder.itemView;
                if (tv != null) tv.setText(data[position]);
                holder.itemView.setOnClickListener(v -> {
                    int p = holder.getAdapterPosition();
                    if (p == RecyclerView.NO_POSITION) return;
                    if (selectListener != null) selectListener.onSelect(p, data[p]);
                    if (popupInfo.autoDismiss) dismiss();
                });
            }

            @Override
            public int getItemCount() {
                return data == null ? 0 : data.length;
            }
        });
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }
}
