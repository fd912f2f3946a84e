package com.welronia.general.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.welronia.general.AppTestCase;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.http.interceptor.HostInterceptor;
import com.welronia.general.commonbiz.http.object.dto.UserInfoResponseDto;
import com.welronia.general.commonbiz.mvvm.model.CommonModel;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.main.activity.MainActivity;
import com.welronia.general.main.activity.WelcomeActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the main and web tests: the launch, started screens, pages, dialogs, taps, a signed-in user. */
public abstract class ScreenTestCase extends AppTestCase {

    /** A new process reads its preferences afresh: utilcode's SPUtils keeps them per file in a static map. */
    @Before
    public void freshPreferences() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(SPUtils.class, "SP_UTILS_MAP")).clear();
    }

    protected static WelcomeActivity launch() {
        return Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /** MainActivity as the launch screen starts it. */
    protected static MainActivity main(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    protected static MainActivity main() {
        return main(new Intent(App.getInstance(), MainActivity.class));
    }

    protected static Intent nextStarted() {
        return shadowOf(App.getInstance()).getNextStartedActivity();
    }

    protected static String startedClass() {
        Intent i = nextStarted();
        return i == null ? null : i.getComponent().getClassName();
    }

    protected static Object top(BaseActivity a) {
        idleFor(0);
        return a.getTopFragment();
    }

    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with this id in the newest dialog on screen that has one, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T inDialog(int id) {
        idleFor(0);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (v != null) return (T) v;
        }
        return null;
    }

    /** Taps the view that shows this text, as a user would (the nearest clickable view around it). */
    protected static void tap(View root, String text) {
        View v = find(root, f -> f instanceof TextView && text.contentEquals(((TextView) f).getText()));
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        idleFor(0);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View v, Predicate<View> which) {
        if (which.test(v)) return (T) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), which);
            if (f != null) return (T) f;
        }
        return null;
    }

    /** Runs the step and answers whether it asked the JVM to exit (the exit itself is refused). */
    @SuppressWarnings("removal")
    protected static boolean exitRequested(Runnable step) {
        class Exit extends SecurityException { }
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission perm) { }
            @Override public void checkExit(int status) { throw new Exit(); }
        });
        try {
            step.run();
            return false;
        } catch (Exit e) {
            return true;
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** Registers the phone with its SMS code and stores the session as the login page does. */
    protected static void login(String phone) {
        ReplacementServer.setSmsResendIntervalMillis(0);
        String mc = HostInterceptor.serverUrl() + "general-entrance/member-center/app/";
        CommonModel m = new CommonModel(App.getInstance());
        m.getVerifyCode(phone).blockingFirst();
        Map<String, String> form = new HashMap<>();
        form.put("mobile", phone);
        form.put("code", server.lastSmsCode(phone));
        JsonObject t = m.originPost(mc + "auth/sms/regist", form).blockingFirst().getAsJsonObject("data");
        UserClient.saveUserToken(t.get("accessToken").getAsString(), t.get("refreshToken").getAsString());
        UserClient.saveUserPersonalInfo(GsonUtils.fromJson(m.originGet(mc + "member/info").blockingFirst().toString(),
                UserInfoResponseDto.class).transform());
    }
}
