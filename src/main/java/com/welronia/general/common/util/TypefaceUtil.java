package com.welronia.general.common.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welronia.general.common.util.log.TLog;

import java.lang.reflect.Field;

/**
 * App font switching. The user font takes the place of Typeface.MONOSPACE (the family the app's
 * theme draws text with), so views created afterwards use it; the system font puts Typeface.DEFAULT
 * there. replaceFont updates views already shown.
 */
public class TypefaceUtil {
    public static Typeface createTypeface(Context context, String fontAssetPath) {
        return Typeface.createFromAsset(context.getAssets(), fontAssetPath);
    }

    public static void replaceSystemDefaultFont(Context context, String fontAssetPath) {
        replaceSystemDefaultFont(createTypeface(context, fontAssetPath));
    }

    public static void replaceSystemDefaultFont(Typeface typeface) {
        setMonospace(typeface);
    }

    public static void restoreSystemDefaultFont() {
        setMonospace(Typeface.DEFAULT);
    }

    /** Sets the typeface on every TextView under root. */
    public static void replaceFont(View root, Typeface typeface) {
        if (root instanceof TextView) {
            ((TextView) root).setTypeface(typeface);
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) replaceFont(group.getChildAt(i), typeface);
        }
    }

    private static void setMonospace(Typeface typeface) {
        try {
            Field field = Typeface.class.getDeclaredField("MONOSPACE");
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (Exception e) {
            TLog.e("replace font failed: " + e);
        }
    }
}
