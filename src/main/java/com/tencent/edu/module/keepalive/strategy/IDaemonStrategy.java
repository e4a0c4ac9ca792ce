package com.tencent.edu.module.keepalive.strategy;

import android.content.Context;

import com.tencent.edu.module.keepalive.common.DaemonConfigs;
import com.tencent.edu.module.keepalive.common.KeepAliveManager;

/**
 * A keep-alive strategy: set up in each process when it is created, and told by the native
 * watcher when the watched process dies.
 */
public interface IDaemonStrategy {
    boolean onInit(Context context);

    void onAliveProcessCreate(Context context, DaemonConfigs configs, KeepAliveManager.DaemonRecord record);

    void onDaemonProcessCreate(Context context, DaemonConfigs configs, KeepAliveManager.DaemonRecord record);

    void onWatchedProcessDead(int processType, int pid);

    void onDaemonProcessKillSelf(int processType, int pid);

    void onRetryDoNativeDaemonAgain(int processType, int pid);

    void onLog(int priority, String dataInfo);
}
