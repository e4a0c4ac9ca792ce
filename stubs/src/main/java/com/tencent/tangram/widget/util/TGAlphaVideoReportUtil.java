// Stand-in for the ad SDK's Tangram widget report helper (not served): only the members the app calls.
package com.tencent.tangram.widget.util;

import android.util.Log;

/** Reports transparent-video splash events; the ad server is not reached from here, so each is only logged. */
public class TGAlphaVideoReportUtil {
    public static void reportSplashEventForTransparentVideo(int event, String posId, String adData) {
        Log.d("gdt_ad", "splash event " + event + " of " + posId + " (not sent)");
    }
}
