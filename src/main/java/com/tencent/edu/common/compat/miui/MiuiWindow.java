/*
 * Toggles dark status bar icons on MIUI by calling the window's setExtraFlags method through
 * reflection, using the flag read from the vendor LayoutParams class. Both methods pass the flag
 * as the mask and either the flag or 0 as the value, so only that bit changes. On 6.0 and later
 * they also set the platform light-status-bar flag: one merges it into the existing visibility,
 * while setStatusBarDarkModeOld replaces the whole visibility. Any reflection failure is printed
 * and returns false.
 */
package com.tencent.edu.common.compat.miui;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class MiuiWindow {
    public static boolean setStatusBarDarkMode(Window window, boolean dark)
    {
        if (window == null) {
            return false;
        }
        Class<? extends Window> clazz = window.getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The flag is a static field, so the object passed to getInt is ignored.
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 6.0以上同时设置系统的浅色状态栏标志
                if (dark) {
                    // The light flag needs bar backgrounds drawn and translucent status off, so
                    // both are set before it is merged in.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    int flag = window.getDecorView().getSystemUiVisibility();
                    flag = flag & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    window.getDecorView().setSystemUiVisibility(flag);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean setStatusBarDarkModeOld(Window window, boolean dark)
    {
        if (window == null) {
            return false;
        }
        Class<? extends Window> clazz = window.getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 6.0以上通过systemUiVisibility切换浅色状态栏
                if (dark) {
                    // This overwrites every other visibility flag and keeps only
                    // layout-fullscreen, so content stays laid out behind the status bar in both
                    // branches.
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
