/*
 * Detects a screen cutout by two routes: vendor hooks reached by reflection or a package feature
 * flag, and the Android P DisplayCutout API on the activity's root window insets. hasNotchScreen
 * ORs these checks synchronously. handleScreenNotch waits for the decor view and reports through
 * OnNotchResult whether any cutout rect spans the screen's vertical midpoint. Reflective lookups
 * fall back to false or 0 on failure, so a missing vendor class reads as no notch.
 */
package com.tencent.edu.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.tencent.edu.utils.EduLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 屏幕刘海的适配工具类
 */
public class NotchUtil {

    private static final String logTag = "NotchUtil";

    /**
     * VIVO 刘海标识
     */
    public static final int VIVO_NOTCH_FEATURE_ID = 0x00000020;

    public static final int CUTOUT_FLAG = 0x00000008;

    // xiaomi start
    public static int getInt(String key, Activity activity) {
        // Only one manufacturer is queried. Other devices and every reflection failure return 0.
        int result = 0;
        if ("Xiaomi".equals(Build.MANUFACTURER)) {
            try {
                Class<?> spClz = activity.getClassLoader().loadClass("android.os.SystemProperties");
                Method getMethod = spClz.getMethod("getInt", String.class, int.class);
                // SystemProperties.getInt is static, so the class object passed as receiver is
                // ignored, and 0 is the default for a missing key.
                result = (int) getMethod.invoke(spClz, new String(key), new Integer(0));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 处理屏幕齐刘海的函数
     *
     * @param context 需要是activity
     * @param callback 通知回来的内容
     */
    public static void handleScreenNotch(final Context context, final OnNotchResult callback) {
        // A non-Activity context logs an error and returns without ever invoking the callback.
        if (!(context instanceof Activity)) {
            LogUtils.e(logTag, "handleScreenNotch, but input context not activity");
            return;
        }

        final Rect screenLiuHaiRect = new Rect(0, 0, 0, 0);
        final Activity activity = (Activity) context;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Below Android P the callback fires synchronously with an empty rect. From P on it
            // fires later, inside the posted Runnable.
            callback.onResult(false, screenLiuHaiRect);
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        // Posting to the decor view defers the check until the view is attached, because
        // getRootWindowInsets returns null before that.
        decorView.post(new Runnable() {

            @TargetApi(Build.VERSION_CODES.P)
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    return;
                }
                WindowInsets insets = decorView.getRootWindowInsets();
                if (insets == null) {
                    // If the insets are still null here, no callback is made at all.
                    return;
                }
                final DisplayCutout displayCutout = insets.getDisplayCutout();
                if (displayCutout == null) {
                    callback.onResult(false, screenLiuHaiRect);
                    return;
                }

                List<Rect> rects = displayCutout.getBoundingRects();
                if (rects == null || rects.size() == 0) {
                    callback.onResult(false, screenLiuHaiRect);
                    return;
                }

                EduLog.e("TAG", "刘海屏数量:" + rects.size());
                int screenHeight = DeviceInfo.getScreenHeight(activity);
                for (Rect rect : rects) {
                    int top = rect.top;
                    int bottom = rect.bottom;
                    int mid = screenHeight / 2;
                    // For example, with screenHeight 2000, mid is 1000. A rect from top 960 to
                    // bottom 1040 matches, while a top-edge cutout from 0 to 80 does not and falls
                    // through to the false result.
                    if (mid >= top && mid <= bottom) {
                        // The reported Rect packs the four safe-inset widths into its left, top,
                        // right and bottom fields, not the cutout's own coordinates.
                        Rect deviceNorchRect = new Rect(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(),
                                displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
                        callback.onResult(true, deviceNorchRect);
                        // 有刘海屏，且与中线相交
                        return;
                    }
                }
                // 有刘海屏，但和中线无关
                callback.onResult(false, screenLiuHaiRect);
            }
        });
    }

    /**
     * HuaWei start
     * Check if the huawei device is notch.
     *
     * @param context the application context
     * @return true if notch screen
     */
    public static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // hasNotchInScreen is static, so the class object stands in as receiver. The return in
            // finally yields ret, still false, for any failure, including one thrown by the call
            // itself.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            LogUtils.le(logTag, "hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtils.le(logTag, "hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            LogUtils.le(logTag, "hasNotchAtHuawei Exception");
        } finally {
            return ret;
        }
    }

    /**
     * Check if the oppo device is notch.
     *
     * @param context the application context
     * @return true if notch screen
     */
    public static boolean hasNotchAtOPPO(Context context) {
        // No reflection is needed here because a system feature flag is enough; a null context
        // gives false.
        return context != null && context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * VIVO start
     * Check if the vivo device is notch.
     *
     * @param context the application context
     * @return true if notch screen
     */
    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // VIVO_NOTCH_FEATURE_ID selects the feature passed to isFeatureSupport. As in
            // hasNotchAtHuawei, the finally block returns false on any failure.
            ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH_FEATURE_ID);
        } catch (ClassNotFoundException e) {
            LogUtils.le(logTag, "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtils.le(logTag, "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            LogUtils.le(logTag, "hasNotchAtVivo Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 是否有刘海屏幕.
     *
     * @param activity the application context
     * @return true if notch screen
     */
    public static boolean hasNotchScreen(Activity activity) {
        if (activity == null) {
            return false;
        }
        // The checks short-circuit left to right, so the insets query runs only when all vendor
        // checks say no. A system property value of 1 means a notch.
        return getInt("ro.miui.notch", activity) == 1 || hasNotchAtHuawei(activity)
                || hasNotchAtOPPO(activity) || hasNotchAtVivo(activity) || isAndroidP(activity) != null;
    }

    /**
     * is Android Version P or P+
     *
     * @param activity
     * @return DisplayCutout
     */
    public static DisplayCutout isAndroidP(Activity activity) {
        if (activity == null) {
            return null;
        }
        View decorView = activity.getWindow().getDecorView();
        // This returns null below P, before the view is attached, or when there is no cutout, so
        // null does not by itself prove there is no notch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets != null) {
                return windowInsets.getDisplayCutout();
            }
        }
        return null;
    }

    /**
     * hasLiuHaiWithCenter is true only when some cutout rect contains the vertical midpoint;
     * otherwise liuHaiRect is empty.
     */
    public interface OnNotchResult {
        /**
         * 处理结果的回调
         *
         * @param hasLiuHaiWithCenter 是否齐刘海屏幕
         * @param liuHaiRect 刘海屏的rect
         */
        void onResult(boolean hasLiuHaiWithCenter, Rect liuHaiRect);
    }
}
