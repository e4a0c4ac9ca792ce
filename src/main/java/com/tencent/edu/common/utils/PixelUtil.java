package com.tencent.edu.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.tencent.edu.kernel.AppRunTime;

public final class PixelUtil {

    public static int dp2px(float dpValue, Context context) {
        float scale = DeviceInfo.getDensity(context);
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 10dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getDpValue(int value, Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // This cast truncates without rounding, so 10 at density 2.75 gives 27 here, but 28 from
        // dp2px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(float pxValue, Context context) {
        final float scale = DeviceInfo.getDensity(context);
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 将px值转换为sp值，保证文字大小不变.
     *
     * @param pxValue the pxValue .
     * @return the sp value, which unit was sp.
     * @see { #sp2px()}
     */
    public static int px2sp(float pxValue) {
        // Uses the scaled density, so the user's font size setting changes the result.
        final float fontScale = DeviceInfo.getScaleDensity(AppRunTime.getInstance().getApplication().getApplicationContext());
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 将sp值转换为px值.
     *
     * @param spValue the sp value.
     * @return the px value, which unit was px.
     * @see { #px2sp()}
     */
    public static int sp2px(float spValue) {
        final float fontScale = DeviceInfo.getScaleDensity(AppRunTime.getInstance().getApplication().getApplicationContext());
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int dp2px(float dpValue) {
        return dp2px(dpValue, AppRunTime.getInstance().getApplication().getApplicationContext());
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(float pxValue) {
        return px2dp(pxValue, AppRunTime.getInstance().getApplication().getApplicationContext());
    }
}
