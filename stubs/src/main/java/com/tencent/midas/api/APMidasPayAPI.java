// Stand-in for the Midas payment SDK (not served): only the members the app calls; every payment answers unpaid (cancelled) unless a test sets another answer.
package com.tencent.midas.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.midas.api.request.APMidasBaseRequest;

/**
 * No payment is ever made here. Each launchPay answers on the main looper with the response set by
 * {@link #setTestResponse}, which only a test calls; otherwise with a cancelled, unpaid result.
 */
public class APMidasPayAPI {
    private static volatile APMidasResponse testResponse;

    /** For tests only: the answer later payments give; null restores the unpaid answer. */
    public static void setTestResponse(APMidasResponse response) {
        testResponse = response;
    }

    public static void setEnv(String env) {
    }

    public static void setLogEnable(boolean enable) {
    }

    public static void init(Activity activity, APMidasBaseRequest request) {
    }

    public static void launchPay(Activity activity, APMidasBaseRequest request, final IAPMidasPayCallBack callback) {
        if (callback == null) {
            return;
        }
        final APMidasResponse set = testResponse;
        final APMidasResponse response = set != null ? set
                : new APMidasResponse(APMidasResponse.PAYRESULT_CANCEL, "cancelled: no payment made", null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.MidasPayCallBack(response);
            }
        });
    }
}
