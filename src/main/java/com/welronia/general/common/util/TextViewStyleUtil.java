/*
 * Recolours text across a view tree by recursing depth-first from the given root.
 */
package com.welronia.general.common.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TextViewStyleUtil {

    /** Sets the text colour of every TextView under root. */
    public static void travelToChangeColor(View root, int color) {
        // Button and EditText subclass TextView and are recoloured here. Views that are neither a
        // TextView nor a ViewGroup are left as they are.
        if (root instanceof TextView) {
            ((TextView) root).setTextColor(color);
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) travelToChangeColor(group.getChildAt(i), color);
        }
    }
}
