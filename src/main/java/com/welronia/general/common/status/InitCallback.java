/*
 * LoadSir callback for the "init" status page; onCreateView supplies its layout.
 */
package com.welronia.general.common.status;

import com.kingja.loadsir.callback.Callback;
import com.welronia.general.common.R;

/**
 * LoadSir state "init": shows common_layout_init.
 */
public class InitCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.common_layout_init;
    }
}
