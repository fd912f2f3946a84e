/*
 * Checks the Me tab's header and its three lists as a logged-out user, as a signed-in user and
 * after real-name certification. Because the lists fill only after the server answers, each test
 * first waits until the action list has rows. opens() taps a card or row, waits for the expected
 * page and returns to the tab, so one test can check several taps in a row. The last test points
 * HostInterceptor's server property at a stopped server. It checks that the error view appears
 * with no earlier list, and that the list stays on screen once the tab has loaded one.
 */
package com.welronia.general.mine.login;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.kingja.loadsir.core.LoadService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.welronia.general.common.status.ErrorCallback;
import com.welronia.general.commonbiz.http.interceptor.HostInterceptor;
import com.welronia.general.main.fragment.MainFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.fragment.MsgMainFragment;
import com.welronia.general.mine.fragment.OffCodeMainFragment;
import com.welronia.general.mine.fragment.UserLoginCellPhoneFragment;
import com.welronia.general.mine.fragment.UserMainFragment;
import com.welronia.general.mine.fragment.auth.UserRealNameAuth01Fragment;
import com.welronia.general.mine.fragment.setting.UserSettingFragment;
import com.welronia.general.property.fragment.PropertyPackageListFragment;
import com.welronia.general.web.fragment.CommonWebviewFragment;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The Me tab: header from the stored user, licence cards / property grid / action rows from mineList, their taps, refresh. */
public class MeTabTest extends MineTestCase {

    /**
     * Looks inside the Me fragment itself rather than the top page, since the tab lives inside
     * MainFragment.
     */
    private View meView(int id) {
        return me().getView().findViewById(id);
    }

    private ViewGroup list(int id) {
        return (ViewGroup) meView(id);
    }

