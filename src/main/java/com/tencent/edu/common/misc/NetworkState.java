/*
 * A single BroadcastReceiver, registered through register for connectivity changes, that keeps the
 * last seen connection type and the time of the last change in static fields. On each broadcast,
 * onReceive reads the new type from NetworkUtil and compares it with the cached one. It maps six
 * none, wifi and mobile transitions to codes 1 to 6, which notifyListeners turns into
 * INetworkStateListener callbacks. Listeners are held through SoftReferences, and cleared
 * references are pruned during notification.
 */
package com.tencent.edu.common.misc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.qmethod.monitor.PMonitor;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NetworkState extends BroadcastReceiver {
    private static final String TAG = "NetworkState";

    /**
     * Listeners are called in the order they were added, and a listener added twice gets two
     * references and is called twice.
     */
    private static List<SoftReference<INetworkStateListener>> listeners = new ArrayList<>();

    // 当前网络类型
    private static int networkType = 0;

    // 网络状态改变的时间
    private static long lastNetChangeMillis = 0;

    /**
     * Walks a copy of the list, so removing cleared references from listeners inside the loop
     * raises no ConcurrentModificationException. A listener added by a callback is first called on
     * the next change, and codes outside 1 to 6 call nothing.
     */
    private void notifyListeners(int msg) {

        Iterator<SoftReference<INetworkStateListener>> iter = new ArrayList<>(listeners).iterator();

        while (iter.hasNext()) {
            SoftReference<INetworkStateListener> softRef = iter.next();
            // A reference cleared by delNetworkStateListener or by the garbage collector takes the
            // else branch and is dropped from the list.
            if (softRef != null && softRef.get() != null) {
                INetworkStateListener listener = softRef.get();

                switch (msg) {
                    case 1:
                        listener.onNetNone2Mobile();
                        break;
                    case 2:
                        listener.onNetWifi2Mobile();
                        break;
                    case 3:
                        listener.onNetNone2Wifi();
                        break;
                    case 4:
                        listener.onNetMobile2Wifi();
                        break;
                    case 5:
                        listener.onNetMobile2None();
                        break;
                    case 6:
                        listener.onNetWifi2None();
                        break;
                }
            } else {
                listeners.remove(softRef);
            }
        }
    }

    /**
     * Null is ignored, and no duplicate check is made.
     */
    public static void addNetworkStateListener(INetworkStateListener listener) {
        if (listener == null) {
            return;
        }

        SoftReference<INetworkStateListener> ref = new SoftReference<>(listener);
        listeners.add(ref);
    }

    /**
     * Matches by identity (==) and clears every reference to the listener, so a listener added
     * twice is silenced in both places.
     */
    public static void delNetworkStateListener(INetworkStateListener listener) {
        if (listener == null) {
            return;
        }

        // 清空引用，由notifyListeners统一移除
        for (SoftReference<INetworkStateListener> ref : listeners) {
            if (ref != null && ref.get() == listener) {
                ref.clear();
            }
        }
    }

    public static NetworkState getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The current connection type as NetworkUtil reports it (0 none, 1 wifi, 2/3/4 for 2G/3G/4G,
     * other values for newer mobile types). Reading it does not change the cached type.
     */
    public static int getNetworkType() {
        return NetworkUtil.getNetworkType();
    }

    /**
     * 返回距离上次网络变换期间的时间
     */
    public static long getLastTimeNetChangeSec() {
        // Before any broadcast has been handled this reports 3600 seconds. Otherwise it gives
        // whole elapsed seconds; for example, a change 90,500 ms ago gives 90.
        if (lastNetChangeMillis == 0) {
            return 3600;
        } else {
            return (System.currentTimeMillis() - lastNetChangeMillis) / 1000;
        }
    }

    /**
     * 当前移动网络是不是2G/3G/4G
     *
     * @return true - 用户采用的是2G/3G/4G，否则false
     */
    public static boolean isCurrentNetWork2G3G4G() {
        // Reads the live type from NetworkUtil instead of the cached networkType, so it does not
        // depend on a broadcast having arrived.
        int type = NetworkUtil.getNetworkType();
        return ((type == 2) || (type == 3) || (type == 4));
    }

    /**
     * A null context is ignored; every call hands the same singleton receiver to registerReceiver.
     */
    public static void register(Context context) {
        if (null == context) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(getInstance(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // networkType starts at 0 and changes only here, so the first broadcast is compared
        // against that initial value. The timestamp is updated on every broadcast, even when the
        // type is unchanged. Pairs outside the six transitions, such as mobile to mobile, notify
        // nothing, and any Exception is printed instead of propagating.
        try {
            PMonitor.updateNetworkState();
            int oldtype = networkType;
            NetworkState.networkType = NetworkUtil.getNetworkType();
            NetworkState.lastNetChangeMillis = System.currentTimeMillis();
            if (NetworkUtil.isStateNone(oldtype) && NetworkUtil.isStateMobile(networkType)) {
                LogUtils.v(TAG, "None -> 2/3/4G");
                notifyListeners(1);
            } else if (NetworkUtil.isStateWifi(oldtype) && NetworkUtil.isStateMobile(networkType)) {
                LogUtils.v(TAG, "Wifi -> 2/3/4G");
                notifyListeners(2);
            } else if (NetworkUtil.isStateNone(oldtype) && NetworkUtil.isStateWifi(networkType)) {
                LogUtils.v(TAG, "None -> Wifi");
                notifyListeners(3);
            } else if (NetworkUtil.isStateMobile(oldtype) && NetworkUtil.isStateWifi(networkType)) {
                LogUtils.v(TAG, "2/3/4G -> Wifi");
                notifyListeners(4);
            } else if (NetworkUtil.isStateMobile(oldtype) && NetworkUtil.isStateNone(networkType)) {
                LogUtils.v(TAG, "2/3/4G -> None");
                notifyListeners(5);
            } else if (NetworkUtil.isStateWifi(oldtype) && NetworkUtil.isStateNone(networkType)) {
                LogUtils.v(TAG, "Wifi -> None");
                notifyListeners(6);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface INetworkStateListener {
        void onNetWifi2Mobile();

        void onNetMobile2Wifi();

        void onNetMobile2None();

        void onNetNone2Mobile();

        void onNetNone2Wifi();

        void onNetWifi2None();
    }

    /**
     * Holder idiom: the class loader creates INSTANCE once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final NetworkState INSTANCE = new NetworkState();
    }
}
