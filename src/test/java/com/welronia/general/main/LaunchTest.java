/*
 * Drives WelcomeActivity (and WelcomeFragment) under Robolectric against the replacement server.
 * The privacy version stored in UserClient decides whether the consent dialog appears, and
 * agreeing stores the server's version. The start ad is read from the activity's MainViewModel so
 * the tests can time its countdown to the millisecond and compare the router and params passed on
 * a tap. startedClass and nextStarted consume queued activity starts, so each check sees only what
 * the step before it started.
 */
package com.welronia.general.main;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.http.interceptor.HostInterceptor;
import com.welronia.general.commonbiz.widget.BaseTitleBar;
import com.welronia.general.main.activity.CommonWebActivity;
import com.welronia.general.main.activity.MainActivity;
import com.welronia.general.main.activity.WelcomeActivity;
import com.welronia.general.main.fragment.MainFragment;
import com.welronia.general.main.fragment.WelcomeFragment;
import com.welronia.general.main.http.vo.WelcomeAdVo;
import com.welronia.general.main.mvvm.ViewModelFactory;
import com.welronia.general.main.mvvm.viewmodel.MainViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The launch screen: privacy consent and its links, the start ad (countdown, skip, tap) and the way on to MainActivity. */
public class LaunchTest extends ScreenTestCase {
    /**
     * The privacy version the replacement server reports, and the class name that startedClass is
     * compared with.
     */
    private static final String SERVER_VERSION = "1.0.1", MAIN = MainActivity.class.getName();

    /** The ad the launch screen got from the server. */
    private static WelcomeAdVo ad(WelcomeActivity w) {
        // With the activity as owner, the provider answers the MainViewModel the activity already
        // holds, so this is the ad it actually shows.
        return new ViewModelProvider(w, ViewModelFactory.getInstance(App.getInstance())).get(MainViewModel.class)
                .getWelcomeAdLiveEvent().getValue();
    }

    private static boolean adShown(View screen) {
        // The skip button's visibility is taken as the sign that the ad is on screen.
        return screen.findViewById(R.id.tvJump).getVisibility() == View.VISIBLE;
    }

    private static void agree() {
        waitFor(() -> inDialog(R.id.tv_private_agree) != null);
        inDialog(R.id.tv_private_agree).performClick();
    }

    @Test
    public void firstLaunchAsksConsentThenTheAdCountsDownToMain() {
        WelcomeActivity welcome = launch();
        agree();
        assertEquals(SERVER_VERSION, UserClient.getPrivacyVersion());
        assertNull(inDialog(R.id.tv_private_agree));
        waitFor(() -> adShown(welcome.getWindow().getDecorView()));
        assertNotNull(((ImageView) welcome.findViewById(R.id.ivAd)).getDrawable());
        // For an ad lasting 3 seconds this idles 2999 ms, and the screen must still be open; the
        // next millisecond ends the countdown.
        idleFor((long) ad(welcome).getDuration() * 1000 - 1);
        assertFalse(welcome.isFinishing());
        idleFor(1);
        assertTrue(welcome.isFinishing());
        assertEquals(MAIN, startedClass());
    }

    @Test
    public void laterLaunchShowsTheAdAtOnceAndSkipOrATapEndsItOnce() {
        // Storing the server's version beforehand means no consent dialog is shown.
        UserClient.updatePrivacyVersion(SERVER_VERSION);
        WelcomeActivity welcome = launch();
        waitFor(() -> adShown(welcome.getWindow().getDecorView()));
        assertNull(inDialog(R.id.tv_private_agree));
        welcome.findViewById(R.id.tvJump).performClick();
        assertFalse(nextStarted().hasExtra(MainActivity.KEY_PAGE_ROUTER));
        // Five more seconds with nothing started proves the skip cancelled the countdown instead
        // of letting it start MainActivity a second time.
        idleFor(5000);
        assertNull("the countdown was cancelled", nextStarted());

        WelcomeActivity again = launch();
        waitFor(() -> adShown(again.getWindow().getDecorView()));
        WelcomeAdVo vo = ad(again);
        // Tapping the ad hands its router and params to MainActivity in the intent.
        again.findViewById(R.id.ivAd).performClick();
        Intent tapped = nextStarted();
        assertTrue(again.isFinishing());
        assertEquals(vo.getPageRouter(), tapped.getStringExtra(MainActivity.KEY_PAGE_ROUTER));
        assertEquals(vo.getPageParams(), tapped.getStringExtra(MainActivity.KEY_PAGE_PARAMS));
        idleFor(5000);
        assertNull(nextStarted());

        // MainActivity opens the ad's page with its parameters over the main screen.
        MainActivity main = main(tapped);
        androidx.fragment.app.Fragment page = (androidx.fragment.app.Fragment) top(main);
        JsonObject params = JsonParser.parseString(vo.getPageParams()).getAsJsonObject();
        // Each key of the ad's params JSON must arrive as a string argument of the page that was
        // opened.
        for (String key : params.keySet()) assertEquals(params.get(key).getAsString(), page.getArguments().getString(key));
        assertNotNull(main.findFragment(MainFragment.class));
    }

    @Test
    public void leavingDuringTheAdOpensNothingLater() {
        UserClient.updatePrivacyVersion(SERVER_VERSION);
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor(() -> adShown(welcome.get().getWindow().getDecorView()));
        // Back is pressed and the screen destroyed while the ad is still counting down.
        welcome.get().onBackPressed();
        welcome.pause().stop().destroy();
        idleFor(5000);
        assertNull(nextStarted());
    }

