/*
 * Shows toasts from any thread using the application context. postToast logs the text, then either
 * shows it directly when already on the main looper or posts the show to the UI handler. Only on
 * the API level equal to N_MR1 does it go through the reflection-hooked ToastForSafe path instead
 * of a plain Toast. The resource-id and format overloads resolve their text first and then take
 * the short-duration path.
 */
package com.tencent.edu.framework.utils;

import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.EduLog;

/**
 * 弹出文字，内部做消息投递，不要调用者考虑上下文
 */
public class ToastUtil {

    private static void showToastDirect(String message, int Lengthtype) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            //7.1.1系统 Toast 内部Handler的BUG修复
            ToastForSafe.showToast(EduFramework.getApplicationContext(), message, Lengthtype);
        } else {
            Toast.makeText(EduFramework.getApplicationContext(), message, Lengthtype).show();
        }
    }

    private static void postToast(final String message, final int Lengthtype) {
        EduLog.i("showToast", message);
        if (Looper.getMainLooper() != Looper.myLooper()) {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    showToastDirect(message, Lengthtype);
                }
            });
        } else {
            showToastDirect(message, Lengthtype);
        }
    }

    public static void showLongToast(String message) {
        postToast(message, Toast.LENGTH_LONG);
    }

    public static void showToast(String message) {
        postToast(message, Toast.LENGTH_SHORT);
    }

    public static void showToast(@StringRes int resId) {
        showToast(EduFramework.getApplicationContext().getString(resId));
    }

    /**
     * 格式化字符串时使用
     *
     * @param format 占位符
     * @param args   参数
     */
    public static void showToast(String format, Object... args) {
        // String.format runs on the caller's thread, so a format string that does not match its
        // arguments throws here, before anything is logged or posted.
        showToast(String.format(format, args));
    }

}
