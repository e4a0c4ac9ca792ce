package com.tencent.edu.module.keepalive.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.edu.module.keepalive.common.KeepAliveConst;
import com.tencent.edu.module.keepalive.common.KeepAliveManager;

/**
 * Receiver of the daemon process: a broadcast to it starts that process; the wake is reported.
 */
public class DaemonProcessReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        KeepAliveManager.reportAlive(KeepAliveConst.STStep.daemonReceiver);
    }
}
