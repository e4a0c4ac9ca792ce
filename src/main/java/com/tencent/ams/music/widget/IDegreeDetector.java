/*
 * Base for detectors that register a source of angle data and report angles to one
 * OnDegreeChangedListener through callDegreeChanged. Subclasses supply register and unregister.
 * destroy drops the listener before unregistering. The threshold and scrolled flag are volatile
 * fields written through setDegreeA and setHasScrolled.
 */
package com.tencent.ams.music.widget;

import android.content.Context;
import android.util.Log;

/**
 * 摇晃角度的检测基类
 */
public abstract class IDegreeDetector {
    private static final String TAG = "IDegreeDetector";

    // 转动判定角度
    protected volatile float degreeThreshold = 60f;

    // 已经滚动过
    protected volatile boolean hasScrolled = false;

    // 角度变化监听器
    protected volatile OnDegreeChangedListener listener;

    public IDegreeDetector(Context context, OnDegreeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 启动监听
     */
    public abstract void register();

    /**
     * 解除监听
     */
    public abstract void unregister();

    /**
     * 调用角度变化的监听器方法
     */
    protected void callDegreeChanged(double degree) {
        // Listener exceptions are caught and logged, so a failing callback does not propagate into
        // the detector that reported the angle.
        if (this.listener != null) {
            try {
                this.listener.onDegreeChanged(degree);
            } catch (Throwable e) {
                Log.e(TAG, "callDegreeChanged error", e);
            }
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        // With the listener cleared first, any report arriving during or after unregister is
        // dropped by the null check in callDegreeChanged.
        listener = null;
        try {
            unregister();
        } catch (Throwable e) {
            Log.e(TAG, "destroy error", e);
        }
    }

    /**
     * 设置角度阈值
     */
    public void setDegreeA(float degreeA) {
        this.degreeThreshold = degreeA;
    }

    /**
     * 设置是否已滚动
     */
    public void setHasScrolled(boolean hasScrolled) {
        this.hasScrolled = hasScrolled;
    }

    /**
     * 角度变化监听器
     */
    public interface OnDegreeChangedListener {
        /**
         * 角度变化监听器方法
         *
         * @param degree 角度值
         */
        void onDegreeChanged(double degree);
    }
}
