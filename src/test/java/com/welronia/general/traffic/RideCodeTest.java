/*
 * Tests the ride code page opened by the route /rideCode/rideCode, telling its layouts apart by
 * the view ids each one holds inside ll_container. Tests sign accounts in and, where needed, sign
 * contracts through direct server calls before start(). A hand-off to a payment app is played by
 * pausing, stopping, restarting and resuming the activity, which is what makes the page check the
 * contract. The number of contract polls is counted from TLog lines, and screen brightness is read
 * from the window attributes.
 */
package com.welronia.general.traffic;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.welronia.general.commonbiz.PageRouterDispatcher;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.property.PropCase;
import com.welronia.general.traffic.fragment.TrafficMainFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ride code home page "/rideCode/rideCode": its four layouts, silent-pay signing and the contract poll. */
public class RideCodeTest extends PropCase {
    /**
     * Set by openRideCode, which every test calls before shows() reads the container.
     */
    private TrafficMainFragment page;

    /** Contract queries answered so far, from the log line the app's token check writes per request. */
    private static long contractQueries() {
        // Counts every matching TLog line logged so far in the test, so callers take a count
        // before the action and compare the difference afterwards.
        return ShadowLog.getLogsForTag("TLog").stream().filter(l -> l.msg.contains("busCode/contractQuery")).count();
    }

    private void openRideCode() {
        page = open("/rideCode/rideCode", TrafficMainFragment.class);
    }

    /** Waits until the page's container shows the layout holding the view id. */
    private View shows(int id) {
        LinearLayout box = (LinearLayout) view(page, R.id.ll_container);
        // Requiring exactly one child means the previous layout has been removed, not just
        // covered, before the new one counts.
        until(() -> box.getChildCount() == 1 && box.getChildAt(0).findViewById(id) != null);
        return box.getChildAt(0).findViewById(id);
    }

    private float brightness() {
        return a.getWindow().getAttributes().screenBrightness;
    }

    /** The contract number the Alipay hand-off carries (external_agreement_no inside sign_params). */
    private static String contractOf(Intent i) {
        // sign_params holds a query string of its own; putting it behind a dummy scheme, host and
        // "?" lets Uri parse it, so external_agreement_no can be read from it.
        return Uri.parse("x://y?" + Uri.parse(i.getDataString()).getQueryParameter("sign_params")).getQueryParameter("external_agreement_no");
    }

    /** Leaving for the payment app and coming back. */
    private void returnFromPaymentApp() {
        // Stopping and restarting the activity runs the page's resume handling, as coming back
        // from another app does.
        ctl.pause().stop();
        ctl.restart().resume();
        idle();
    }

    @Test
    public void loggedOutShowsTheLoginPromptAndAfterLoginTheAccountsSilentPayPage() {
        // The account exists but the app is not signed in, so the page opens on the login prompt.
        person("13900000201", null);
        start();
        openRideCode();
        click(shows(R.id.bt_login));
        login("13900000201");
        waitTop(TrafficMainFragment.class);
        shows(R.id.tv_alipay);
        shows(R.id.tv_wechatpay);
    }

    @Test
    public void aNetworkFailureShowsTheRetryLayoutAndATapRetries() throws Exception {
        signedIn("13900000202", null);
        // offline() runs before start(), so the page's first load fails and shows the retry
        // layout.
        offline();
        start();
        openRideCode();
        View error = shows(R.id.tv_error);
        assertEquals("加载失败，点击重试", text(page, R.id.tv_error));
        // online() restores the server address before the tap, so the retry can succeed.
        online();
        click(error);
        shows(R.id.tv_alipay);
    }

    @Test
    public void wechatHandOffAnsweredUnpaidIsPolledThreeTimesThenToldNotYetSigned() {
        signedIn("13900000203", null);
        start();
        openRideCode();
        String token = UserClient.getAccessToken();
        // Baseline for the query count, taken before the hand-off.
        long before = contractQueries();
        click(shows(R.id.tv_wechatpay));
        // Polls the server until the account's signChannel reads wechat, which shows that the
        // page's signing request arrived, and until the page is back on its success layout.
        until(() -> "wechat".equals(post(TA + "busCode/userinfo", token).getAsJsonObject("data").get("signChannel").getAsString())
                && "SuccessCallback".equals(state(page)));
        returnFromPaymentApp();
        // Straight after the return, the page shows its loading layout while the contract queries
        // run.
        assertEquals("LoadingCallback", state(page));
        until(() -> "暂未查询到签约状态".equals(toast()));
        // Exactly three queries: the page gives up after the third unsigned answer and shows the
        // toast.
        assertEquals(3, contractQueries() - before);
        assertEquals("SuccessCallback", state(page));
        shows(R.id.tv_alipay);
        returnFromPaymentApp(); // the round is over: no further query
        assertEquals("SuccessCallback", state(page));
        assertEquals(3, contractQueries() - before);
    }

    @Test
    public void alipayHandOffThenAContractSignedShowsTheQrCodeAtFullBrightness() {
        signedIn("13900000204", null);
        start();
        openRideCode();
        click(shows(R.id.tv_alipay));
        // Waits until the app has started an external activity, then takes that intent to check
        // the Alipay deep link.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent alipay = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, alipay.getAction());
        assertTrue(alipay.getDataString(), alipay.getDataString().startsWith("alipays://"));
        // The payment stand-in answers unpaid: the test alone marks the contract signed.
        post(TA + "busCode/contractNotify", null, "externalContractNo", contractOf(alipay), "contractState", "1001");
        returnFromPaymentApp();
        shows(R.id.rl_real_time_bus);
        // Once the QR layout is showing, the window brightness is forced to 1, which is full.
        assertEquals(1f, brightness(), 0f);
    }

    @Test
    public void aSignedAccountOpensOnTheQrCodeRestoresBrightnessOnLeaveAndLogoutShowsTheLoginPrompt() {
        // Signs the contract before start(): userinfo supplies acctId and cardNo, contractSign
        // returns the externalContractNo, and contractNotify confirms it, so the page opens
        // straight on the QR code.
        String token = signedIn("13900000205", null);
        JsonObject acct = post(TA + "busCode/userinfo", token).getAsJsonObject("data");
        JsonObject sign = post(TA + "busCode/contractSign", token, "acctId", acct.get("acctId").getAsString(),
                "cardNo", acct.get("cardNo").getAsString(), "signChannel", "alipay").getAsJsonObject("data");
        post(TA + "busCode/contractNotify", null, "externalContractNo", sign.get("externalContractNo").getAsString());
        start();
        openRideCode();
        View refresh = shows(R.id.ll_refresh);
        assertEquals(1f, brightness(), 0f);
        click(refresh);
        // shows() returns the view in the current layout, so it only differs from refresh once
        // tapping it has replaced the layout.
        until(() -> shows(R.id.ll_refresh) != refresh); // 刷新乘车码 loads the code again

        // Opening settings on top takes the ride code page off screen, and the brightness override
        // goes back to none.
        PageRouterDispatcher.dispatchToOpenPage("/settings/main", "");
        idle();
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, brightness(), 0f);
        // The logout row's id comes from the mine module's R class, since the settings page lives
        // there.
        click(view(a.getTopFragment(), com.welronia.general.mine.R.id.logoutContainer));
        assertFalse(UserClient.isLogin());
        waitTop(TrafficMainFragment.class);
        // After logout, the ride code page is on top again and has swapped to its login prompt,
        // with brightness still unforced.
        shows(R.id.bt_login);
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, brightness(), 0f);
    }
}
