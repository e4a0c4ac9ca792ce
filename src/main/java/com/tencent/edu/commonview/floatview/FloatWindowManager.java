/*
 * Wraps the system WindowManager for IFloatView windows. addFloatWindow adds a view's content view
 * with its layout params and marks it attached. updateViewLayout and removeFloatView act only on
 * attached views, so a view must be added before either call does anything. requestPermission asks
 * for the overlay permission and reports the result to a Listener.
 */
package com.tencent.edu.commonview.floatview;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.kernel.AppRunTime;

/**
 * @ingroup Biz
 * @defgroup Warning 悬浮窗
 *
 * 悬浮窗管理类.
 *
 */
public class FloatWindowManager extends AppMgrBase {
    private PermissionManager mPermissionManager;

    private WindowManager mWindowManager;

    /**
     * The constructor.
     */
    public FloatWindowManager() {
        init();
    }

    public static FloatWindowManager getInstance() {
        return getAppCore().getAppMgr(FloatWindowManager.class);
    }

    private void init() {
        // Taken from the application context, so this one WindowManager serves every float view,
        // whichever activity created it.
        mWindowManager = (WindowManager) AppRunTime.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 添加悬浮窗.
     *
     * @param view 悬浮窗View
     */
    public void addFloatWindow(IFloatView view) {
        mWindowManager.addView(view.getContentView(), view.getLayoutParams());
        // Set only after addView returns, so if addView throws, the view stays marked unattached.
        view.setAttachWindow(true);
    }

    /**
     * Has system window permission boolean.
     *
     * @param activity the activity
     *
     * @return the boolean
     */
    public boolean hasSystemWindowPermission(Activity activity) {
        return PermissionManager.hasSystemWindowPermission(activity);
    }

    /**
     * Remove float view.
     *
     * @param view the view
     */
    public void removeFloatView(IFloatView view) {
        // Removing a view that was never added, or removing it twice, returns here instead of
        // reaching the system WindowManager.
        if (!view.isAttachWindow()) {
            return;
        }
        mWindowManager.removeView(view.getContentView());
        view.setAttachWindow(false);
    }

    /**
     * 检查权限.
     *
     * @param activity the activity
     * @param listener 监听器
     */
    public void requestPermission(Activity activity, final Listener listener) {
        // Dropping the old observer also sets mPermissionManager to null, so each call builds a
        // fresh manager whose observer holds this call's listener.
        unregisterGrantObserver();
        if (mPermissionManager == null) {
            mPermissionManager = new PermissionManager();
            mPermissionManager.registerGrantObserver((requestCode, permissions, grantResults) -> {
                if (listener == null) {
                    return;
                }
                // 悬浮窗权限请求的回调
                if (requestCode == 7) {
                    // Only request code 7 reaches the listener. Any other code skips it and still
                    // unregisters below.
                    boolean granted = PermissionsDispatcher.isGrant(grantResults);
                    listener.onPermissionGrant(granted);
                }
                // Unregistering here makes the observer one-shot, so a later result needs another
                // requestPermission call.
                unregisterGrantObserver();
            });
        }
        mPermissionManager.checkSystemWindowPermission(activity);
    }

    @Override
    protected void onTerminate() {
    }

    /**
     * Unregister grant observer.
     */
    public void unregisterGrantObserver() {
        if (mPermissionManager != null) {
            mPermissionManager.unregisterGrantObserver();
        }
        mPermissionManager = null;
    }

    /**
     * Update view layout.
     *
     * @param view the view
     */
    public void updateViewLayout(IFloatView view) {
        if (!view.isAttachWindow()) {
            return;
        }
        // Pushes the view's current params, which BaseFloatView's drag code has just rewritten
        // with the clamped x and y.
        mWindowManager.updateViewLayout(view.getContentView(), view.getLayoutParams());
    }

    /**
     * 权限监听.
     */
    public interface Listener {
        /**
         * 权限回调接口.
         *
         * @param isGranted 是否有权限
         */
        void onPermissionGrant(boolean isGranted);
    }
}
