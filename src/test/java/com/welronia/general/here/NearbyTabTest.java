/*
 * Tests the nearby tab through HereApp's user-level helpers. Each test sets location permission,
 * the provider switch and a GPS position before start(), opens the tab, then waits for the
 * server's types and points to load. The @Before step stores the default location as the kept
 * position, so a test that gets a real GPS position can show that the map moved away from it.
 * Cases cover the eight-type grid and the first list, the location-switch dialog with three
 * settings results, a denied permission, failed and empty type lists with the retry text, and the
 * order in which back presses close the loading view, card and sheet.
 */
package com.welronia.general.here;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welronia.general.AppTestCase;
import com.welronia.general.commonbiz.http.interceptor.HostInterceptor;
import com.welronia.general.commonbiz.location.LocateClient;
import com.welronia.general.main.activity.MainActivity;
import com.welronia.general.main.fragment.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static com.welronia.general.here.HereApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The nearby tab: service grid, first type, the location fix and its permission / switch branches, sheet and back. */
public class NearbyTabTest extends AppTestCase {
    /** WGS-84 GPS position; its BD-09 fix lies among the seed's bike stations and car parks. */
    static final double GPS_LAT = 31.2952, GPS_LNG = 120.6209;

    @Before
    public void keptPositionIsTheDefaultOne() {
        // Runs before each test, so the kept position starts at the default location whatever an
        // earlier test stored in shared preferences.
        cachedPosition(LocateClient.defaultLocation.latitude, LocateClient.defaultLocation.longitude);
    }

    private static boolean logged(String actionId) {
        // Reads analytics events back from this log tag; matching the id inside quotes keeps an id
        // that merely starts with it from counting.
        return ShadowLog.getLogsForTag("platanoentity").stream().anyMatch(l -> l.msg.contains("\"" + actionId + "\""));
    }

    @Test
    public void tabShowsTheServiceGridAndLoadsTheFirstTypeAroundTheFix() {
        grantLocation();
        gpsFix(GPS_LAT, GPS_LNG);
        MainActivity a = start();
        View page = openTab(a).getView();
        // The list and the markers load separately, so the wait holds until the marker count
        // equals the row count and every listed point has its marker.
        waitFor(() -> list(page).getAdapter().getItemCount() > 0 && markers(page) == list(page).getAdapter().getItemCount());

        // Eight types from the server: four columns, the second row continuing the order.
        LinearLayout grid = page.findViewById(R.id.horizontal_container);
        // Indexed [column][row]: the eight types fill row one across the four columns and then row
        // two, so column c holds types c and c+4.
        String[][] columns = {{"公共自行车", "药店"}, {"停车场", "派出所"}, {"公共厕所", "地铁站"}, {"医院", "献血点"}};
        assertEquals(4, grid.getChildCount());
        for (int c = 0; c < 4; c++) {
            ViewGroup column = (ViewGroup) grid.getChildAt(c);
            for (int r = 0; r < 2; r++) assertEquals(columns[c][r], text(column.getChildAt(r), R.id.tv_bottom_sheet_top_service));
        }
        // With two grid rows the sheet peeks at 180dp; the failed-load test expects 90dp when only
        // the retry text is shown.
        assertEquals(SizeUtils.dp2px(180), BottomSheetBehavior.from(page.findViewById(R.id.bottom_sheet)).getPeekHeight());

        // The fix is kept, the map is centred on it and the first type's stations around it are listed.
        double fixLat = LocateClient.getInstance().getLastLatLng().latitude;
        // The kept latitude must differ from the default by more than 1e-4 degrees, which shows
        // the GPS position replaced the default one.
        assertNotEquals(LocateClient.defaultLocation.latitude, fixLat, 1e-4);
        assertEquals(fixLat, status(page).target.latitude, 1e-9);
        assertEquals(17f, status(page).zoom, 0f);
        assertEquals(13, list(page).getAdapter().getItemCount());
        assertEquals("学士街站", text(row(page, 0), R.id.item_title));
        assertEquals("0.3km", text(row(page, 0), R.id.distance_num));
        assertEquals("苏州市姑苏区学士街228号", text(row(page, 0), R.id.distance_location));

        assertTrue(logged("lbs_page_load"));
        // Switching to tab index 0 leaves the nearby tab, which must log the quit event.
        a.findFragment(MainFragment.class).setCurrentTabIndex(0);
        idle();
        assertTrue(logged("lbs_quit"));
    }

