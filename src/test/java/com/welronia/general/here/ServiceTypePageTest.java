/*
 * Robolectric tests for the map page that shows the points of one service type. Each test first
 * sets the location state: permission, a GPS fix or a disabled GPS provider, and a cached
 * position. It then initialises the location client, starts the main activity, and routes to
 * /here/mapService with a JSON payload carrying the type and name. The helpers read the top
 * fragment's view: marker children of the map, each marker's icon resource, and the locate
 * button's bottom margin. The test uses that margin as a sign of whether a detail card is open.
 */
package com.welronia.general.here;

import android.app.Dialog;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.welronia.general.AppTestCase;
import com.welronia.general.commonbiz.PageRouterDispatcher;
import com.welronia.general.commonbiz.location.LocateClient;
import com.welronia.general.here.fragment.HereMapServiceFragment;
import com.welronia.general.main.activity.MainActivity;
import com.welronia.general.main.fragment.MainFragment;

import org.junit.Test;

import static com.welronia.general.here.HereApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The one-type map page /here/mapService, opened by route with its type and name. */
public class ServiceTypePageTest extends AppTestCase {

    /** The launch screen starts the app's location client; then a page route opens the type's map. */
    private static View open(MainActivity a, String type, String name) {
        // The payload is built by plain string concatenation, so a type or name containing a quote
        // or backslash would produce invalid JSON.
        PageRouterDispatcher.dispatchToOpenPage("/here/mapService",
                "{\"mapServiceType\":\"" + type + "\",\"mapServiceName\":\"" + name + "\"}");
        // Running the looper lets the route's fragment transaction finish before the top fragment
        // is read. If a different fragment ends up on top, the cast throws ClassCastException.
        idle();
        return ((HereMapServiceFragment) a.getTopFragment()).getView();
    }

    /**
     * The marker index is a child position inside the map view. The Robolectric shadow reports the
     * drawable resource the ImageView's image was created from, so icons are compared by resource
     * id rather than by pixels.
     */
    private static int iconOf(View page, int marker) {
        return shadowOf(((ImageView) map(page).getChildAt(marker)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The cast assumes the locate button sits in a RelativeLayout; the margin is 100dp with no
     * card open and 10dp while a card is shown.
     */
    private static int locateBottomMargin(View page) {
        return ((RelativeLayout.LayoutParams) page.findViewById(R.id.locate_button).getLayoutParams()).bottomMargin;
    }

    @Test
    public void toiletPageShowsToiletMarkersAroundTheFixWithTheirCardAndNavigation() {
        grantLocation();
        gpsFix(NearbyTabTest.GPS_LAT, NearbyTabTest.GPS_LNG);
        // The cached position is set apart from the GPS fix, and the camera check below compares
        // against getLastLatLng. The assertion therefore holds for whichever position the client
        // settled on.
        cachedPosition(LocateClient.defaultLocation.latitude, LocateClient.defaultLocation.longitude);
        LocateClient.getInstance().initLocationClient();
        MainActivity a = start();
        View page = open(a, "136", "公共厕所");
        assertEquals("公共厕所", text(page, R.id.tv_title));
        // Markers arrive asynchronously, so the test polls until at least one exists before
        // checking the exact count of five.
        waitFor(() -> markers(page) > 0);
        assertEquals(5, markers(page));
        assertEquals(R.drawable.map_marker_toilet, iconOf(page, 0));
        assertEquals(LocateClient.getInstance().getLastLatLng().latitude, status(page).target.latitude, 1e-9);
        // Zoom is compared with zero tolerance, so the page must set exactly 17.
        assertEquals(17f, status(page).zoom, 0f);

        // Tapping the first marker fills the card container with a single item view.
        tap(map(page).getChildAt(0));
        ViewGroup card = page.findViewById(R.id.service_location_detail_container);
        assertEquals(1, card.getChildCount());
        assertEquals("东环路公厕", text(card, R.id.item_title));
        assertEquals("0.9km", text(card, R.id.distance_num));
        assertEquals("苏州市姑苏区平江路191号", text(card, R.id.distance_location));
        assertEquals(SizeUtils.dp2px(10), locateBottomMargin(page));
        // Marking the map app as installed lets the navigation chooser fill its second slot with
        // that app.
        PointsTest.install("com.tencent.map");
        tap(card.findViewById(R.id.map_go_container));
        Dialog d = dialog();
        assertEquals("腾讯地图", PointsTest.slot(d, R.id.choice_container_02));
        tap(d.findViewById(R.id.choice_container_02));
        assertEquals("com.tencent.map", shadowOf(a).getNextStartedActivity().getPackage());

        // The first back press only closes the card, which empties the container and restores the
        // 100dp margin. The second back press leaves the page.
        a.onBackPressed();
        idle();
        assertEquals(0, card.getChildCount());
        assertEquals(SizeUtils.dp2px(100), locateBottomMargin(page));
        a.onBackPressed();
        idle();
        assertTrue(a.getTopFragment() instanceof MainFragment);
    }

    @Test
    public void withoutAFixTheParkingPageLoadsAroundTheLastPosition() {
        grantLocation();
        // With GPS disabled there is no fix, and the page shows a dialog asking to turn location
        // on. The dialog is dismissed with its "not now" button.
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        cachedPosition(31.299, 120.632);
        LocateClient.getInstance().initLocationClient();
        MainActivity a = start();
        View page = open(a, "96", "停车场");
        tap(find(dialog().getWindow().getDecorView(), "暂不开启"));
        waitFor(() -> markers(page) > 0);
        assertEquals(5, markers(page));
        assertEquals(R.drawable.map_marker_parklot, iconOf(page, 0));
        // The camera falls back to the cached latitude 31.299.
        assertEquals(31.299, status(page).target.latitude, 1e-9);
    }
}
