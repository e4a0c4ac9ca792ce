package com.tencent.edu.common.utils;

import android.util.Log;

import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.utils.log.IBaseLog;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.dclog.ReportDcLogController;

/**
 * 日志管理类
 */
public class LogUtils {
    /**
     * Set once by init; until then, and while hasInit() is false, every method falls back to
     * android.util.Log.
     */
    private static IBaseLog logger;

    /**
     * 检查条件是否成立
     *
     * @param condition 为false时提示
     * @param tag 标签
     * @param msg 内容
     * @param args 格式化参数
     */
    public static void assertCondition(boolean condition, String tag, String msg, Object... args) {
        // The message is formatted before the logger check, so a format string that does not match
        // args throws even when the condition holds.
        String message = unwrapMessage(String.format(msg, args));
        // Unlike the overload without args, this one never calls ReportDcLogController on failure.
        if (logger != null && logger.hasInit()) {
            if (!condition) {
                logger.e("edu_assert_falied_" + tag, message);
                Log.wtf(tag, message);
                // The toast appears only in debug builds or when KernelConfig.environment is 1002; other
                // builds only log.
                if (BuildDef.debugMode || KernelConfig.environment == 1002) {
                    Tips.showShortToast("Assert failed![" + tag + "]: " + message);
                }
            }
        } else {
            // Before the logger is ready the message goes to logcat at info level, whatever the
            // condition is, and no toast is shown.
            Log.i(tag, message);
        }
    }

    /**
     * 检查条件是否成立
     * 条件不成立时记录错误日志并上报
     *
     * @param condition 为false时提示
     * @param tag 标签
     * @param msg 内容
     */
    public static void assertCondition(boolean condition, String tag, String msg) {
        if (logger != null && logger.hasInit()) {
            if (!condition) {
                String message = unwrapMessage(msg);
                logger.e("edu_assert_falied_" + tag, message);
                // The last argument is the level code these methods pass: 0 for e, 1 for w, 2 for
                // i, 3 for d and 4 for v.
                ReportDcLogController.reportCgiLog(tag, message, 0);
                Log.wtf(tag, message);
                if (BuildDef.debugMode || KernelConfig.environment == 1002) {
                    Tips.showShortToast("Assert failed![" + tag + "]: " + message);
                }
            }
        } else {
            // Logs the raw msg on every call, including when the condition holds.
            Log.i(tag, msg);
        }
    }

    /**
     * 打印调试日志
     * 日志上报
     *
     * @param tag 标签
     * @param msg 内容
     * @param args 格式化参数
     */
    public static void d(String tag, String msg, Object... args) {
        if (logger != null && logger.hasInit()) {
            // Formatting happens in both branches, so a bad format string throws whether or not
            // the logger is ready.
            String message = unwrapMessage(String.format(msg, args));
            logger.d(tag, message);
            ReportDcLogController.reportCgiLog(tag, message, 3);
        } else {
            Log.d(tag, unwrapMessage(String.format(msg, args)));
        }
    }

    /**
     * 打印调试日志
     * 日志上报
     *
     * @param tag 标签
     * @param msg 内容
     */
    public static void d(String tag, String msg) {
        if (logger != null && logger.hasInit()) {
            String message = unwrapMessage(msg);
            logger.d(tag, message);
            ReportDcLogController.reportCgiLog(tag, message, 3);
        } else {
            Log.d(tag, msg);
        }
    }

    /**
     * 打印调试日志
     * 日志上报
     *
     * @param tag 标签
     * @param msg 内容
     * @param e 异常
     */
    public static void d(String tag, String msg, Throwable e) {
        if (logger != null && logger.hasInit()) {
            String message = unwrapMessage(msg);
            logger.d(tag, message, e);
            ReportDcLogController.reportCgiLog(tag, message, 3);
        } else {
            Log.d(tag, msg);
        }
    }

    /**
     * 打印错误日志
     * 日志上报
     *
     * @param tag 标签
     * @param msg 内容
     * @param args 格式化参数
     */
    public static void e(String tag, String msg, Object... args) {
        String message = unwrapMessage(String.format(msg, args));
        if (logger != null && logger.hasInit()) {
            logger.e(tag, message);
            ReportDcLogController.reportCgiLog(tag, message, 0);
        } else {
            Log.e(tag, message);
        }
    }

    /**
     * 打印错误日志
     * 日志上报
     *
     * @param tag 标签
     * @param msg 内容
     */
    public static void e(String tag, String msg) {
        if (logger != null && logger.hasInit()) {
            // Passes msg straight through; unwrapMessage would return the same text.
            logger.e(tag, msg);
            ReportDcLogController.reportCgiLog(tag, msg, 0);
        } else {
            Log.e(tag, msg);
        }
    }

