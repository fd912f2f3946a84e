// Stand-in for XPopup (com.lxj.xpopup): full-width popup shown at the bottom of the screen; subclasses give getImplLayoutId().
package com.lxj.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(@NonNull Context context) {
        super(context);
        bottom = true;
    }
}
