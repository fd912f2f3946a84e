/*
 * Base for the commonbiz UI tests: it holds the main activity and its controller, resets app
 * singletons before each test, and offers helpers that act as a user does. startMain sets main and
 * mainController, so every helper that reads them must run after it. Each action idles the main
 * looper before and after, so posted work finishes before assertions; find and tap search only the
 * shown view tree, matching the whole text.
 */
package com.welronia.general.commonbiz.ui;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonObject;
import com.welronia.general.AppTestCase;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.http.interceptor.HostInterceptor;
import com.welronia.general.commonbiz.http.object.dto.UserInfoResponseDto;
import com.welronia.general.commonbiz.location.LocateClient;
import com.welronia.general.commonbiz.mvvm.model.CommonModel;
import com.welronia.general.commonbiz.safeauth.LockSafeClient;
import com.welronia.general.main.activity.MainActivity;
import com.welronia.general.main.fragment.MainFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import me.zhanghai.android.patternlock.PatternView;
import server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/** The app's main screen, taps on texts, drawn patterns and a signed-in user, for the commonbiz UI jobs. */
public abstract class UiCase extends AppTestCase {
    protected MainActivity main;
    protected ActivityController<MainActivity> mainController;

    /** A new process has none of the app's singletons: they are made again as App.onCreate makes them. */
    @Before
    public void freshSingletons() {
        // The static instance fields are nulled by reflection so the next getInstance builds fresh
        // objects with no state from earlier tests.
        ReflectionHelpers.setStaticField(LockSafeClient.class, "client", null);
        LockSafeClient.getInstance().initFinger();
        ReflectionHelpers.setStaticField(LocateClient.class, "locateClient", null);
        // A zero resend interval lets a test request SMS codes repeatedly without waiting.
        ReplacementServer.setSmsResendIntervalMillis(0);
    }

    /** What the phone-login page does: SMS code, register, tokens and profile stored in UserClient. */
    protected static void login(String phone) {
        CommonModel m = new CommonModel(App.getInstance());
        // Base path of the member-center calls, built on the server URL that HostInterceptor
        // supplies.
        String mc = HostInterceptor.serverUrl() + "general-entrance/member-center/app/";
        // Requesting a code first makes the server issue one, which lastSmsCode then reads back.
        m.getVerifyCode(phone).blockingFirst();
        Map<String, String> form = new HashMap<>();
        form.put("mobile", phone);
        form.put("code", server.lastSmsCode(phone));
        // Registering with the code returns the access and refresh tokens under "data".
        JsonObject tokens = m.originPost(mc + "auth/sms/regist", form).blockingFirst().getAsJsonObject("data");
        UserClient.saveUserToken(tokens.get("accessToken").getAsString(), tokens.get("refreshToken").getAsString());
        String info = m.originGet(mc + "member/info").blockingFirst().toString();
        // The profile JSON is parsed into the response DTO and transformed before UserClient
        // stores it.
        UserClient.saveUserPersonalInfo(GsonUtils.fromJson(info, UserInfoResponseDto.class).transform());
    }

    protected MainActivity startMain() {
        // setup() takes the activity through create, start, resume and visible.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        idle();
        return main;
    }

    protected static void idle() {
        // Runs every task due on the main looper, including those that earlier tasks post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment top() {
        idle();
        return (Fragment) main.getTopFragment();
    }

    /** The bottom tab shown: 3 is "我的". */
    protected int tab() {
        MainFragment f = main.findFragment(MainFragment.class);
        return ((ViewPager) f.getView().findViewById(com.welronia.general.main.R.id.view_pager)).getCurrentItem();
    }

    public static View find(View v, String text) {
        // Depth-first search returning the first shown TextView whose whole text equals the given
        // text; contentEquals also works on styled text.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the view showing the text (or its nearest clickable parent) in the root. */
    protected static void tap(View root, String text) {
        idle();
        View t = find(root, text);
        if (t == null) throw new AssertionError("nothing shows " + text);
        while (!t.isClickable()) t = (View) t.getParent();
        t.performClick();
        idle();
    }

    protected void tap(String text) {
        tap(main.getWindow().getDecorView(), text);
    }

    /** The latest toast's text (the app's toasts show it in their own view). */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Toasts without a custom view fall back to the shadow's recorded text; the app's own
        // toasts are read from their tv_tip view.
        if (t == null || t.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) t.getView().findViewById(com.welronia.general.common.R.id.tv_tip)).getText().toString();
    }

    protected static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** Draws through the dots (0..8, row by row) with the finger, as a user does on the pattern view. */
    protected static void draw(Fragment page, int... cells) {
        PatternView pv = page.getView().findViewById(com.welronia.general.commonbiz.R.id.pl_pattern);
        // Each cell is a third of the inner size: with a 300 px width and no padding cw is 100,
        // and cell 5 (row 1, column 2) is touched at x 250.
        float cw = (pv.getWidth() - pv.getPaddingLeft() - pv.getPaddingRight()) / 3f;
        float ch = (pv.getHeight() - pv.getPaddingTop() - pv.getPaddingBottom()) / 3f;
        long t = SystemClock.uptimeMillis();
        // The loop runs cells.length + 1 times: DOWN on the first cell, MOVE on each one after,
        // then UP repeated on the last; for 0, 1, 2, 5 that is DOWN 0, MOVE 1, 2, 5, UP 5.
        for (int i = 0; i <= cells.length; i++) {
            int c = cells[Math.min(i, cells.length - 1)];
            float x = pv.getPaddingLeft() + (c % 3 + 0.5f) * cw, y = pv.getPaddingTop() + (c / 3 + 0.5f) * ch;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share one down time and are spaced 10 ms apart.
            pv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x, y, 0));
        }
        idle();
    }
}
