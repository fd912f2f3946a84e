/*
 * LoadSir callback for the "loading" status page; onCreateView supplies its layout.
 */
package com.welronia.general.common.status;

import com.kingja.loadsir.callback.Callback;
import com.welronia.general.common.R;

/**
 * LoadSir state "loading": shows common_layout_loading.
 */
public class LoadingCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.common_layout_loading;
    }
}
