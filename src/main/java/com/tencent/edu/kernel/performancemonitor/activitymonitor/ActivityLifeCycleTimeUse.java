package com.tencent.edu.kernel.performancemonitor.activitymonitor;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import com.tencent.edu.common.utils.LogUtils;

import java.util.WeakHashMap;

/**
 * Debug aid: logs how long each activity spends in onCreate, onStart and onResume.
 */
class ActivityLifeCycleTimeUse extends ActivityLifeCycleCallback {
    private static final String TAG = "ActivityTimeUse";
    private final WeakHashMap<Activity, Long> starts = new WeakHashMap<>();

    private void begin(Activity activity) {
        starts.put(activity, SystemClock.uptimeMillis());
    }

    private void end(Activity activity, String phase) {
        Long start = starts.remove(activity);
        if (start != null) {
            LogUtils.i(TAG, activity.getClass().getSimpleName() + " " + phase + " use "
                    + (SystemClock.uptimeMillis() - start) + "ms");
        }
    }

    @Override
    public void onBeforeActivityCreate(Activity activity, Bundle saveInstanceState) {
        begin(activity);
    }

    @Override
    public void onAfterActivityCreate(Activity activity, Bundle saveInstanceState) {
        end(activity, "onCreate");
    }

    @Override
    public void onBeforeActivityStart(Activity activity) {
        begin(activity);
    }

    @Override
    public void onAfterActivityStart(Activity activity) {
        end(activity, "onStart");
    }

    @Override
    public void onBeforeActivityResume(Activity activity) {
        begin(activity);
    }

    @Override
    public void onAfterActivityResume(Activity activity) {
        end(activity, "onResume");
    }
}
