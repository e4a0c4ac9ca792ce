package com.tencent.rmonitor;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.tencent.bugly.common.utils.ContextUtil;

/**
 * Whether the monitor runs with its debug behaviour: in debuggable builds of the app.
 */
public class DebugInterfaceProxy {

    public static boolean inDebugMode() {
        Context context = ContextUtil.getGlobalContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
