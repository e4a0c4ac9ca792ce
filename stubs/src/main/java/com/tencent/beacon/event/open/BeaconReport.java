// Stand-in for the Beacon report SDK (not served): only the members the app calls.
package com.tencent.beacon.event.open;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.qimei.sdk.IAsyncQimeiListener;
import com.tencent.qimei.sdk.Qimei;

/**
 * The report SDK. Its server is not reached from here: events are only logged when logging is on,
 * and no device id is known (getQimei gives null, also to an async listener).
 */
public class BeaconReport {
    private static final BeaconReport INSTANCE = new BeaconReport();
    private volatile boolean logAble;

    public static BeaconReport getInstance() {
        return INSTANCE;
    }

    public void setLogAble(boolean logAble) {
        this.logAble = logAble;
    }

    public void setChannelID(String channelId) {
    }

    public void setQQ(String qq) {
    }

    public void setUserID(String userId) {
    }

    public void start(Context context, String appKey, BeaconConfig config) {
    }

    public Qimei getQimei(String appKey) {
        return null;
    }

    public void getQimei(String appKey, Context context, final IAsyncQimeiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onQimeiDispatch(null);
            }
        });
    }

    public void report(BeaconEvent event) {
        if (logAble && event != null) {
            Log.d("beacon", "event " + event.getCode() + " " + event.getParams() + " (not sent)");
        }
    }
}
