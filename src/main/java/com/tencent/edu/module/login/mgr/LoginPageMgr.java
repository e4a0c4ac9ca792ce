/*
 * Tracks login-related activities through weak references so they can be finished together.
 * pushPage adds one, and finishAllLoginActivities finishes each one still alive and then empties
 * the stack.
 */
package com.tencent.edu.module.login.mgr;

import android.app.Activity;

import com.tencent.edu.common.misc.WeakReference;

import java.util.Stack;

/**
 *  登录相关的activity的管理
 */
public class LoginPageMgr {

    /**
     * Created lazily by the first pushPage. References whose activity has been collected return
     * null and are skipped when finishing.
     */
    private static Stack<WeakReference<Activity>> activityStack;

    /**
     * 关闭全部登录相关页面
     */
    public static void finishAllLoginActivities() {
        if (activityStack == null) {
            return;
        }

        for (WeakReference<Activity> ref : activityStack) {
            if (ref.get() != null) {
                ref.get().finish();
            }
        }

        activityStack.clear();
    }

    /**
     *  压入新的Activity
     */
    public static void pushPage(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.push(new WeakReference<>(activity));
    }
}
