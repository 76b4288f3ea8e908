/*
 * Drives the web screen's location request from the page bridge and checks what reaches the page.
 * A Robolectric shadow replaces every Geocoder and answers with a static list; each test sets it,
 * and @Before resets it to empty so one test's address never leaks into the next. The first test
 * grants permissions and feeds fixes through the shadow LocationManager. The second starts without
 * permissions and follows the request, denial and grant paths through their toasts.
 */
package com.garvatia.tmcxing.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import com.garvatia.tmcxing.Screens;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.ShadowAddressGeocoder.class)
public class LocationTest {
    /**
     * Prefix of the javascript url the web screen loads to hand the location to the page; the JSON
     * argument sits between it and the closing parenthesis.
     */
    private static final String CALL = "javascript:getAPPLocationHelper(";
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    /** The device's geocoder: every Geocoder answers with the addresses that the test sets. */
    @Implements(Geocoder.class)
    public static class ShadowAddressGeocoder {
        /**
         * Static because Robolectric makes one shadow per Geocoder instance, and every instance
         * must see what the test set.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    @Before
    public void noAddress() {
        ShadowAddressGeocoder.addresses = Collections.emptyList();
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void aFixWithACityCallsThePageWithTheLocationThenUpdatesStop() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // Simulated before the screen opens, so the location manager already holds a last known
        // position when the request comes.
        shadowOf(locationManager).simulateLocation(fix(22.54, 114.05));
        WebView webView = Screens.webView(Screens.openWebScreen());
        String home = shadowOf(webView).getLastLoadedUrl();

        // Called as the page would call it, then the looper runs what the request posted.
        Screens.bridge(webView).requestLocation();
        shadowOf(getMainLooper()).idle();
        assertEquals(home, shadowOf(webView).getLastLoadedUrl()); // no city yet: still listening

        Address place = new Address(Locale.CHINA);
        place.setLocality("深圳市");
        place.setFeatureName("市民中心");
        // From here the geocoder yields one address with a locality, so the next fix resolves to a
        // city.
        ShadowAddressGeocoder.addresses = Collections.singletonList(place);
        shadowOf(locationManager).simulateLocation(fix(22.54, 114.05));
        shadowOf(getMainLooper()).idle();

        String call = shadowOf(webView).getLastLoadedUrl();
        // The url is the failure message, so a wrong call shows what the page received.
        assertTrue(call, call.startsWith(CALL) && call.endsWith(")"));
        // Cuts off the prefix and the final parenthesis to parse the JSON argument.
        JSONObject location = new JSONObject(call.substring(CALL.length(), call.length() - 1));
        // The asserted city is the locality without its last character, while the feature name
        // passes unchanged as currentLocation.
        assertEquals("深圳", location.getString("currentCity"));
        assertEquals("市民中心", location.getString("currentLocation"));
        // Coordinates reach the page as strings, and the longitude key is spelled longtitude.
        assertEquals("22.54", location.getString("latitude"));
        assertEquals("114.05", location.getString("longtitude"));
        // No listener remains once a fix with a city has been delivered.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void withoutPermissionItAsksAndADenialOrNoPositionToasts() throws Exception {
        MyWebViewActivity web = Screens.openWebScreen();
        Screens.bridge(Screens.webView(web)).requestLocation();

        // With no permission granted, the request asks for both permissions with request code 8.
        ShadowActivity.PermissionsRequest request = shadowOf(web).getLastRequestedPermission();
        assertEquals(8, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE},
                request.requestedPermissions);
        // Both denied gives the location-permission toast.
        web.onRequestPermissionsResult(8, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("请您打开定位权限", ShadowToast.getTextOfLatestToast());

        // Granted on the application too, so a check inside the screen agrees with the result
        // replayed next.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        web.onRequestPermissionsResult(8, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // No fix has been simulated in this test, so once the looper runs, the screen reports the
        // failure toast.
        shadowOf(getMainLooper()).idle();
        assertEquals("定位失败,请您检查是否打开定位权限", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A network-provider fix at the given coordinates, stamped with the current wall-clock time.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
