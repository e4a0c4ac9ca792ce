// Stand-in for the ad SDK (GDT/Tangram; not served; it never delivers an ad): only the members the app calls.
package com.qq.e.comm.plugin.stat;

import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

/** Sends ad statistics; the ad server is not reached from here, so each is only logged. */
public class StatTracer {
    public static void trackEvent(int eventId, int subId, StatParams params, JSONObject extra) {
        GDTLogger.d("stat " + eventId + "/" + subId + " " + params + " (not sent)");
    }
}
