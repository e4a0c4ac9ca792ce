/*
 * Wraps status bar, notch and full-screen window changes behind API-level checks, so callers need
 * no version branches. The translucent and colour setters swap the translucent flags for drawn bar
 * backgrounds and then call fitsNotchScreen. Dark mode is chosen by vendor: MIUI 6 first, then the
 * Flyme field probe, and the standard 6.0 flag through AndroidWindow only when neither matches.
 * Each boolean setter returns false for a null argument or an API level it does not handle.
 */
package com.tencent.edu.common.compat;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.tencent.edu.common.compat.flyme.FlymeUtils;
import com.tencent.edu.common.compat.flyme.FlymeWindow;
import com.tencent.edu.common.compat.miui.MiuiWindow;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.module.coursebadge.impl.XiaomiHomeBadge;
import com.tencent.edu.utils.PixelUtil;

/**
 * 将window的相关功能兼容处理在这里
 */
public class WindowCompat {

    /**
     * 启动页是否允许请求状态栏透明，Pixel 2 XL 上不允许
     */
    public static boolean allowStatusBarTranslucentInSplash() {
        // The model is compared exactly; any other model, including a null model, allows
        // translucency.
        return !"Pixel 2 XL".equals(DevicePrivacyInfo.getInstance().getModel());
    }

    /**
     * 适配刘海屏
     */
    public static void fitsNotchScreen(Window window) {
        // Below Android 9 nothing changes. window is dereferenced without a check, so it must not
        // be null.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    /**
     * 动态获取状态栏的高度（Status_Bar_Height）
     * <p>
     * activity为空时返回默认的25dp；可见区域取不到时通过系统dimen资源读取
     *
     * @param activity 上下文
     */
    public static int getStatusBarHeight(Activity activity) {
        if (activity == null) {
            return PixelUtil.dp2px(25, EduFramework.getApplicationContext());
        }
        int statusHeight = 0;
        Rect localRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
        // The top of the visible frame is the status bar height while the bar is shown. It can
        // read 0, for example before layout or when the bar is hidden, which triggers the
        // fallback.
        statusHeight = localRect.top;
        if (0 == statusHeight) {
            Class<?> localClass;
            try {
                // The fallback reads the internal dimen id by reflection. If the class or field is
                // missing, the trace is printed and 0 is returned.
                localClass = Class.forName("com.android.internal.R$dimen");
                int resId = Integer.parseInt(localClass.getField("status_bar_height").get(null).toString());
                statusHeight = activity.getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusHeight;
    }

    /**
     * 判断窗口的状态栏区域是否已经是透明的
     */
    public static boolean isStatusBarTranslucent(Activity activity) {
        // Either flag, tested bitwise, counts as translucent; the draws-backgrounds flag alone is
        // enough, whatever the bar colour. Below 4.4 the result is always false, and activity must
        // not be null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = activity.getWindow().getAttributes();
            int flags = winParams.flags;
                // 4.4以后通过FLAG_TRANSLUCENT_STATUS来设置
                if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS ||
                        // 5.0通过FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS+setStatusBarColor 组合实现状态栏透明
                        (flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) == WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) {
                    return true;
                }
        }
        return false;
    }

    /**
     * 5.0以上的全屏设置
     */
    public static void setFullScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        // The translucent flags are cleared because the bar colours below only apply without them.
        // LAYOUT_STABLE keeps insets fixed, and the other two layout flags let content extend
        // behind both bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            if (window != null) {
                int systemUIFlags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                window.clearFlags(systemUIFlags);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * 设置状态栏透明，4.4以上支持
     */
    public static boolean setStatusBarTranslucent(Activity activity) {
        if (activity == null) {
            return false;
        }
        Window v = activity.getWindow();
        return setStatusBarTranslucent(v);
    }

    public static boolean setStatusBarTranslucent(Window window) {
        if (window == null) {
            return false;
        }
        boolean succ = true;
        int systemUIFlags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        // setSystemUiVisibility replaces every visibility flag, which drops an earlier
        // light-status-bar flag, so dark mode must be set after this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0
            window.clearFlags(systemUIFlags);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){ // 4.4
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }else {
            succ = false;
        }
        fitsNotchScreen(window);
        return succ;
    }

    public static boolean setStatusBarColor(Window window, Activity activity, int color) {
        if (window == null) {
            return false;
        }
        boolean succ = true;
        // Resetting visibility to 0 drops the layout-fullscreen and light-status-bar flags, so
        // dark mode must be applied afterwards. color is a colour resource id resolved through
        // activity, and activity is not null-checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0
            int systemUIFlags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            window.clearFlags(systemUIFlags);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(0);
            window.setStatusBarColor(ContextCompat.getColor(activity, color));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            winParams.flags &= ~bits;
            window.setAttributes(winParams);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            succ = false;
        }
        fitsNotchScreen(window);
        return succ;
    }

    /**
     * Unlike the Window overload, this keeps the current visibility flags and the navigation flag.
     * It only replaces translucent status with a coloured bar; color is a colour resource id.
     */
    public static boolean setStatusBarColor(Activity activity, int color) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(activity, color));
            fitsNotchScreen(window);
            return true;
        }
        return false;
    }

    /**
     * 设置window的status bar黑色模式。MIUI跟Flyme通过反射来设置，6.0以上通过标准方法设置
     * @param dark true打开黑色模式, false关闭黑色模式
     * @return false说明设置过程出现问题或者是系统不支持
     */
    public static boolean setStatusBarDarkMode(Activity activity, boolean dark) {
        if (activity == null) {
            return false;
        }
        return setStatusBarDarkMode(activity.getWindow(), dark);
    }

    public static boolean setStatusBarDarkMode(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        boolean succ = false;
        // MIUI 6 takes the older MIUI routine even on 6.0 and later, and Flyme takes its field
        // route. The result is false below 4.4, or on other systems below 6.0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // android 4.4以上
            if (XiaomiHomeBadge.isMIUI6()) {
                succ = MiuiWindow.setStatusBarDarkModeOld(window, dark);
            } else {
                if (FlymeUtils.isFlyme4()) {
                    succ = FlymeWindow.setStatusBarDarkMode(window, dark);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        succ = AndroidWindow.setStatusBarDarkMode(window, dark);
                    }
                }
            }
        }
        return succ;
    }

}
