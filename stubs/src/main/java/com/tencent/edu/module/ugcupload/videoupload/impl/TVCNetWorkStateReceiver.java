// Stand-in for the cloud VOD UGC upload SDK's network-state receiver (maker's upload SDK, not served): registration only.
package com.tencent.edu.module.ugcupload.videoupload.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class TVCNetWorkStateReceiver extends BroadcastReceiver {
    private static TVCNetWorkStateReceiver receiver;

    /** Registers one receiver for connectivity changes; later calls do nothing. */
    public static synchronized void register(Context context) {
        if (receiver != null || context == null) {
            return;
        }
        receiver = new TVCNetWorkStateReceiver();
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The upload engine that would resume on reconnect is not part of this build.
    }
}
