/*
 * Walks account cancellation from the account page. A fresh SMS account picks a cause, then the
 * test drives the confirmation web page through its JavaScript interfaces as the page's script
 * would. The cause chosen on the first page reaches the web page through LogOffJsBridge's getters.
 * The cancel request goes through CommonJsbridge to the test server, and onLogOffSuccess then logs
 * the app out, which is checked on the Me tab, on the server and in settings.
 */
package com.welronia.general.mine.settings;

import android.view.View;
import android.widget.*;

import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.mine.R;
import com.welronia.general.mine.fragment.setting.UserSettingAccountFragment;
import com.welronia.general.mine.fragment.setting.UserSettingFragment;
import com.welronia.general.mine.fragment.setting.account.UserCancelAccount01Fragment;
import com.welronia.general.mine.fragment.setting.account.UserCancelAccount02Fragment;
import com.welronia.general.web.CommonJsbridge;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Account cancellation: a cause, then the confirmation web page whose script uses LogOffJsBridge. */
public class CancelAccountTest extends MineCase {

    @Test
    public void chosenCauseReachesTheConfirmationPageWhichRemovesTheAccountAndLogsOut() throws Exception {
        tap(openSettings(), R.id.setting_container_02);
        signUp("13900000301");
        tap(topIs(UserSettingAccountFragment.class), R.id.rl_container_05);
        UserCancelAccount01Fragment causes = topIs(UserCancelAccount01Fragment.class);
        LinearLayout names = (LinearLayout) view(causes, R.id.causeContainer);
        RadioGroup radios = (RadioGroup) view(causes, R.id.causeSelectContainer);
        // Causes come from the server; the radio group and the name rows are filled in parallel,
        // five each.
        waitFor(() -> radios.getChildCount() == 5);
        assertEquals(5, names.getChildCount());
        assertEquals("不再使用本应用", text(names.getChildAt(0), R.id.tvCause));
        // Next stays disabled until a cause is chosen.
        assertFalse(view(causes, R.id.bt_to_next).isEnabled());
        View other = view(causes, R.id.otherCauseEt);
        assertEquals(View.GONE, other.getVisibility());

        tap(radios.getChildAt(0));
        assertTrue(view(causes, R.id.bt_to_next).isEnabled());
        assertEquals(View.GONE, other.getVisibility());
        // Picking the fifth radio unchecks the first and shows the free-text field; the first
        // radio leaves it hidden.
        tap(radios.getChildAt(4));
        assertFalse("one cause at a time", ((RadioButton) radios.getChildAt(0)).isChecked());
        assertEquals(View.VISIBLE, other.getVisibility());
        type(causes, R.id.otherCauseEt, "搬家了");
        tap(causes, R.id.bt_to_next);

        UserCancelAccount02Fragment confirm = topIs(UserCancelAccount02Fragment.class);
        // The confirmation page loads the server's #/cancellation route, and webUrl waits for the
        // web page to be on top.
        assertEquals(server.baseUrl() + "#/cancellation", webUrl());
        assertEquals(View.GONE, view(confirm, R.id.ctb_simple).getVisibility());
        ShadowWebView web = shadowOf(webView(confirm.getView()));
        UserCancelAccount02Fragment.LogOffJsBridge bridge = (UserCancelAccount02Fragment.LogOffJsBridge) web.getJavascriptInterface("LogOffJsBridge");
        // The bridge reports the cause by position: the fifth radio gives cancelType "5", with the
        // typed text as the cause.
        assertEquals("5", bridge.getCancelType());
        assertEquals("搬家了", bridge.getCancelCause());

        // What the page's script does on 确认注销: posts through the app's bridge, then reports success.
        ((CommonJsbridge) web.getJavascriptInterface("CommonJsbridge")).nativePostRquest("cancel",
                server.baseUrl() + "general-entrance/member-center/app/member/cancel",
                "{\"cancelType\":\"5\",\"cancelCause\":\"搬家了\"}");
        // nativePostRquest answers by evaluating nativePostRquestCallback(...) in the page, so
        // waiting for that call means the response has arrived.
        waitFor(() -> String.valueOf(web.getLastEvaluatedJavascript()).startsWith("nativePostRquestCallback("));
        // The response JSON reaches the page as an escaped string argument, hence the
        // backslash-quoted code 200.
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("\\\"code\\\":\\\"200\\\""));
        bridge.onLogOffSuccess();
        idle();
        // onLogOffSuccess clears the login once the queued work has run.
        assertFalse(UserClient.isLogin());
        assertEquals("点击登录", text(meTab(), R.id.tvName));
        assertEquals("该手机号尚未注册，请先注册",
                post("auth/sms/login", "mobile", "13900000301", "code", "1").get("msg").getAsString());

        back();
        UserSettingFragment settings = topIs(UserSettingFragment.class);
        // Back in settings, the logout row is hidden because no one is logged in.
        assertEquals("pages that need the login closed", View.GONE, view(settings, R.id.logoutContainer).getVisibility());
    }
}
