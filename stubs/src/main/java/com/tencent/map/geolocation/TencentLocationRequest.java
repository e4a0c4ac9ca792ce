// Stand-in for the location SDK (not served): only the members the app calls.
package com.tencent.map.geolocation;

/** What a location request asks for. */
public class TencentLocationRequest {
    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allowGPS) {
        return this;
    }

    public TencentLocationRequest setQQ(String qq) {
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        return this;
    }
}
