package com.tencent.edu.arm.armhttpdnslib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Network state of the HTTP DNS library: 0 none, 1 Wi-Fi, 2 mobile, and listeners for the
 * transitions between them (fed by a connectivity broadcast receiver).
 */
public class NetWorkUtils {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    public interface INetworkStateListener {
        void onNetNone2Mobile();

        void onNetWifi2Mobile();

        void onNetMobile2Wifi();

        void onNetNone2Wifi();

        void onNetWifi2None();

        void onNetMobile2None();
    }

    private static final CopyOnWriteArrayList<INetworkStateListener> listeners = new CopyOnWriteArrayList<>();
    private static BroadcastReceiver receiver;
    private static int lastState = -1;

    public static int getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NETWORK_WIFI;
        }
        return NETWORK_MOBILE;
    }

    public static void addNetworkStateListener(INetworkStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeNetworkStateListener(INetworkStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts following connectivity changes (once).
     */
    public static synchronized void register(Context context) {
        if (receiver != null) {
            return;
        }
        final Context app = context.getApplicationContext();
        lastState = getNetworkState(app);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = getNetworkState(app);
                int previous = lastState;
                lastState = state;
                if (state == previous) {
                    return;
                }
                for (INetworkStateListener l : listeners) {
                    if (previous == NETWORK_NONE && state == NETWORK_MOBILE) {
                        l.onNetNone2Mobile();
                    } else if (previous == NETWORK_WIFI && state == NETWORK_MOBILE) {
                        l.onNetWifi2Mobile();
                    } else if (previous == NETWORK_MOBILE && state == NETWORK_WIFI) {
                        l.onNetMobile2Wifi();
                    } else if (previous == NETWORK_NONE && state == NETWORK_WIFI) {
                        l.onNetNone2Wifi();
                    } else if (previous == NETWORK_WIFI && state == NETWORK_NONE) {
                        l.onNetWifi2None();
                    } else if (previous == NETWORK_MOBILE && state == NETWORK_NONE) {
                        l.onNetMobile2None();
                    }
                }
            }
        };
        app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
