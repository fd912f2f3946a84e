/*
 * LoadSir callback for the "empty" status page; onCreateView supplies its layout.
 */
package com.welronia.general.common.status;

import com.kingja.loadsir.callback.Callback;
import com.welronia.general.common.R;

/**
 * LoadSir state "empty": shows common_layout_empty.
 */
public class EmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.common_layout_empty;
    }
}
