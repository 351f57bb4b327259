// Stand-in for the Tencent location SDK (a device/location service): a single fix comes from the device's own
// LocationManager (last known GPS or network position) and its Geocoder for province and city.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class TencentLocationManager {
    private static final int ERROR_NO_FIX = 404;
    private static TencentLocationManager instance;
    private final Context context;

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    /**
     * The request argument is ignored and 0 is always returned; the fix is the last known GPS
     * position, else the network one, so it may be stale rather than fresh.
     */
    public int requestSingleFreshLocation(TencentLocationRequest request, final TencentLocationListener listener,
                                          Looper looper) {
        Location fix = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            fix = null;
        }
        // Geocoding runs on the caller's thread before the post; only the listener call moves to
        // the given looper, or to the main one when it is null.
        final Fix result = fix == null ? null : new Fix(fix, geocode(fix));
        new Handler(looper == null ? Looper.getMainLooper() : looper).post(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    listener.onLocationChanged(null, ERROR_NO_FIX, "no location fix");
                } else {
                    listener.onLocationChanged(result, TencentLocation.ERROR_OK, "OK");
                }
            }
        });
        return 0;
    }

    private Address geocode(Location location) {
        try {
            List<Address> list = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    private static class Fix implements TencentLocation {
        private final Location location;
        private final Address address;

        Fix(Location location, Address address) {
            this.location = location;
            this.address = address;
        }

        @Override
        public double getLatitude() {
            return location.getLatitude();
        }

        @Override
        public double getLongitude() {
            return location.getLongitude();
        }

        @Override
        public String getProvince() {
            return address == null ? "" : address.getAdminArea();
        }

        @Override
        public String getCity() {
            return address == null ? "" : address.getLocality();
        }
    }
}
