/*
 * Singleton registry that lets callers put custom looper threads under lag monitoring, each under
 * a name that must have a per-thread entry in the plugin config. Entries sit in a list guarded by
 * that list's own lock, with at most one entry per Looper. An entry gets an ImportantThreadMonitor
 * only while the plugin is marked running, and only when a random draw falls under that thread's
 * threadSampleRate. Successful start or stop results for "work_thread_lag" flip the running state.
 * That either starts monitors for every registered entry, or stops them and clears the list, so
 * loopers must be registered again after a stop.
 */
package com.tencent.rmonitor.looper;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.config.data.RPluginConfig;
import com.tencent.rmonitor.base.config.data.WorkThreadLagConfig;
import com.tencent.rmonitor.base.plugin.listener.IPluginStateListener;
import com.tencent.rmonitor.base.plugin.listener.ListenerManager;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.looper.provider.LagParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义线程监控工作类
 */
public class WorkThreadMonitorWrapper implements IPluginStateListener {

    static private final String TAG = "RMonitor_looper_WorkThread";
    /**
     * Read without a lock in startMonitor while changeRunningState writes it, hence volatile.
     */
    private volatile boolean isMonitorRunning = false;
    /**
     * Every read or write goes through a block synchronized on this list; findEntry relies on its
     * callers holding that lock.
     */
    private final ArrayList<LooperEntry> loopers = new ArrayList<>();

    static private class LooperEntry {
        final String threadName;
        final Looper looper;
        /**
         * Stays null until a sampling draw succeeds; an entry whose monitor is set is never
         * started again.
         */
        volatile ImportantThreadMonitor monitor = null;

        public LooperEntry(Looper looper, String threadName) {
            this.looper = looper;
            this.threadName = threadName;
        }
    }

    //  ------------- holder -------------
    static private class InstanceHolder {
        /**
         * Class initialisation of the holder builds the one instance on the first getInstance
         * call.
         */
        static public final WorkThreadMonitorWrapper INSTANCE =
                new WorkThreadMonitorWrapper();
    }

    protected WorkThreadMonitorWrapper() {
        // Seeds the running state from the current WorkThreadMonitor, so loopers added before the
        // next plugin event can start at once.
        ListenerManager.pluginStateListeners.addListener(this);
        WorkThreadMonitor monitor = WorkThreadMonitor.getInstance();
        if (monitor != null) {
            isMonitorRunning = monitor.isRunning();
        }
        Logger.INSTANCE.i(TAG, "init isMonitorRunning: " + isMonitorRunning);
    }

    private LooperEntry getOrAddEntry(@NonNull Looper looper, String threadName) {
        synchronized (loopers) {
            LooperEntry entry = findEntry(looper);
            if (entry == null) {
                // The name from the first registration is kept: registering the same looper again
                // as "b" after "a" returns the entry still named "a".
                entry = new LooperEntry(looper, threadName);
                loopers.add(entry);
            }
            return entry;
        }
    }

    private LooperEntry findEntry(@NonNull Looper looper) {
        for (LooperEntry entry : this.loopers) {
            // 仅判断looper是否相等。
            if (entry.looper == looper) {
                return entry;
            }
        }
        return null;
    }

    private LooperEntry removeEntry(@NonNull Looper looper) {
        synchronized (loopers) {
            LooperEntry entry = findEntry(looper);
            if (entry != null) {
                loopers.remove(entry);
            }
            return entry;
        }
    }

    public static WorkThreadMonitorWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    protected void changeRunningState(boolean isMonitorRunning) {
        // Repeated results with the same state do nothing, so monitors are not started twice or
        // stopped again.
        if (this.isMonitorRunning == isMonitorRunning) {
            return;
        }
        Logger.INSTANCE.d(TAG,
                "changeRunningState, from [" + this.isMonitorRunning
                        + "] to [" + isMonitorRunning + "]");
        this.isMonitorRunning = isMonitorRunning;
        if (this.isMonitorRunning) {
            startAllMonitors();
        } else {
            stopAllMonitors();
        }
    }

    /**
     * threadSampleRate is not copied; it only decides in startThreadMonitor whether a monitor is
     * created at all.
     */
    protected LagParam toLagParam(WorkThreadLagConfig.ConfigForSingleThread threadConfig) {
        LagParam result = new LagParam();
        result.msgSampleRate = threadConfig.msgSampleRate;
        result.lagThreshold = threadConfig.lagThreshold;
        result.maxStackCount = threadConfig.maxStackCount;
        result.collectStackInterval = threadConfig.collectStackInterval;
        return result;
    }

