/*
 * Turns system screen broadcasts into app events. init registers a receiver for screen-on,
 * screen-off and user-present broadcasts, and each one is re-sent through EventMgr as
 * "ev_ScreenOn", "ev_ScreenOff" or "ev_ScreenPresent" with no payload. The context saved by init
 * is the one onTerminate uses to unregister, so nothing is unregistered if init never ran with a
 * non-null context.
 */
package com.tencent.edu.kernel.mgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.event.EventMgr;

public class SystemScreenEventMgr extends AppMgrBase {

    private ScreenReceiver screenReceiver = new ScreenReceiver();
    private Context context = null;

    public static SystemScreenEventMgr getInstance() {
        return getAppCore().getAppMgr(SystemScreenEventMgr.class);
    }

    public void init(Context context) {
        // A null context registers nothing and leaves the saved context unchanged.
        if (context == null) {
            return;
        }

        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.USER_PRESENT");
        context.registerReceiver(screenReceiver, filter);
    }

    @Override
    public void onTerminate() {
        // context is still null when init never ran or was only given null; in that case nothing
        // was registered and nothing is unregistered.
        if (context != null) {
            context.unregisterReceiver(screenReceiver);
        }
    }

    /**
     * Compares the action string against the three registered actions and ignores any other
     * action.
     */
    private class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.intent.action.SCREEN_ON".equals(action)) {
                EventMgr.getInstance().notify("ev_ScreenOn", null);
            } else if ("android.intent.action.SCREEN_OFF".equals(action)) {
                EventMgr.getInstance().notify("ev_ScreenOff", null);
            } else if ("android.intent.action.USER_PRESENT".equals(action)) {
                EventMgr.getInstance().notify("ev_ScreenPresent", null);
            }

        }
    }
}
