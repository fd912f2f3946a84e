/*
 * Drives LocateClient through the running main screen and checks what its callback answers in
 * three cases: permission and location on, permission denied, and the location switch off. Before
 * each test a last GPS fix near Suzhou is set and location is switched off, so starting the main
 * screen does not locate; each test then turns on what it needs. Callback results queue in one
 * list in arrival order, and answer() waits for one and removes it, so each call consumes exactly
 * one result. After each test the poll executor, read by reflection, is shut down so a scheduled
 * report cannot run into the next test.
 */
package com.welronia.general.commonbiz.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.baidu.location.BDLocation;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.location.LocateClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LocateClient: a fix through the location stand-in, the per-minute report, permission denied, location off. */
public class LocationTest extends UiCase {
    /**
     * Results in arrival order: a success adds a BDLocation and a failure adds the last saved
     * LocationInfoEntity, so the tests tell them apart with instanceof.
     */
    private final List<Object> answers = new ArrayList<>();
    private final LocateClient.LocationCallBack callBack = new LocateClient.LocationCallBack() {
        @Override public void onLocateSuccess(BDLocation l) { answers.add(l); }
        @Override public void onLocateFail(LocateClient.LocationInfoEntity last) { answers.add(last); }
    };
    private ShadowLocationManager lm;

