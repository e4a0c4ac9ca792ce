/*
 * Shows toasts from plain strings or string resources, long or short and optionally centred, from
 * any thread. Every public method goes through dispatchToast. dispatchToast drops empty text and
 * moves the work onto the UI thread when it is called from elsewhere. displayToast then creates
 * the toast from the application context.
 */
package com.tencent.edu.common.utils;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.kernel.AppRunTime;

public class Tips {
    private static void displayToast(String text, int duration, boolean isForceCenter) {
        // On API 25 the toast goes through ToastForSafe, which guards its internal handler; the
        // centring flag is not applied on that path.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            ToastForSafe.showToast(AppRunTime.getInstance().getApplication(), text, duration);
            return;
        }
        Toast makeText = Toast.makeText(AppRunTime.getInstance().getApplication(), text, duration);
        if (isForceCenter) {
            makeText.setGravity(Gravity.CENTER, 0, 0);
        }
        makeText.show();
    }

    private static void dispatchToast(String text, int duration, boolean isForceCenter) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Comparing loopers tells whether this is the main thread; off it, the display step is
        // posted so the toast is created and shown on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadMgr.postToUIThread(new Runnable() {
                public void run() {
                    Tips.displayToast(text, duration, isForceCenter);
                }
            });
        } else {
            displayToast(text, duration, isForceCenter);
        }
        // Logging runs right after the post, so the log line can appear before a posted toast is
        // shown.
        LogUtils.v("showToast", text);
    }

    public static void showCenterToast(int textResId) {
        dispatchToast(MiscUtils.getString(textResId), Toast.LENGTH_SHORT, true);
    }

    public static void showShortToast(String text) {
        dispatchToast(text, Toast.LENGTH_SHORT, false);
    }

    public static void showToast(String text) {
        dispatchToast(text, Toast.LENGTH_LONG, false);
    }

    public static void showShortToast(int textResId) {
        dispatchToast(MiscUtils.getString(textResId), Toast.LENGTH_SHORT, false);
    }

    public static void showToast(int textResId) {
        dispatchToast(MiscUtils.getString(textResId), Toast.LENGTH_LONG, false);
    }

    public static void showCenterToast(String text) {
        dispatchToast(text, Toast.LENGTH_SHORT, true);
    }

    /**
     * A long toast of a string resource.
     */
    public static void showLongToast(int textResId) {
        dispatchToast(MiscUtils.getString(textResId), Toast.LENGTH_LONG, false);
    }

    public static void showLongToast(String text) {
        dispatchToast(text, Toast.LENGTH_LONG, false);
    }
}
