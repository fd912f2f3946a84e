package com.welronia.general.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sensetime.liveness.silent.SilentLivenessActivity;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.http.interceptor.HostInterceptor;
import com.welronia.general.commonbiz.location.LocateClient;
import com.welronia.general.commonbiz.mvvm.model.CommonModel;
import com.welronia.general.home.fragment.HomeAllServiceFragment;
import com.welronia.general.main.fragment.MainFragment;
import com.welronia.general.mine.fragment.UserLoginCellPhoneFragment;
import com.welronia.general.mine.fragment.auth.UserRealNameAuth01Fragment;
import com.welronia.general.socialhelper.ShareActivity;
import com.welronia.general.web.fragment.CommonWebviewFragment;
import com.welronia.general.web.fragment.NewsDetailWebViewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Every bridge method as the page calls it, with its result reaching the page or screen; behaviours dispatched from a page. */
public class JsBridgeTest extends WebTestCase {
    /**
     * Set by openPage; each test calls it before using the page or either bridge.
     */
    private CommonWebviewFragment page;
    private CommonJsbridge common;
    private WiseSuzhouJsBridge wise;

    private void openPage() {
        page = open(server.baseUrl() + "h5/bridge.html");
        // The cast fails if the object registered under that name has a different type.
        common = (CommonJsbridge) shadowOf(webView(page)).getJavascriptInterface("CommonJsbridge");
        wise = (WiseSuzhouJsBridge) shadowOf(webView(page)).getJavascriptInterface("WiseSuzhouJsBridge");
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void infoAndRequestsAnswerThePage() {
        openPage();
        JsonObject info = json(fromPage(common::getNativeInfo));
        assertEquals("android", info.get("system").getAsString());
        assertEquals(com.blankj.utilcode.util.AppUtils.getAppVersionName(), info.get("appVerSion").getAsString());
        // While logged out, CommonJsbridge reports an empty mobile and WiseSuzhouJsBridge an empty
        // JSON object.
        assertEquals("", json(fromPage(common::getUserInfo)).get("mobile").getAsString());
        assertEquals("{}", fromPage(wise::getUserInfo));

        String count = server.baseUrl() + "general-entrance/content-center/comment/count";
        fromPage(() -> common.nativeGetRquest("g1", count + "?newsId=10003"));
        // The callback argument is JSON holding the callId and res, and res is itself a JSON
        // string, so it is parsed a second time below.
        JsonObject got = json(called(page, "nativeGetRquestCallback"));
        assertEquals("g1", got.get("callId").getAsString());
        assertEquals("0", json(got.get("res").getAsString()).getAsJsonObject("data").get("commentCount").getAsString());
        fromPage(() -> common.nativePostRquest("p1", count, "{\"newsId\":\"10003\"}"));
        assertTrue(json(called(page, "nativePostRquestCallback")).get("res").getAsString().contains("\"commentCount\":\"0\""));
        // For a path the server does not serve, the test only waits until a callback carrying
        // callId p2 reaches the page, whatever its result.
        fromPage(() -> common.nativePostRquest("p2", server.baseUrl() + "general-entrance/none", "{}"));
        waitFor(() -> js(page).contains("\"callId\":\"p2\""));

        // After logging in, the same page and bridges report the account's fields.
        login("13900000031");
        assertEquals("13900000031", json(fromPage(common::getUserInfo)).get("mobile").getAsString());
        JsonObject user = json(fromPage(wise::getUserInfo));
        assertEquals("13900000031", user.get("phoneNumber").getAsString());
        assertFalse(user.get("access_token").getAsString().isEmpty());
    }

    @Test
    public void loginAndRealNameAnswerThePageAfterTheirPages() {
        openPage();
        fromPage(() -> common.nativeLogin("onLogin"));
        // nativeLogin opens the login page; going back cancels it, and the page still gets an
        // empty string.
        assertTrue(top(main) instanceof UserLoginCellPhoneFragment);
        main.onBackPressed();
        assertEquals("\"\"", called(page, "onLogin"));
        fromPage(() -> wise.login("cb7"));
        assertTrue(top(main) instanceof UserLoginCellPhoneFragment);
        main.onBackPressed();
        // The script seen by the page holds only the earlier onLogin answer, so the cancelled
        // wise.login never answered cb7.
        assertEquals("a cancelled login leaves the page unanswered", "onLogin(\"\")", js(page));

        login("13900000032");
        fromPage(() -> wise.login("cb7"));
        // While logged in, wise.login answers at once: the first argument is a handler name and
        // the rest, after the first comma, is the user JSON.
        String args = called(page, "cb7");
        assertTrue(args.startsWith("\"PalauAPI._handleMessageFromObjC\","));
        assertEquals("13900000032", json(args.substring(args.indexOf(',') + 1)).get("phoneNumber").getAsString());
        fromPage(() -> common.nativeLogin("onLogin2"));
        // Already logged in, nativeLogin answers an empty string straight away, with no back press
        // needed.
        assertEquals("\"\"", called(page, "onLogin2"));
        fromPage(() -> common.doRealNameAuth("onAuth"));
        // doRealNameAuth opens the first real-name page and answers the page once the user goes
        // back.
        assertTrue(top(main) instanceof UserRealNameAuth01Fragment);
        main.onBackPressed();
        assertEquals("\"\"", called(page, "onAuth"));
    }

    @Test
    public void faceCheckRunsTheLivenessActivityAndTheServersVerdictReachesThePage() {
        // Granting these permissions up front means no permission prompt comes before the liveness
        // activity starts.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("13900000033");
        openPage();
        // Before certification, the server's verdict is "0" whether the camera answers OK or
        // cancelled.
        assertEquals("not real-named: the server refuses", "\"0\"", faceCheck(Activity.RESULT_OK));
        assertEquals("\"0\"", faceCheck(Activity.RESULT_CANCELED));
        Map<String, String> id = new HashMap<>();
        id.put("sfzmhm", "11010519491231002X");
        id.put("xm", "张三");
        id.put("photo", java.util.Base64.getEncoder().encodeToString(png()));
        // Certifies the account through the app's own CommonModel, blocking until the server
        // answers, so the next OK answer comes back as "1".
        new CommonModel(App.getInstance()).originPost(HostInterceptor.serverUrl()
                + "general-entrance/thirdapp-center/app/pubSecurity/personCertification", id).blockingFirst();
        assertEquals("\"1\"", faceCheck(Activity.RESULT_OK));
    }

    /** The liveness activity the app starts for result, answering as the camera does (or cancelled). */
    private String faceCheck(int answer) {
        fromPage(() -> page.callJs("reset"));
        fromPage(() -> common.doSelfFaceAuth("onFace"));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The face check starts the liveness activity for a result with request code 701.
        assertEquals(701, started.requestCode);
        // Creating the liveness activity from the started intent sets its own result to OK; the
        // test then hands main the chosen answer through receiveResult, so that answer is what the
        // app sees.
        Activity camera = Robolectric.buildActivity(SilentLivenessActivity.class, started.intent).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        shadowOf(main).receiveResult(started.intent, answer, null);
        return called(page, "onFace");
    }

    @Test
    public void thePageDrivesTheScreen() {
        openPage();
        fromPage(() -> common.toast("已保存"));
        // The toast uses a custom layout, so its text is read from tv_tip instead of the toast's
        // plain text.
        assertEquals("已保存", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_tip)).getText().toString());
        fromPage(() -> common.showLoadingDialog("加载中"));
        // inDialog finds the view in the dialog now showing and gives null once it is dismissed,
        // so both bridges' loading calls are checked to show and to hide it.
        assertEquals("加载中", ((TextView) inDialog(android.R.id.message)).getText().toString());
        fromPage(common::dismissLoadingDialog);
        assertNull(inDialog(android.R.id.message));
        fromPage(wise::showLoading);
        assertNotNull(inDialog(android.R.id.message));
        fromPage(wise::hideLoading);
        assertNull(inDialog(android.R.id.message));

