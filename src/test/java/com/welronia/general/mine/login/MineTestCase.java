package com.welronia.general.mine.login;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welronia.general.AppTestCase;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.http.object.dto.UserInfoResponseDto;
import com.welronia.general.commonbiz.safeauth.LockSafeClient;
import com.welronia.general.main.activity.MainActivity;
import com.welronia.general.mine.R;
import com.welronia.general.mine.fragment.UserMainFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import server.ReplacementServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The app started as a user starts it (MainActivity), on a zh-CN phone (the phone fields format "138 0013 8000"). */
@Config(qualifiers = "zh-rCN")
public abstract class MineTestCase extends AppTestCase {
    protected static final String MC = "general-entrance/member-center/app/";
    protected MainActivity main;

    @BeforeClass
    public static void quickSms() {
        ReplacementServer.setSmsResendIntervalMillis(0);
    }

    @AfterClass
    public static void usualSms() {
        ReplacementServer.setSmsResendIntervalMillis(60_000);
    }

    /** A new process starts with no cached preference files and no pending login or real-name callback. */
    @Before
    @After
    public void freshProcessState() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(SPUtils.class, "SP_UTILS_MAP")).clear();
        UserClient.CALLBACK = null;
        UserClient.AUTH_CALL_BACK = null;
        LockSafeClient.getInstance().logout();
    }

    /** Starts the app on its main screen and opens the "我的" tab. */
    protected UserMainFragment openMeTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        click(find(main.getWindow().getDecorView(), "我的"));
        return me();
    }

    protected UserMainFragment me() {
        for (Fragment f : main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof UserMainFragment) return (UserMainFragment) f;
        }
        throw new AssertionError("no Me tab");
    }

    /** Like waitFor, but the main looper's clock runs too (page transitions, timers). */
    protected static void until(java.util.function.BooleanSupplier condition) {
        waitFor(() -> {
            idle();
            return condition.getAsBoolean();
        });
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected Fragment top() {
        idle();
        return (Fragment) main.getTopFragment();
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T waitTop(Class<T> page) {
        until(() -> page.isInstance(main.getTopFragment()));
        return (T) top();
    }

    protected View view(int id) {
        View v = top().getView().findViewById(id);
        assertNotNull(v);
        return v;
    }

    protected void tap(int id) {
        click(view(id));
    }

    /** Clears the field and types the text key by key, as the phone fields' formatter expects. */
    protected void type(int id, String text) {
        EditText field = (EditText) view(id);
        field.setText("");
        for (char c : text.toCharArray()) field.getText().append(c);
        idle();
    }

    protected static void click(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Text of the last toast: plain ones and the app's own toast view (tv_tip). */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        View v = t.getView();
        return v == null ? ShadowToast.getTextOfLatestToast() : text(v.findViewById(R.id.tv_tip));
    }

    protected static void waitToast(String text) {
        until(() -> text.equals(toast()));
    }

    /** Fills phone and SMS code (asks the server for the code the way the screen does) on the page on top. */
    protected void phoneAndCode(String phone) {
        type(R.id.et_input_phone, phone);
        tap(R.id.tv_get_vcode);
        until(() -> server.lastSmsCode(phone) != null && !view(R.id.tv_get_vcode).isEnabled());
        type(R.id.et_input_code, server.lastSmsCode(phone));
    }

    /** Calls the replacement server directly (for accounts and states that exist before the app shows them). */
    protected static JsonObject post(String path, String token, String... form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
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

    /** Registers an account; with a password when one is given. Returns its access token. */
    protected static String account(String phone, String password) {
        post(MC + "common/captcha/sms/send", null, "mobile", phone);
        JsonObject r = post(MC + "auth/sms/regist", null, "mobile", phone, "code", server.lastSmsCode(phone));
        if (password != null) {
            post(MC + "common/captcha/sms/send", null, "mobile", phone);
            post(MC + "member/sms/pass/reset", null, "mobile", phone, "password", password, "code", server.lastSmsCode(phone));
        }
        return r.getAsJsonObject("data").get("accessToken").getAsString();
    }

    /** A session stored as a previous login left it (tokens and profile), before the app starts. Returns the token. */
    protected static String signedIn(String phone) {
        String token = account(phone, null);
        UserClient.saveUserToken(token, "");
        UserClient.saveUserPersonalInfo(GsonUtils.fromJson(post(MC + "member/info", token).toString(), UserInfoResponseDto.class).transform());
        return token;
    }
}
