/*
 * A TextView that always draws with the fonts/iconfont.TTF asset typeface. Every constructor calls
 * initIconFont, and setTypeface discards its argument and loads that asset again.
 */
package com.welronia.general.commonbiz.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * Title: 字体图标
 */
public class IconFontView extends TextView {
    public IconFontView(Context context) {
        super(context);
        initIconFont();
    }

    public IconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIconFont();
    }

    public IconFontView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initIconFont();
    }

    /**
     * setTypeface is overridable, so during construction this call reaches a subclass override
     * before the subclass constructor body runs.
     */
    private void initIconFont() {
        Typeface iconFontLib = Typeface.createFromAsset(
                getContext().getAssets(), "fonts/iconfont.TTF");
        setTypeface(iconFontLib);
    }

    /**
     * tf is unused and the asset is loaded again on every call, so callers cannot switch the font
     * this way.
     */
    @Override
    public void setTypeface(@Nullable Typeface tf) {
        Typeface iconFontLib = Typeface.createFromAsset(
                getContext().getAssets(), "fonts/iconfont.TTF");
        super.setTypeface(iconFontLib);
    }
}
