/*
 * Detects Flyme by probing WindowManager.LayoutParams for the two vendor fields that FlymeWindow
 * edits. It returns true only when both are declared; any reflection failure yields false.
 */
package com.tencent.edu.common.compat.flyme;

import android.view.WindowManager;

import java.lang.reflect.Field;

public class FlymeUtils {
    public static boolean isFlyme4() {
        boolean isSucc = false;
        try {
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            if (darkFlag != null && meizuFlags != null) {
                isSucc = true;
            }
        } catch (Exception ignore) {

        }
        return isSucc;
    }
}
