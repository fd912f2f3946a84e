/*
 * Shows a fixed scan-result screen, registered with ARouter under the unknown path; its only
 * behaviour is the back control, which closes the screen.
 */
package com.welronia.general.home.fragment.scaner;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.commonbiz.mvvm.view.BaseFragment;
import com.welronia.general.home.R;

@Route(path = "/home/scan/unknown")
public class ScannerUnknownResultFragment extends BaseFragment {

    @Override
    protected String onBindBarTitleText() {
        return "扫描结果";
    }

    @Override
    protected int onBindLayout() {
        return R.layout.fragment_scanner_unknown_result;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        super.initListener();
        // The back control pops the top fragment off the stack, which removes this screen and
        // returns to the one below it.
        fd(R.id.scan_result_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popTopFragment();
            }
        });
    }
}
