// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location). Fixes come from Android's
// LocationManager (GPS when the option opens it, and the network provider): on start/requestLocation the newest
// last known fix is delivered, and updates are requested at the scan span (below 1000 ms: one result per request).
// Results reach the listeners on the main thread, converted from WGS-84 to the option's coordinate type (gcj02,
// bd09ll), with the address from Android's Geocoder when asked for. With no provider enabled or no permission the
// listeners get a failed result (latitude Double.MIN_VALUE).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final LocationListener updates = this::onFix;
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            main.post(this::locate);
        }
    }

    public void stop() {
        started = false;
        main.post(() -> manager().removeUpdates(updates));
    }

    /** 0 when a request was made, 1 when the client is not started. */
    public int requestLocation() {
        // Only 0 and 1 come back here, while the SDK answers 2 when no listener is registered and
        // 6 for requests too close together.
        if (!started) {
            return 1;
        }
        main.post(this::locate);
        return 0;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void locate() {
        if (!started) {
            return;
        }
        LocationManager lm = manager();
        List<String> providers = new ArrayList<>();
        if (option.openGps && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        try {
            Location last = null;
            for (String p : providers) {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
            if (providers.isEmpty()) {
                deliver(new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0, 0, null));
                return;
            }
            if (last != null) {
                deliver(convert(last));
                if (option.scanSpan < 1000 || !started) {
                    return;
                }
            }
            lm.removeUpdates(updates);
            for (String p : providers) {
                lm.requestLocationUpdates(p, Math.max(option.scanSpan, 0), 0, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            deliver(new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0, 0, null));
        }
    }

    private void onFix(Location location) {
        if (!started) {
            return;
        }
        if (option.scanSpan < 1000) {
            manager().removeUpdates(updates);
        }
        deliver(convert(location));
    }

    private void deliver(BDLocation location) {
        for (BDAbstractLocationListener l : listeners) {
            l.onReceiveLocation(location);
        }
    }

    private BDLocation convert(Location fix) {
        double lat = fix.getLatitude(), lng = fix.getLongitude();
        Address address = null;
        if (option.isNeedAddress) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(lat, lng, 1);
                address = found == null || found.isEmpty() ? null : found.get(0);
            } catch (Exception e) {
                address = null;
            }
        }
        String type = option.coorType == null ? "gcj02" : option.coorType.toLowerCase();
        if (!type.equals("wgs84") && lng > 72.004 && lng < 137.8347 && lat > 0.8293 && lat < 55.8271) {
            // WGS-84 to GCJ-02 (the offset applies inside China only).
            double x = lng - 105, y = lat - 35, a = 6378245.0, ee = 0.00669342162296594323;
            double dLat = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                    + (20 * sin(6 * x) + 20 * sin(2 * x)) * 2 / 3 + (20 * sin(y) + 40 * sin(y / 3)) * 2 / 3
                    + (160 * sin(y / 12) + 320 * sin(y / 30)) * 2 / 3;
            double dLng = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                    + (20 * sin(6 * x) + 20 * sin(2 * x)) * 2 / 3 + (20 * sin(x) + 40 * sin(x / 3)) * 2 / 3
                    + (150 * sin(x / 12) + 300 * sin(x / 30)) * 2 / 3;
            double radLat = Math.toRadians(lat), magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
            lat += dLat * 180 / ((a * (1 - ee)) / (magic * Math.sqrt(magic)) * Math.PI);
            lng += dLng * 180 / (a / Math.sqrt(magic) * Math.cos(radLat) * Math.PI);
            if (type.startsWith("bd09")) {
                // GCJ-02 to BD-09.
                double xPi = Math.PI * 3000 / 180;
                double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
                double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
                lng = z * Math.cos(theta) + 0.0065;
                lat = z * Math.sin(theta) + 0.006;
            }
        }
        return new BDLocation(lat, lng, fix.getAccuracy(), fix.getBearing(), address);
    }

    private static double sin(double v) {
        return Math.sin(v * Math.PI);
    }
}
