/*
 * Pull-to-refresh header for SmartRefreshLayout. The constructor builds a 60dp-tall row with a
 * centred 40dp ImageView showing a CircularProgressDrawable. onMoving draws the arc and arrow from
 * the pull fraction while the user drags. onStartAnimator hides the arrow and spins the drawable.
 * onFinish stops it and brings the arrow back, so the next pull starts from the same look.
 */
package com.welronia.general.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Pull-to-refresh header in the Material style: a circular progress arrow that grows while
 * pulling and spins while refreshing.
 */
public class MaterialHeader extends SimpleComponent implements RefreshHeader {
    private final CircularProgressDrawable progress;

    public MaterialHeader(Context context) {
        super(context, null, 0);
        // With Translate, the header moves together with the content instead of being stretched.
        mSpinnerStyle = SpinnerStyle.Translate;
        float density = context.getResources().getDisplayMetrics().density;
        progress = new CircularProgressDrawable(context);
        progress.setStyle(CircularProgressDrawable.DEFAULT);
        progress.setColorSchemeColors(Color.parseColor("#1E88E5"));
        progress.setArrowEnabled(true);
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(progress);
        int size = (int) (40 * density);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(imageView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        // The 60dp height is both the row's height and the minimum height, and it is the height
        // that percent in onMoving is measured against.
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (60 * density)));
        setMinimumHeight((int) (60 * density));
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Drags while the drawable is spinning are ignored, so they don't reset the running
        // animation.
        if (isDragging && !progress.isRunning()) {
            // percent goes past 1 when the user pulls beyond the header height. The arc and arrow
            // are capped but the rotation is not: percent 1.5 gives a trim of 0.8 and a rotation
            // of 0.75.
            float p = Math.min(1f, percent);
            progress.setStartEndTrim(0f, 0.8f * p);
            progress.setArrowScale(p);
            progress.setProgressRotation(0.5f * percent);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        progress.setArrowEnabled(false);
        progress.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        progress.stop();
        progress.setArrowEnabled(true);
        // The return value is how many milliseconds the layout waits before closing the header; 0
        // closes it at once.
        return 0;
    }
}
