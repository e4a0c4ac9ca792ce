/*
 * Detects MIUI by reading the ro.miui.ui.version.code system property through getprop and caching
 * the answer in a static state. It sets dark status bar icons through the vendor setExtraFlags
 * method, found by reflection. WindowCompat calls the check before choosing this path.
 */
package com.tencent.edu.framework.compat.miui;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MiuiWindow {
    /**
     * Check states are 0 for not probed yet, -1 for unsupported and 1 for supported; the current
     * one is cached in miuiCheckState.
     */
    private static final int STATE_CHECK_UPDATE = 0;
    private static final int STATE_CHECK_UNSUPPORT = -1;
    private static final int STATE_CHECK_SUPPORT = 1;
    // 缓存的MIUI检测结果
    private static int miuiCheckState = STATE_CHECK_UPDATE;
    public static boolean isMIUI6() {
        if (miuiCheckState == STATE_CHECK_UPDATE) {
            // Marked unsupported before probing, so the property is read only once per process and
            // any failure below leaves the answer false.
            miuiCheckState = STATE_CHECK_UNSUPPORT;
            BufferedReader bufferedReader = null;
            String m_strLine = "";
            try {
                Process p = new ProcessBuilder("getprop", "ro.miui.ui.version.code").start();
                bufferedReader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
                // Only the first output line is read; an empty or missing property leaves the
                // string empty or null, which the check below treats as unsupported.
                m_strLine = bufferedReader.readLine();
                bufferedReader.close();
            } catch (IOException ioe) {
            } catch (Exception e) {
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                    }
                }
            }
            if (!TextUtils.isEmpty(m_strLine)) {
                int versionCode = 0;
                try {
                    // A non-numeric value leaves versionCode at 0 after the exception, so it
                    // counts as unsupported.
                    versionCode = Integer.parseInt(m_strLine);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Codes above 3 count as supported: "4" gives true, "3" gives false.
                if (versionCode > 3) {
                    miuiCheckState = STATE_CHECK_SUPPORT;
                }
            }
        }

        if (miuiCheckState == STATE_CHECK_SUPPORT) {
            return true;
        }
        return false;
    }
    /**
     * - 让状态栏亮色(黑色字体), 返回修改是否成功
     */
    public static boolean setStatusBarDarkMode(Window window, boolean darkMode) {
        if (window == null) {
            return false;
        }
        Class<? extends Window> clazz = window.getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            //状态栏字体和图标为黑色，需要特殊处理
            extraFlagField.invoke(window, darkMode ? darkModeFlag : 0, darkModeFlag);

            // 6.0 及以上同时设置系统 API
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On 6.0 and later the platform light status bar flag is applied too; light mode
                // resets system UI visibility to 0, which also clears any other visibility flags
                // such as the fullscreen layout flag.
                if (darkMode) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    window.getDecorView().setSystemUiVisibility(0);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
