/*
 * Stand-in for the Tencent location SDK, which no registry here serves: only the members that
 * MyWebViewActivity calls, working from the device's own LocationManager and Geocoder.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TencentLocationManager {
    /** Handed to the listener when the device has no position. */
    private static final int ERROR_NO_POSITION = 404;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static TencentLocationManager getInstance(Context context) {
        return new TencentLocationManager(context);
    }

    /**
     * Hands the listener the last known position at once (or an error when there is none), then
     * each new one, on the main thread, until removeUpdates.
     */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        // The request argument is ignored in this stub. Every enabled provider is asked for
        // updates with no minimum time or distance, whereas the Tencent SDK sets its interval and
        // level from the request.
        removeUpdates(listener);
        LocationListener updates = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                deliver(listener, location);
            }
        };
        listeners.put(listener, updates);
        Location last = null;
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestLocationUpdates(provider, 0, 0, updates, Looper.getMainLooper());
            Location known = locationManager.getLastKnownLocation(provider);
            if (known != null && (last == null || known.getTime() > last.getTime())) {
                last = known;
            }
        }
        final Location first = last;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(listener, first);
            }
        });
        // This stub always returns 0, even when no provider is enabled. The Tencent SDK returns a
        // nonzero code when registration fails.
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener updates = listeners.remove(listener);
        if (updates != null) {
            locationManager.removeUpdates(updates);
        }
    }

    private void deliver(TencentLocationListener listener, Location location) {
        if (!listeners.containsKey(listener)) {
            return;
        }
        if (location == null) {
            listener.onLocationChanged(null, ERROR_NO_POSITION, "no position");
            return;
        }
        Address address = null;
        try {
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                address = addresses.get(0);
            }
        } catch (IOException e) {
            // No address: the position goes out without a city.
        }
        listener.onLocationChanged(new GeoLocation(location, address), TencentLocation.ERROR_OK, "OK");
    }

    private static class GeoLocation implements TencentLocation {
        private final Location location;
        private final Address address;

        GeoLocation(Location location, Address address) {
            this.location = location;
            this.address = address;
        }

        @Override
        public String getCity() {
            return address == null ? "" : address.getLocality();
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
        public List<TencentPoi> getPoiList() {
            if (address == null || address.getFeatureName() == null) {
                return Collections.emptyList();
            }
            final String name = address.getFeatureName();
            return Collections.<TencentPoi>singletonList(new TencentPoi() {
                @Override
                public String getName() {
                    return name;
                }
            });
        }
    }
}
