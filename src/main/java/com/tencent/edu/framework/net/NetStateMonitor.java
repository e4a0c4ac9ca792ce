/*
 * Watches connectivity changes and passes them on to registered listeners. onCreate builds a
 * NetStateReceiver that calls back into this object, which then forwards each event to a snapshot
 * of its listener set. The system receiver is registered when the first listener is added and
 * unregistered when the set empties. onCreate must run before any add, remove or query, because
 * all of them use context or receiver.
 */
package com.tencent.edu.framework.net;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.qmethod.pandoraex.monitor.NetworkMonitor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 监视网络状态变化。
 */
public class NetStateMonitor extends PersistentAppComponent implements INetStateListener {
    private static final String TAG = "edu_NetStateMonitor";
    private Context context;
    private NetStateReceiver receiver;
    /**
     * Guarded by the synchronized add and remove methods; as a HashSet it stores a listener once,
     * so one remove drops it however many times it was added.
     */
    private final Set<INetStateListener> listeners = new HashSet<INetStateListener>();

    private void setReceiverRegistered(boolean isRegistered) {
        if (isRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, intentFilter);
        } else {
            // Android throws when unregistering a receiver that is not registered. Removing an
            // unknown listener while the set is empty reaches this branch, and that exception is
            // ignored.
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取当前网络类型
     */
    public int getNetworkType() {
        return NetUtils.getNetworkType(context);
    }

    /**
     * 网络是否已打开。
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // connected.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    /**
     * wifi是否已打开。
     */
    public boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWiFiNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only the active network's type, as reported by NetworkMonitor.getType, is compared with
        // TYPE_WIFI; its connected state is not checked.
        return mWiFiNetworkInfo != null && NetworkMonitor.getType(mWiFiNetworkInfo) == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    protected void onCreate(Context context) {
        this.context = context;
        receiver = new NetStateReceiver(this);
    }

    @Override
    public void onNet2Wifi(int networkType) {
        // Iterating over a copy lets a listener add or remove listeners inside its callback
        // without disturbing this loop.
        List<INetStateListener> list = new ArrayList<INetStateListener>(listeners);
        for (INetStateListener listener : list) {
            listener.onNet2Wifi(networkType);
        }
    }

    @Override
    public void onNet2Mobile(int networkType) {
        List<INetStateListener> list = new ArrayList<INetStateListener>(listeners);
        for (INetStateListener listener : list) {
            listener.onNet2Mobile(networkType);
        }
    }

    @Override
    public void onNet2None() {
        List<INetStateListener> list = new ArrayList<INetStateListener>(listeners);
        for (INetStateListener listener : list) {
            listener.onNet2None();
        }
    }

    /**
     * 添加监听者
     */
    public synchronized void addNetStateListener(INetStateListener listener) {
        if (listener == null) {
            return;
        }
        // Registration happens only when the add actually inserted a listener into an empty set. A
        // duplicate add, or a second distinct listener, does not register again.
        if (listeners.add(listener) && listeners.size() == 1) {
            setReceiverRegistered(true);
        }
    }

    /**
     * 移除监听者
     */
    public synchronized void removeNetStateListener(INetStateListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
        if (listeners.size() == 0) {
            setReceiverRegistered(false);
        }
    }


}
