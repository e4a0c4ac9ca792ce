/*
 * Coordinates process keep-alive: the singleton's constructor, in the "service" process only,
 * starts the periodic wake job or disables account sync depending on SDK, and asks
 * KeepAliveProcessInvoker to start the alive process. A DaemonRecord, cached statically and
 * persisted as a URI-style string in an app data file, tracks the per-day wake count, the last
 * successful wake time and the strategy to use. updateDaemonRecord maps a wake source and flag to
 * a WakeResult, and saveDaemonRecord turns that result into new record values. SharedPreferences
 * hold a local switch and a fast-restart counter that turns the switch off after repeated quick
 * restarts.
 */
package com.tencent.edu.module.keepalive.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.edu.EduApplication;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.keepalive.DaemonStrategyPrepare;
import com.tencent.edu.module.keepalive.common.KeepAliveConst.StrategyType;
import com.tencent.edu.module.keepalive.common.KeepAliveConst.WakeFrom;
import com.tencent.edu.module.keepalive.common.KeepAliveConst.WakeFromFlag;
import com.tencent.edu.module.keepalive.common.KeepAliveConst.WakeResult;
import com.tencent.edu.module.keepalive.messenger.MessengerService;
import com.tencent.edu.module.keepalive.strategy.SchedulerWakeManager;
import com.tencent.edu.module.keepalive.util.HandlerUtils;
import com.tencent.edu.module.keepalive.util.KeepAliveUtils;
import com.tencent.edu.utils.EduLog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 保活管理模块类
 */
public class KeepAliveManager extends AppMgrBase {
    private static final String logTag = "ka_AliveManager";
    private static KeepAliveManager instance;

    /**
     * Overwritten by each chooseStrategyType call with the strategy it returns.
     */
    private static KeepAliveConst.StrategyType currentStrategyType;

    /**
     * messenger and bound are set when the MessengerService connection comes up and cleared when
     * it drops.
     */
    Messenger messenger = null;
    boolean bound = false;

    /**
     * Passed as the job version with every startWakeJob call in this class.
     */
    public final static long wakeJobVersion = 1471228928L;
    /**
     * Registered with WakeJobManager on Lollipop and later before the first wake job is started.
     */
    private static final int protocolVersion = 0x010101;

    /**
     * Process-wide cache shared by all instances; each process has its own copy, and once set it
     * is returned without rereading the file.
     */
    private static DaemonRecord cachedRecord;

