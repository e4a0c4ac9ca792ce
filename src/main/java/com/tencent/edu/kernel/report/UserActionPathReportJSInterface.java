/*
 * Exposes the user action path functions to JavaScript under the names given in the annotations,
 * each one delegating to UserActionPathReport. A path is pushed only when the app is in the
 * foreground and the calling page's activity has the same local class name as the current
 * activity. Actions are appended without that check. Paths and actions are read from the "name"
 * parameter. The path string is returned as JSON text to a callback.
 */
package com.tencent.edu.kernel.report;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;
import com.tencent.edu.lapp.runtime.ILappContext;

import java.io.Closeable;

/**
 * 供 JS 调用的用户轨迹上报接口
 */
public class UserActionPathReportJSInterface implements Closeable {
    static final String LOG_TAG = "edu_UserActionPathReport";

    /**
     * Unlike pushUserPath, this does no foreground check. A missing or empty name is only logged.
     */
    @Exported("addPathAction")
    public static void addPathAction(IExportedMap params) {
        String action = params.getString("name", null);
        if (!TextUtils.isEmpty(action)) {
            UserActionPathReport.addAction(action);
            LogUtils.i(LOG_TAG, "js action " + action);
        } else {
            LogUtils.e(LOG_TAG, "js push empty path!");
        }
    }

    @Exported("pushUserPath")
    public static void pushUserPath(ILappContext ctx, IExportedMap params) {
        // Activities are compared by class name, so another instance of the same activity class
        // also counts as on top.
        boolean isPageOnTop = false;
        // 调用页面不在前台栈顶时，不记录
        if (AppRunTime.getInstance().isAppForeGround()) {
            Activity act1 = ctx.getActivity();
            Activity act2 = AppRunTime.getInstance().getCurrentActivity();
            if (act1 != null && act2 != null && act2.getLocalClassName().equals(act1.getLocalClassName())) {
                isPageOnTop = true;
            }
        }

        if (!isPageOnTop) {
            LogUtils.e(LOG_TAG, "js push path! but activity not on top,skip!");
            return;
        }

        String path = params.getString("name", null);
        if (!TextUtils.isEmpty(path)) {
            UserActionPathReport.pushPath(path);
            LogUtils.i(LOG_TAG, "js push " + path);
        } else {
            LogUtils.e(LOG_TAG, "js push empty path!");
        }
    }

    /**
     * The path string is placed under the key "downloaded", and the callback receives the JSON as
     * text.
     */
    @Exported("getUserActionStackString")
    public static void getUserActionStackString(IFunction callback) {
        JSONExportedMap jresult = new JSONExportedMap();
        jresult.put("downloaded", UserActionPathReport.getPathReportString());
        callback.invoke(jresult.toString());
    }

    @Exported("doReportUserActionStack")
    public static void doReportUserActionStack() {
        UserActionPathReport.doReoprt();
    }

    @Exported("clearUserActionStack")
    public static void clearUserActionStack() {
        UserActionPathReport.clearPath();
    }

    /**
     * Holds no resources, so closing does nothing.
     */
    @Override
    public void close() {
    }
}
