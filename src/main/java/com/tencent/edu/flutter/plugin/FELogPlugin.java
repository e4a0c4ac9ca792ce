/*
 * Routes Flutter log messages into LogUtils at three levels: logDebug to d, logTrace to i and logE
 * to e. Each uses the "filter" value as the tag and "message" as the text. Messages with an empty
 * tag or text are dropped, and none of the calls reply.
 */
package com.tencent.edu.flutter.plugin;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;

import java.util.Map;

public class FELogPlugin extends FENativePlugin {
    @FE("logDebug")
    public void logDebug(Object arguments) {
        // The argument is cast without a check, so it must be a map; null throws at the get below.
        Map map = (Map) arguments;

        String filter = (String) map.get("filter");
        String msg = (String) map.get("message");

        if (TextUtils.isEmpty(filter) || TextUtils.isEmpty(msg)) {
            return;
        }

        LogUtils.d(filter, msg);

    }

    @FE("logTrace")
    public void logTrace(Object arguments) {
        Map map = (Map) arguments;

        String filter = (String) map.get("filter");
        String msg = (String) map.get("message");

        if (TextUtils.isEmpty(filter) || TextUtils.isEmpty(msg)) {
            return;
        }

        LogUtils.i(filter, msg);

    }

    @FE("logE")
    public void logE(Object arguments) {
        Map map = (Map) arguments;

        String filter = (String) map.get("filter");
        String msg = (String) map.get("message");

        if (TextUtils.isEmpty(filter) || TextUtils.isEmpty(msg)) {
            return;
        }

        LogUtils.e(filter, msg);

    }

    @Override
    public String moduleName() {
        return "Log";
    }
}