    /**
     * 打印错误日志
     * 日志上报
     *
     * @param tag 标签
     * @param msg 内容
     * @param e 异常
     */
    public static void e(String tag, String msg, Throwable e) {
        String message = unwrapMessage(msg);
        if (logger != null && logger.hasInit()) {
            logger.e(tag, message, e);
            ReportDcLogController.reportCgiLog(tag, message, 0);
        } else {
            // The fallback drops the throwable, so the stack trace is lost until the logger is
            // initialised.
            Log.i(tag, message);
        }
    }

    /**
     * 打印信息日志
     * 日志上报
     *
     * @param tag 标签
     * @param msg 内容
     * @param args 格式化参数
     */
    public static void i(String tag, String msg, Object... args) {
        if (logger != null && logger.hasInit()) {
            String message = unwrapMessage(String.format(msg, args));
            logger.i(tag, message);
            ReportDcLogController.reportCgiLog(tag, message, 2);
        } else {
            Log.i(tag, unwrapMessage(String.format(msg, args)));
        }
    }

    /**
     * 打印信息日志
     * 日志上报
     *
     * @param tag 标签
     * @param msg 内容
     */
    public static void i(String tag, String msg) {
        if (logger != null && logger.hasInit()) {
            String message = unwrapMessage(msg);
            logger.i(tag, message);
            ReportDcLogController.reportCgiLog(tag, message, 2);
        } else {
            Log.i(tag, msg);
        }
    }

    /**
     * 打印信息日志
     * 日志上报
     *
     * @param tag 标签
     * @param msg 内容
     * @param e 异常
     */
    public static void i(String tag, String msg, Throwable e) {
        if (logger != null && logger.hasInit()) {
            String message = unwrapMessage(msg);
            logger.i(tag, message, e);
            ReportDcLogController.reportCgiLog(tag, message, 2);
        } else {
            Log.i(tag, msg);
        }
    }

    /**
     * 初始化打印Log
     *
     * @param isDebug 是否debug模式
     */
    public static IBaseLog init(boolean isDebug) {
        // Only the first call builds the logger, so its isDebug decides the mode. Later calls
        // ignore their argument and return the existing instance.
        if (logger == null) {
            logger = IBaseLog.build(isDebug);
            logger.init();
        }
        return logger;
    }

    /**
     * 打印调试日志
     *
     * @param tag 标签
     * @param msg 内容
     */
    public static void ld(String tag, String msg) {
        // The l-prefixed methods write only to the logger and never report through
        // ReportDcLogController.
        if (logger != null && logger.hasInit()) {
            logger.d(tag, msg);
        } else {
            Log.v(tag, msg);
        }
    }

