/*
 * Sets or clears the vendor dark-icon bit in the window's LayoutParams by reflection, then writes
 * the params back to the window. It returns false for a null window or when the fields are missing
 * or inaccessible.
 */
package com.tencent.edu.common.compat.flyme;

import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class FlymeWindow {

    public static boolean setStatusBarDarkMode(Window window, boolean dark)
    {
        if (window == null) {
            return false;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The bit constant is static, so it is read with a null target; the flags field is per
            // instance and is read from lp.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
