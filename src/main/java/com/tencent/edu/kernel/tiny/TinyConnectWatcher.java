/*
 * Static registry for two signals. notifyConnect is called by TinyChannelMgr once its service
 * binds, and notifyTinyLoginReady reports that TinyLogin is ready. Listener lists are created on
 * first add. Because they are copy-on-write, a notify loop iterates a snapshot, and listeners may
 * remove themselves during it. A listener added after a notify does not receive it again.
 */
package com.tencent.edu.kernel.tiny;

import com.tencent.edu.common.utils.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听长连接的服务状态
 */
public class TinyConnectWatcher {

    private static final String TAG = "TinyConnectWatcher";

    /**
     * Null until the first add; remove and notify treat null as having no listeners.
     */
    private static CopyOnWriteArrayList<TinyConnectListener> connectListeners;
    private static CopyOnWriteArrayList<TinyLoginPrepareListener> loginReadyListeners;

    public static void addConnectListener(TinyConnectListener listener) {
        if (connectListeners == null) {
            connectListeners = new CopyOnWriteArrayList<>();
        }
        connectListeners.add(listener);
    }

    public static void removeConnectListener(TinyConnectListener listener) {
        if (connectListeners == null) {
            return;
        }
        connectListeners.remove(listener);
    }

    public static void addLoginReadyListener(TinyLoginPrepareListener listener) {
        if (loginReadyListeners == null) {
            loginReadyListeners = new CopyOnWriteArrayList<>();
        }
        loginReadyListeners.add(listener);
    }

    public static void removeLoginReadyListener(TinyLoginPrepareListener listener) {
        if (loginReadyListeners == null) {
            return;
        }
        loginReadyListeners.remove(listener);
    }

    public static void notifyConnect() {
        LogUtils.d("EDU-Launch.", "TinyChannelMgr-onServiceConnected notifyConnect");
        if (connectListeners == null) {
            LogUtils.e("EDU-Launch.", "TinyChannelMgr-onServiceConnected no listener");
            return;
        }
        // Null entries are skipped. onDisconnected is not called anywhere in this class.
        for (TinyConnectListener listener : connectListeners) {
            if (listener == null) {
                continue;
            }
            listener.onConnected();
        }
    }

    public static void notifyTinyLoginReady() {
        LogUtils.d("EDU-Launch.", "TinyChannelMgr notifyTinyLoginReady");
        if (loginReadyListeners == null) {
            LogUtils.e("EDU-Launch.", "TinyChannelMgr-notifyTinyLoginReady no listener");
            return;
        }
        for (TinyLoginPrepareListener listener : loginReadyListeners) {
            if (listener == null) {
                continue;
            }
            listener.onReady();
        }
    }

    /**
     * 连接服务监听
     */
    public interface TinyConnectListener {
        public void onConnected();

        public void onDisconnected();
    }

    public interface TinyLoginPrepareListener {
        void onReady();
    }
}
