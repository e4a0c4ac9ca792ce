/*
 * Holds the shared constants of the keep-alive module: provider authorities and process names
 * derived from one package string, file names and SharedPreferences keys, SDK thresholds, and the
 * enums that classify wake sources, wake outcomes and strategies. It also caches a Context for
 * code that runs where the app runtime may not be set up; the cache is filled either lazily from
 * AppRunTime or once through setContext.
 */
package com.tencent.edu.module.keepalive.common;

import android.content.Context;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.utils.EduLog;

/**
 * Description:常量类
 */
public class KeepAliveConst {
    public static final String packageName = "com.tencent.edu";//包名
    /**
     * The authorities, process names and wakeTimeFilePath are all built from packageName, so
     * changing it changes every one of them.
     */
    public static final String aliveProviderAuthority = packageName + ".keepalive.aliveprocessprovider";
    public static final String daemonProviderAuthority = packageName + ".keepalive.daemonprocessprovider";
    public static final String initAuthority = packageName + ".keepalive.init";
    public static final int defaultStartWakeHour = 8;
    /**
     * 21 is the Lollipop API level; KeepAliveManager compares SDK_INT against minSdkForFileLock to
     * pick the FILELOCK strategy.
     */
    public static final int minSdkForJobScheduler = 21;
    public static final int minSdkForFileLock = 21;
    public static final String recordFileName = "keepalive_record.cfg";
    public static final String wakeTimeFileName = "keepalive_waketime.cfg";
    /**
     * Absolute path into the app's private files directory, fixed to the /data/data layout instead
     * of being obtained from a Context.
     */
    public static final String wakeTimeFilePath = "/data/data/" + packageName + "/files/" + wakeTimeFileName;
    public static final String fileLockName = "native_daemon_filelock";//native锁名
    public static final String pipeLockName = "native_daemon_pipelock";//native锁名
    public static final String sharePrefName = "keepalive_share";
    public static final String prefSwitchKey = "pref_switch";
    public static final String prefProcessTimeKey = "pref_processtime";
    public static final String prefFastStartTimesKey = "pref_faststart_times";
    public static final String prefDayKey = "pref_day";

    private static Context context;

    /**
     * Returns the cached context, filling it from AppRunTime the first time both the runtime and
     * its application exist; returns null while neither setContext nor the runtime has supplied
     * one.
     */
    public static Context getContext() {
        if (context == null && AppRunTime.getInstance() != null && AppRunTime.getInstance().getApplication() != null) {
            context = AppRunTime.getApplicationContext();
        }
        return context;
    }

    /**
     * Takes effect only when no context is cached yet and AppRunTime has no instance; once the
     * runtime exists, getContext is the source and calls here are only logged.
     */
    public static void setContext(Context _context) {
        EduLog.w("ka_Const", "setContext");
        if (_context != null) {
            if (context == null) {
                if (AppRunTime.getInstance() == null) {
                    context = _context;
                }
            }
        }
    }

    public enum WakeFrom {
        FROM_MAIN_APPLICATION,
        FROM_MAIN_SYSTEM,
        FROM_ALIVE_SERVICE,
        FROM_ALIVE_ACTIVITY,
        FROM_ALIVE_RECEIVER,
        FROM_ALIVE_PROVIDER,
        FROM_ALIVE_SCHEDULERJOB,
        FROM_ALIVE_SYNCACCOUNT,
    }

    /**
     * NOFLAG matches no branch in KeepAliveManager.updateDaemonRecord, so a wake reported with it
     * writes nothing.
     */
    public enum WakeFromFlag {
        NOFLAG,
        SUCC,
        FAIL,
        LIMIT,
        UNKOWN,
    }

    /**
     * The leading colon gives Android private process names, appended to the package name.
     */
    public class ProcessName {
        public static final String serviceProcessName = packageName + ":service";
        public static final String daemonProcessName = packageName + ":daemon";
    }

    public class ProcessId {
        public static final int serviceProcessId = 0;
        public static final int daemonProcessId = 1;
    }

    public class RecordKey {
        public static final String lastWakeProcessTimeKey = "last_wake_process_time";
        public static final String lastWakeProcessStrategyKey = "last_wake_process_strategy";
    }

    public class Account {
        public static final String accountPackageName = KeepAliveConst.packageName;
        public static final String accountUserName = "edu_user";
        public static final String accountPassword = "<ACCOUNT_PASSWORD>";
        public static final String accountServerType = "SERVER";
        public static final String accountDomain = "courses.example";
    }

    public static class STStep {
        public static final String daemonProvider = "daemon_provider";
        public static final String daemonService = "daemon_service";
        public static final String daemonReceiver = "daemon_receiver";
        public static final String aliveProvider = "alive_provider";
        public static final String aliveService = "alive_service";
        public static final String aliveReceiver = "alive_reveiver";
        public static final String aliveScheduler = "alive_schduler";
        public static final String aliveAccountSync = "alive_accountsync";
        public static final String aliveProcessCreate = "alive_process_create";
        public static final String daemonProcessCreate = "daemon_process_create";
    }

    /**
     * The two OTHERSUCC results count toward today's wake total in saveDaemonRecord even though
     * the indicated wake failed or was limited.
     */
    public enum WakeResult {
        INDICATE_FAIL,
        APPLICATION_INIT,
        INDICATE_SUCC,
        INDICATE_FAIL_OTHERSUCC,
        INDICATE_LIMIT_OTHERSUCC,
    }

    /**
     * Persisted by ordinal in DaemonRecord, and chooseStrategyType relies on PIPE being 1 and
     * FILELOCK being 2, so the order of constants must not change.
     */
    public enum StrategyType {
        UNDEF,
        PIPE,
        FILELOCK,
        ACCOUNT,
        SCHEDULER,
        APPLICATION,
        SYSTEM,
    }
}
