/*
 * ImageView that, after the normal measure, may replace its height using the drawable's aspect
 * ratio. It also clips every draw to a rounded rectangle of the view's current size.
 */
package com.welronia.general.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view with rounded corners (4dp). With a wrap_content height its height follows the
 * width and the picture's aspect ratio.
 */
public class DynamicHeightRoundedImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final float radius;

    public DynamicHeightRoundedImageView(Context context) {
        this(context, null);
    }

    public DynamicHeightRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Calling super first makes getMeasuredWidth hold the width the parent allowed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable d = getDrawable();
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Drawables without an intrinsic size, such as colour drawables that report -1, keep the
        // normal measure, as do views without a wrap_content height.
        if (d != null && lp != null && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT
                && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            int width = getMeasuredWidth();
            // Multiplying before dividing keeps integer precision. For example, width 300 with a
            // 400x200 picture gives 300*200/400 = 150.
            setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        // The path is rebuilt on every draw so the clip follows size changes.
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // save and restore keep the clip to the image content, so drawing that comes after onDraw
        // is not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
