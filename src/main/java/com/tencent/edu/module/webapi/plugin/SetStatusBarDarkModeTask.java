package com.tencent.edu.module.webapi.plugin;

import android.app.Activity;

import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.web.bridge.Callback;

/**
 * Sets the status bar text to dark or light on the UI thread and answers the page with the result.
 */
class SetStatusBarDarkModeTask implements Runnable {
    private final WindowModule module;
    private final boolean isDarkMode;
    private final Callback callback;

    SetStatusBarDarkModeTask(WindowModule module, boolean isDarkMode, Callback callback) {
        this.module = module;
        this.isDarkMode = isDarkMode;
        this.callback = callback;
    }

    @Override
    public void run() {
        Activity activity = module.getCurrentActivity();
        if (activity == null) {
            return;
        }
        boolean ret = WindowCompat.setStatusBarDarkMode(activity, isDarkMode);
        if (callback != null) {
            callback.invoke(ret);
        }
    }
}
