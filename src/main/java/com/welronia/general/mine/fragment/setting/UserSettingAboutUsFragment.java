/*
 * Shows the About page: the app version name, rows that open fixed pages in the common web view, a
 * manual update check, and a hidden popup for entering an address, opened by repeated taps on the
 * launch icon. All wiring happens in initListener; initView and initData are empty. The update
 * check opens a loading dialog when it starts and closes it in onCheckFinish, with toasts for the
 * no-update and failure outcomes; onCheckHasUpdate does nothing in this class.
 */
package com.welronia.general.mine.fragment.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.AppUtils;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.commonbiz.launchprovider.LauncherClient;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseFragment;
import com.welronia.general.commonbiz.version.core.UpdateVersionCheckCallback;
import com.welronia.general.commonbiz.version.core.UpdateVersionCheckClient;
import com.welronia.general.mine.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

@Route(path = "/settings/about")
public class UserSettingAboutUsFragment extends BaseFragment {

    public static void start(BaseActivity activity) {
        activity.start(new UserSettingAboutUsFragment());
    }

    @Override
    protected int onBindLayout() {
        return R.layout.fragment_about_us;
    }

    @Override
    protected String onBindBarTitleText() {
        return "关于我们";
    }


    @Override
    protected void initView(View view) {

    }

    @Override
    public void initData() {

    }

    /**
     * Counts taps on ivLaunchIcon for the life of this fragment instance. It is never reset, so
     * once it passes 10, every later tap opens the popup again.
     */
    int clickCount = 0;

    @Override
    public void initListener() {
        super.initListener();

        //启动页点击变化10次之后，显示调试用的功能
        fd(R.id.ivLaunchIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount++;
                // The test is strictly greater than 10: taps 1 to 10 do nothing, and the 11th tap
                // is the first to show the popup.
                if (clickCount > 10) {
                    showTestInputNetAddressPopUp();
                }
            }
        });


        // Containers 01, 03 and 04 each open one fixed page in the common web view. 03 and 04
        // differ only in the type query value, 1 or 2.
        fd(R.id.about_container_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherClient.goToCommonWebView("http://203.0.113.4/#/func-intro");
            }
        });

        fd(R.id.about_container_02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current version name from AppUtils to the check client. The callbacks
                // below only drive UI feedback: dialog, toasts, nothing on update.
                UpdateVersionCheckClient.requestForUpdateVersionInfo(AppUtils.getAppVersionName(), new UpdateVersionCheckCallback() {
                    @Override
                    public void onCheckStart() {
                        // This dialog is closed only in onCheckFinish; none of the outcome
                        // callbacks dismiss it themselves.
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
                    public void onCheckFailed(String errorTip) {
                        // Shows the error text exactly as the check client supplied it.
                        ToastUtil.showToast(errorTip);
                    }

                    @Override
                    public void onCheckFinish() {
                        dismissLoadingDialog();
                    }
                });
            }
        });
        fd(R.id.about_container_03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherClient.goToCommonWebView("http://203.0.113.4/#/agreement-policy?type=1");
            }
        });
        fd(R.id.about_container_04).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherClient.goToCommonWebView("http://203.0.113.4/#/agreement-policy?type=2");
            }
        });

        // The version label is filled here rather than in initView, from the same AppUtils value
        // that is sent to the update check.
        TextView tvVersionName = fd(R.id.tvVersionName);
        tvVersionName.setText(AppUtils.getAppVersionName());
    }


    /**
     * The popup can be closed only through its own buttons, because back press and outside touches
     * are turned off. On confirm, the text is opened in the common web view only if it is
     * non-empty and starts with http, which also covers https. For example, a bare host name
     * without a scheme is dropped without any message.
     */
    private void showTestInputNetAddressPopUp() {
        new XPopup.Builder(getContext())
                .dismissOnBackPressed(false).autoOpenSoftInput(true).isRequestFocus(false)
                .dismissOnTouchOutside(false)
                .asInputConfirm("测试用", "请输入地址", "", "", new OnInputConfirmListener() {
                    @Override
                    public void onConfirm(String text) {
                        if (!TextUtils.isEmpty(text)) {
                            if (text.startsWith("http") || text.startsWith("https")) {
                                LauncherClient.goToCommonWebView(text);
                            }
                        }
                    }
                }).show();
    }
}
