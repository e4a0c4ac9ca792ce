package com.tencent.edu.commonview.misc;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Follows how the user holds the device and reports when it turns to portrait, to landscape, or
 * from one landscape side to the other. The argument is the requested orientation that fits
 * (ActivityInfo.SCREEN_ORIENTATION_*).
 */
public class OrientationSensor {

    public interface OnOrientationListener {
        void onPortrait(int orientation);

        void onLandScape(int orientation);

        void onLandScapeToLandscape(int orientation);
    }

    private static final int UNKNOWN = -1;
    private static final int TOLERANCE = 20;

    private Activity activity;
    private OnOrientationListener listener;
    private OrientationEventListener eventListener;
    private int current = UNKNOWN;

    public OrientationSensor(Activity activity, OnOrientationListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.eventListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                handle(degrees);
            }
        };
    }

    private void handle(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN || listener == null) {
            return;
        }
        int next;
        if (degrees <= TOLERANCE || degrees >= 360 - TOLERANCE) {
            next = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (Math.abs(degrees - 90) <= TOLERANCE) {
            next = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (Math.abs(degrees - 270) <= TOLERANCE) {
            next = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return;
        }
        if (next == current) {
            return;
        }
        int previous = current;
        current = next;
        if (next == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            listener.onPortrait(next);
        } else if (previous == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || previous == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            listener.onLandScapeToLandscape(next);
        } else {
            listener.onLandScape(next);
        }
    }

    public void enable() {
        if (eventListener != null && eventListener.canDetectOrientation()) {
            current = UNKNOWN;
            eventListener.enable();
        }
    }

    public void disable() {
        if (eventListener != null) {
            eventListener.disable();
        }
    }

    public void unInit() {
        disable();
        eventListener = null;
        listener = null;
        activity = null;
    }
}
