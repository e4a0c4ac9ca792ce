// Stand-in for the location SDK (not served): only the members the app calls.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    /** A fix, or null with a non-zero error when none could be had. */
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
