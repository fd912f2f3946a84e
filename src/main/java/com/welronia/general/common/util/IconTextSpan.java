/*
 * Draws a short white label on a small rounded filled box in place of the spanned characters. The
 * constructor fixes the label, the display density and both paints. getSize reserves the box width
 * plus the right margin, and draw paints the box centred vertically in the line with the text
 * centred inside it. setRightMarginDpValue only changes getSize, so it takes effect at the next
 * layout.
 */
package com.welronia.general.common.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * A small label (white text on a rounded coloured box) drawn in place of the spanned text.
 */
public class IconTextSpan extends ReplacementSpan {
    private final String text;
    private final float density;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rightMargin;

    public IconTextSpan(Context context, String text, int bgColor) {
        this.text = text == null ? "" : text;
        this.density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.WHITE);
        // A 10sp label: scaledDensity follows the user's font-size setting, while the padding
        // below uses plain density.
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
        bgPaint.setColor(bgColor);
    }

    public void setRightMarginDpValue(int dp) {
        rightMargin = dp * density;
    }

    private float boxWidth() {
        // The text width plus 4dp of padding on each side. draw starts the text at x + 4dp to
        // match.
        return textPaint.measureText(text) + 8 * density;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) (boxWidth() + rightMargin);
    }

    @Override
    public void draw(Canvas canvas, CharSequence t, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetrics tfm = textPaint.getFontMetrics();
        // The box is the text's ascent-to-descent height plus 2dp, which leaves 1dp above and
        // below the glyphs.
        float boxHeight = tfm.descent - tfm.ascent + 2 * density;
        float boxTop = top + ((bottom - top) - boxHeight) / 2;
        RectF box = new RectF(x, boxTop, x + boxWidth(), boxTop + boxHeight);
        canvas.drawRoundRect(box, 2 * density, 2 * density, bgPaint);
        // This baseline puts the middle of ascent..descent on the box centre. For example, ascent
        // -10 and descent 3 give a baseline of centerY + 3.5.
        float baseline = box.centerY() - (tfm.ascent + tfm.descent) / 2;
        canvas.drawText(text, x + 4 * density, baseline, textPaint);
    }
}
