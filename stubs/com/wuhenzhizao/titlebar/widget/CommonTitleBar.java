/*
 * Stand-in for CommonTitleBar (com.wuhenzhizao.titlebar): a RelativeLayout holding the left, centre and right
 * custom views named in XML by the attributes leftCustomView / centerCustomView / rightCustomView (layout refs).
 */
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public class CommonTitleBar extends RelativeLayout {
    private View leftCustomView;
    private View centerCustomView;
    private View rightCustomView;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads only the three custom-view attributes. The library's other attributes, such as
        // colours and leftType, are ignored, and no customView type is needed here.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            int layout = attrs.getAttributeResourceValue(i, 0);
            if ("leftCustomView".equals(name)) leftCustomView = add(layout, ALIGN_PARENT_START);
            else if ("centerCustomView".equals(name)) centerCustomView = add(layout, CENTER_IN_PARENT);
            else if ("rightCustomView".equals(name)) rightCustomView = add(layout, ALIGN_PARENT_END);
        }
    }

    private View add(int layout, int rule) {
        View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(rule);
        params.addRule(CENTER_VERTICAL);
        addView(view, params);
        return view;
    }

    public View getLeftCustomView() {
        return leftCustomView;
    }

    public View getCenterCustomView() {
        return centerCustomView;
    }

    public View getRightCustomView() {
        return rightCustomView;
    }
}
