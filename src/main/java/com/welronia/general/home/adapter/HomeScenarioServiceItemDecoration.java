/*
 * Spaces the cells of a grid RecyclerView so every cell keeps the same width, and pushes each row
 * after the first down by the full gap.
 */
package com.welronia.general.home.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap of {@code space} px between the cells of the scenario-service grid (none on the outer
 * edges).
 */
public class HomeScenarioServiceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public HomeScenarioServiceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The cast needs the RecyclerView to use a GridLayoutManager.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // With 4 columns and space 12, columns 0 to 3 get left 0, 3, 6, 9 and right 9, 6, 3, 0, so
        // neighbours always add up to 12 and each cell gives up 9.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.top = position >= spanCount ? space : 0;
    }
}
