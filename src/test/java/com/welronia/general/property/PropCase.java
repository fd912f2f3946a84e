package com.welronia.general.property;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.CacheDoubleUtils;
import com.blankj.utilcode.util.CacheMemoryUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kingja.loadsir.core.LoadService;
import com.welronia.general.AppTestCase;
import com.welronia.general.commonbiz.PageRouterDispatcher;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.http.interceptor.HostInterceptor;
import com.welronia.general.commonbiz.http.object.dto.UserInfoResponseDto;
import com.welronia.general.main.activity.MainActivity;
import com.welronia.general.mine.fragment.UserLoginCellPhoneFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/** Licence wallet and ride code tests: the app from MainActivity, accounts made on the replacement server. */
public abstract class PropCase extends AppTestCase {
    protected ActivityController<MainActivity> ctl;
    protected MainActivity a;

    /** A new process: utilcode keeps its caches (the ID photo's among them) in static maps, which outlive the app. */
    @Before
    public void freshProcess() {
        ReplacementServer.setSmsResendIntervalMillis(0);
        for (Class<?> c : new Class<?>[]{CacheDoubleUtils.class, CacheMemoryUtils.class, CacheDiskUtils.class}) {
            ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(c, "CACHE_MAP").clear();
        }
    }

    @After
    public void online() {
        System.setProperty(HostInterceptor.SERVER_URL_PROPERTY, server.baseUrl());
    }

    /** Points the app at a port nobody listens on: every request fails as a network failure. */
    protected static void offline() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty(HostInterceptor.SERVER_URL_PROPERTY, server.baseUrl().replace(":" + server.port() + "/", ":" + port + "/"));
    }

    protected void start() {
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        a = ctl.get();
        idle();
        if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static void until(java.util.function.BooleanSupplier c) {
        waitFor(() -> {
            idle();
            return c.getAsBoolean();
        });
    }

    @SuppressWarnings("unchecked")
    protected <T> T waitTop(Class<T> page) {
        try {
            until(() -> page.isInstance(a.getTopFragment()));
        } catch (AssertionError e) {
            throw new AssertionError(page.getSimpleName() + " not on top: " + a.getTopFragment());
        }
        return (T) a.getTopFragment();
    }

    /** Opens a page by its route, the way server-sent rows and banners open pages. */
    protected <T> T open(String route, Class<T> page) {
        PageRouterDispatcher.dispatchToOpenPage(route, "");
        return waitTop(page);
    }

    protected static View view(Object page, int id) {
        return (page instanceof View ? (View) page : ((Fragment) page).getView()).findViewById(id);
    }

    /** Text of the view with the id inside a page or a view. */
    protected static String text(Object page, int id) {
        View v = view(page, id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    protected static void click(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** The load state a page shows (LoadSir callback class name: ErrorCallback, LoadingCallback, ...). */
    protected static String state(Object page) {
        LoadService s = ReflectionHelpers.getField(page, "mBaseLoadService");
        return s.getCurrentCallback().getSimpleName();
    }

    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        View tip = t.getView() == null ? null : t.getView().findViewById(R.id.tv_tip);
        return tip != null ? ((TextView) tip).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Logs in on the SMS-code login page on top, asking the server for the code as the page does. */
    protected void login(String phone) {
        Object p = waitTop(UserLoginCellPhoneFragment.class);
        ((EditText) view(p, R.id.et_input_phone)).setText(phone);
        click(view(p, R.id.tv_get_vcode));
        until(() -> !view(p, R.id.tv_get_vcode).isEnabled()); // the new code is sent
        ((EditText) view(p, R.id.et_input_code)).setText(server.lastSmsCode(phone));
        click(view(p, R.id.cb_login));
        click(view(p, R.id.bt_login));
        until(() -> UserClient.isLogin() && a.getTopFragment() != p);
    }

    /** POSTs a form to the replacement server (as the account with the token, if one is given). */
    protected static JsonObject post(String path, String token, String... form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            if (token != null) c.setRequestProperty("accessToken", token);
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) b.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(b.toString().getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static final String MC = "general-entrance/member-center/app/";
    protected static final String TA = "general-entrance/thirdapp-center/app/";

    /** Registers the phone; certified with an ID number born on the date (yyyyMMdd) unless birth is null. Returns the token. */
    protected static String person(String phone, String birth) {
        post(MC + "common/captcha/sms/send", null, "mobile", phone);
        String token = post(MC + "auth/sms/regist", null, "mobile", phone, "code", server.lastSmsCode(phone))
                .getAsJsonObject("data").get("accessToken").getAsString();
        if (birth != null) post(TA + "pubSecurity/personCertification", token, "sfzmhm", idNumber(birth, phone), "xm", "张三",
                "photo", java.util.Base64.getEncoder().encodeToString(png()));
        return token;
    }

    /** The account logged in as a previous start left it (tokens and profile), before the app starts. */
    protected static String signedIn(String phone, String birth) {
        String token = person(phone, birth);
        UserClient.saveUserToken(token, "");
        UserClient.saveUserPersonalInfo(GsonUtils.fromJson(post(MC + "member/info", token).toString(), UserInfoResponseDto.class).transform());
        return token;
    }

    /** A valid ID number from Suzhou, born on the date, with the phone's last three digits as sequence (odd: male). */
    protected static String idNumber(String birth, String phone) {
        String s = "320505" + birth + phone.substring(phone.length() - 3);
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * w[i];
        return s + "10X98765432".charAt(sum % 11);
    }
}