    public KeepAliveManager() {
        // Side effects happen only in the process whose flag is "service". On the
        // DaemonProcessHandle handler the protocol version is set first, then the alive process is
        // invoked in the job, then the wake job is started with 3000 on Lollipop and later, or
        // account auto-sync is turned off below it.
        if (EduApplication.getProcessFlag().equals("service")) {
            HandlerUtils.getHandler(HandlerUtils.HandlerId.DaemonProcessHandle).post(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)//版本大于5.0用JobScheduler
                    {
                        WakeJobManager.setCurrentRunProtocolVersion(protocolVersion);
                    }
                    KeepAliveProcessInvoker.inovkeAliveProcessInJob(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)//版本大于5.0用JobScheduler
                    {
                        SchedulerWakeManager.getInstance().startWakeJob(3000, wakeJobVersion);
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        AccountSyncManager.getInstance().setAutoSync(false);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        // Posting from inside the running task queues this call behind the current
                        // one on the same handler, so the APPLICATION_INIT invocation always
                        // follows the job setup.
                        HandlerUtils.getHandler(HandlerUtils.HandlerId.DaemonProcessHandle).post(new Runnable() {
                            @Override
                            public void run() {
                                KeepAliveProcessInvoker.inovkeAliveProcess(null, WakeResult.APPLICATION_INIT, KeepAliveConst.WakeFrom.FROM_MAIN_APPLICATION, KeepAliveConst.STStep.daemonProcessCreate, KeepAliveUtils.getWakeFilesNames());
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Lazily creates the singleton; the first call runs the constructor and with it the
     * service-process side effects.
     */
    public static synchronized KeepAliveManager getInstance() {
        if (instance == null) {
            instance = new KeepAliveManager();
        }
        return instance;
    }

    @Override
    public void onTerminate() {

    }

    /**
     * 按配置的间隔更新定时唤醒任务
     */
    public void updateSchedulerJob() {
        // Restarts the wake job with the configured interval (30 minutes by default in
        // KeepAliveSettings) and the same job version; does nothing below Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            long next_wake_interval = KeepAliveSettings.getNextPushTimeInterval();
            SchedulerWakeManager.getInstance().startWakeJob(next_wake_interval, wakeJobVersion);
        }
    }

    /**
     * 保活开关是否打开
     */
    public static boolean isWakeProcessOpen() {
        return KeepAliveSettings.isKeepAliveSwitchOpen();
    }

    /**
     * 文件存储相关
     */
    public boolean initDaemonRecordFile() {
        // Writes a fresh record: READED, today's day of month, zero wakes, zero wake time and the
        // strategy chosen for APPLICATION_INIT.
        DaemonRecord daemonRecord = new DaemonRecord();
        daemonRecord.init();
        return saveDaemonRecordToFile(daemonRecord);
    }

    public boolean saveDaemonRecordToFile(DaemonRecord daemonRecord) {
        EduLog.w(logTag, "saveDaemonRecordToFile");
        // The cache is replaced before the write, so it holds the new record even when writing
        // fails and false is returned.
        cachedRecord = daemonRecord;
        String daemonString = daemonRecord.getSaveString(daemonRecord);
        return KeepAliveUtils.writeToAppData(KeepAliveConst.recordFileName, daemonString, 0);
    }

    public DaemonRecord getDaemonRecord() {
        EduLog.w(logTag, "getDaemonRecord");
        // Falls back to the file only while nothing is cached; an empty file or an unparseable
        // string leaves the cache null and returns null.
        DaemonRecord outRecord = cachedRecord;
        if (outRecord != null) {
            outRecord = cachedRecord;
        } else {
            String daemonString = KeepAliveUtils.readFromAppData(KeepAliveConst.recordFileName);
            EduLog.w(logTag, "getDaemonRecord recordString = " + daemonString);
            if (!TextUtils.isEmpty(daemonString)) {
                cachedRecord = DaemonRecord.getRecordFromRecordString(daemonString);
            }
            outRecord = cachedRecord;
        }
        return outRecord;
    }

    /**
     * 拉活相关
     */

    public boolean updateDaemonRecord(WakeFrom wakeFrom, WakeFromFlag wakeFromFlag) {
        // NOFLAG matches no branch, so nothing is written and false is returned. LIMIT and FAIL
        // from the scheduler job or account sync become OTHERSUCC results, which count as wakes;
        // from other sources LIMIT only resets the record state and FAIL counts as a plain
        // failure.
        EduLog.w(logTag, "updateDaemonRecord wakeFrom = " + wakeFrom + " flag = " + wakeFromFlag);
        boolean updateResult = false;
        DaemonRecord daemonRecord = getDaemonRecord();
        if (wakeFromFlag == WakeFromFlag.LIMIT) {
            if (wakeFrom == WakeFrom.FROM_ALIVE_SCHEDULERJOB || wakeFrom == WakeFrom.FROM_ALIVE_SYNCACCOUNT) {
                updateResult = saveDaemonRecord(WakeResult.INDICATE_LIMIT_OTHERSUCC, daemonRecord);
            } else {
                // Without a readable record a fresh one is written instead of resetting.
                updateResult = (daemonRecord == null) ? initDaemonRecordFile() : resetDaemonRecord(daemonRecord);
            }
        } else if (wakeFromFlag == WakeFromFlag.FAIL) {
            if (wakeFrom == WakeFrom.FROM_ALIVE_SCHEDULERJOB || wakeFrom == WakeFrom.FROM_ALIVE_SYNCACCOUNT) {
                updateResult = saveDaemonRecord(WakeResult.INDICATE_FAIL_OTHERSUCC, daemonRecord);
            } else {
                updateResult = saveDaemonRecord(WakeResult.INDICATE_FAIL, daemonRecord);
            }
        } else if (wakeFromFlag == WakeFromFlag.SUCC) {
            updateResult = saveDaemonRecord(WakeResult.INDICATE_SUCC, daemonRecord);
        } else if (wakeFromFlag == WakeFromFlag.UNKOWN) {
            if (daemonRecord == null) {
                updateResult = saveDaemonRecord(WakeResult.APPLICATION_INIT, null);
            } else {
                updateResult = saveDaemonRecord(WakeResult.INDICATE_FAIL, daemonRecord);
            }
        }
        EduLog.w(logTag, "updateDaemonRecord updateResult = " + updateResult);
        return updateResult;
    }

    public boolean saveDaemonRecord(WakeResult wakeResult, DaemonRecord daemonRecord) {
        EduLog.w(logTag, "Enter saveDaemonRecord wakeResult = " + wakeResult);
        boolean isSaveSucc = false;
        // APPLICATION_INIT or a missing record skips every update below and writes a brand-new
        // record instead.
        if (wakeResult != WakeResult.APPLICATION_INIT && daemonRecord != null) {
            daemonRecord.state = RecordState.READED;//标志其已读一次
            int today = KeepAliveUtils.getDate();
            int day = daemonRecord.day;
            if (wakeResult == WakeResult.INDICATE_SUCC) {
                // The stored day is read before a success moves it to today, so any result on a
                // later day resets the counter. Only a success moves the stored day.
                // Example: day=5, today=6, FAIL gives wakeTimesToday=0 while day stays 5.
                daemonRecord.day = today;//只有成功拉活才刷天
            }
            EduLog.w(logTag, "saveDaemonRecord day = " + day + "today = " + today);
            boolean isNewDay = false;
            if (today != day) {
                isNewDay = true;
                EduLog.w(logTag, "saveDaemonRecord new day");
            }
            // Example: stored day=6, today=6, wakeTimesToday=2; INDICATE_SUCC gives 3,
            // INDICATE_FAIL keeps 2.
            int alreadyWakeTimes = daemonRecord.wakeTimesToday;
            if (isNewDay) {
                alreadyWakeTimes = 0;
            } else {
                //今天刷天
                if (wakeResult == WakeResult.INDICATE_SUCC
                        || wakeResult == WakeResult.INDICATE_FAIL_OTHERSUCC
                        || wakeResult == WakeResult.INDICATE_LIMIT_OTHERSUCC) {//成功情况累计成功数
                    alreadyWakeTimes++;
                }
            }
            EduLog.w(logTag, "saveDaemonRecord alreadyWakeTimes = " + alreadyWakeTimes);
            daemonRecord.wakeTimesToday = alreadyWakeTimes;

            int thisWakeTime = 0;
            // A success stamps the current Unix time in seconds; the failure and limit results
            // keep the previous stamp.
            if (wakeResult == WakeResult.INDICATE_SUCC) {
                thisWakeTime = (int) (System.currentTimeMillis() / 1000);
            } else if (wakeResult == WakeResult.INDICATE_FAIL
                    || wakeResult == WakeResult.INDICATE_FAIL_OTHERSUCC
                    || wakeResult == WakeResult.INDICATE_LIMIT_OTHERSUCC) {
                thisWakeTime = daemonRecord.lastWakeTime;
            }
            daemonRecord.lastWakeTime = thisWakeTime;

            // The new strategy depends on the result and the record's previous strategy, as worked
            // through in chooseStrategyType.
            StrategyType strategyType = chooseStrategyType(wakeResult, daemonRecord.lastStrategyType);
            daemonRecord.lastStrategyType = strategyType;

            isSaveSucc = saveDaemonRecordToFile(daemonRecord);
            if (isSaveSucc) {
                cachedRecord = daemonRecord;
            }
            EduLog.w(logTag, "saveDaemonRecord isSaveSucc = " + isSaveSucc);
        } else {
            isSaveSucc = initDaemonRecordFile();//创建日期文件,可能第1次
        }
        return isSaveSucc;
    }

    public boolean resetDaemonRecord(DaemonRecord daemonRecord) {
        // Marks the record READED and rewrites it without touching day, counts, time or strategy;
        // the record must not be null.
        return setDaemonRecordState(daemonRecord, RecordState.READED);
    }

    public boolean setDaemonRecordState(DaemonRecord daemonRecord, RecordState recordState) {
        boolean isSaveSucc = false;
        daemonRecord.state = recordState;
        isSaveSucc = saveDaemonRecordToFile(daemonRecord);
        return isSaveSucc;
    }

    public static void reportAlive(String sourceStep) {
        // Skipped within 3 seconds of DaemonStrategyPrepare.startTime; otherwise reports the step
        // name with the current time and 24-hour hour as a custom event.
        if (needReport()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", sourceStep);
            map.put("time", DateUtil.parseMilSecond2String(System.currentTimeMillis(), "MMddhhmmss"));
            map.put("hour", DateUtil.parseMilSecond2String(System.currentTimeMillis(), "HH"));
            Report.reportCustomData("event_keepalive", true, 0L, map, false);
        }
    }

    /**
     * Persisted by ordinal, so the order of constants must not change.
     */
    public enum RecordState {
        UNREAD,
        READED,
    }

    /**
     * Mutable record edited in place by saveDaemonRecord; day holds a day of the month, set at
     * init and on each success.
     */
    public static class DaemonRecord {
        public static final String separator = ":";
        public RecordState state;
        public int day;
        public int wakeTimesToday;
        public int lastWakeTime;
        public StrategyType lastStrategyType;

        public void init() {
            state = RecordState.READED;
            Calendar calendar = Calendar.getInstance();
            day = calendar.get(Calendar.DAY_OF_MONTH);
            wakeTimesToday = 0;
            lastWakeTime = 0;
            lastStrategyType = chooseStrategyType(WakeResult.APPLICATION_INIT, StrategyType.UNDEF);
        }

        public static String getSaveString(DaemonRecord daemonRecord) {
            String result = "daemonRecord://recordInfo?state=" + daemonRecord.state.ordinal() + "&day=" + daemonRecord.day +
                    "&alreadyWakeTimes=" + daemonRecord.wakeTimesToday +
                    "&lastWakeTime=" + daemonRecord.lastWakeTime + "&lastStrategyType=" + daemonRecord.lastStrategyType.ordinal();
            return result;
        }

        public static DaemonRecord getRecordFromRecordString(String daemonString) {
            // Reverses getSaveString through Uri query parameters. A missing key leaves that field
            // at its default, null or 0; a non-numeric value or an out-of-range ordinal throws,
            // which is swallowed and yields null, as does an empty string.
            DaemonRecord daemonRecord = null;
            try {
                if (!TextUtils.isEmpty(daemonString)) {
                    DaemonRecord parsedRecord = new DaemonRecord();
                    Uri uri = Uri.parse(daemonString);
                    if (uri != null) {
                        if (uri.getQueryParameter("state") != null) {
                            parsedRecord.state = RecordState.values()[Integer.valueOf(uri.getQueryParameter("state"))];
                        }
                        if (uri.getQueryParameter("day") != null) {
                            parsedRecord.day = Integer.valueOf(uri.getQueryParameter("day"));
                        }
                        if (uri.getQueryParameter("alreadyWakeTimes") != null) {
                            parsedRecord.wakeTimesToday = Integer.valueOf(uri.getQueryParameter("alreadyWakeTimes"));
                        }
                        if (uri.getQueryParameter("lastWakeTime") != null) {
                            parsedRecord.lastWakeTime = Integer.valueOf(uri.getQueryParameter("lastWakeTime"));
                        }
                        if (uri.getQueryParameter("lastStrategyType") != null) {
                            parsedRecord.lastStrategyType = StrategyType.values()[Integer.valueOf(uri.getQueryParameter("lastStrategyType"))];
                        }
                        daemonRecord = parsedRecord;
                    }
                }
            } catch (Exception e) {
            }
            return daemonRecord;
        }
    }

    //tip策略选择,换一个策略等
    private static StrategyType chooseStrategyType(WakeResult wakeResult, StrategyType lastStrategyType) {
        // On SDK 21 and above the result is always FILELOCK. Below it, APPLICATION_INIT gives
        // PIPE, a failure alternates between PIPE and FILELOCK, and a success or limit keeps the
        // last type.
        StrategyType newStrategy = StrategyType.UNDEF;
        if (Build.VERSION.SDK_INT >= KeepAliveConst.minSdkForFileLock) {//高版本只用文件锁来守护
            newStrategy = StrategyType.FILELOCK;
        } else if (wakeResult == WakeResult.APPLICATION_INIT) {//tip:初始化时低版本用管道策略
            if (Build.VERSION.SDK_INT < KeepAliveConst.minSdkForFileLock) {
                newStrategy = StrategyType.PIPE;
            } else {
                newStrategy = StrategyType.FILELOCK;
            }
        } else if (wakeResult == WakeResult.INDICATE_FAIL || wakeResult == WakeResult.INDICATE_FAIL_OTHERSUCC)//失败时在管道与文件锁之间切换
        {
            int lastStrategyTypeInt = (lastStrategyType != null) ? lastStrategyType.ordinal() : 3;//默认为帐号类型的
            // With PIPE=1 and FILELOCK=2: 1 gives 1%2+1=2 (FILELOCK), 2 gives 0+1=1 (PIPE), and a
            // null last type counts as 3, giving 2.
            int newStrategyTypeInt = (((lastStrategyTypeInt % 2) + 1));
            newStrategy = StrategyType.values()[newStrategyTypeInt];
        } else //INDICATE_SUCC LIMIT_OTHERSUCC 都直接返回上次使用的值
        {
            newStrategy = lastStrategyType;
        }
        currentStrategyType = newStrategy;
        return newStrategy;
    }

    public void fetchPush() {
        // Binds after a 1-second delay on the sub-thread handler, and only if the service process
        // is alive at that moment.
        ThreadMgr.getInstance().getSubThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (KeepAliveUtils.isProcessServiceAlive()) {
                    bindMessengerService();
                }
            }
        }, 1000);
    }

    final void bindMessengerService() {
        EduLog.w(logTag, "bindServiceInvoked");
        // Does nothing without a context; BIND_AUTO_CREATE creates MessengerService if it is not
        // running.
        if (KeepAliveConst.getContext() != null) {
            Intent bindIntent = new Intent(KeepAliveConst.getContext(), MessengerService.class);
            KeepAliveConst.getContext().bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            messenger = new Messenger(service);
            bound = true;
            // A RemoteException from send is only printed; the connection stays marked as bound.
            try {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putParcelable("me", null);//传递我的信息
                msg.setData(bundle);
                messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            messenger = null;
            bound = false;
        }
    };

    public static boolean needReport() {
        boolean needReport = false;
        // True only when more than 3000 ms have passed since DaemonStrategyPrepare.startTime.
        if (System.currentTimeMillis() - DaemonStrategyPrepare.startTime > 3000) {
            needReport = true;
        }
        return needReport;
    }

    private static SharedPreferences getSharedPrefs() {
        // Requires KeepAliveConst.getContext() to return a context.
        return KeepAliveConst.getContext().getSharedPreferences(KeepAliveConst.sharePrefName, Activity.MODE_PRIVATE);
    }

    public static void setPrefSwitch(boolean isSwitchOpen) {
        EduLog.w(logTag, "setPrefSwitch switch = " + isSwitchOpen);
        // Turning off always clears the switch, the fast-start counter and the day. Turning on
        // applies only when the stored day differs from getDate(); after onProcessStart stores day
        // D, setPrefSwitch(true) while getDate() is still D does nothing.
        boolean needReset = false;
        if (isSwitchOpen) {
            int day = getSharedPrefs().getInt(KeepAliveConst.prefDayKey, 0);
            if (KeepAliveUtils.getDate() != day) {
                needReset = true;
            }
        } else {
            needReset = true;
        }
        EduLog.w(logTag, "setPrefSwitch needReset = " + needReset);
        if (needReset) {
            getSharedPrefs().edit().putBoolean(KeepAliveConst.prefSwitchKey, isSwitchOpen).commit();
            getSharedPrefs().edit().putInt(KeepAliveConst.prefFastStartTimesKey, 0).commit();
            getSharedPrefs().edit().putInt(KeepAliveConst.prefDayKey, 0).commit();
        }
    }

    public static boolean getKeepalivePrefSwitch() {
        // Defaults to true when the switch has never been written.
        return getSharedPrefs().getBoolean(KeepAliveConst.prefSwitchKey, true);
    }

    public static boolean isTooFastStart() {
        // True when the previous recorded start was under 10 seconds ago; with no stored time the
        // default 0 makes it false.
        return System.currentTimeMillis() - getSharedPrefs().getLong(KeepAliveConst.prefProcessTimeKey, 0) < 10 * 1000;
    }

    public static void onProcessStart() {
        // Each start within 10 seconds of the last one bumps the counter and a slower start clears
        // it. The 15th quick start in a row turns the switch off, zeroes the counter and stores
        // today's date so setPrefSwitch(true) is ignored for that date. The start time is stored
        // on every call, last.
        if (isTooFastStart()) {
            EduLog.w(logTag, "onProcessStart isTooFastStart");
            int times = getSharedPrefs().getInt(KeepAliveConst.prefFastStartTimesKey, 0);
            EduLog.w(logTag, "onProcessStart times1 = " + times);
            times += 1;
            EduLog.w(logTag, "onProcessStart times2 = " + times);
            if (times >= 15) {
                getSharedPrefs().edit().putBoolean(KeepAliveConst.prefSwitchKey, false).commit();
                getSharedPrefs().edit().putInt(KeepAliveConst.prefFastStartTimesKey, 0).commit();
                getSharedPrefs().edit().putInt(KeepAliveConst.prefDayKey, KeepAliveUtils.getDate()).commit();
            } else {
                getSharedPrefs().edit().putInt(KeepAliveConst.prefFastStartTimesKey, times).commit();
                EduLog.w(logTag, "onProcessStart times3 = " + getSharedPrefs().getInt(KeepAliveConst.prefFastStartTimesKey, 0));
            }
        } else {
            EduLog.w(logTag, "onProcessStart times4 = " + 0);
            getSharedPrefs().edit().putInt(KeepAliveConst.prefFastStartTimesKey, 0).commit();
        }
        getSharedPrefs().edit().putLong(KeepAliveConst.prefProcessTimeKey, System.currentTimeMillis()).commit();
    }

}
