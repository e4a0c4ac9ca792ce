/*
 * Lets light-app script, under "NativeWindow", read and change the status bar of the Activity that
 * hosts it. Each method is marked to run on the UI thread and takes the host Activity from the
 * passed ILappContext. It calls the matching WindowCompat helper and returns the result through
 * the callback.
 */
package com.tencent.edu.course.lapp.modules;

import android.app.Activity;

import com.tencent.edu.framework.annotation.CallThread;
import com.tencent.edu.framework.compat.WindowCompat;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.ExportedComponent;
import com.tencent.edu.lapp.runtime.ILappContext;

public class WindowComponent extends ExportedComponent {

    public WindowComponent() {
        super("NativeWindow");
    }

    @Override
    protected final boolean isPersistent() {
        return true;
    }

    @CallThread("UI")
    @Exported("getStatusBarHeight")
    public void getStatusBarHeight(ILappContext lappContext, String param, IFunction callback) {
        Activity activity = lappContext.getActivity();
        // Without an Activity the height is reported as -1, a value no real height takes, so the
        // script can tell the two cases apart.
        if (activity != null) {
            int height = WindowCompat.getStatusBarHeight(activity);
            callback.invoke(height);
        } else {
            callback.invoke(-1);
        }
    }

    @CallThread("UI")
    @Exported("setStatusBarTranslucent")
    public void setStatusBarTranslucent(ILappContext lappContext, String param, IFunction callback) {
        Activity activity = lappContext.getActivity();
        // The boolean from WindowCompat is passed back unchanged; a missing Activity also reports
        // false, the same as a failed change.
        if (activity != null) {
            boolean isSet = WindowCompat.setStatusBarTranslucent(activity);
            callback.invoke(isSet);
        } else {
            callback.invoke(false);
        }
    }

    @CallThread("UI")
    @Exported("setStatusBarDarkMode")
    public void setStatusBarDarkMode(ILappContext lappContext, boolean isDarkMode, IFunction callback) {
        Activity activity = lappContext.getActivity();
        if (activity != null) {
            boolean isSet = WindowCompat.setStatusBarDarkMode(activity, isDarkMode);
            callback.invoke(isSet);
        } else {
            callback.invoke(false);
        }
    }

    @CallThread("UI")
    @Exported("isStatusBarTranslucent")
    public void isStatusBarTranslucent(ILappContext lappContext, String param, IFunction callback) {
        Activity activity = lappContext.getActivity();
        if (activity != null) {
            boolean isTranslucent = WindowCompat.isStatusBarTranslucent(activity);
            callback.invoke(isTranslucent);
        } else {
            callback.invoke(false);
        }
    }
}
