/*
 * Drives MainActivity under Robolectric against the replacement server. The tests check the four
 * bottom tabs against their router routes, the gesture lock that stands between a logged-in user
 * and the Me tab, and the two-press exit timed by the wall clock. They also check the version
 * dialog: the download service is built and run by hand, and its progress dialog follows the
 * ShadowDownloadManager request status or download events posted straight to EventBus.
 * ScreenTestCase supplies launch, login, dialog lookup and started-intent helpers.
 */
package com.welronia.general.main;

import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.launchprovider.LauncherClient;
import com.welronia.general.commonbiz.safeauth.LockPatternCheckFragment;
import com.welronia.general.commonbiz.safeauth.LockSafeClient;
import com.welronia.general.commonbiz.version.core.ApkDowloadEvent;
import com.welronia.general.commonbiz.version.core.DownloadIntentService;
import com.welronia.general.commonbiz.version.core.UpdateVersionCheckClient;
import com.welronia.general.commonbiz.version.httpObject.VersionDataVo;
import com.welronia.general.main.activity.MainActivity;
import com.welronia.general.main.fragment.MainFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView.Cell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: bottom tabs, the lock before the Me tab, back to exit, the version check and its download. */
public class MainScreenTest extends ScreenTestCase {

    private static int tab(MainActivity main) {
        // The ViewPager's current item index is the selected tab: 0 is home and 3 is the Me tab.
        return ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem();
    }

    @Test
    public void mainShowsItsFourTabsAndATapSwitchesThePageAndIsTracked() {
        MainActivity main = main();
        assertTrue(top(main) instanceof MainFragment);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter();
        String[] routes = {"/home/main", "/news/main", "/here/main", "/user/main"};
        assertEquals(routes.length, pages.getCount());
        for (int i = 0; i < routes.length; i++) {
            // Each route in turn must build the same fragment class the pager holds at that index.
            assertSame(ARouter.getInstance().build(routes[i]).navigation().getClass(), pages.getItem(i).getClass());
        }
        View bar = main.findViewById(R.id.bottom_navigation);
        // Cleared first so the log check sees only the entries written by this tap.
        ShadowLog.clear();
        tap(bar, "资讯");
        assertEquals(1, tab(main));
        assertTrue(ShadowLog.getLogsForTag("platanoentity").stream().anyMatch(l -> l.msg.contains("home_tab_switch")));
        tap(bar, "我的");
        // Without a login, the tab changes straight to index 3.
        assertEquals("no lock while logged out", 3, tab(main));
    }

