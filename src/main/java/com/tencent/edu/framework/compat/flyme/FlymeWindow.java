/*
 * Turns dark status bar icons on or off by flipping one bit in the vendor flags field of the
 * window's layout params, found by reflection, and then writing the params back.
 */
package com.tencent.edu.framework.compat.flyme;

import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class FlymeWindow {

    public static boolean setStatusBarDarkMode(Window window, boolean darkMode) {
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();

                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");

                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The mask is a static constant, hence the null receiver; only that bit changes,
                // e.g. flags 0b0100 with bit 0b0010 become 0b0110 for dark mode and return to
                // 0b0100 for light mode.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkMode) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Reapplies the params so the window picks up the changed flags.
                window.setAttributes(lp);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
}
