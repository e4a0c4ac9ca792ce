package com.tencent.edu.flutter.route;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Tracks the split ("magic window") display mode of large-screen devices, in which the Flutter
 * host pages rebuild their view when the mode changes, and flags set by the pages that open.
 */
public class HWMagicWindowStateManager {
    private static final String MAGIC_WINDOW_CONFIG = "hw-magic-windows";

    /**
     * The mode changed since the host view was built; stateHandled turns true once it was rebuilt.
     */
    public static boolean windowStateChanged = false;
    public static boolean stateHandled = true;
    /**
     * Whether a Flutter fragment / activity currently shows its UI.
     */
    public static boolean flutterUiDisplayed = false;
    public static boolean flutterActivityUiDisplayed = false;
    public static boolean skipSelectOnResume = false;
    /**
     * A native (non-Flutter) page, or the classroom, was opened from a link.
     */
    public static boolean otherPageOpened = false;
    public static boolean classroomOpened = false;

    private static boolean inMagicWindow = false;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    /**
     * Whether the activity shows in the magic window mode; a change of the mode is recorded.
     */
    public static boolean isInHWMagicWindowState(Activity activity) {
        if (activity == null) {
            return inMagicWindow;
        }
        boolean now = activity.getResources().getConfiguration().toString().contains(MAGIC_WINDOW_CONFIG);
        if (now != inMagicWindow) {
            inMagicWindow = now;
            windowStateChanged = true;
            stateHandled = false;
        }
        return now;
    }

    /**
     * Records the activity that comes to the front and checks its mode.
     */
    public static Activity getActivity(Activity activity) {
        if (activity != null) {
            currentActivity = new WeakReference<>(activity);
            isInHWMagicWindowState(activity);
        }
        return currentActivity.get();
    }

    /**
     * Called after the host view was rebuilt for the new mode.
     */
    public static void markStateHandled() {
        stateHandled = true;
        windowStateChanged = false;
    }
}
