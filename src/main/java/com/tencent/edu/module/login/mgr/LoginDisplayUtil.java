package com.tencent.edu.module.login.mgr;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Display of the login pages on large screens (pads).
 */
public final class LoginDisplayUtil {
    /** Width of the login page on a large screen, in dp: the width of a phone screen. */
    private static final int DEFAULT_WIDTH_DP = 375;

    private LoginDisplayUtil() {
    }

    /**
     * Shows the page at a phone's width, centred, instead of stretched over the whole screen.
     */
    public static void setDefaultDisplay(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = (int) (DEFAULT_WIDTH_DP * metrics.density + 0.5f);
        if (width >= metrics.widthPixels) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