    @Nullable
    protected WorkThreadLagConfig.ConfigForSingleThread getThreadConfig(String threadName) {
        // Returns null when the plugin's config is not a WorkThreadLagConfig; otherwise it returns
        // the per-thread lookup, which callers treat as "not configured" when null.
        RPluginConfig pluginConfig =
                ConfigProxy.INSTANCE.getConfig().getPluginConfig(158).config;
        WorkThreadLagConfig lagConfig = null;
        if (pluginConfig instanceof WorkThreadLagConfig) {
            lagConfig = (WorkThreadLagConfig) pluginConfig;
        }
        if (lagConfig == null) {
            return null;
        }

        return lagConfig.getConfigForSingleThread(threadName);
    }

    /**
     * Synchronized on the wrapper, so two concurrent starts of the same entry cannot both create
     * monitors; the list lock is taken separately inside.
     */
    protected synchronized void startThreadMonitor(LooperEntry entry) {
        if (entry == null || entry.monitor != null) {
            return;
        }
        // An entry already removed by a stop is not started.
        synchronized (loopers) {
            if (!loopers.contains(entry)) {
                return;
            }
        }

        WorkThreadLagConfig.ConfigForSingleThread threadConfig =
                getThreadConfig(entry.threadName);

        if (threadConfig == null) {
            return;
        }

        // With threadSampleRate 0.3, about three starts in ten create a monitor. A miss leaves
        // monitor null, so a later startMonitor or running transition draws again.
        if (Math.random() < threadConfig.threadSampleRate) {
            ImportantThreadMonitor monitor =
                    new ImportantThreadMonitor(entry.looper, toLagParam(threadConfig));
            monitor.start();
            entry.monitor = monitor;
            Logger.INSTANCE.i(TAG, "start monitor looper[" + entry.looper + "]");
        } else {
            Logger.INSTANCE.i(TAG,
                    "start monitor looper[" + entry.looper + "] fail for not hit sampling.");
        }

    }

    protected void startAllMonitors() {
        List<LooperEntry> currLoopers;
        synchronized (loopers) {
            // Iterates a snapshot, so startThreadMonitor, which takes the wrapper lock and then
            // the list lock, runs outside the list lock.
            currLoopers = new ArrayList<>(loopers);
        }
        for (LooperEntry entry : currLoopers) {
            startThreadMonitor(entry);
        }
    }

    protected synchronized void stopThreadMonitor(LooperEntry entry) {
        // The monitor reference is left on the entry; every entry reaching here has already been
        // taken out of the list by its caller.
        ImportantThreadMonitor monitor = entry == null ? null : entry.monitor;
        if (monitor != null) {
            monitor.stop();
            Logger.INSTANCE.i(TAG, "stop monitor looper["
                    + (entry == null ? "" : entry.looper) + "]");
        }
    }

    protected void stopAllMonitors() {
        List<LooperEntry> currLoopers;
        synchronized (loopers) {
            // Snapshot and clear happen under one lock, so a concurrent startThreadMonitor finds
            // these entries gone through its contains check.
            currLoopers = new ArrayList<>(loopers);
            loopers.clear();
        }
        for (LooperEntry entry : currLoopers) {
            stopThreadMonitor(entry);
        }
    }

    @Override
    public void onStartResult(String pluginName, int errorCode, String errorMsg) {
        if ("work_thread_lag".equals(pluginName)) {
            // Only errorCode 0 counts as success; any other code leaves the running state
            // unchanged.
            if (errorCode == 0) {
                changeRunningState(true);
            }
        }
    }

    @Override
    public void onStopResult(String pluginName, int errorCode, String errorMsg) {
        if ("work_thread_lag".equals(pluginName)) {
            if (errorCode == 0) {
                changeRunningState(false);
            }
        }
    }

    /**
     * 开始对指定线程进行监控
     *
     * @param looper     需要监控的线程looper
     * @param threadName 自定义的名字，需要和配置一致，没有配置的不接受监控
     */
    public void startMonitor(Looper looper, String threadName) {
        if (looper == null) {
            Logger.INSTANCE.e(TAG, "monitor fail for looper is null");
            return;
        }

        // The config is checked before registering, so names without a per-thread config never
        // enter the list.
        WorkThreadLagConfig.ConfigForSingleThread threadConfig = getThreadConfig(threadName);
        if (threadConfig == null) {
            Logger.INSTANCE.e(TAG, "monitor fail for " + threadName + " invalid.");
            return;
        }

        LooperEntry entry = getOrAddEntry(looper, threadName);

        // While not running, the entry just waits in the list until startAllMonitors picks it up
        // on the next switch to running.
        if (isMonitorRunning) {
            startThreadMonitor(entry);
        } else {
            Logger.INSTANCE.i(TAG, "startMonitor looper["
                    + looper + "] wait monitor to run.");
        }
    }

    /**
     * 停止对指定线程的监控
     *
     * @param looper 需要移除的线程
     */
    public void stopMonitor(Looper looper) {
        if (looper == null) {
            return;
        }

        // The entry is removed before stopping, so a start racing with this call fails its
        // contains check instead of creating a new monitor.
        LooperEntry entry = removeEntry(looper);
        if (entry != null) {
            stopThreadMonitor(entry);
        }
    }
}