    @Test
    public void quitExitsTheApp() {
        WelcomeActivity welcome = launch();
        waitFor(() -> inDialog(R.id.tv_private_quit) != null);
        // The quit button must ask the JVM to exit; exitRequested refuses the exit so the test
        // goes on.
        assertTrue(exitRequested(() -> inDialog(R.id.tv_private_quit).performClick()));
        assertTrue(welcome.isFinishing());
        // Quitting stores no privacy version.
        assertEquals("", UserClient.getPrivacyVersion());
    }

    @Test
    public void aChangedPrivacyVersionAsksAgainUnlessOnlyThePlaceholderWasAgreed() {
        UserClient.updatePrivacyVersion("1.0.0");
        // 1.0.0 differs from the server's 1.0.1, so this launch stops at the dialog and is left
        // open.
        launch();
        waitFor(() -> inDialog(R.id.tv_private_agree) != null);
        UserClient.updatePrivacyVersion("0.0.0");
        WelcomeActivity welcome = launch();
        // With 0.0.0 stored, the ad shows without asking and the server's version is stored.
        waitFor(() -> adShown(welcome.getWindow().getDecorView()));
        assertEquals(SERVER_VERSION, UserClient.getPrivacyVersion());
    }

    @Test
    public void noAdOrAFailedRequestGoesStraightToMainAndAFirstLaunchStillAsks() throws Exception {
        UserClient.updatePrivacyVersion(SERVER_VERSION);
        // Reaches into the server's seed data and empties its startBanners array, so the ad
        // request answers no banner.
        JsonArray banners = ((JsonObject) ReflectionHelpers.getField(ReflectionHelpers.getField(server, "store"), "seed"))
                .getAsJsonArray("startBanners");
        // Copied before emptying, and added back in finally so later tests get the ad again.
        JsonArray saved = banners.deepCopy();
        while (banners.size() > 0) banners.remove(0);
        try {
            WelcomeActivity noAd = launch();
            waitFor(noAd::isFinishing);
            assertEquals(MAIN, startedClass());
            assertFalse(adShown(noAd.getWindow().getDecorView()));
        } finally {
            banners.addAll(saved);
        }
        int closed;
        // Opening and closing a socket on port 0 yields a local port with nothing listening after
        // the close.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // Only the port in the base URL is swapped, so every request fails to connect.
        System.setProperty(HostInterceptor.SERVER_URL_PROPERTY, server.baseUrl().replace(":" + server.port(), ":" + closed));
        try {
            waitFor(launch()::isFinishing);
            assertEquals(MAIN, startedClass());
            UserClient.updatePrivacyVersion("");
            WelcomeActivity first = launch();
            agree();
            // After a failed request, agreeing stores 0.0.0, which a later launch does not ask
            // about again.
            assertEquals("0.0.0", UserClient.getPrivacyVersion());
            assertTrue(first.isFinishing());
            assertEquals(MAIN, startedClass());
        } finally {
            // Restored even if an assertion fails, so other tests reach the server.
            System.setProperty(HostInterceptor.SERVER_URL_PROPERTY, server.baseUrl());
        }
    }

    @Test
    public void welcomeFragmentRunsTheSameLaunch() {
        MainActivity host = main();
        // Discards what main() started, so startedClass below reads only what the fragment starts.
        nextStarted();
        host.start(new WelcomeFragment());
        agree();
        assertEquals(SERVER_VERSION, UserClient.getPrivacyVersion());
        View screen = ((WelcomeFragment) top(host)).getView();
        waitFor(() -> adShown(screen));
        screen.findViewById(R.id.tvJump).performClick();
        assertEquals(MAIN, startedClass());
        // Skipping inside the fragment finishes the hosting MainActivity.
        assertTrue(host.isFinishing());
    }

    @Test
    public void privacyLinksOpenTheAgreementAndThePolicyWithTheirTitleAndHistory() {
        launch();
        waitFor(() -> inDialog(R.id.tv_clause) != null);
        TextView clause = inDialog(R.id.tv_clause);
        Spanned text = (Spanned) clause.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Sorted by where each span starts, so links[0] is the first link in the clause text.
        Arrays.sort(links, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        assertEquals(2, links.length);
        links[1].onClick(clause);
        assertEquals("http://203.0.113.10/#/agreement-policy?type=2", nextStarted().getStringExtra(CommonWebActivity.PATH));
        links[0].onClick(clause);
        Intent agreement = nextStarted();
        assertEquals(CommonWebActivity.class.getName(), agreement.getComponent().getClassName());
        // Opening a link leaves the consent dialog open.
        assertNotNull("the dialog waits for the answer", inDialog(R.id.tv_private_agree));

        // The agreement intent is opened for real to check its page, title and history.
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, agreement).setup().get();
        WebView page = find(web.findViewById(R.id.fl_container), v -> v instanceof WebView);
        assertEquals(server.baseUrl() + "#/agreement-policy?type=1", shadowOf(page).getLastLoadedUrl());
        // Stands in for the page's title arriving from the WebView.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "用户服务协议");
        BaseTitleBar bar = web.findViewById(R.id.ctb_simple);
        assertEquals("用户服务协议", ((TextView) bar.findViewById(R.id.tv_title)).getText().toString());
        // Three entries are pushed, so back goes from c to b and the title bar's left view goes on
        // to a.
        for (String url : new String[]{"a", "b", "c"}) shadowOf(page).pushEntryToHistory(server.baseUrl() + url);
        web.onBackPressed();
        assertEquals(server.baseUrl() + "b", page.getUrl());
        bar.getLeftCustomView().performClick();
        assertEquals(server.baseUrl() + "a", page.getUrl());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        // With no history left, back finishes the activity.
        assertTrue(web.isFinishing());
    }
}
