// Stand-in for the location SDK (not served): only the members the app calls.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The location client. Its fixes come from the SDK's location server, which no run reaches: a
 * request is accepted (0) and its listener then hears that no fix could be had (network error).
 */
public class TencentLocationManager {
    public static final int COORDINATE_TYPE_GCJ02 = 1;
    public static final int ERROR_NETWORK = 1;

    private static TencentLocationManager instance;

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    public void setCoordinateType(int coordinateType) {
    }

    public int requestSingleFreshLocation(TencentLocationRequest request, final TencentLocationListener listener,
                                          Looper looper) {
        if (listener != null) {
            new Handler(looper != null ? looper : Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onLocationChanged(null, ERROR_NETWORK, "location server not connected");
                }
            });
        }
        return 0;
    }
}
