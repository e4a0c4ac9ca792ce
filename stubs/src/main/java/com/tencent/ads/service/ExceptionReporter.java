// Stand-in for the video ad SDK's exception report to the ad servers (ad delivery, not rebuilt): written to the log only.
package com.tencent.ads.service;

import android.util.Log;

public final class ExceptionReporter {
    private ExceptionReporter() {
    }

    public static void report(Throwable error, String where) {
        Log.w("AdSDK", "exception in " + where, error);
    }
}
