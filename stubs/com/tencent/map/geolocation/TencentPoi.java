/*
 * Stand-in for the Tencent location SDK, which no registry here serves: only the members that
 * MyWebViewActivity calls, working from the device's own LocationManager and Geocoder.
 */
package com.tencent.map.geolocation;

public interface TencentPoi {

    String getName();
}
