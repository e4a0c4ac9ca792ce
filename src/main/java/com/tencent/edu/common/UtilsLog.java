/*
 * Wraps WnsClientLog with static d/e/i/v/w helpers that prefix each message with the calling class
 * and method, and manages a per-day debug log file. logTestStart opens the file only in debug mode
 * with file logging on, then posts LogFlushTask to ThreadMgr's file thread to write the buffered
 * text; logTestStop writes the buffer once more and closes the stream. The stream, buffer and file
 * sit in shared static fields, so start must run before stop for anything to reach disk. uploadLog
 * separately asks the WNS client to report logs for the current account.
 */
package com.tencent.edu.common;

import android.annotation.SuppressLint;
import android.util.Log;

import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.kernel.AccountMgr;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.wns.client.WnsClientLog;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilsLog {
    static FileOutputStream sLogStream = null;
    static String sLogBuffer = "";
    static boolean sStopped = false;
    static File sLogFile = null;

    protected static String getCallerMessage(String msg) {
        // Frame 0 is this method, frame 1 the d/e/i/v/w overload and frame 2 its caller; called
        // from Foo.bar, the result reads "pkg.Foo.bar(): msg". This holds only when it is called
        // directly from one of those overloads.
        StackTraceElement ste = new Throwable().fillInStackTrace().getStackTrace()[2];
        return ste.getClassName() + "." + ste.getMethodName() + "()" + ": " + msg;
    }

    public static void d(String tag, String messageTemplate) {
        WnsClientLog.d(tag, getCallerMessage(messageTemplate));
    }

    public static void d(String tag, String messageTemplate, Throwable tr) {
        WnsClientLog.d(tag, getCallerMessage(messageTemplate), tr);
    }

    /**
     * A call with just tag and message picks the two-argument overload, so String.format runs only
     * when extra arguments are passed; with them, a malformed format throws
     * IllegalFormatException.
     */
    public static void d(String tag, String format, Object... args) {
        String msg = String.format(format, args);
        WnsClientLog.d(tag, getCallerMessage(msg));
    }

    public static void e(String tag, String messageTemplate) {
        WnsClientLog.e(tag, getCallerMessage(messageTemplate));
    }

    public static void e(String tag, String messageTemplate, Throwable tr) {
        WnsClientLog.e(tag, getCallerMessage(messageTemplate), tr);
    }

    public static void e(String tag, String format, Object... args) {
        String msg = String.format(format, args);
        WnsClientLog.e(tag, getCallerMessage(msg));
    }

    public static void i(String tag, String messageTemplate) {
        WnsClientLog.i(tag, getCallerMessage(messageTemplate));
    }

    public static void i(String tag, String messageTemplate, Throwable tr) {
        WnsClientLog.i(tag, getCallerMessage(messageTemplate), tr);
    }

    public static void i(String tag, String format, Object... args) {
        String msg = String.format(format, args);
        WnsClientLog.i(tag, getCallerMessage(msg));
    }

    /**
     * 调试模式下创建当天的日志文件，并在文件线程中写入日志
     */
    @SuppressLint("SimpleDateFormat")
    public static void logTestStart() {
        if (KernelConfig.DebugConfig.debugMode == 0 || KernelConfig.logFileEnabled == 0) {
            return;
        }

        // 创建日志文件
        Date date = new Date();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        String fileName = fmt.format(date);

        // Named edulog plus the current day as yyyy-MM-dd, so each day gets its own file under the
        // app temp path.
        sLogFile = new File(FileUtils.getAppTempPath(), "edulog" + fileName);
        try {
            if (!sLogFile.exists()) {
                sLogFile.createNewFile();
            }
        } catch (IOException e) {
            Log.e("UtilsLog", "exception in createNewFile() method");
            return;
        }

        try {
            // Opens without append, so starting twice on the same day overwrites what that day's
            // file already held.
            sLogStream = new FileOutputStream(sLogFile);
        } catch (FileNotFoundException e) {
            Log.e("UtilsLog", "can't create FileOutputStream");
            return;
        }

        // 将缓存的log写到文件
        ThreadMgr.getInstance().getFileThreadHandler().post(new LogFlushTask());
    }

    public static void logTestStop() {
        sStopped = true;
        try {
            // Null when start returned early or never ran; the buffer is then left unwritten.
            if (sLogStream == null) {
                Log.e("UtilsLog", "can't create FileOutputStream");
            } else {
                sLogStream.write(sLogBuffer.getBytes());
                sLogStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void uploadLog() {
        String uin;
        if (LoginMgr.getInstance().isLogin()) {
            uin = AccountMgr.getInstance().getCurrentAccountData().getUin();
        } else {
            // Fixed fallback used when no one is logged in; this value, like an account uin, is
            // trimmed and must parse as a long.
            uin = "10000";
        }
        if (uin != null) {
            WnsClientWrapper.getInstance().getWnsClient().reportLog(Long.parseLong(uin.trim()), "EduOnline",
                    "EduOnline_Log", KernelUtil.currentTimeMillis(), null, new WnsReportCallback());
        }
    }

    public static void v(String tag, String messageTemplate) {
        WnsClientLog.v(tag, getCallerMessage(messageTemplate));
    }

    public static void v(String tag, String messageTemplate, Throwable tr) {
        WnsClientLog.v(tag, getCallerMessage(messageTemplate), tr);
    }

    public static void v(String tag, String format, Object... args) {
        String msg = String.format(format, args);
        WnsClientLog.v(tag, getCallerMessage(msg));
    }

    public static void w(String tag, String messageTemplate) {
        WnsClientLog.w(tag, getCallerMessage(messageTemplate));
    }

    public static void w(String tag, String messageTemplate, Throwable tr) {
        WnsClientLog.w(tag, getCallerMessage(messageTemplate), tr);
    }

    public static void w(String tag, String format, Object... args) {
        String msg = String.format(format, args);
        WnsClientLog.w(tag, getCallerMessage(msg));
    }

    /**
     * Writes the log text buffered before the file was opened, then empties the buffer. Runs on
     * the file thread.
     */
    static final class LogFlushTask implements Runnable {
        @Override
        public void run() {
            String pending;
            // Taking and clearing the buffer under the class lock means text taken here is not
            // taken again by a later flush; the write itself runs outside the lock.
            synchronized (UtilsLog.class) {
                pending = sLogBuffer;
                sLogBuffer = "";
            }
            // Skips disk I/O when the stream was never opened or nothing is pending.
            if (sLogStream == null || pending == null || pending.isEmpty()) {
                return;
            }
            try {
                sLogStream.write(pending.getBytes());
                sLogStream.flush();
            } catch (IOException e) {
                Log.e("UtilsLog", "flush log failed: " + e);
            }
        }
    }

    /**
     * Logs the outcome of a log upload.
     */
    static final class WnsReportCallback extends RemoteCallback.ReportLogCallback {
        @Override
        public void onReportLogFinished(RemoteData.ReportLogArgs args, int resultCode) {
            Log.i("UtilsLog", "report log finished, resultCode:" + resultCode);
        }
    }
}
