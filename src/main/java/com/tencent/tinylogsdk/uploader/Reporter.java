/*
 * Forwards exceptions to an ExceptionReporter while suppressing repeats. A code-and-message key is
 * recorded on the first report and removed ten minutes later by a task on a dedicated handler
 * thread.
 */
package com.tencent.tinylogsdk.uploader;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Reporter {

    private static final int REMOVE_DELAY_MS = 10 * 60 * 1000;

    private Map<String, Throwable> reportedErrors = new ConcurrentHashMap<>();
    private ExceptionReporter exceptionReporter;
    private HandlerThread thread;
    private Handler handler;

    public Reporter() {
        thread = new HandlerThread("ExceptionReporter");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void report(int code, final Throwable t) {
        // For example, code 3 with message "timeout" gives the key "3timeout".
        final String key = code + t.getMessage();
        if (exceptionReporter != null
                && ((ConcurrentHashMap<String, Throwable>) reportedErrors).putIfAbsent(key, t) == null) {
            exceptionReporter.reporter(code, t);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportedErrors.remove(key);
                }
            }, REMOVE_DELAY_MS);
        }
    }

    public void setExceptionReporter(ExceptionReporter reporter) {
        this.exceptionReporter = reporter;
    }

}
