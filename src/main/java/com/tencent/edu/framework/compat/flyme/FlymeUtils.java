/*
 * Detects Flyme-style dark status bar support by checking, through reflection, that
 * WindowManager.LayoutParams declares both fields FlymeWindow later writes; any lookup failure
 * yields false.
 */
package com.tencent.edu.framework.compat.flyme;

import android.view.WindowManager;

import java.lang.reflect.Field;

public class FlymeUtils {
    public static boolean isFlyme4() {
        boolean isSupport = false;
        // 通过反射检查魅族状态栏标志位是否存在
        try {
            // getDeclaredField throws when a field is missing, so absence ends in the empty catch.
            Field flagDarkStatusBarIcon = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field flagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            if (flagDarkStatusBarIcon != null && flagsField != null) {
                isSupport = true;
            }
        } catch (Exception e) {
        }
        return isSupport;
    }
}
