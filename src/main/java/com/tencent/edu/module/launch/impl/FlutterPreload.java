/*
 * Warms up the shared Flutter engine by attaching a 1x1 FlutterView to the activity's content view
 * in a task posted to the decor view, and detaches that view on pause. initFlutterPre must run
 * first. Because the view is created inside the posted task, an onPause call before that task runs
 * finds no view and does nothing.
 */
package com.tencent.edu.module.launch.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.course.flutter.FlutterGrayStrategyManager;
import com.tencent.edu.flutter.EduFlutterEngine;
import com.tencent.edu.flutter.route.FlutterView;

public class FlutterPreload {
    private FlutterView flutterView;
    private static final String LOG_TAG = "FlutterPreload";

    public void initFlutterPre(final Activity activity) {
        // x86 devices are skipped entirely, so flutterView stays null.
        if (FlutterGrayStrategyManager.isCPUx86()) {
            LogUtils.i(LOG_TAG, "initFlutterPre x86 not support flutter");
            return;
        }
        final Window window = activity.getWindow();
        if (window == null) {
            LogUtils.e(LOG_TAG, "initFlutterPre window is null");
            return;
        }
        View decorView = window.getDecorView();
        // The body runs later on the UI thread; any exception is logged so the launch continues.
        decorView.post(() -> {
            try {
                // Without an engine no view is created, and onPause stays a no-op.
                if (EduFlutterEngine.getInstance().getFlutterEngine() == null) {
                    return;
                }
                flutterView = new FlutterView(activity);
                flutterView.attachToFlutterEngine(EduFlutterEngine.getInstance().getFlutterEngine());
                ViewGroup contentView = window.getDecorView().findViewById(android.R.id.content);
                // A 1 by 1 pixel size keeps the view in the hierarchy while taking almost no
                // space.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(1, 1);
                contentView.addView(flutterView, layoutParams);
            } catch (Exception e) {
                LogUtils.e(LOG_TAG, "flutterView pre exception:" + e.toString());
                e.printStackTrace();
            }
        });

    }

    public void onPause() {
        if (flutterView != null) {
            flutterView.detachFromFlutterEngine();
        }
    }

}
