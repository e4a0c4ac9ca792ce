package com.tencent.edu.module.keepalive.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.edu.module.keepalive.common.KeepAliveConst;
import com.tencent.edu.module.keepalive.common.KeepAliveManager;

/**
 * Service of the service (alive) process: starting it starts that process; the wake is reported.
 */
public class DaemonService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        KeepAliveManager.reportAlive(KeepAliveConst.STStep.aliveService);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
