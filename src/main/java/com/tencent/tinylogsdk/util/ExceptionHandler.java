/*
 * Installs a process-wide uncaught-exception handler for crashes this library did not raise. For
 * each one it sends the formatted stack trace to native code once per FileLogger registered in
 * TinyLog, waits while native writes are unconfirmed, and then passes the crash to the previously
 * installed handler. pendingCrashes links the two sides: each native crash write increments it and
 * each onCrashNotify decrements it. Throwables carrying the TinyLogException marker instead go to
 * TinyLog.report, capped at MAX_REPORTS. init must run before any crash, since it creates
 * reportCount and binds the callback.
 */
package com.tencent.tinylogsdk.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.tinylogsdk.TinyLog;
import com.tencent.tinylogsdk.config.TinyConfig;
import com.tencent.tinylogsdk.file.FileLogger;
import com.tencent.tinylogsdk.formatter.DefaultStackTraceFormatter;
import com.tencent.tinylogsdk.log.LogInterface;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 捕获未处理的异常：把崩溃堆栈交给native层写入各个文件日志，等待写完后再交给原来的处理器
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler, JniInterface.CrashCallBack {
    private static final String TAG = "ExceptionHandler";

    private static final ExceptionHandler INSTANCE = new ExceptionHandler();

    private int crashDepth = 0;

    private static final int MAX_REPORTS = 100;
    private static AtomicInteger reportCount;

    private Thread.UncaughtExceptionHandler defaultHandler;
    private static AtomicInteger pendingCrashes = new AtomicInteger(0);

    private static final int MAX_WAIT_ROUNDS = 10;

    private boolean handleException(Throwable ex) {
        // A throwable counts as the library's own when its message contains the TINYEXCEPTION
        // marker or it is a TinyLogException; a null or empty message falls through to the
        // instanceof test.
        if ((TextUtils.isEmpty(ex.getMessage()) || !ex.getMessage().contains(TinyLogException.TINYEXCEPTION)) && !(ex instanceof TinyLogException)) {

            try {
                // crashDepth counts handled crashes and goes to native as the crash id, so a
                // second crash in the same process is sent with 2.
                this.crashDepth++;
                DefaultStackTraceFormatter formatter = new DefaultStackTraceFormatter();
                Iterator<Map.Entry<String, LogInterface>> iterator = TinyLog.getIterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, LogInterface> entry = iterator.next();
                    LogInterface logInterface = entry.getValue();
                    if (logInterface instanceof FileLogger) {
                        String processName = TinyConfig.processName;
                        String trace = formatter.format((ex.getStackTrace()));
                        JniInterface.crashLog(processName, this.crashDepth, trace);
                        pendingCrashes.incrementAndGet();
                    }
                }
                //最多等待10秒 尽量保证日志落盘 再继续往下走
                for (int i = 0; i < MAX_WAIT_ROUNDS; i++) {
                    if (pendingCrashes.get() != 0) {
                        Thread.sleep(1 * 1000);
                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // false makes uncaughtException forward the crash to the previous default handler.
            return false;
        } else {
            //可能是tinylog自己内部的异常 由于需要防止循环调用 所以这里只做上报不做处理
            if (reportCount.getAndIncrement() < MAX_REPORTS) {
				TinyLog.report(-1, ex);
            }
            return true;
        }
    }

    private void install() {
        // The previous handler is captured before this one replaces it, so crashes can still be
        // forwarded to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        reportCount = new AtomicInteger();
        JniInterface.bindCrashCallBack(this);
    }

    public static void init() {
        INSTANCE.install();
    }

    @Override
    public void onCrashNotify(int crashID) {
        // Stays bound from install, so every native notification reaches this handler.
        pendingCrashes.decrementAndGet();
    }


    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable ex) {
        if (!handleException(ex)) {
            //没被自己捕获的异常
            defaultHandler.uncaughtException(thread, ex);

        }
    }
}
