package com.tencent.wns.service;

import android.content.Context;
import android.content.Intent;

import com.tencent.base.Global;
import com.tencent.wns.data.PushData;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.IPushClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the app side what the WNS service saw: events go to the registered listeners, pushes
 * are broadcast inside the app with IPushClient.PUSH_ACTION (type 1, the uin and the list),
 * which PushUtil reads.
 */
public class WnsNotify {

    private static final String TAG = "WnsNotify";

    /** Receives service events: the event number, its argument, the uin and a message. */
    public interface EventListener {
        void onWnsEvent(int event, int arg, long uin, String message);
    }

    private static final List<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();

    public static void addEventListener(EventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void removeEventListener(EventListener listener) {
        listeners.remove(listener);
    }

    public static void sendEvent(int event, int arg) {
        sendEvent(event, arg, 0L, null);
    }

    public static void sendEvent(int event, int arg, long uin, String message) {
        WnsLog.i(TAG, "event " + event + ", arg=" + arg + ", uin=" + uin);
        for (EventListener l : listeners) {
            try {
                l.onWnsEvent(event, arg, uin, message);
            } catch (RuntimeException e) {
                WnsLog.e(TAG, "event listener failed", e);
            }
        }
    }

    /** Broadcasts the pushes of a uin to the app; false when there is no context. */
    public static boolean sendPush(PushData[] pushes, long uin) {
        Context context = Global.getContext();
        if (context == null || pushes == null) {
            return false;
        }
        Intent intent = new Intent(IPushClient.PUSH_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("push.type", 1);
        intent.putExtra("uin", uin);
        intent.putExtra(PushData.EXTRA_PUSH_LIST, pushes);
        try {
            context.sendBroadcast(intent);
            return true;
        } catch (RuntimeException e) {
            WnsLog.e(TAG, "sendPush failed", e);
            return false;
        }
    }
}
