package com.tencent.qmethod.pandoraex.monitor;

import android.app.Activity;
import android.content.Intent;

import com.tencent.qmethod.pandoraex.api.ActivityExtendLifeCycle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the implementations that want the activity events the hooks see, and hands each event on
 * to them.
 */
public class MethodMonitor {

    private static final CopyOnWriteArrayList<ActivityExtendLifeCycle> LIFE_CYCLES = new CopyOnWriteArrayList<>();

    public static void registerImplClass(Object impl) {
        if (impl instanceof ActivityExtendLifeCycle) {
            LIFE_CYCLES.addIfAbsent((ActivityExtendLifeCycle) impl);
        }
    }

    public static void beforeOnNewIntent(Activity activity, Intent intent) {
        for (ActivityExtendLifeCycle lifeCycle : LIFE_CYCLES) {
            lifeCycle.beforeOnNewIntent(activity, intent);
        }
    }

    public static void beforeOnResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityExtendLifeCycle lifeCycle : LIFE_CYCLES) {
            lifeCycle.beforeOnResult(activity, requestCode, resultCode, data);
        }
    }
}
