// Stand-in for the A/B test SDK (not served): only the members the app calls.
package com.tencent.mtt.abtestsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mtt.abtestsdk.entity.ABTestConfig;
import com.tencent.mtt.abtestsdk.entity.ExpEntity;
import com.tencent.mtt.abtestsdk.listener.GetExperimentListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The experiment client. Experiments come from the SDK's server, which no run reaches: none are
 * known, and each fetch fails (asynchronously, like a failed request).
 */
public class ABTestApi {
    public static final int ERROR_NOT_CONNECTED = -1;

    private static volatile ABTestConfig config;

    public static void init(Context context, ABTestConfig abTestConfig) {
        config = abTestConfig;
    }

    public static void getAllExperiments(GetExperimentListener listener, int fetchCount) {
        fail(listener);
    }

    public static void getExpByName(String expName, GetExperimentListener listener, int fetchCount) {
        fail(listener);
    }

    public static List<String> getAllExpIds() {
        return new ArrayList<>();
    }

    public static ExpEntity getExpById(String expId) {
        return null;
    }

    private static void fail(final GetExperimentListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.getExperimentFailed(ERROR_NOT_CONNECTED, config == null ? "not initialized" : "not connected");
            }
        });
    }
}