    /** The texts shown by the rows of a list, in order (one text view id per row). */
    private List<String> texts(int listId, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list(listId).getChildCount(); i++) {
            View t = list(listId).getChildAt(i).findViewById(textId);
            out.add(t == null ? null : text(t));
        }
        return out;
    }

    /** Taps a card (by index) or a row (by its text); the page opens; back to the tab. */
    private void opens(Object cardOrText, Class<? extends Fragment> page) {
        // An Integer picks a licence card by index, and a String finds a view by its text inside
        // the Me tab; any other type throws ClassCastException.
        click(cardOrText instanceof Integer ? list(R.id.licenseListContainer).getChildAt((Integer) cardOrText) : find(me().getView(), (String) cardOrText));
        waitTop(page);
        // Returning to the main screen before the next call lets the next tap find the tab again.
        main.onBackPressed();
        waitTop(MainFragment.class);
    }

    @Test
    public void loggedOutTabShowsTheLoginPromptAndTheServerDrivenList() {
        openMeTab();
        until(() -> list(R.id.actionListContainer).getChildCount() > 0);
        assertEquals("点击登录", text(meView(R.id.tvName)));
        assertEquals(View.GONE, meView(R.id.tvAuthStateContanier).getVisibility());
        assertEquals(Arrays.asList("电子证照", null), texts(R.id.licenseListContainer, R.id.tvSystemName));
        assertEquals("登录后查看", text(list(R.id.licenseListContainer).getChildAt(0).findViewById(R.id.tvLicenseName)));
        assertEquals(Arrays.asList("证照包", "乘车码", "券码"), texts(R.id.propertyListContainer, R.id.tvPropertyName));
        ViewGroup grid = list(R.id.propertyListContainer);
        // Only the first grid item hides its divider, and only the last of the six action rows
        // (index 5) hides its bottom line.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.divider).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.divider).getVisibility());
        assertEquals(Arrays.asList("消息中心", "我的券码", "实名认证", "功能介绍", "意见反馈", "设置"),
                texts(R.id.actionListContainer, R.id.tvActionName));
        ViewGroup actions = list(R.id.actionListContainer);
        assertEquals(View.VISIBLE, actions.getChildAt(0).findViewById(R.id.bottomLine).getVisibility());
        assertEquals(View.GONE, actions.getChildAt(5).findViewById(R.id.bottomLine).getVisibility());
    }

    @Test
    public void loggedOutTapsAskForALoginFirstExceptOpenItems() {
        openMeTab();
        until(() -> list(R.id.actionListContainer).getChildCount() > 0);
        // Logged out, both licence cards, the coupon row and the message row each open the login
        // page. The function-intro row opens a web page whose URL ends in the "#/func-intro"
        // route.
        opens(0, UserLoginCellPhoneFragment.class);
        opens(1, UserLoginCellPhoneFragment.class);
        opens("券码", UserLoginCellPhoneFragment.class);
        opens("消息中心", UserLoginCellPhoneFragment.class);
        click(find(me().getView(), "功能介绍"));
        CommonWebviewFragment web = waitTop(CommonWebviewFragment.class);
        assertTrue(web.getArguments().getString("url").endsWith("#/func-intro"));
    }

    @Test
    public void signedInTabShowsTheUserAndItsTapsOpenTheirPages() {
        signedIn("13800138021");
        openMeTab();
        until(() -> list(R.id.actionListContainer).getChildCount() > 0);
        assertEquals("用户8021", text(meView(R.id.tvName)));
        assertEquals("去实名", text(meView(R.id.tvAuthState)));
        assertEquals("完成实名认证后查看", text(list(R.id.licenseListContainer).getChildAt(0).findViewById(R.id.tvLicenseName)));
        // The user is signed in but uncertified, so the first card asks for real-name auth, and
        // the message row's text carries a count, which find() must match in full.
        opens(0, UserRealNameAuth01Fragment.class);
        opens(1, PropertyPackageListFragment.class);
        opens("券码", OffCodeMainFragment.class);
        opens("消息中心（1）", MsgMainFragment.class);
        click(meView(R.id.tvAuthStateContanier));
        waitTop(UserRealNameAuth01Fragment.class);
        // No wait for the main screen is needed after back; click() idles before the settings
        // button is found in the Me tab.
        main.onBackPressed();
        click(meView(R.id.setting));
        waitTop(UserSettingFragment.class);
    }

    @Test
    public void pullToRefreshShowsACertifiedUserAndTheirLicenceCards() {
        // The token is used to certify the user directly on the server; only the pull-to-refresh
        // then makes the tab show it.
        String token = signedIn("13800138022");
        openMeTab();
        until(() -> list(R.id.actionListContainer).getChildCount() > 0);
        assertEquals(View.VISIBLE, meView(R.id.goAuthArrow).getVisibility());
        post("general-entrance/thirdapp-center/app/pubSecurity/personCertification", token,
                "sfzmhm", "320505199001011233", "xm", "张三", "photo", Base64.getEncoder().encodeToString(png()));
        ((SmartRefreshLayout) meView(R.id.refreshLayout)).autoRefresh();
        // The header turns to the certified label and the licence list grows to four rows
        // together, so the test waits for both before checking.
        until(() -> "已实名".equals(text(meView(R.id.tvAuthState))) && list(R.id.licenseListContainer).getChildCount() == 4);
        assertEquals(View.GONE, meView(R.id.goAuthArrow).getVisibility());
        // Three licences, plus a last row without a system name.
        assertEquals(Arrays.asList("居民身份证", "机动车驾驶证", "机动车行驶证", null), texts(R.id.licenseListContainer, R.id.tvSystemName));
    }

    @Test
    public void withoutTheServerTheTabShowsTheLastListElseTheErrorView() throws Exception {
        // Starting and then stopping a server gives a base URL at which nothing answers.
        ReplacementServer gone = ReplacementServer.start(0, File.createTempFile("gone", ".json"));
        gone.stop();
        try {
            // With no list ever loaded, the fragment's load service is expected to settle on
            // ErrorCallback; the field is private, so it is read by reflection.
            System.setProperty(HostInterceptor.SERVER_URL_PROPERTY, gone.baseUrl());
            UserMainFragment me = openMeTab();
            until(() -> ((LoadService) ReflectionHelpers.getField(me, "mBaseLoadService")).getCurrentCallback() == ErrorCallback.class);

            // One successful load from the live server comes first; after that the stopped server
            // must leave the six rows and the licence card showing instead of the error view.
            System.setProperty(HostInterceptor.SERVER_URL_PROPERTY, server.baseUrl());
            openMeTab();
            until(() -> list(R.id.actionListContainer).getChildCount() == 6);
            System.setProperty(HostInterceptor.SERVER_URL_PROPERTY, gone.baseUrl());
            UserMainFragment offline = openMeTab();
            until(() -> list(R.id.actionListContainer).getChildCount() == 6);
            assertNotEquals(ErrorCallback.class, ((LoadService) ReflectionHelpers.getField(offline, "mBaseLoadService")).getCurrentCallback());
            assertEquals("电子证照", text(list(R.id.licenseListContainer).getChildAt(0).findViewById(R.id.tvSystemName)));
        } finally {
            // Restores the live server in finally, so later tests are unaffected even when an
            // assertion fails.
            System.setProperty(HostInterceptor.SERVER_URL_PROPERTY, server.baseUrl());
        }
    }
}
