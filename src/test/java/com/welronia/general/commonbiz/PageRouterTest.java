/*
 * Drives PageRouterDispatcher with a TestPages host on top, reading the top fragment after the
 * main looper has run. Because a fresh host is built before each test, the back stack always
 * starts with only its root page.
 */
package com.welronia.general.commonbiz;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.welronia.general.AppTestCase;
import com.welronia.general.commonbiz.mvvm.view.BaseFragment;
import com.welronia.general.home.fragment.scaner.ScannerUpgradeResultFragment;
import com.welronia.general.web.fragment.CommonWebviewFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** PageRouterDispatcher: route name + parameters → page on the top activity; upgrade page; other apps. */
public class PageRouterTest extends AppTestCase {

    private TestPages.Host host;

    @Before
    public void hostOnTop() {
        host = TestPages.host();
    }

    private BaseFragment top() {
        return (BaseFragment) TestPages.top(host);
    }

    @Test
    public void routeWithStringParamsOpensThatPageOnTheTopActivity() {
        String url = server.baseUrl() + "a.html?x=1";
        // Even the route written with a space, "/web/ common", must open CommonWebviewFragment
        // with the given path.
        PageRouterDispatcher.dispatchToOpenPage("/web/ common", "{\"path\":\"" + url + "\"}");
        assertEquals(url, ((CommonWebviewFragment) top()).path);

        // The one-argument form takes a single JSON object whose pageParams is itself a JSON
        // string, hence the double escaping.
        PageRouterDispatcher.dispatchToOpenPage("{\"pageRouter\":\"/web/common\",\"pageParams\":\"{\\\"path\\\":\\\"b.html\\\"}\"}");
        assertEquals("b.html", ((CommonWebviewFragment) top()).path);

        // A number in the parameters is passed on as its JSON text.
        PageRouterDispatcher.dispatchToOpenPage("/web/common", "{\"path\":7}");
        assertEquals("7", ((CommonWebviewFragment) top()).path);
    }

    @Test
    public void unknownRouteOpensTheUpgradePage() {
        PageRouterDispatcher.dispatchToOpenPage("/nowhere/page", "");
        assertSame(ScannerUpgradeResultFragment.class, top().getClass());
        // Two entries mean the upgrade page was pushed on top of the root page, not in its place.
        assertEquals("root + upgrade page", 2, host.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void thirdAppRouteOpensItsLinkOrSaysItIsNotInstalled() {
        PageRouterDispatcher.dispatchToOpenPage("/common/third/app", "{\"android\":\"weixin://dl/scan\",\"name\":\"微信\"}");
        // A link value is opened as an ACTION_VIEW intent started from the App, which is why
        // FLAG_ACTIVITY_NEW_TASK must be set.
        Intent opened = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("weixin://dl/scan", opened.getDataString());
        assertEquals("started from the application context", Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // A value that doesn't open ends in a dialog naming the app by its name field.
        PageRouterDispatcher.dispatchToOpenPage("/common/third/app", "{\"android\":\"com.example.absent\",\"name\":\"Absent\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您暂未安装\"Absent\"", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
