// Stand-in for the Tencent location SDK's manager (com.tencent.map.geolocation), a location device; the SDK is not served by any registry.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the device's last known location (android.location.LocationManager, GPS first, then
 * network) to each registered listener at its request's interval, on the main thread; with no
 * known location, or without location permission, it reports ERROR_NO_LOCATION.
 */
public class TencentLocationManager {
    /** Error code passed to onLocationChanged when no location is known. */
    public static final int ERROR_NO_LOCATION = 404;

    private static TencentLocationManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, Runnable> updates = new HashMap<TencentLocationListener, Runnable>();

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    /**
     * Starts reports to listener (replacing its earlier request). Returns 0 when registered.
     */
    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        if (request == null || listener == null) {
            return 1;
        }
        removeUpdates(listener);
        Runnable report = new Runnable() {
            @Override
            public void run() {
                synchronized (TencentLocationManager.this) {
                    if (updates.get(listener) != this) {
                        return;
                    }
                }
                Location location = lastKnownLocation();
                if (location != null) {
                    listener.onLocationChanged(new DeviceLocation(location), TencentLocation.ERROR_OK, "OK");
                } else {
                    listener.onLocationChanged(null, ERROR_NO_LOCATION, "no location available");
                }
                handler.postDelayed(this, Math.max(1000, request.getInterval()));
            }
        };
        synchronized (this) {
            updates.put(listener, report);
        }
        handler.post(report);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Runnable report;
        synchronized (this) {
            report = updates.remove(listener);
        }
        if (report != null) {
            handler.removeCallbacks(report);
        }
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static class DeviceLocation implements TencentLocation {
        private final Location location;

        DeviceLocation(Location location) {
            this.location = location;
        }

        public double getLatitude() {
            return location.getLatitude();
        }

        public double getLongitude() {
            return location.getLongitude();
        }

        public double getAltitude() {
            return location.getAltitude();
        }

        public float getAccuracy() {
            return location.getAccuracy();
        }

        public String getName() {
            return "";
        }

        public String getAddress() {
            return "";
        }

        public String getNation() {
            return "";
        }

        public String getProvince() {
            return "";
        }

        public String getCity() {
            return "";
        }

        public String getDistrict() {
            return "";
        }

        public String getTown() {
            return "";
        }

        public String getVillage() {
            return "";
        }

        public String getStreet() {
            return "";
        }

        public String getStreetNo() {
            return "";
        }
    }
}
