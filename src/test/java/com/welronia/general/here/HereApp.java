package com.welronia.general.here;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.location.LocateClient;
import com.welronia.general.common.util.SharedPreferenUtil;
import com.welronia.general.here.fragment.HereFragmentMain;
import com.welronia.general.main.activity.MainActivity;
import com.welronia.general.main.fragment.MainFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.welronia.general.AppTestCase.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The app as a user drives it for the nearby tab: main screen, tabs, taps, location host, toasts, the map. */
final class HereApp {
    private HereApp() {
    }

    static MainActivity start() {
        // A new app process: the tab's chosen type lives in static fields.
        ReflectionHelpers.setStaticField(HereFragmentMain.class, "CURRENT_SERVICE_URL", "");
        ReflectionHelpers.setStaticField(HereFragmentMain.class, "CURRENT_SERVICE_OVERLAY_URL", "");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        if (dialog() != null) dialog().dismiss();
        ShadowDialog.reset();
        ShadowToast.reset();
        return a;
    }

    /** Taps the bottom tab "附近" and returns its page once it is shown. */
    static HereFragmentMain openTab(MainActivity a) {
        MainFragment main = a.findFragment(MainFragment.class);
        tap(find(main.getView(), "附近"));
        return (HereFragmentMain) main.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HereFragmentMain).findFirst().get();
    }

    static void idle() {
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier c) {
        long end = System.currentTimeMillis() + 15000;
        while (!c.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A user's tap on what shows the text (or its clickable parent). */
    static void tap(View v) {
        click(v);
        idle();
    }

    /** The tap alone, before the main looper runs what it started. */
    static void click(View v) {
        assertNotNull(v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        assertEquals(View.VISIBLE, v.getVisibility());
        v.performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Text of the latest toast (the app's toast view). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.tv_tip)).getText().toString();
    }

    /** Whether a toast with this text has shown, though a later one (a reply that came fast) may cover it. */
    static boolean toastShown(String text) {
        for (Toast t : shadowOf(App.getInstance()).getShownToasts()) {
            if (text.contentEquals(((TextView) t.getView().findViewById(R.id.tv_tip)).getText())) return true;
        }
        return false;
    }

    static Dialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    // ---------------------------------------------------------------- location host

    static void grantLocation() {
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    static ShadowLocationManager locationManager() {
        return shadowOf((LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE));
    }

    /** The device's GPS knows this WGS-84 position. */
    static void gpsFix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(20);
        l.setTime(System.currentTimeMillis());
        locationManager().simulateLocation(l);
    }

    /** The position the app kept from an earlier fix (BD-09). */
    static void cachedPosition(double lat, double lng) {
        LocateClient.LocationInfoEntity e = new LocateClient.LocationInfoEntity();
        e.setLatitude(lat);
        e.setLongitude(lng);
        SharedPreferenUtil.getInstance("locate_info").put(e);
    }

    // ---------------------------------------------------------------- map and list

    static MapView map(View page) {
        return (MapView) ((ViewGroup) page.findViewById(R.id.mapContainer)).getChildAt(0);
    }

    static MapStatus status(View page) {
        return map(page).getMap().getMapStatus();
    }

    static int markers(View page) {
        return map(page).getChildCount();
    }

    static RecyclerView list(View page) {
        return page.findViewById(R.id.recyclerView);
    }

    /** Row i of the list, laid out as the screen shows it. */
    static View row(View page, int i) {
        RecyclerView rv = list(page);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    static List<String> rowTitles(View page) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list(page).getAdapter().getItemCount(); i++) out.add(text(row(page, i), R.id.item_title));
        return out;
    }
}
