/*
 * Stand-in for the Tencent location SDK, which no registry here serves: only the members that
 * MyWebViewActivity calls, working from the device's own LocationManager and Geocoder.
 */
package com.tencent.map.geolocation;

public interface TencentLocationListener {

    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