    /** A GPS fix in Suzhou is known; location is off while the app starts, so no screen locates before the test. */
    @Before
    public void suzhouFixWithLocationOffAtStart() {
        // Shadow of the system LocationManager reached through the application context; the fix
        // and the switch states below are set on it.
        lm = shadowOf((LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.3200);
        fix.setLongitude(120.6200);
        fix.setTime(System.currentTimeMillis());
        // The time is set to now so the fix carries a current timestamp rather than zero.
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        location(false);
        startMain();
    }

    @After
    public void stopPolling() {
        // Read by reflection because the field is private; it is null when polling never started
        // or stopped itself, hence the null check.
        ScheduledExecutorService poll = ReflectionHelpers.getField(LocateClient.getInstance(), "scheduledExecutorService");
        if (poll != null) poll.shutdownNow();
    }

    private static void permit() {
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The user answers the system's permission dialog with "deny" (as the system hands the answer back). */
    private void deny() {
        // Idle first so a permission request posted on the main looper has reached the shadow
        // activity before it is read.
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // The framework's extra names are used so that dispatchRequestPermissionsResult unpacks
        // this intent like a real system answer; the single DENIED entry pairs with the single
        // requested permission.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED});
        // The method is not public, so it is called by reflection on Activity with the request
        // code taken from the recorded request.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, asked.requestCode), ClassParameter.from(Intent.class, answer));
    }

    /**
     * Sets the global switch and both the GPS and network providers together, so location is
     * wholly on or wholly off.
     */
    private void location(boolean on) {
        lm.setLocationEnabled(on);
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /**
     * button1 is an AlertDialog's positive button and button2 its negative one; idling after the
     * click lets the work it posts finish before the caller asserts.
     */
    private static void popup(String title, int button) {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotNull(title, find(d.getWindow().getDecorView(), title));
        d.findViewById(button).performClick();
        idle();
    }

    private Object answer() {
        // waitFor polls until the callback has delivered; remove(0) keeps arrival order and leaves
        // any later answer for the next call.
        waitFor(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    @Test
    public void aFixIsReportedToTheMinutePollAndToACallerWaitingSinceBeforeTheStart() {
        permit();
        location(true);
        // The request is made before initLocationClient, so the callback is waiting while no
        // client is running yet and must still be answered once it starts.
        LocateClient.getInstance().start2GetLocation(callBack, false);
        LocateClient.getInstance().initLocationClient();
        BDLocation got = (BDLocation) answer();
        // Waits for the log of the coordinate-type report and then for an upload answered with
        // status 200.
        waitFor(() -> ShadowLog.getLogsForTag("platanoentitylocation").stream().anyMatch(l -> l.msg.contains("\"coordType\":\"1\"")));
        waitFor(() -> ShadowLog.getLogsForTag("eventUpLoad").stream().anyMatch(l -> l.msg.startsWith("200 |")));
        // The bd09ll result is offset from the GPS fix by about 0.006 in latitude and 0.011 in
        // longitude; the 0.004 tolerance allows for the conversion.
        assertEquals("bd09ll, a few hundred metres from the GPS fix", 31.3200 + 0.0060, got.getLatitude(), 0.004);
        assertEquals(120.6200 + 0.0110, got.getLongitude(), 0.004);
        LocateClient.LocationInfoEntity saved = LocateClient.getInstance().getLastLocationData();
        assertFalse(saved.isDefault());
        assertEquals(got.getLatitude(), saved.getLatitude(), 1e-9);
        // With no address in the result, province, city and district are filled from fallback
        // values.
        assertEquals("no address: the province and city fall back", "江苏省苏州市苏州市", saved.getProvince() + saved.getCity() + saved.getDistrict());
    }

    @Test
    public void aDeniedPermissionAnswersTheLastPlaceUntilGrantedInTheAppSettings() {
        // The minute poll asks the PackageManager, which under Robolectric grants the app's own permissions:
        // it starts while location is off, so it stops itself as it would without the permission.
        LocateClient.getInstance().initLocationClient();
        // Waits until the poll has set its executor field to null, which is how it stops itself.
        waitFor(() -> ReflectionHelpers.getField(LocateClient.getInstance(), "scheduledExecutorService") == null);
        location(true);
        // Two rounds, each a fresh request answered with a denial: first the dialog's cancel
        // button (button2), then its settings button (button1).
        for (String button : new String[]{"cancel", "settings"}) {
            LocateClient.getInstance().start2GetLocation(callBack, false);
            idle();
            deny();
            popup("您需要打开定位权限，才能正常使用地图功能", button.equals("cancel") ? android.R.id.button2 : android.R.id.button1);
        }
        // Only one answer is queued after both rounds, and nothing else may follow it: the
        // settings round only opens the app-details page.
        LocateClient.LocationInfoEntity last = (LocateClient.LocationInfoEntity) answer();
        assertTrue("nothing located yet: the default place", last.isDefault());
        assertEquals(31.30538668, last.getLatitude(), 1e-9);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(answers.isEmpty());

        permit();
        // A pause and resume, as when the user comes back from the settings page; with the
        // permission granted, the waiting request now locates.
        mainController.pause().resume();
        assertTrue("back from the settings it locates", answer() instanceof BDLocation);
    }

    @Test
    public void locationSwitchedOffAsksToOpenItAndTriesAgainOnReturn() {
        permit();
        location(false);
        LocateClient.getInstance().initLocationClient();
        LocateClient.getInstance().start2GetLocation(callBack, false);
        // The negative button declines to open the switch and answers the default place.
        popup("需要打开系统定位开关", android.R.id.button2);
        assertTrue(((LocateClient.LocationInfoEntity) answer()).isDefault());

        LocateClient.getInstance().start2GetLocation(callBack, false);
        popup("需要打开系统定位开关", android.R.id.button1);
        // The positive button starts the location-source settings for a result.
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // Coming back with location still off shows the toast and answers the last place.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("定位服务未开启！", toast());
        assertTrue(answer() instanceof LocateClient.LocationInfoEntity);

        LocateClient.getInstance().start2GetLocation(callBack, false);
        popup("需要打开系统定位开关", android.R.id.button1);
        settings = shadowOf(main).getNextStartedActivityForResult().intent;
        // Location is switched on before the result arrives; the result code is RESULT_CANCELED
        // here too, yet the retry on return gets a fix.
        location(true);
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(answer() instanceof BDLocation);
    }
}