    @Test
    public void theMeTabWaitsForTheGestureLockWhenItIsOn() {
        login("13900000011");
        // logout is called on the lock client before its lock settings are saved below.
        LockSafeClient.getInstance().logout();
        LockSafeClient lock = LockSafeClient.getInstance();
        List<Cell> pattern = Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 2));
        lock.saveProtectOpenStatus(true);
        lock.saveGestureOpenStatus(true);
        // The pattern is stored as the SHA-1 string PatternUtils makes of it, so detecting the
        // same four cells matches.
        lock.saveGesturePassword(PatternUtils.patternToSha1String(pattern));

        MainActivity main = main();
        View bar = main.findViewById(R.id.bottom_navigation);
        tap(bar, "我的");
        LockPatternCheckFragment check = (LockPatternCheckFragment) top(main);
        // While the check page is up, the pager stays on home.
        assertEquals(0, tab(main));
        check.onPatternDetected(pattern);
        assertTrue(top(main) instanceof MainFragment);
        assertEquals(3, tab(main));
        tap(bar, "首页");
        tap(bar, "我的");
        // Leaving for home and coming back shows the check again.
        assertTrue("asked again on the next visit", top(main) instanceof LockPatternCheckFragment);
    }

    @Test
    public void backPopsAPageThenTwoPressesWithinTwoSecondsExit() throws InterruptedException {
        MainActivity main = main();
        // Opens a web page above the main screen so the first back has a page to pop.
        LauncherClient.goToCommonWebView(server.baseUrl() + "h5/page.html");
        assertFalse(top(main) instanceof MainFragment);
        main.onBackPressed();
        assertTrue(top(main) instanceof MainFragment);
        // Popping a page shows no toast.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(exitRequested(main::onBackPressed));
        assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the app reads the wall clock
        assertFalse(exitRequested(main::onBackPressed));
        // After more than two seconds the third press counts as a new first press and shows the
        // toast again.
        assertEquals("too late: asks again", 2, ShadowToast.shownToastCount());
        // A press right after the toast exits.
        assertTrue(exitRequested(main::onBackPressed));
        assertTrue(main.isFinishing());
    }

    @Test
    public void startChecksTheVersionAndTheDownloadShowsItsProgressThenInstalls() {
        MainActivity main = main();
        waitFor(() -> inDialog(android.R.id.button1) != null);
        assertEquals("发现新版本 1.2.0", ((TextView) inDialog(android.R.id.title)).getText().toString());
        // Cleared before the tap so the next started service is the download service's intent.
        shadowOf(App.getInstance()).clearStartedServices();
        inDialog(android.R.id.button1).performClick();
        Intent start = shadowOf(App.getInstance()).getNextStartedService();
        assertEquals(DownloadIntentService.class.getName(), start.getComponent().getClassName());
        // The IntentService is created and given the intent by hand, as Robolectric does not run
        // started services by itself.
        Robolectric.buildIntentService(DownloadIntentService.class, start).create().get().onStart(start, 1);
        ShadowDownloadManager dm = shadowOf(main.getSystemService(DownloadManager.class));
        // -1 means no download id has been recorded yet.
        waitFor(() -> dm.getRequestCount() == 1 && UpdateVersionCheckClient.getLastDownloadId() != -1);
        ShadowDownloadManager.ShadowRequest request = shadowOf(dm.getRequest(UpdateVersionCheckClient.getLastDownloadId()));
        // Status changes on the shadow request drive the progress dialog.
        request.setStatus(DownloadManager.STATUS_PENDING);
        waitFor(() -> inDialog(R.id.tvVersion) != null);
        assertEquals("1.2.0", ((TextView) inDialog(R.id.tvVersion)).getText().toString());
        assertEquals("正在下载", ((TextView) inDialog(R.id.tvTitle)).getText().toString());
        request.setStatus(DownloadManager.STATUS_RUNNING);
        // Consumes the activity start queued by now, so the one read after success is the install
        // intent.
        nextStarted();
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        waitFor(() -> inDialog(R.id.tvVersion) == null);
        // The install intent carries the APK MIME type.
        assertEquals("application/vnd.android.package-archive", nextStarted().getType());
    }

    @Test
    public void aForcedDownloadKeepsItsPopupAndItsFailureChecksTheVersionAgain() {
        MainActivity main = main();
        waitFor(() -> inDialog(android.R.id.button2) != null);
        // Dismisses the server's version dialog, so the forced dialog is driven only by the events
        // posted below.
        inDialog(android.R.id.button2).performClick();
        VersionDataVo forced = new VersionDataVo("t", "c", server.baseUrl() + "download/x.apk", "9.9.9", true, true);
        post(DownloadManager.STATUS_RUNNING, forced);
        assertEquals("9.9.9", ((TextView) inDialog(R.id.tvVersion)).getText().toString());
        // Back on the forced progress dialog leaves it on screen.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertNotNull("a forced download cannot be dismissed", inDialog(R.id.tvVersion));
        post(DownloadManager.STATUS_FAILED, forced);
        assertNull(inDialog(R.id.tvVersion));
        // After the failure, the version dialog with its confirm button comes back.
        waitFor(() -> inDialog(android.R.id.button1) != null);
    }

    /** A download state as DownloadIntentService posts it. */
    private static void post(int state, VersionDataVo vo) {
        ApkDowloadEvent e = new ApkDowloadEvent();
        e.setState(state);
        e.setDataVo(vo);
        EventBus.getDefault().post(e);
    }
}
