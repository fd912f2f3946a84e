/*
 * Drives UserClient's session against the in-process server: the register and login helpers call
 * the server through CommonModel, and the tests open gated pages on a TestPages host. Each test
 * starts logged out with the SMS resend interval at zero, so repeated code requests for the same
 * phone are accepted. Afterwards the interval goes back to 60 seconds, because the static setter
 * also affects later tests. login is public, and the request-chain tests use it to get a signed-in
 * user.
 */
package com.welronia.general.commonbiz;

import android.widget.CheckBox;
import android.widget.EditText;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonObject;
import com.welronia.general.AppTestCase;
import com.welronia.general.commonbiz.http.interceptor.HostInterceptor;
import com.welronia.general.commonbiz.http.object.dto.UserInfoResponseDto;
import com.welronia.general.commonbiz.http.object.vo.UserInfoVo;
import com.welronia.general.commonbiz.mvvm.model.CommonModel;
import com.welronia.general.commonbiz.mvvm.view.BaseFragment;
import com.welronia.general.mine.fragment.UserLoginCellPhoneFragment;
import com.welronia.general.mine.fragment.auth.UserRealNameAuth01Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** Session store, login gate (through the phone-login page), real-name gate and logout. */
@Config(qualifiers = "zh-rCN") // the phone field formats numbers by the device's country
public class UserSessionTest extends AppTestCase {
    /**
     * Path prefix of the member-center endpoints, appended to HostInterceptor.serverUrl().
     */
    private static final String MC = "general-entrance/member-center/app/";

    /** Registers the phone with an SMS code (the register page's job) and returns the server's tokens. */
    private static JsonObject register(String phone) {
        CommonModel m = new CommonModel(App.getInstance());
        // Waits for the code request, so lastSmsCode below finds the code the server sent to this
        // phone.
        m.getVerifyCode(phone).blockingFirst();
        Map<String, String> form = new HashMap<>();
        form.put("mobile", phone);
        form.put("code", server.lastSmsCode(phone));
        // The data object of the regist answer carries the accessToken and refreshToken that login
        // reads.
        return m.originPost(HostInterceptor.serverUrl() + MC + "auth/sms/regist", form).blockingFirst().getAsJsonObject("data");
    }

    /** A registered, signed-in user: tokens and profile stored in UserClient as the login page stores them. */
    public static void login(String phone) {
        JsonObject tokens = register(phone);
        // Tokens are saved before the profile request, so that request is made as this user.
        UserClient.saveUserToken(tokens.get("accessToken").getAsString(), tokens.get("refreshToken").getAsString());
        CommonModel m = new CommonModel(App.getInstance());
        String info = m.originGet(HostInterceptor.serverUrl() + MC + "member/info").blockingFirst().toString();
        // The profile is stored in its transformed VO form; isLogin needs it, since the last test
        // shows a token alone counts as no session.
        UserClient.saveUserPersonalInfo(GsonUtils.fromJson(info, UserInfoResponseDto.class).transform());
    }

    private TestPages.Host host;

    @Before
    public void loggedOut() {
        UserClient.logout();
        ReplacementServer.setSmsResendIntervalMillis(0);
        host = TestPages.host();
    }

    @After
    public void restore() {
        ReplacementServer.setSmsResendIntervalMillis(60_000);
    }

    @Test
    public void loginGateOpensPhoneLoginAndCallsBackAfterSigningInThere() {
        String phone = "13800000001";
        // Registered beforehand, so the login page signs in an existing member.
        register(phone);
        String[] result = new String[1];
        UserClient.LoginForCallBack callBack = new UserClient.LoginForCallBack() {
            @Override public void loginSuccess() { result[0] = "success"; }
            @Override public void loginCancel() { result[0] = "cancel"; }
        };
        // While logged out, checkLogin pushes the phone-login page instead of calling back.
        UserClient.checkLogin(callBack);
        BaseFragment page = (BaseFragment) TestPages.top(host);
        assertSame(UserLoginCellPhoneFragment.class, page.getClass());

        ((EditText) page.fd(R.id.et_input_phone)).setText(phone);
        page.fd(R.id.tv_get_vcode).performClick();
        // The code button turning disabled marks the code as sent, so lastSmsCode is read only
        // after that.
        waitFor(() -> !page.fd(R.id.tv_get_vcode).isEnabled());
        ((EditText) page.fd(R.id.et_input_code)).setText(server.lastSmsCode(phone));
        ((CheckBox) page.fd(R.id.cb_login)).setChecked(true);
        page.fd(R.id.bt_login).performClick();
        // Polls because sign-in answers through the server, and the callback fires only once the
        // login page's request completes.
        waitFor(() -> result[0] != null);
        assertEquals("success", result[0]);
        assertEquals(phone, UserClient.getUserPersonalInfo().getMobile());
        // The stored callback is cleared once it has run, so it can't fire again.
        assertNull(UserClient.CALLBACK);

        result[0] = null;
        UserClient.checkLogin(callBack);
        // Once logged in, the callback runs inside checkLogin itself and no page is pushed, so the
        // root page stays on top.
        assertEquals("logged in: passes at once", "success", result[0]);
        assertSame(TestPages.Page.class, TestPages.top(host).getClass());
    }

    @Test
    public void realNameGateOpensAuthUntilProfilePassesAndLogoutKeepsAppPrefs() {
        login("13800000002");
        String[] result = new String[1];
        UserClient.AuthStateCallBack callBack = new UserClient.AuthStateCallBack() {
            @Override public void authSuccess() { result[0] = "success"; }
            @Override public void authCancel() { result[0] = "cancel"; }
        };
        UserClient.checkUserAuthState(callBack);
        // A fresh profile lacks the real-name status, so the gate opens the first auth page.
        assertSame(UserRealNameAuth01Fragment.class, TestPages.top(host).getClass());
        // Backing out of the auth page reports cancel.
        host.onBackPressed();
        assertEquals("cancel", result[0]);

        UserInfoVo info = UserClient.getUserPersonalInfo();
        // Setting the face-auth flag to "1" in the stored profile is enough for the gate to pass
        // straight away.
        info.setFaceAuthFlag("1");
        UserClient.saveUserPersonalInfo(info);
        UserClient.checkUserAuthState(callBack);
        assertEquals("success", result[0]);

        UserClient.updatePrivacyVersion("2");
        UserClient.logout();
        assertFalse(UserClient.isLogin());
        // After logout, the stored strings read back as empty strings, not null.
        assertEquals("", UserClient.getRefreshToken());
        assertEquals("", UserClient.getUserPersonalInfo().getMobile());
        assertEquals("2", UserClient.getPrivacyVersion());
        UserClient.saveUserToken("at-only", "rt-only");
        assertFalse("a token without a stored profile is no session", UserClient.isLogin());
    }
}