    @Test
    public void withTheLocationSwitchOffTheTabAsksToOpenSettingsAndLocatesOnReturn() {
        grantLocation();
        // Permission is granted but the GPS provider is off, so opening the tab leads to the
        // dialog asking for the system location switch.
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity a = start();
        View page = openTab(a).getView();
        // Waits until the adapter exists and the first type is in the grid, because no points can
        // be listed without a position.
        waitFor(() -> list(page).getAdapter() != null && find(page, "公共自行车") != null);

        Dialog d = dialog();
        assertNotNull(find(d.getWindow().getDecorView(), "需要打开系统定位开关"));
        assertNotNull(find(d.getWindow().getDecorView(), "用于提供精确的定位及导航服务"));
        ShadowActivity.IntentForResult settings = openSettings(a, d);
        // A cancelled return from settings yields the not-enabled toast; toastShown is used
        // because a later toast may already cover it.
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> toastShown("定位服务未开启！"));

        tap(page.findViewById(R.id.locate_button));
        settings = openSettings(a, dialog());
        // RESULT_FIRST_USER is neither OK nor CANCELED, and the app answers it with the retry
        // toast.
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_FIRST_USER, null);
        waitFor(() -> toastShown("请重试"));

        // The user turns the switch on in the settings and comes back: a fix recentres the map and re-queries.
        tap(page.findViewById(R.id.locate_button));
        settings = openSettings(a, dialog());
        // The provider is enabled and a position is set before RESULT_OK is delivered, so the
        // app's locate step after the return finds a position.
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gpsFix(GPS_LAT, GPS_LNG);
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_OK, null);
        waitFor(() -> list(page).getAdapter().getItemCount() == 13);
        assertEquals(LocateClient.getInstance().getLastLatLng().latitude, status(page).target.latitude, 1e-9);
        assertEquals("学士街站", text(row(page, 0), R.id.item_title));
    }

    /**
     * Taps the dialog's settings button, checks that location source settings were opened, and
     * returns the started request so the caller can deliver a result code.
     */
    private static ShadowActivity.IntentForResult openSettings(MainActivity a, Dialog d) {
        tap(find(d.getWindow().getDecorView(), "去设置"));
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        return settings;
    }

    @Test
    public void locationDeniedForGoodOffersTheSettingsAndKeepsTheLastPosition() {
        // No grantLocation here, so opening the tab makes the app ask for fine location.
        MainActivity a = start();
        View page = openTab(a).getView();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // The denial is handed straight to onRequestPermissionsResult with the request code the
        // app used, as the system would return it.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(find(dialog().getWindow().getDecorView(), "您需要打开定位权限，才能正常使用地图功能"));
        // Without a new position, the map still centres on the last kept position at zoom 17.
        assertEquals(LocateClient.getInstance().getLastLatLng().latitude, status(page).target.latitude, 1e-9);
        assertEquals(17f, status(page).zoom, 0f);
    }

    @Test
    public void failedAndEmptyTypeListsShowOneRetryTextThatReloads() {
        // Captured first so the finally block can restore the server address.
        String url = HostInterceptor.serverUrl();
        // Reaches into the test server's store and edits its seed type array in place; the server
        // answers from that array, so edits take effect on the next request.
        JsonArray types = ((JsonObject) ReflectionHelpers.getField(
                ReflectionHelpers.getField(server, "store"), "seed")).getAsJsonArray("aroundTypes");
        // The deep copy keeps the original types, so the test can refill the array and the finally
        // block can restore it for later tests.
        JsonArray kept = types.deepCopy();
        try {
            // Pointing the host at a path the server lacks makes the type request fail, giving the
            // network-failure toast and the retry text.
            System.setProperty(HostInterceptor.SERVER_URL_PROPERTY, url + "gone/");
            MainActivity a = start();
            View page = openTab(a).getView();
            LinearLayout grid = page.findViewById(R.id.horizontal_container);
            waitFor(() -> "网络连接失败".equals(toast()) && find(grid, "点击重新获取数据") != null);
            // A single child means the grid is replaced by the retry text alone.
            assertEquals(1, grid.getChildCount());
            assertEquals(SizeUtils.dp2px(90), BottomSheetBehavior.from(page.findViewById(R.id.bottom_sheet)).getPeekHeight());

            System.setProperty(HostInterceptor.SERVER_URL_PROPERTY, url);
            while (types.size() > 0) types.remove(0);
            tap(find(grid, "点击重新获取数据"));
            waitFor(() -> "无数据".equals(toast()));
            assertEquals(1, grid.getChildCount());
            assertNotNull(find(grid, "点击重新获取数据"));

            types.addAll(kept);
            tap(find(grid, "点击重新获取数据"));
            waitFor(() -> grid.getChildCount() == 4);
            assertNull(find(grid, "点击重新获取数据"));
        } finally {
            System.setProperty(HostInterceptor.SERVER_URL_PROPERTY, url);
            // Refills the seed only if the test stopped while the array was empty, so a passing
            // run, which already refilled it, is not doubled.
            if (types.size() == 0) types.addAll(kept);
        }
    }

    @Test
    public void sheetToggleBackInOrderAndReLocate() {
        grantLocation();
        gpsFix(GPS_LAT, GPS_LNG);
        MainActivity a = start();
        View page = openTab(a).getView();
        waitFor(() -> list(page).getAdapter().getItemCount() == 13);
        BottomSheetBehavior<?> sheet = BottomSheetBehavior.from(page.findViewById(R.id.bottom_sheet));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        // Tapping the top spot toggles the sheet: the first tap expands it and the second
        // collapses it.
        tap(page.findViewById(R.id.map_top_spot_container));
        waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
        tap(page.findViewById(R.id.map_top_spot_container));
        waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_COLLAPSED);

        // Back closes the loading view, then the point card, then the expanded sheet, then reaches the activity.
        click(find(page, "停车场"));
        View loading = page.findViewById(R.id.tv_status_msg);
        assertTrue(loading.isShown());
        // The first back press only hides the loading view; the type's list still arrives
        // afterwards.
        a.onBackPressed();
        assertFalse(loading.isShown());
        waitFor(() -> "人民路地下车库".equals(text(row(page, 0), R.id.item_title)));
        tap(row(page, 0));
        View card = page.findViewById(R.id.service_location_detail_container);
        assertEquals(View.VISIBLE, card.getVisibility());
        // This back press closes the card and shows the sheet again, expanded as it was after
        // picking a type.
        a.onBackPressed();
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.bottom_sheet).getVisibility());
        waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
        a.onBackPressed();
        waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_COLLAPSED);
        // With nothing left open, back reaches the activity, which asks for a second press by
        // toast.
        a.onBackPressed();
        assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());

        // The user has walked on: re-locating recentres on the new fix and lists around it.
        gpsFix(31.2972, 120.5959);
        tap(page.findViewById(R.id.locate_button));
        waitFor(() -> rowTitles(page).equals(Arrays.asList("十全街停车场", "平江路停车场")));
        assertEquals(LocateClient.getInstance().getLastLatLng().latitude, status(page).target.latitude, 1e-9);
        assertEquals(17f, status(page).zoom, 0f);
    }
}
