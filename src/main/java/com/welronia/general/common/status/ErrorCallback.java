/*
 * LoadSir callback for the "error" status page; onCreateView supplies its layout.
 */
package com.welronia.general.common.status;

import com.kingja.loadsir.callback.Callback;
import com.welronia.general.common.R;

/**
 * LoadSir state "error": shows common_layout_error.
 */
public class ErrorCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.common_layout_error;
    }
}
