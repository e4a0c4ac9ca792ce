// Stand-in for the player's WDK event tracker (not served): only the members the app calls; nothing is sent, no network.
package com.tencent.omg.WDK.player;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

/** Tracked events are only written to the log, since no tracking server can be reached here. */
public final class WDKService {
    private static final String TAG = "WDKService";

    private WDKService() {
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties, WDKReportSpec spec) {
        Log.d(TAG, eventId + " " + properties);
    }
}
