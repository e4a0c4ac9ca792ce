package com.tencent.qmethod.pandoraex.monitor;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Entry points to phone state and location listeners.
 */
public class LocationMonitor {

    public static void listen(TelephonyManager manager, PhoneStateListener listener, int events) {
        manager.listen(listener, events);
    }
}
