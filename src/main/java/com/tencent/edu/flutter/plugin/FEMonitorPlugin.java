/*
 * Turns a Flutter "report" call into one real-time CGI report through ReportDcLogController.
 * Values arrive in an untyped Map. The optional text fields pass through toStringOrNull, while
 * module, cmd and state are cast directly and the numeric fields are unboxed to int.
 */
package com.tencent.edu.flutter.plugin;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.kernel.dclog.ReportDcLogController;

import java.util.Map;

public class FEMonitorPlugin extends FENativePlugin {
    private static final String logTag = "FEMonitorPlugin";

    /**
     * Returns null for null or any non-String value, so an optional field of the wrong type is
     * dropped instead of throwing.
     */
    private String toStringOrNull(Object obj) {
        return obj instanceof String ? ((String)obj) : null;
    }

    @FE("report")
    public void report(Object arg) {
        Map argMap = (Map) arg;

        String module = (String) argMap.get("module");
        String cmd = (String) argMap.get("cmd");

        String subCmd = toStringOrNull(argMap.get("subCmd"));
        String rspMsg = (String) argMap.get("state");

        int retCode = (int) argMap.get("bizCode");
        String retMsg = toStringOrNull(argMap.get("bizMsg"));

        int cgiRetCode = (int) argMap.get("resultCode");
        String cgiRetMsg = toStringOrNull(argMap.get("resultMsg"));

        String kernelErrorCode = toStringOrNull(argMap.get("termId"));

        String externalErrorCode = toStringOrNull(argMap.get("courseId"));
        String externalErrorMsg = toStringOrNull(argMap.get("extraMsg"));

        // An empty module or cmd ends the call with only a log line; the fields above have already
        // been read by then.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(cmd)) {
            LogUtils.i(logTag, "module or cmd null");
            return;
        }

        // costTime is read only after the check; termId, courseId and extraMsg fill the kernel and
        // external error slots, and the argument after retMsg is always 0.
        int costTime = (int) argMap.get("costTime");

        ReportDcLogController.reportCgiRealTime(module,cmd,subCmd,cgiRetCode,cgiRetMsg,retCode,retMsg,0,kernelErrorCode,
                externalErrorCode,rspMsg,externalErrorMsg,costTime);
    }

    @Override
    public String moduleName() {
        return "monitor";
    }
}
