/*
 * Tests type selection, the point card and navigation on the nearby tab without GPS.
 * startAtKeptPosition stores a position before start(), and tab() waits until the first type's 13
 * points are both listed and marked on the map. From there the tests pick types, open a point's
 * card from a row or a marker, and register map apps with the package manager. These checks cover
 * the navigation chooser and the coordinates handed to each app. Seed positions are BD-09, and
 * assertGcj02 checks the converted values sent to the map apps.
 */
package com.welronia.general.here;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.welronia.general.AppTestCase;
import com.welronia.general.main.activity.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.welronia.general.here.HereApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Picking a type, one point's card, and navigation with an installed map app; around a kept position, no new fix. */
public class PointsTest extends AppTestCase {

    /** The nearby tab with the first type (bike stations) listed around the kept position. */
    private static View tab(MainActivity a) {
        View page = openTab(a).getView();
        // Both counts must reach 13, because rows and markers are filled by separate steps.
        waitFor(() -> list(page).getAdapter().getItemCount() == 13 && markers(page) == 13);
        return page;
    }

    private static MainActivity startAtKeptPosition() {
        // These tests grant no permission, so distances and centring come from this kept position.
        cachedPosition(31.299, 120.632);
        return start();
    }

    @Test
    public void pickingATypeListsItsPointsByDistanceWithMarkersAndAnEmptyTypeOnlyToasts() {
        View page = tab(startAtKeptPosition());
        tap(find(page, "停车场"));
        // The car-park type has five points; the wait covers the list and the markers together.
        waitFor(() -> list(page).getAdapter().getItemCount() == 5 && markers(page) == 5);
        assertEquals(Arrays.asList("人民路地下车库", "观前停车场", "南门停车库", "养育巷停车场", "石路地下停车场"), rowTitles(page));
        List<String> distances = new ArrayList<>();
        for (int i = 0; i < 5; i++) distances.add(text(row(page, i), R.id.distance_num));
        // Distances never decrease down the list, matching the order of the titles above.
        assertEquals(Arrays.asList("0.6km", "0.6km", "0.7km", "1.2km", "1.4km"), distances);
        assertEquals("苏州市姑苏区平江路191号", text(row(page, 0), R.id.distance_location));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(page.findViewById(R.id.bottom_sheet)).getState());
        assertEquals(31.295725, status(page).target.latitude, 1e-9);
        assertEquals(20f, status(page).zoom, 0f);

