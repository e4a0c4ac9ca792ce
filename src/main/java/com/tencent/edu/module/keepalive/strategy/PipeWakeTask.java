package com.tencent.edu.module.keepalive.strategy;

import android.content.Context;
import android.util.Log;

import com.tencent.edu.module.keepalive.common.DaemonConfigs;
import com.tencent.edu.module.keepalive.common.KeepAliveConst;
import com.tencent.edu.module.keepalive.common.KeepAliveManager;
import com.tencent.edu.module.keepalive.util.KeepAliveUtils;

import java.io.File;

/**
 * Watches the daemon process from the alive process through the pipe binary that
 * PipeLockObserveAlarmWaker.onInit installs: the binary holds the pipe until the watched process
 * dies, then the waker raises its wake alarm. Without the binary nothing is watched.
 */
public class PipeWakeTask implements Runnable {
    private final PipeLockObserveAlarmWaker waker;
    private final Context context;
    private final DaemonConfigs configs;

    public PipeWakeTask(PipeLockObserveAlarmWaker waker, Context context, DaemonConfigs configs, KeepAliveManager.DaemonRecord record) {
        this.waker = waker;
        this.context = context;
        this.configs = configs;
    }

    @Override
    public void run() {
        File binary = new File(context.getDir("bin", Context.MODE_PRIVATE), "daemon_pipe");
        if (!binary.canExecute()) {
            waker.onLog(Log.WARN, "pipe binary missing");
            return;
        }
        int pid = KeepAliveUtils.getProcessId(context, configs.daemonConfig.processName);
        try {
            Runtime.getRuntime().exec(new String[]{binary.getAbsolutePath(), String.valueOf(pid)}).waitFor();
            waker.onWatchedProcessDead(KeepAliveConst.ProcessId.daemonProcessId, pid);
        } catch (Exception e) {
            waker.onLog(Log.WARN, "pipe wake failed " + e);
        }
    }
}
