package com.tencent.edu.kernel.protocol;

import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.KernelConfig;

import java.util.Map;

/**
 * Entry of the developer tools for app code: traces, reports and messages go to the connected PC
 * console (AndroidDebugAndDevelopHelper) while developer debugging is on, and are dropped
 * otherwise.
 */
public class EduDevelopHelper {
    private static final String[] LEVELS = {"E", "W", "I", "D", "V"};

    private static boolean enabled() {
        return BuildDef.debugMode || KernelConfig.DebugConfig.debugMode == 1;
    }

    /**
     * level: 0 error, 1 warning, 2 info, 3 debug, 4 verbose.
     */
    public static void TraceMessage(int level, String tag, String msg) {
        // As the helper's other senders do, nothing goes out until the PC console has connected.
        if (!enabled() || !AndroidToWindowsTransfer.isConnectedTOPC()) {
            return;
        }
        String levelName = level >= 0 && level < LEVELS.length ? LEVELS[level] : String.valueOf(level);
        AndroidDebugAndDevelopHelper.SendMessageTOPC("[" + levelName + "][" + tag + "] " + msg);
    }

    public static void TraceMessage(int level, String tag, String msg, Throwable tr) {
        TraceMessage(level, tag, tr == null ? msg : msg + "\n" + android.util.Log.getStackTraceString(tr));
    }

    public static void OnDataReport(String keyName, Map<String, String> data) {
        if (!enabled()) {
            return;
        }
        AndroidDebugAndDevelopHelper.OnDataReport(keyName, data);
    }

    /**
     * Shows the message as a toast and sends it to the PC console.
     */
    public static void OutputStringToRemoteConsoleUseToast(String msg) {
        if (!enabled()) {
            return;
        }
        Tips.showShortToast(msg);
        if (AndroidToWindowsTransfer.isConnectedTOPC()) {
            AndroidDebugAndDevelopHelper.SendMessageTOPC(msg);
        }
    }
}
