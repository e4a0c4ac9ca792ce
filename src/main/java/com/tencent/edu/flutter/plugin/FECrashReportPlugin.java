/*
 * Forwards errors reported from Flutter to the crash reporter as caught exceptions. reportError
 * joins errDesc and stackTrace into one message. It drops reports where either part is empty or
 * the literal text "null". Otherwise it logs the message as an error and passes a Throwable built
 * from it to CrashReport.handleCatchException.
 */
package com.tencent.edu.flutter.plugin;

import android.text.TextUtils;

import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.utils.EduLog;
import com.tencent.feedback.eup.CrashReport;

import java.util.Map;

public class FECrashReportPlugin extends FENativePlugin {

    private static final String LOG_TAG = "Flutter.FECrashReportPlugin";

    @Override
    public String moduleName() {
        return "CrashReport";
    }

    /**
     * Never started; it is only passed to handleCatchException as the thread the report is filed
     * under.
     */
    private Thread crashThread = new Thread("FE-Crash-Report");

    @FE("reportError")
    public void reportError(Object arguments) {
        if (!(arguments instanceof Map)) {
            return;
        }

        Map map = (Map) arguments;
        String errDesc = (String) map.get("errDesc");
        String stackTrace = (String) map.get("stackTrace");

        // Built before the check, so a rejected report still logs what arrived, e.g. a missing
        // errDesc shows as "null" followed by the trace.
        String msg = errDesc + "\n" + stackTrace;
        if (TextUtils.isEmpty(errDesc) || TextUtils.isEmpty(stackTrace) || "null".equals(errDesc) || "null".equals(stackTrace)) {
            EduLog.i(LOG_TAG, "msg null:" + msg);
            return;
        }

        EduLog.e(LOG_TAG, msg);
        // The Throwable is created here, so its own stack trace points at this method; the Dart
        // trace travels inside the message.
        CrashReport.handleCatchException(crashThread, new Throwable(msg), msg, null);
    }
}
