/*
 * Stand-in for the Tencent location SDK, which no registry here serves: only the members that
 * MyWebViewActivity calls, working from the device's own LocationManager and Geocoder.
 */
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    /** Position, city and nearby places. */
    public static final int REQUEST_LEVEL_GEO = 3;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /** Every request here is answered at REQUEST_LEVEL_GEO. */
    public TencentLocationRequest setRequestLevel(int requestLevel) {
        return this;
    }
}
