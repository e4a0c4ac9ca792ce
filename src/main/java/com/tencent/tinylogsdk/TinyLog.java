/*
 * Holds a process-wide registry of LogInterface loggers, keyed by getKey, which Tlog walks for
 * every message. Also runs the one-time setup: it stores the app context, the process and package
 * names, the exception handler, the shared preferences and the JSON config. init must run before
 * addLogger, because earlier addLogger calls return without registering anything. The registry is
 * a ConcurrentHashMap, so Tlog iterating it while a logger is added does not throw; the new entry
 * may or may not be seen by that pass.
 */
package com.tencent.tinylogsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tinylogsdk.config.JsonConfig;
import com.tencent.tinylogsdk.config.TinyConfig;
import com.tencent.tinylogsdk.file.FileLogger;
import com.tencent.tinylogsdk.log.LogInterface;
import com.tencent.tinylogsdk.log.Logger;
import com.tencent.tinylogsdk.uploader.ExceptionReporter;
import com.tencent.tinylogsdk.uploader.Reporter;
import com.tencent.tinylogsdk.util.ExceptionHandler;
import com.tencent.tinylogsdk.util.Sp;
import com.tencent.tinylogsdk.util.Tools;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Log类的注册中心，负责总配置和设定默认配置
 */
public class TinyLog {
    public static Context appContext;
    /**
     * Keyed by each logger's getKey; a new logger whose key is already present replaces the old
     * one.
     */
    private static Map<String, LogInterface> loggers = new ConcurrentHashMap<>();

    private static boolean initialized = false;
    private static Reporter reporter;

    /**
     * Only FileLoggers are compared. One is rejected when its config rootPath equals that of a
     * registered FileLogger (TextUtils.equals, so two null paths match). Loggers of any other type
     * always count as unique.
     */
    private static boolean isUniqueLogger(LogInterface logger) {
        boolean isUnique = true;
        if (logger instanceof FileLogger) {
            Iterator<Entry<String, LogInterface>> iterator = getIterator();
            while (iterator.hasNext()) {
                Entry<String, LogInterface> entry = iterator.next();
                if (entry.getValue() instanceof FileLogger) {
                    if (TextUtils.equals(((FileLogger) entry.getValue()).getConfig().rootPath, ((FileLogger) logger).getConfig().rootPath)) {
                        isUnique = false;
                        break;
                    }
                }
            }
        }
        return isUnique;
    }

    public static void addLogger(LogInterface... logger) {
        if (!initialized) {
            return;
        }
        for (LogInterface log : logger) {
            if (isUniqueLogger(log)) {
                // Each accepted logger is reconfigured from the stored JSON right away, so loggers
                // added after init still pick up the config.
                loggers.put(log.getKey(), log);
                //兼容配置文件
                JsonConfig.reConfigFromJson(log);
            } else {
                Log.e("TinyLog", "添加logger失败！已经有相同path的logger");
            }
        }
    }

    /**
     * 获取文件日志记录器
     *
     * @param key 文件日志记录器键
     * @return 文件日志记录器
     */
    public static FileLogger getFileLogger(String key) {
        // Returns null both for an unknown key and for a key whose logger is not a FileLogger.
        if (loggers.containsKey(key) && loggers.get(key) instanceof FileLogger) {
            return (FileLogger) loggers.get(key);
        }
        return null;
    }

    public static Iterator<Entry<String, LogInterface>> getIterator() {
        return loggers.entrySet().iterator();
    }

    public static LogInterface getLogger(String key) {
        return loggers.get(key);
    }

    public static Map<String, LogInterface> getLoggers() {
        // This is the live map, not a copy. Entries put into it directly skip the init and
        // root-path checks in addLogger.
        return loggers;
    }

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        // The lock makes sure only one thread runs the setup. The second check stops a thread that
        // waited for the lock from running it again.
        synchronized (TinyLog.class) {
            //双重检验锁
            if (initialized) {
                return;
            }
            initialized = true;
            appContext = context.getApplicationContext();
            TinyConfig.processName = Tools.getProcessName(context);
            TinyConfig.packageName = appContext.getPackageName();
            if (reporter == null) {
                reporter = new Reporter();
            }
            ExceptionHandler.init();
            Tools.writeBuglyInfo(appContext);
            Sp.init(appContext);
            //按json配置重新配置
            JsonConfig.reConfigFromJson();
        }

    }

    public static void initWithDefaultLogger(Context context) {
        // Returns early when already initialized, so after a plain init(context) this method never
        // adds the default Logger.
        if (initialized) {
            return;
        }
        TinyLog.init(context);
        addLogger(new Logger());
    }

    /**
     * 通知所有的Logger退出，把缓存全部落盘
     */
    public static void quit() {
        for (Entry<String, LogInterface> e : loggers.entrySet()) {
            // Tells only registered loggers to quit; Tlog's own quit is empty.
            e.getValue().quit();
        }
    }

    public static void removeJsonConfig() {
        JsonConfig.removeJsonConfig();
    }

    public static void report(int priority, Throwable t) {
        // The reporter is null until init or setExceptionReporter creates it; before that, reports
        // are dropped.
        if (reporter != null) {
            reporter.report(priority, t);
        }
    }

    public static void setExceptionReporter(ExceptionReporter exceptionReporter) {
        // May create the Reporter before init. init then keeps this Reporter and its
        // exception reporter.
        if (reporter == null) {
            reporter = new Reporter();
        }
        reporter.setExceptionReporter(exceptionReporter);
    }

    public static void setJsonConfig(String jsonConfig) {
        JsonConfig.saveJsonConfig(jsonConfig);
        //调用TinyLog.setJsonConfig()的方法之后立即生效
        JsonConfig.reConfigFromJson();
    }

    public static void setMainTag(String tag) {
        // For example, "app" becomes "app-".
        TinyConfig.mainTag = tag + "-";
    }
}
