/*
 * Measures and draws the banner's page indicator as rounded bars laid out left to right. The
 * current page's bar uses the selected width and colour. Both widths are doubled once in the
 * constructor. Measurement and drawing use the same width sum, so the bars exactly fill the
 * measured width. With zero or one page, both overrides keep the base class's size and drawing.
 */
package com.welronia.general.commonbiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.youth.banner.indicator.BaseIndicator;

/**
 * Banner indicator drawn as a row of short rounded lines; the current page's line is longer and
 * in the selected colour.
 */
public class LineIndicator extends BaseIndicator {
    private final RectF mRect = new RectF();

    public LineIndicator(Context context) {
        super(context);
        // Both configured widths are doubled from their current values, turning the base dots into
        // longer bars.
        config.setNormalWidth(config.getNormalWidth() * 2).setSelectedWidth(config.getSelectedWidth() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }
        // For example, 4 pages with selected width 20, normal width 10 and spacing 5 give 20 + 30
        // + 15 = 65.
        int width = config.getSelectedWidth() + config.getNormalWidth() * (count - 1) + config.getIndicatorSpace() * (count - 1);
        setMeasuredDimension(width, config.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }
        float left = 0;
        // A radius of half the height makes each bar end a full semicircle.
        float radius = config.getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            boolean selected = i == config.getCurrentPosition();
            int width = selected ? config.getSelectedWidth() : config.getNormalWidth();
            mPaint.setColor(selected ? config.getSelectedColor() : config.getNormalColor());
            mRect.set(left, 0, left + width, config.getHeight());
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            // Advances by this bar's width plus the gap, so the wider selected bar pushes the
            // later bars right.
            left += width + config.getIndicatorSpace();
        }
    }
}
