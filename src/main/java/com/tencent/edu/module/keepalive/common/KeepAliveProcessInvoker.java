package com.tencent.edu.module.keepalive.common;

import android.content.Context;
import android.database.Cursor;

import com.tencent.edu.module.keepalive.common.KeepAliveConst.WakeFrom;
import com.tencent.edu.module.keepalive.common.KeepAliveConst.WakeFromFlag;
import com.tencent.edu.module.keepalive.common.KeepAliveConst.WakeResult;
import com.tencent.edu.module.keepalive.component.DaemonProcessContentProvider;
import com.tencent.edu.module.keepalive.util.KeepAliveUtils;
import com.tencent.edu.utils.EduLog;

/**
 * Runs a wake of the keep-alive processes: reports the step, keeps the daemon record and wakes
 * the daemon process.
 */
public class KeepAliveProcessInvoker {
    private static final String logTag = "ka_Invoker";

    /**
     * A start through the scheduler job counts as a wake in the record (LIMIT once today's wakes
     * are used up); the service process's own start (false) is not one.
     */
    public static void inovkeAliveProcessInJob(boolean fromJob) {
        EduLog.w(logTag, "inovkeAliveProcessInJob fromJob = " + fromJob);
        if (fromJob) {
            KeepAliveManager.reportAlive(KeepAliveConst.STStep.aliveScheduler);
            WakeFromFlag flag = KeepAliveUtils.isDaemonProcessInvalid() ? WakeFromFlag.LIMIT : WakeFromFlag.SUCC;
            KeepAliveManager.getInstance().updateDaemonRecord(WakeFrom.FROM_ALIVE_SCHEDULERJOB, flag);
        }
    }

    /**
     * On APPLICATION_INIT a missing record is created, and an UNREAD one (left by the daemon process
     * before it restarted this one) counts as a successful wake. Then, while keep-alive is switched
     * on and today's wakes are not used up, the daemon process is woken through its content
     * provider. wakeFilesNames are the native lock files; no native strategy runs here.
     */
    public static void inovkeAliveProcess(Context context, WakeResult wakeResult, WakeFrom wakeFrom, String stStep, String[] wakeFilesNames) {
        EduLog.w(logTag, "inovkeAliveProcess result = " + wakeResult + " from = " + wakeFrom + " step = " + stStep);
        if (context == null) {
            context = KeepAliveConst.getContext();
        }
        KeepAliveManager manager = KeepAliveManager.getInstance();
        if (wakeResult == WakeResult.APPLICATION_INIT) {
            KeepAliveManager.DaemonRecord record = manager.getDaemonRecord();
            if (record == null) {
                manager.saveDaemonRecord(WakeResult.APPLICATION_INIT, null);
            } else if (record.state == KeepAliveManager.RecordState.UNREAD) {
                manager.updateDaemonRecord(wakeFrom, WakeFromFlag.SUCC);
            }
        }
        KeepAliveManager.reportAlive(stStep);
        if (context != null && KeepAliveManager.isWakeProcessOpen() && !KeepAliveUtils.isDaemonProcessInvalid()) {
            try {
                Cursor cursor = context.getContentResolver().query(DaemonProcessContentProvider.contentUri, null, null, null, null);
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                EduLog.w(logTag, "wake daemon failed " + e);
            }
        }
    }
}
