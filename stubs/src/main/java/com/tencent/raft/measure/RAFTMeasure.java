// Stand-in for the RAFT metrics SDK (not served): only the members the app calls; nothing is sent, no network.
package com.tencent.raft.measure;

import android.content.Context;
import android.util.Log;

/** Metric reports are only written to the log, since no metrics server can be reached here. */
public final class RAFTMeasure {
    private static final String TAG = "RAFTMeasure";

    private RAFTMeasure() {
    }

    public static void reportAvg(Context context, RAFTComponentInfo component, String key, long value) {
        log(component, key, String.valueOf(value));
    }

    public static void reportSuccess(Context context, RAFTComponentInfo component, String key, boolean success) {
        log(component, key, String.valueOf(success));
    }

    public static void reportDistribution(Context context, RAFTComponentInfo component, String key, int value) {
        log(component, key, String.valueOf(value));
    }

    private static void log(RAFTComponentInfo component, String key, String value) {
        Log.d(TAG, (component == null ? "" : component.getName()) + " " + key + "=" + value);
    }
}
