/*
 * Adjusts the activity window's status bar across Android releases and vendor systems: it decides
 * whether dark status bar icons can be set, switches them, makes the bar transparent so content
 * draws beneath it, and measures or queries that state. Dark mode tries the vendor helper for MIUI
 * or Flyme first and falls back to the platform API on 6.0 and later, so callers should check
 * canSetStatusBarDarkMode before relying on the result.
 */
package com.tencent.edu.framework.compat;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.compat.android.AndroidWindow;
import com.tencent.edu.framework.compat.flyme.FlymeUtils;
import com.tencent.edu.framework.compat.flyme.FlymeWindow;
import com.tencent.edu.framework.compat.miui.MiuiWindow;
import com.tencent.edu.utils.PixelUtil;

public class WindowCompat {

    /**
     * 是否支持设置状态栏黑色图标
     */
    public static boolean canSetStatusBarDarkMode() {
        int sdk = Build.VERSION.SDK_INT;
        // Needs at least 4.4, plus either 6.0 or a supported vendor system; a 5.x device without
        // MIUI or Flyme returns false.
        return sdk >= Build.VERSION_CODES.KITKAT && ( sdk >= Build.VERSION_CODES.M || MiuiWindow.isMIUI6() || FlymeUtils.isFlyme4());
    }

    /**
     * 设置状态栏为*黑色*图标
     */
    public static boolean setStatusBarDarkMode(Activity activity, boolean darkMode) {
        if (activity == null) {
            return false;
        }
        // Stays false unless some path reports success, so below 4.4, or when every available path
        // fails, the call returns false.
        boolean needCompatibleReuslt = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (MiuiWindow.isMIUI6()) {
                needCompatibleReuslt = MiuiWindow.setStatusBarDarkMode(activity.getWindow(), darkMode);
            } else if (FlymeUtils.isFlyme4()) {
                needCompatibleReuslt = FlymeWindow.setStatusBarDarkMode(activity.getWindow(), darkMode);
            }
            // The platform call runs only when the vendor path was absent or failed, so a MIUI
            // device on 6.0 whose vendor call throws still gets the standard light status bar
            // flag.
            if (!needCompatibleReuslt && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 6.0
                needCompatibleReuslt = AndroidWindow.setStatusBarDarkMode(activity, darkMode);
            }
        }
        return needCompatibleReuslt;
    }

    /**
     * 设置状态栏透明
     */
    public static boolean setStatusBarTranslucent(Activity activity) {
        if (activity == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0 通过Flag位来设置状态栏属性
            Window window = activity.getWindow();
            // The translucent flags must be cleared, because with FLAG_TRANSLUCENT_STATUS set the
            // status bar colour applied below has no effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            // 内容可以显示到StatusBar下
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // 由系统绘制状态栏背景，颜色设为透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Takes effect only because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS was added just above.
            window.setStatusBarColor(Color.TRANSPARENT);
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 4.4   kitkat  SystemUI的透明度
            Window window = activity.getWindow();
            // 4.4 可以通过FLAG_TRANSLUCENT_STATUS实现透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return true;
        }

        return false;
    }

    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        if (activity == null) {
            // Without an activity there is no window to measure, so a fixed 25dp is converted to
            // pixels with the application context.
            statusBarHeight = PixelUtil.dp2px(25.0F, EduFramework.getApplicationContext());
            return statusBarHeight;
        }
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is the space taken by the status bar; it can be 0
        // before the window is laid out or when the bar is hidden.
        statusBarHeight = frame.top;
        if (statusBarHeight == 0) {
            try {
                // Falls back to the framework's internal status_bar_height dimension by
                // reflection; if that fails, the exception is printed and 0 is returned.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.getField("status_bar_height").get(null);
                int x = Integer.parseInt(obj.toString());
                statusBarHeight = activity.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    public static boolean isStatusBarTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int flags = activity.getWindow().getAttributes().flags;
            // True if either flag is set, so a window prepared by setStatusBarTranslucent reports
            // true both on 4.4 and on 5.0 or later.
            return (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    || (flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) == WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        }
        return false;
    }
}
