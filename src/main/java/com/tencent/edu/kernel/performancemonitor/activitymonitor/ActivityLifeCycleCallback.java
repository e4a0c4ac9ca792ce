/*
 * Base class for activity lifecycle observers, offering Before and After hooks for each lifecycle
 * event. Every hook has an empty body, so a subclass overrides only the events it cares about and
 * inherits no-ops for the rest.
 */
package com.tencent.edu.kernel.performancemonitor.activitymonitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Holds no state; each hook receives the activity plus, where the event has one, its Bundle or
 * Intent.
 */
public abstract class ActivityLifeCycleCallback {
    public ActivityLifeCycleCallback() {
    }

    /**
     * saveInstanceState is null when the activity is created fresh rather than recreated from
     * saved state.
     */
    public void onBeforeActivityCreate(Activity activity, Bundle saveInstanceState) {
    }

    public void onAfterActivityCreate(Activity activity, Bundle saveInstanceState) {
    }

    public void onBeforeActivityStart(Activity activity) {
    }

    public void onAfterActivityStart(Activity activity) {
    }

    public void onBeforeActivityResume(Activity activity) {
    }

    public void onAfterActivityResume(Activity activity) {
    }

    public void onBeforeActivityPause(Activity activity) {
    }

    public void onAfterActivityPause(Activity activity) {
    }

    public void onBeforeActivityStop(Activity activity) {
    }

    public void onAfterActivityStop(Activity activity) {
    }

    public void onBeforeActivityRestart(Activity activity) {
    }

    public void onAfterActivityRestart(Activity activity) {
    }

    public void onBeforeActivityDestroy(Activity activity) {
    }

    public void onAfterActivityDestroy(Activity activity) {
    }

    /**
     * outState is the Bundle the activity is filling with its state at this step.
     */
    public void onBeforeActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onAfterActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onBeforeActivityRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    public void onAfterActivityRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * intent is the new Intent delivered to an already running activity.
     */
    public void onBeforeActivityNewIntent(Activity activity, Intent intent) {
    }

    public void onAfterActivityNewIntent(Activity activity, Intent intent) {
    }
}
