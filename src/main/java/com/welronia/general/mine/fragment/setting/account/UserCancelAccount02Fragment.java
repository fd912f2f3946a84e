/*
 * Second step of account deletion: opens the cancellation page in CommonWebviewFragment and
 * registers a JavaScript bridge named "LogOffJsBridge". The bridge gives the page the cause code
 * and text that start stored. When the page reports success, it logs the user out and posts a
 * LoginEvent the same way the settings page does. start must set the fields before the page loads,
 * because the bridge reads them when called.
 */
package com.welronia.general.mine.fragment.setting.account;

import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.common.event.LoginEvent;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.web.BaseJsBridge;
import com.welronia.general.web.fragment.CommonWebviewFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 账号注销
 */
@Route(path = "/settings/account/safe/cancelAccount02")
public class UserCancelAccount02Fragment extends CommonWebviewFragment {


    public UserCancelAccount02Fragment() {
    }

    /**
     * 入口
     */
    public static void start(BaseActivity activity, String logoffCauseCode, String logoffCauseCotent) {
        // The cause values are put into plain fields rather than a Bundle, so they exist only on
        // this instance.
        UserCancelAccount02Fragment cancelFragment = new UserCancelAccount02Fragment();
        cancelFragment.logoffCauseCode = logoffCauseCode;
        cancelFragment.logoffCauseCotent = logoffCauseCotent;
        cancelFragment.isShowTitleStr = "0";
        activity.start(cancelFragment);
    }

    @Override
    protected boolean isRevisibleToCheckLogin() {
        return true;
    }


    private String logoffCauseCode;
    private String logoffCauseCotent;

    @Override
    public void initData() {
        // Assigned before super.initData runs, so the base initialisation uses this page's
        // address, passed through HostInterceptor.webUrl.
        path = com.welronia.general.commonbiz.http.interceptor.HostInterceptor.webUrl("http://203.0.113.4/#/cancellation");
        super.initData();
        // The name given here is the object name the page's script uses to call the bridge
        // methods.
        addJsBridge("LogOffJsBridge", new LogOffJsBridge(this));

    }

    /**
     * Not static, so its methods read the outer fragment's logoffCauseCode and logoffCauseCotent
     * fields directly.
     */
    public class LogOffJsBridge extends BaseJsBridge {
        public LogOffJsBridge(CommonWebviewFragment webviewFragment) {
            super(webviewFragment);
        }

        @JavascriptInterface
        public String getCancelType() {
            return logoffCauseCode;
        }

        @JavascriptInterface
        public String getCancelCause() {
            return logoffCauseCotent;
        }

        /**
         * Logs out and posts the event only; no navigation away from this page happens here.
         */
        @JavascriptInterface
        public void onLogOffSuccess() {
            //清除用户个人信息, logged out as by the settings page's logout
            UserClient.logout();
            LoginEvent loginEvent = new LoginEvent();
            loginEvent.setLogoutSucess(true);
            EventBus.getDefault().post(loginEvent);
        }
    }
}