        View bar = page.getView().findViewById(R.id.ctb_simple);
        fromPage(common::hideTitleBar);
        assertEquals(View.GONE, bar.getVisibility());
        fromPage(common::showTitleBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        fromPage(wise::hideHeader); // does nothing
        fromPage(() -> common.share("t", "c", "u", "x"));
        // Each share or dial call starts an activity, and nextStarted takes the intent it used.
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("t", share.getStringExtra("share_title"));
        assertEquals("c", share.getStringExtra("share_desc"));
        assertEquals("u", share.getStringExtra("share_url"));

        fromPage(() -> common.dail("12345"));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12345", dial.getDataString());
        fromPage(() -> common.call("12345"));
        assertEquals(Intent.ACTION_CALL, nextStarted().getAction());

        fromPage(() -> common.openNewsDetail(server.baseUrl() + "h5/news/10004", "10004", "标题"));
        assertEquals("10004", ((NewsDetailWebViewFragment) top(main)).newsId);
        // closeWindow pops the news page, leaving the bridge page on top.
        fromPage(common::closeWindow);
        assertSame(page, top(main));
        fromPage(() -> common.openPage(WebPagePath.COMMOM_WEB, "{\"path\":\"" + server.baseUrl() + "h5/next.html\"}"));
        CommonWebviewFragment next = (CommonWebviewFragment) top(main);
        assertEquals(server.baseUrl() + "h5/next.html", shadowOf(webView(next)).getLastLoadedUrl());
        // pop is called on the second page's own bridge, which takes that page off and leaves the
        // first.
        fromPage(((WiseSuzhouJsBridge) shadowOf(webView(next)).getJavascriptInterface("WiseSuzhouJsBridge"))::pop);
        assertSame(page, top(main));
        fromPage(wise::dismiss);
        // dismiss closes the web page entirely, leaving MainFragment on top.
        assertTrue(top(main) instanceof MainFragment);
    }

