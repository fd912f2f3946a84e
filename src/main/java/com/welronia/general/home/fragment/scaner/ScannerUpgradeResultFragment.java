/*
 * Shows the scan result that offers an app upgrade, registered with ARouter under the upgrade
 * path. Tapping the upgrade view starts a version check for the running app's version name, and
 * the check callbacks drive the UI: a loading dialog is shown from start to finish, and a toast
 * appears when there is no update or the check fails.
 */
package com.welronia.general.home.fragment.scaner;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.AppUtils;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.commonbiz.mvvm.view.BaseFragment;
import com.welronia.general.commonbiz.version.core.UpdateVersionCheckCallback;
import com.welronia.general.commonbiz.version.core.UpdateVersionCheckClient;
import com.welronia.general.home.R;

@Route(path = "/home/scan/upgrade")
public class ScannerUpgradeResultFragment extends BaseFragment {

    @Override
    protected String onBindBarTitleText() {
        return "";
    }

    @Override
    protected int onBindLayout() {
        return R.layout.fragment_scanner_upgrade;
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
        fd(R.id.tv_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the installed app's version name; because the client is asked for no
                // dialog, progress and outcome are reported here through the callbacks.
                UpdateVersionCheckClient.requestForUpdateVersionInfoWithoutDialog(AppUtils.getAppVersionName(), new UpdateVersionCheckCallback() {
                    @Override
                    public void onCheckStart() {
                        showLoadingDialog("请求更新中");
                    }

                    @Override
                    public void onCheckHasUpdate() {

                    }

                    @Override
                    public void onCheckNoUpdate() {
                        ToastUtil.showToast("您使用的已经是最新版");
                    }

                    @Override
                    public void onCheckFailed(String errMsg) {
                        ToastUtil.showToast(errMsg);
                    }

                    // Closing the dialog here, not in each outcome callback, keeps a single
                    // dismissal point for the dialog opened in onCheckStart.
                    @Override
                    public void onCheckFinish() {
                        dismissLoadingDialog();
                    }
                });
            }
        });
    }
}
