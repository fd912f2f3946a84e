package com.welronia.general.news.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Grid spacing for the channel editor: edgeDp at the left and right edges, spaceDp between
 * columns and above each item, cells of equal width over spanCount columns. Full-width items
 * (section headers) only get the edges.
 */
public class NewsColumnSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int edge;
    private final int space;
    private final int spanCount;

    public NewsColumnSpaceItemDecoration(int edgeDp, int spaceDp, int spanCount) {
        this.edge = SizeUtils.dp2px(edgeDp);
        this.space = SizeUtils.dp2px(spaceDp);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (lp.getSpanSize() >= spanCount) {
            outRect.set(edge, 0, edge, 0);
            return;
        }
        // Each cell gives up the same total width, so all cells stay equally wide.
        int perItem = (2 * edge + (spanCount - 1) * space) / spanCount;
        int left = edge + lp.getSpanIndex() * (space - perItem);
        outRect.set(left, space, perItem - left, 0);
    }
}