    /**
     * 打印错误日志
     *
     * @param tag 标签
     * @param msg 内容
     */
    public static void le(String tag, String msg) {
        if (logger != null && logger.hasInit()) {
            logger.e(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    /**
     * 打印信息日志
     *
     * @param tag 标签
     * @param msg 内容
     */
    public static void li(String tag, String msg) {
        if (logger != null && logger.hasInit()) {
            logger.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    /**
     * 开启测试日志
     */
    public static void logTestStart() {
        // Does nothing before the logger is initialised, and no logcat fallback is written.
        if (logger != null && logger.hasInit()) {
            logger.logTestStart();
        }
    }

    /**
     * 关闭测试日志
     */
    public static void logTestStop() {
        if (logger != null && logger.hasInit()) {
            logger.logTestStop();
        }
    }

    /**
     * 打印完整日志
     *
     * @param tag 标签
     * @param msg 内容
     */
    public static void lv(String tag, String msg) {
        if (logger != null && logger.hasInit()) {
            logger.v(tag, msg);
        } else {
            Log.v(tag, msg);
        }
    }

    /**
     * 打印告警日志
     *
     * @param tag 标签
     * @param msg 内容
     */
    public static void lw(String tag, String msg) {
        if (logger != null && logger.hasInit()) {
            logger.w(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    /**
     * 打印日志
     *
     * @param tag 标签
     * @param msg 内容
     * @param args 格式化参数
     */
    public static void ld(String tag, String msg, Object... args) {
        // Formats before the logger check, so format errors surface even in the fallback path.
        msg = String.format(msg, args);
        if (logger != null && logger.hasInit()) {
            logger.d(tag, msg);
        } else {
            Log.v(tag, msg);
        }
    }

    /**
     * 打印日志
     *
     * @param tag 标签
     * @param msg 内容
     * @param args 格式化参数
     */
    public static void le(String tag, String msg, Object... args) {
        msg = String.format(msg, args);
        if (logger != null && logger.hasInit()) {
            logger.e(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    /**
     * 打印日志
     *
     * @param tag 标签
     * @param msg 内容
     * @param args 格式化参数
     */
    public static void li(String tag, String msg, Object... args) {
        msg = String.format(msg, args);
        if (logger != null && logger.hasInit()) {
            logger.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    /**
     * 打印日志
     *
     * @param tag 标签
     * @param msg 内容
     * @param args 格式化参数
     */
    public static void lv(String tag, String msg, Object... args) {
        msg = String.format(msg, args);
        if (logger != null && logger.hasInit()) {
            logger.v(tag, msg);
        } else {
            Log.v(tag, msg);
        }
    }

    /**
     * 打印日志
     *
     * @param tag 标签
     * @param msg 内容
     * @param args 格式化参数
     */
    public static void lw(String tag, String msg, Object... args) {
        msg = String.format(msg, args);
        if (logger != null && logger.hasInit()) {
            logger.w(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    /**
     * Set once the WNS client is up. Log uploads and remote reports travel over WNS, so callers
     * that need the channel can check isWnsInited() first.
     */
    private static volatile boolean sWnsInited = false;

    /**
     * Called when the WNS client has been started.
     */
    public static void WnsInited() {
        sWnsInited = true;
        li("LogUtils", "wns inited");
    }

    public static boolean isWnsInited() {
        return sWnsInited;
    }

    /**
     * 上传日志文件
     */
    public static void uploadLog() {
        // Does nothing if called before the logger has initialised.
        if (logger != null && logger.hasInit()) {
            logger.uploadLog();
        }
    }

    /**
     * 打印完整日志
     * 日志上报
     *
     * @param tag 标签
     * @param msg 内容
     */
    public static void v(String tag, String msg) {
        if (logger != null && logger.hasInit()) {
            String message = unwrapMessage(msg);
            logger.v(tag, message);
            ReportDcLogController.reportCgiLog(tag, message, 4);
        } else {
            Log.v(tag, msg);
        }
    }

    /**
     * 打印完整日志
     * 日志上报
     *
     * @param tag 标签
     * @param msg 内容
     * @param e 异常
     */
    public static void v(String tag, String msg, Throwable e) {
        if (logger != null && logger.hasInit()) {
            String message = unwrapMessage(msg);
            logger.v(tag, message, e);
            ReportDcLogController.reportCgiLog(tag, message, 4);
        } else {
            Log.v(tag, msg);
        }
    }

    /**
     * 打印完整日志
     * 日志上报
     *
     * @param tag 标签
     * @param msg 内容
     * @param args 格式化参数
     */
    public static void v(String tag, String msg, Object... args) {
        String message = unwrapMessage(String.format(msg, args));
        if (logger != null && logger.hasInit()) {
            logger.v(tag, message);
            ReportDcLogController.reportCgiLog(tag, message, 4);
        } else {
            Log.v(tag, message);
        }
    }

    /**
     * 打印警告日志
     * 日志上报
     *
     * @param tag 标签
     * @param msg 内容
     */
    public static void w(String tag, String msg) {
        String message = unwrapMessage(msg);
        if (logger != null && logger.hasInit()) {
            logger.w(tag, message);
            ReportDcLogController.reportCgiLog(tag, message, 1);
        } else {
            Log.i(tag, message);
        }
    }

    /**
     * 打印警告日志
     *
     * @param tag 标签
     * @param msg 内容
     * @param e 异常
     */
    public static void w(String tag, String msg, Throwable e) {
        // Unlike the other w overloads, this one does not report through ReportDcLogController.
        if (logger != null && logger.hasInit()) {
            logger.w(tag, unwrapMessage(msg), e);
        } else {
            Log.i(tag, msg);
        }
    }

    /**
     * 打印警告日志
     * 日志上报
     *
     * @param tag 标签
     * @param msg 内容
     * @param args 格式化参数
     */
    public static void w(String tag, String msg, Object... args) {
        String message = unwrapMessage(String.format(msg, args));
        if (logger != null && logger.hasInit()) {
            logger.w(tag, message);
            ReportDcLogController.reportCgiLog(tag, message, 1);
        } else {
            Log.i(tag, message);
        }
    }

    /**
     * @param msg 日志内容
     * @return 原样返回的日志内容
     */
    private static String unwrapMessage(String msg) {
        // Returns its argument unchanged, so wrapped and unwrapped call sites log identical text.
        return msg;
    }
}
