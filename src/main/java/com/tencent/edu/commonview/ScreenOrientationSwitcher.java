package com.tencent.edu.commonview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;

/**
 * Keeps a landscape screen (e.g. the full-screen player) the right way up: when the device is
 * turned to the other landscape side, the activity's requested orientation follows. Portrait
 * positions are ignored.
 */
public class ScreenOrientationSwitcher extends OrientationEventListener {
    /** Degrees around 90 / 270 that count as the device lying on that side. */
    private static final int TOLERANCE = 30;

    private final WeakReference<Activity> activityRef;
    private int current = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

    public ScreenOrientationSwitcher(Activity activity, int rate) {
        super(activity, rate);
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        int wanted;
        if (Math.abs(orientation - 270) <= TOLERANCE) {
            wanted = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (Math.abs(orientation - 90) <= TOLERANCE) {
            wanted = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else {
            return;
        }
        if (wanted == current) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        current = wanted;
        activity.setRequestedOrientation(wanted);
    }
}
