/*
 * Starts and stops Android method tracing only when the kernel debug flag methodTracing equals 1,
 * writing the trace under an analyze folder in the app's SD card temp path.
 */
package com.tencent.edu.common;

import android.os.Debug;

import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.kernel.KernelConfig;

import java.io.File;

/**
 * 方法跟踪工具，trace文件生成在SD卡临时目录的analyze目录下。
 * 没有权限时Debug.startMethodTracing()会抛出异常，此后不再调用Debug.stopMethodTracing()。
 */
public class TraceViewUtils {
    private static final String TAG = "TraceViewUtils";
    private static boolean tracingEnabled = true;

    private static String getTraceFilePath(String filename) {
        String path = FileUtils.getAppSDCardTempPath() + "/analyze";
        String filepath = path + "/" + filename;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return filepath;
    }

    public static void startMethodTracing(String filename) {
        if (KernelConfig.DebugConfig.methodTracing == 1) {
            try {
                Debug.startMethodTracing(getTraceFilePath(filename));
            } catch (Exception e) {
                // The flag is never set back to true, so after one failed start every later stop
                // call is skipped for the rest of the process.
                tracingEnabled = false;
                UtilsLog.e(TAG, "has no trace pemission");
            }
        }
    }

    public static void stopMethodTracing() {
        if ((KernelConfig.DebugConfig.methodTracing == 1) && tracingEnabled) {
            Debug.stopMethodTracing();
        }
    }
}
