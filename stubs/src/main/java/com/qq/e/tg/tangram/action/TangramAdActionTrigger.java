// Stand-in for the ad SDK (GDT/Tangram; not served; it never delivers an ad): only the members the app calls.
package com.qq.e.tg.tangram.action;

import android.view.View;

import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

/**
 * Reports exposures and clicks of ads the app shows itself. The ad server is not reached from here:
 * exposures and clicks are only logged, and no device info is gathered for ad requests.
 */
public class TangramAdActionTrigger {
    public JSONObject getDeviceInfo(int posType, boolean isWait) {
        return new JSONObject();
    }

    public void onExposure(String ad, String posId, View container, long exposureTime) {
        GDTLogger.d("exposure of " + posId + " (not sent)");
    }

    public void doClick(String ad, String posId, View container, TangramAdActionParams params) {
        GDTLogger.d("click on " + posId + " (not sent)");
    }
}
