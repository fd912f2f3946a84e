package com.welronia.general.mine.settings;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.welronia.general.AppTestCase;
import com.welronia.general.common.imageloader.ImageLoaderClient;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.http.interceptor.HostInterceptor;
import com.welronia.general.commonbiz.launchprovider.LauncherClient;
import com.welronia.general.commonbiz.mvvm.model.CommonModel;
import com.welronia.general.main.activity.MainActivity;
import com.welronia.general.main.fragment.MainFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.fragment.UserLoginCellPhoneFragment;
import com.welronia.general.mine.fragment.setting.UserSettingFragment;
import com.welronia.general.web.fragment.CommonWebviewFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import server.ReplacementServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app as a user in China drives it: main screen, Me tab, taps, typing, sign-up by SMS through the app's pages. */
@Config(qualifiers = "zh-rCN")
public abstract class MineCase extends AppTestCase {
    protected MainActivity a;
    private ActivityController<MainActivity> started;

    @Before
    public void startApp() {
        // A new process sets the image loader's application anew (it is set once per process, so Glide would
        // otherwise keep using the first test's application and its cache folder).
        ReflectionHelpers.setStaticField(ImageLoaderClient.class, "applicationReference", new WeakReference<>(App.getInstance()));
        ReplacementServer.setSmsResendIntervalMillis(0);
        started = Robolectric.buildActivity(MainActivity.class).setup();
        a = started.get();
        idle();
        if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss(); // update offer at start
        ShadowDialog.reset();
    }

    @After
    public void closeApp() {
        started.pause().stop().destroy();
    }

    static void idle() {
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    <T> T top() {
        idle();
        return (T) a.getTopFragment();
    }

    /** Waits until a page of the class is on top. */
    <T> T topIs(Class<T> page) {
        waitFor(() -> page.isInstance(a.getTopFragment()));
        return top();
    }

    void back() {
        a.onBackPressed();
        idle();
    }

    View meTab() {
        MainFragment main = a.findFragment(MainFragment.class);
        main.setCurrentTabIndex(3);
        idle();
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("UserMainFragment")) return f.getView();
        }
        throw new AssertionError("no Me tab");
    }

    UserSettingFragment openSettings() {
        tap(meTab().findViewById(R.id.setting));
        return topIs(UserSettingFragment.class);
    }

    static View view(Object page, int id) {
        return (page instanceof View ? (View) page : ((Fragment) page).getView()).findViewById(id);
    }

    static String text(Object page, int id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    static View row(RecyclerView list, int i) {
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A user's tap: waits while the view is hidden (e.g. under a loading state); it must be shown and enabled. */
    static void tap(View v) {
        waitFor(v::isShown);
        assertTrue("enabled", v.isEnabled());
        v.performClick();
        idle();
    }

    static void tap(Object page, int id) {
        tap(view(page, id));
    }

    /** Taps the text as a user would: the clickable row that holds it. */
    static void tapText(View root, String text) {
        View v = withText(root, text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        tap(v);
    }

    static void type(Object page, int id, String s) {
        EditText e = (EditText) view(page, id);
        e.setText("");
        e.append(s);
        idle();
    }

    static void check(Object page, int id) {
        ((CheckBox) view(page, id)).setChecked(true);
        idle();
    }

    /** Text of the latest toast: the app's toast view (tv_tip) or a plain Android toast. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        View tip = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.tv_tip);
        return tip != null ? ((TextView) tip).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static View first(View root, Predicate<View> p) {
        if (p.test(root)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = first(((ViewGroup) root).getChildAt(i), p);
            if (found != null) return found;
        }
        return null;
    }

    /** The shown TextView with this text under root, or null. */
    static TextView withText(View root, String text) {
        return (TextView) first(root, v -> v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    static WebView webView(View root) {
        return (WebView) first(root, v -> v instanceof WebView);
    }

    /** The address the web page on top loaded. */
    String webUrl() {
        return shadowOf(webView(topIs(CommonWebviewFragment.class).getView())).getLastLoadedUrl();
    }

    /** A call to the server through the app's own HTTP stack (what another page or device would send). */
    static JsonObject post(String path, String... kv) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) form.put(kv[i], kv[i + 1]);
        CommonModel m = new CommonModel(App.getInstance());
        return m.originPost(HostInterceptor.serverUrl() + "general-entrance/member-center/app/" + path, form).blockingFirst();
    }

    /** Pull-to-refresh on a page's SmartRefreshLayout. */
    static void pull(Object page, int id) {
        ((SmartRefreshLayout) view(page, id)).autoRefresh();
    }

    /** Signs up through the app's login page → register page with an SMS code; ends logged in. */
    void signUp(String phone) {
        if (!(a.getTopFragment() instanceof UserLoginCellPhoneFragment)) LauncherClient.goToCellPhoneLogin();
        tap(top(), R.id.tv_to_register);
        Object reg = top();
        type(reg, R.id.et_input_phone, phone);
        tap(reg, R.id.tv_get_vcode);
        waitFor(() -> server.lastSmsCode(phone) != null);
        type(reg, R.id.et_input_code, server.lastSmsCode(phone));
        check(reg, R.id.cb_login);
        tap(reg, R.id.bt_register);
        waitFor(() -> UserClient.isLogin() && a.getTopFragment() != reg);
        idle();
    }

    /** Me tab name ("点击登录") → login page → sign up. */
    void signUpFromMeTab(String phone) {
        tap(meTab().findViewById(R.id.tvName));
        signUp(phone);
    }
}
