/*
 * Test base for the home tab as a user reaches it. openHome builds MainActivity under Robolectric,
 * finds the HomeMainFragment nested one level down in the activity's fragments, and waits until
 * its card container has children; cards, view and rows then read from that fragment's view, so
 * they need openHome first. Screen helpers drive the paused main looper (idle, top, topIs) and
 * read the latest toast or tap a view by its shown text. register and signIn prepare a user
 * through the app's own CommonModel requests against the replacement server before the screen is
 * opened.
 */
package com.welronia.general.home;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonObject;
import com.welronia.general.AppTestCase;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.http.interceptor.HostInterceptor;
import com.welronia.general.commonbiz.http.object.dto.UserInfoResponseDto;
import com.welronia.general.commonbiz.mvvm.model.CommonModel;
import com.welronia.general.main.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/** The home tab as a user reaches it (MainActivity, first tab), what the screen shows, and a user on the server. */
abstract class HomeCase extends AppTestCase {
    /**
     * Set by openHome; null until it has run, and every view lookup below dereferences home.
     */
    MainActivity activity;
    HomeMainFragment home;

    /** Opens MainActivity and waits until its home tab shows the server's cards. */
    void openHome() {
        // setup() runs the activity through create, start, resume and visible in one call.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition assigns home as a side effect, and && stops before cards() is called while
        // the fragment or its view is still null.
        waitFor(() -> (home = homeOf()) != null && home.getView() != null && cards().getChildCount() > 0);
    }

    /**
     * Searches only the child fragments of each top-level fragment, not deeper levels, and returns
     * the first HomeMainFragment found; null while the tab is not yet attached.
     */
    private HomeMainFragment homeOf() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof HomeMainFragment) return (HomeMainFragment) c;
            }
        }
        return null;
    }

    ViewGroup cards() {
        return home.getView().findViewById(R.id.dynamic_container);
    }

    <T extends View> T view(int id) {
        return home.getView().findViewById(id);
    }

    /**
     * Idling for zero time first runs tasks already queued on the main looper, so a page started
     * by the last click is on top before it is read.
     */
    Object top() {
        idle(0);
        return activity.getTopFragment();
    }

    /** Waits until the page on top is of this class and returns it. */
    <T> T topIs(Class<T> page) {
        // Waits for the view as well as the class so callers can call getView().findViewById on
        // the result straight away.
        waitFor(() -> page.isInstance(activity.getTopFragment()) && ((Fragment) activity.getTopFragment()).getView() != null);
        return page.cast(activity.getTopFragment());
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs what falls due; 0 runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Null when no toast has been shown in this test.
        if (t == null) return null;
        // A custom toast view with a tv_tip TextView wins; otherwise the plain toast text is
        // answered.
        View tip = t.getView() == null ? null : t.getView().findViewById(com.welronia.general.common.R.id.tv_tip);
        return tip != null ? ((TextView) tip).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static String web(String path) {
        // Plain concatenation, so the path must fit how baseUrl ends: web("h5/topic/1") is baseUrl
        // followed directly by h5/topic/1.
        return server.baseUrl() + path;
    }

    static int rows(View list) {
        // The view must be a RecyclerView with an adapter set, or this throws.
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    /** Taps the shown text (or the clickable view around it). */
    static void tap(View root, String text) {
        View v = findVisible(root, text);
        if (v == null) throw new AssertionError("nothing shows " + text + " in " + texts(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle(0);
    }

    /** Registers the phone on the server with its SMS code; answers the session tokens. */
    static JsonObject register(String phone) {
        // Lets the SMS code request be made again in one run without the server's resend interval.
        ReplacementServer.setSmsResendIntervalMillis(0);
        CommonModel m = new CommonModel(App.getInstance());
        // Waiting for the code request to finish means the server has issued the code before
        // lastSmsCode reads it.
        m.getVerifyCode(phone).blockingFirst();
        Map<String, String> form = new HashMap<>();
        form.put("mobile", phone);
        form.put("code", server.lastSmsCode(phone));
        // Answers the response's data object, from which signIn reads accessToken and
        // refreshToken.
        return m.originPost(HostInterceptor.serverUrl() + "general-entrance/member-center/app/auth/sms/regist", form)
                .blockingFirst().getAsJsonObject("data");
    }

    /** A registered user whose session is stored as the login page stores it. */
    static void signIn(String phone) {
        JsonObject t = register(phone);
        // Tokens are stored before the member-info request below is made.
        UserClient.saveUserToken(t.get("accessToken").getAsString(), t.get("refreshToken").getAsString());
        String info = new CommonModel(App.getInstance())
                .originGet(HostInterceptor.serverUrl() + "general-entrance/member-center/app/member/info").blockingFirst().toString();
        UserClient.saveUserPersonalInfo(GsonUtils.fromJson(info, UserInfoResponseDto.class).transform());
    }
}
