package com.tencent.edu.module.webapi.plugin;

import android.app.Activity;

import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.web.bridge.Callback;

/**
 * Answers the page with the status bar height in pixels.
 */
class GetStatusBarHeightTask implements Runnable {
    private final WindowModule module;
    private final Callback callback;

    GetStatusBarHeightTask(WindowModule module, Callback callback) {
        this.module = module;
        this.callback = callback;
    }

    @Override
    public void run() {
        Activity activity = module.getCurrentActivity();
        if (activity == null) {
            return;
        }
        if (callback != null) {
            callback.invoke(WindowCompat.getStatusBarHeight(activity));
        }
    }
}
