/*
 * Stand-in for the Tencent location SDK, which no registry here serves: only the members that
 * MyWebViewActivity calls, working from the device's own LocationManager and Geocoder.
 */
package com.tencent.map.geolocation;

import java.util.List;

public interface TencentLocation {
    int ERROR_OK = 0;

    String getCity();

    double getLatitude();

    double getLongitude();

    List<TencentPoi> getPoiList();
}
