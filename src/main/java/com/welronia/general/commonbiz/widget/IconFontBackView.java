/*
 * An IconFontView that shows the icon_font_back_btn string glyph at size 30.
 */
package com.welronia.general.commonbiz.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.welronia.general.commonbiz.R;

/**
 * Title: 字体图标
 */
public class IconFontBackView extends IconFontView {
    public IconFontBackView(Context context) {
        super(context);
    }

    public IconFontBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFontBackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This runs from IconFontView's constructor through initIconFont, so the glyph and 30 sp size
     * are set on construction. Any later setTypeface call puts the glyph back as the text.
     */
    @Override
    public void setTypeface(@Nullable Typeface tf) {
        super.setTypeface(tf);
        setText(getContext().getResources().getString(R.string.icon_font_back_btn));
        setTextSize(30);

    }
}
