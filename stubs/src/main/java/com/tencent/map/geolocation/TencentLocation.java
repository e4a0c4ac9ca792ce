// Stand-in for the location SDK (not served): only the members the app calls.
package com.tencent.map.geolocation;

/** A position fix. */
public interface TencentLocation {
    double getLatitude();

    double getLongitude();
}