        tap(find(page, "献血点"));
        // A type with no nearby points only shows a toast; the previous list and its five markers
        // stay.
        waitFor(() -> "附近无此服务点".equals(toast()));
        assertEquals("人民路地下车库", text(row(page, 0), R.id.item_title));
        assertEquals(5, markers(page));
    }

    @Test
    public void aRowOrAMarkerOpensThatPointsCardAndCloseRestoresTheSheet() {
        View page = tab(startAtKeptPosition());
        View card = page.findViewById(R.id.service_location_detail_container);
        tap(row(page, 0));
        assertEquals(View.VISIBLE, card.getVisibility());
        // Opening a card hides the sheet and the locate button, so only the card is shown over the
        // map.
        assertEquals(View.GONE, page.findViewById(R.id.bottom_sheet).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.locate_button).getVisibility());
        assertEquals("学士街站", text(card, R.id.item_title));
        assertEquals("苏州市姑苏区学士街228号", text(card, R.id.distance_location));
        assertEquals("0.2km", text(card, R.id.distance_num));
        ViewGroup desc = card.findViewById(R.id.service_desc_container);
        List<String> lines = new ArrayList<>();
        // Each description line is a TextView child of the container, read in display order.
        for (int i = 0; i < desc.getChildCount(); i++) lines.add(((TextView) desc.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("可借车辆：32", "可还车位：6", "服务时间：06:00-22:00"), lines);
        assertEquals(31.299958, status(page).target.latitude, 1e-9);
        assertEquals(20f, status(page).zoom, 0f);

        tap(card.findViewById(R.id.service_detail_iv_close));
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.bottom_sheet).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.locate_button).getVisibility());

        // Marker views are children of the MapView, so child 2 is a marker; tapping it opens that
        // point's card.
        tap(map(page).getChildAt(2));
        // After a second opening the card still has one child, so its content is replaced rather
        // than stacked.
        assertEquals(1, ((ViewGroup) card).getChildCount());
        assertEquals("十全街站", text(card, R.id.item_title));
        assertEquals(31.292286, status(page).target.latitude, 1e-9);
    }

    @Test
    public void navigationOffersTheInstalledMapAppsAndOpensTheChosenOneWithGcj02() {
        MainActivity a = startAtKeptPosition();
        View page = tab(a);
        tap(row(page, 0).findViewById(R.id.map_go_container));
        // With no map app installed, navigation only shows a toast and opens no dialog.
        assertEquals("请先安装百度地图、高德地图或腾讯地图", toast());
        assertNull(dialog());

        install("com.autonavi.minimap");
        tap(row(page, 0).findViewById(R.id.map_go_container));
        Dialog d = dialog();
        // Each app has a fixed slot; with one app installed the other slots are invisible rather
        // than gone, so the middle slot keeps its place.
        assertEquals(View.INVISIBLE, d.findViewById(R.id.choice_container_01).getVisibility());
        assertEquals(View.INVISIBLE, d.findViewById(R.id.choice_container_03).getVisibility());
        assertEquals("高德地图", slot(d, R.id.choice_container_02));
        tap(d.findViewById(R.id.choice_container_02));
        assertFalse(d.isShowing());
        Intent amap = shadowOf(a).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", amap.getPackage());
        Uri u = amap.getData();
        // The chosen app gets the destination as query parameters, checked in GCJ-02 against the
        // point's BD-09 coordinates.
        assertGcj02(31.299958, 120.634890, u.getQueryParameter("dlat"), u.getQueryParameter("dlon"));
        assertEquals("苏州市姑苏区学士街228号", u.getQueryParameter("dname"));

        // All three installed: the point card's navigation offers them in order; Baidu gets gcj02 marked.
        install("com.baidu.BaiduMap");
        install("com.tencent.map");
        tap(row(page, 1));
        tap(page.findViewById(R.id.service_location_detail_container).findViewById(R.id.map_go_container));
        d = dialog();
        assertEquals(Arrays.asList("百度地图", "高德地图", "腾讯地图"), Arrays.asList(slot(d, R.id.choice_container_01),
                slot(d, R.id.choice_container_02), slot(d, R.id.choice_container_03)));
        tap(d.findViewById(R.id.choice_container_01));
        Intent baidu = shadowOf(a).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        // This app's destination is a string of the form latlng:lat,lng|name:address, so it is
        // split on the bar and then on the comma; coord_type marks the pair as GCJ-02.
        assertEquals("gcj02", baidu.getData().getQueryParameter("coord_type"));
        String[] dest = baidu.getData().getQueryParameter("destination").split("\\|");
        String[] latLng = dest[0].substring("latlng:".length()).split(",");
        assertGcj02(31.302727, 120.625887, latLng[0], latLng[1]);
        assertEquals("name:苏州市姑苏区临顿路158号", dest[1]);
    }

    static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registering a PackageInfo with the shadow package manager is enough for the app to see
        // the package as installed.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static String slot(Dialog d, int id) {
        View slot = d.findViewById(id);
        assertEquals(View.VISIBLE, slot.getVisibility());
        // Requires the slot to be visible first, so a hidden slot fails the test instead of
        // returning a stale label; the label is the slot's second child.
        return ((TextView) ((ViewGroup) slot).getChildAt(1)).getText().toString();
    }

    /** GCJ-02 lies about 0.006° south and 0.0065° west of the BD-09 point in this area. */
    static void assertGcj02(double bdLat, double bdLng, String lat, String lng) {
        // A tolerance of 0.001° allows for the conversion offset varying across the area; for
        // 31.299958, a latitude of 31.293958 ± 0.001 is expected.
        assertEquals(bdLat - 0.006, Double.parseDouble(lat), 0.001);
        assertEquals(bdLng - 0.0065, Double.parseDouble(lng), 0.001);
    }
}
