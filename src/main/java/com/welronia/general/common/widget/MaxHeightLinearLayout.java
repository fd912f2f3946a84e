/*
 * Caps the height of a FrameLayout: the normal measurement runs first, and if the result exceeds a
 * positive maximum, read from a layout attribute or set in code, the view is resized to that
 * maximum and its children are measured again within it.
 */
package com.welronia.general.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.welronia.general.common.R;

/**
 * FrameLayout whose measured height is capped at a configurable maximum.
 */
public class MaxHeightLinearLayout extends FrameLayout {
    /**
     * Maximum height in pixels; zero or less means no cap.
     */
    protected float mMaxHeight = 0f;

    public MaxHeightLinearLayout(Context context) {
        this(context, null);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeight);
            mMaxHeight = a.getDimension(R.styleable.MaxHeight_maxHeightCustom, 0f);
            a.recycle();
        }
    }

    public void setMaxHeight(float mMaxHeight) {
        if (mMaxHeight != this.mMaxHeight) {
            this.mMaxHeight = mMaxHeight;
            requestLayout();
        }
    }

    public double getMaxHeight() {
        return this.mMaxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = getMeasuredHeight();
        int width = getMeasuredWidth();

        if (height > mMaxHeight && mMaxHeight > 0) {
            height = (int) mMaxHeight;
            setMeasuredDimension(width, height);
            // Children are remeasured with an EXACTLY spec at the capped height so they fit the
            // smaller view; for example, a max of 300.7 and a measured height of 450 give 300.
            measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