    @Test
    public void startLocateAnswersWithTheFixOrWithTheDefaultPlaceWhenRefused() {
        LocateClient.getInstance().initLocationClient(); // as the launch screen does when it closes
        openPage();
        fromPage(() -> common.startLocate("onLocate"));
        // The first call asks only for the fine location permission.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Denying it brings up a dialog; button2 is its negative button, and tapping it makes the
        // page answer with isDefault true.
        inDialog(android.R.id.button2).performClick();
        assertTrue(json(called(page, "onLocate")).get("isDefault").getAsBoolean());

        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // Granting the permission, enabling the network provider and simulating a fix lets the
        // second call answer with a real position, matched to within 0.01 degrees.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.32);
        fix.setLongitude(120.62);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        fromPage(() -> common.startLocate("onLocate2"));
        JsonObject place = json(called(page, "onLocate2"));
        assertFalse(place.get("isDefault").getAsBoolean());
        assertEquals(31.32, place.get("latitude").getAsDouble(), 0.01);
    }

    @Test
    public void behavioursDispatchedFromAPage() {
        // Logging in before startMain means tab index 3 shows a name instead of the 点击登录 prompt.
        login("13900000034");
        startMain();
        MainFragment tabs = main.findFragment(MainFragment.class);
        tabs.setCurrentTabIndex(3);
        idleFor(0);
        TextView name = tabs.getView().findViewById(R.id.tvName);
        assertNotEquals("点击登录", name.getText().toString());
        openPage();
        fromPage(() -> wise.dispatch("behavior://logout/?cb=done"));
        assertFalse(UserClient.isLogin());
        // The tab's name view is reused, so this shows that the logout dispatched from the page
        // reached it without reopening the tab.
        assertEquals("the Me tab hears the logout", "点击登录", name.getText().toString());
        fromPage(() -> wise.dispatch("behavior://login/?cb=done"));
        assertTrue(top(main) instanceof UserLoginCellPhoneFragment);
        main.onBackPressed();
        fromPage(() -> wise.dispatch("behavior://modules/"));
        assertTrue(top(main) instanceof HomeAllServiceFragment);
        main.onBackPressed();
        String url = server.baseUrl() + "h5/news/10001";
        fromPage(() -> wise.dispatch("behavior://share/?title=" + Uri.encode("标题") + "&url=" + Uri.encode(url)));
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("标题", share.getStringExtra("share_title"));
        assertEquals(main.getString(R.string.app_name), share.getStringExtra("share_desc"));
        assertEquals(url, share.getStringExtra("share_url"));
        // Clearing the log first means only these two dispatches can produce the lines matched
        // below.
        ShadowLog.clear();
        for (String c : new String[]{"pay/?order=1", "imageViewer/?i=0"}) {
            fromPage(() -> wise.dispatch("behavior://" + c));
            assertTrue(c, ShadowLog.getLogsForTag("NativeManager").stream()
                    .anyMatch(l -> l.msg.equals("no target for native://" + c)));
        }
        fromPage(() -> wise.dispatch("behavior://tel/?no=12345"));
        assertEquals("tel://12345", nextStarted().getDataString());
        fromPage(() -> wise.dispatch("behavior://home/"));
        assertFalse(main.isFinishing());
        fromPage(() -> wise.dispatch("behavior://back/"));
        // home leaves the activity running, while back finishes it.
        assertTrue(main.isFinishing());
    }
}
