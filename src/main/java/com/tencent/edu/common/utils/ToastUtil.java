/*
 * Shows toasts either through the ToastUtil in the framework package or through one reused toast
 * whose visible time is set by a delayed cancel.
 */
package com.tencent.edu.common.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtil {
    private static Runnable cancelTask = new Runnable() {
        public void run() {
            ToastUtil.currentToast.cancel();
        }
    };
    /**
     * Created at class load with no looper argument, so it posts to the looper of the thread that
     * first uses this class.
     */
    private static Handler handler = new Handler();
    private static Toast currentToast;

    public static void shortToast(Context context, String text) {
        com.tencent.edu.framework.utils.ToastUtil.showToast(text);
    }

    /**
     * Removing the pending cancel before posting a new one makes repeated calls restart the timer;
     * durationMillis, not the short length, decides when the toast is hidden.
     */
    public static void showToast(Context context, String text, int durationMillis) {
        handler.removeCallbacks(cancelTask);
        Toast toast = currentToast;
        if (toast != null) {
            toast.setText(text);
        } else {
            currentToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        handler.postDelayed(cancelTask, (long) durationMillis);
        currentToast.show();
    }

    /**
     * Delegates with only the resource id; context and durationMillis are unused.
     */
    public static void showToast(Context context, int textResId, int durationMillis) {
        com.tencent.edu.framework.utils.ToastUtil.showToast(textResId);
    }
}
