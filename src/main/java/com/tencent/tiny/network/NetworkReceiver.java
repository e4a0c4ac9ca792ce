/*
 * Watches connectivity broadcasts and tells registered listeners whether the internet is actually
 * reachable. Each broadcast cancels the previous probe thread and starts a new one; that thread
 * opens a fixed HTTPS URL and retries every second while it fails. Results are posted to the main
 * thread, where enableNetwork records the last state and calls each listener that is still alive.
 * Listeners are held through weak references in a copy-on-write list, so they can be added or
 * removed while a notification is running.
 */
package com.tencent.tiny.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.tiny.TinyChannel;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听网络变化的BroadCastReceiver
 */
public class NetworkReceiver extends BroadcastReceiver {
    /**
     * Weak references let a listener be garbage-collected without being removed; cleared entries
     * stay in the list and are skipped when notifying.
     */
    public static List<WeakReference<INetworkListener>> sNetworkListeners = new CopyOnWriteArrayList<>();
    public static final String TAG = "TinyNetworkReceiver";
    private Handler mMainHandler ;

    private CheckConnectThread mCheckConnectThread = null;
    // Last state told to the listeners; used on the main thread only.
    private boolean mNetworkEnabled = true;
    /**
     * Prevents the receiver from being registered twice; it is only ever set to true, so register
     * takes effect at most once per process.
     */
    private static boolean sHasRegister = false;

    public static void addNetworkListener(INetworkListener listener){
        if (listener == null){
            return;
        }
        sNetworkListeners.add(new WeakReference<INetworkListener>(listener));
    }

    public static void removeNetworkListener(INetworkListener listener){
        if (listener == null){
            return;
        }
        // WeakReference compares by identity, so the stored reference is found by its listener.
        for (WeakReference<INetworkListener> listenerRef : sNetworkListeners) {
            // Removes every entry holding this listener, which undoes duplicate adds; the
            // copy-on-write iterator walks a snapshot, so removing inside the loop is allowed.
            if (listenerRef.get() == listener) {
                sNetworkListeners.remove(listenerRef);
            }
        }
    }

    private static class SingletonHolder{
        private static final NetworkReceiver instance = new NetworkReceiver();
    }

    public static NetworkReceiver getInstance(){
        return SingletonHolder.instance;
    }
    private NetworkReceiver() {
        // Listener callbacks run on the main thread because the probe thread posts them through
        // this handler.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 注册网络监听器
     */
    public static void register(Context ctx){
        if (ctx == null || sHasRegister){
            logI(TAG, "register but had register");
            return;
        }
        logI(TAG, "register CONNECTIVITY_ACTION");
        sHasRegister = true;
        IntentFilter connFilter = new IntentFilter();
        connFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        ctx.registerReceiver(NetworkReceiver.getInstance(), connFilter);
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        logE(TAG, "receive intent "  + intent.getAction());
        // Interrupting stops the old thread's retry loop at its next check, but a probe already
        // under way still finishes and may post one more result.
        if (mCheckConnectThread != null) {
            mCheckConnectThread.interrupt();
            mCheckConnectThread = null;
        }
        mCheckConnectThread = new CheckConnectThread(context);
        mCheckConnectThread.start();
    }

    private class CheckConnectThread extends Thread {
        private Context mContext;

        public CheckConnectThread(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            // If this first probe succeeds, listeners last told the network was down are told it
            // is back.
            boolean isConnectedThisTime = httpConnectTest();
            if (isConnectedThisTime) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a change from down to up is reported here; a first success while
                        // the network is already marked up notifies nobody.
                        if (!mNetworkEnabled) {
                            enableNetwork(true);
                        }
                    }
                });
            }

            // Example: if the network is down for about three seconds, the first failed probe
            // posts nothing, the retries at one and two seconds each post false, and the retry at
            // three seconds posts true and ends the loop.
            while (!isConnectedThisTime && !isInterrupted()) {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // sleep clears the interrupt flag; keep it so the loop stops
                    interrupt();
                }

                isConnectedThisTime = httpConnectTest();
                final boolean finalIsConnectedThisTime = isConnectedThisTime;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //通知网络变化
                        enableNetwork(finalIsConnectedThisTime);
                    }
                });
            }

            // Reached after a success or an interrupt; it only writes a log line.
            logE(TAG, "now trying to reconnect");
        }
    }

    /**
     * 当网络有变化时通知各个程序模块
     */
    private void enableNetwork(boolean enable) {
        logI(TAG, "doCheckNetwork");
        mNetworkEnabled = enable;
        // Notifies the listeners present when iteration starts; cleared references are skipped,
        // not removed.
        if (sNetworkListeners != null && sNetworkListeners.size() > 0) {
            for (WeakReference<INetworkListener> listenerRef : sNetworkListeners) {
                INetworkListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onNetworkChange(enable);
                }
            }
        }
    }

    private boolean httpConnectTest() {
        try {
            URL url = new URL("https://www.baidu.com");
            // The network counts as reachable when the stream opens without an IOException; no
            // content is read, and no timeout is set here.
            url.openStream().close();
            return true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void logE(String tag, String msg){
        // Both log helpers use the logger from TinyChannel when one is set and otherwise fall back
        // to android.util.Log.
        TinyChannel.TinyLogger tinyLogger = TinyChannel.getTinyLogger();
        if (tinyLogger != null){
            tinyLogger.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    private static void logI(String tag, String msg){
        TinyChannel.TinyLogger tinyLogger = TinyChannel.getTinyLogger();
        if (tinyLogger != null){
            tinyLogger.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }
}
