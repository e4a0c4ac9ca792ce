/*
 * Converts connectivity broadcasts into transition callbacks. On each broadcast it reads the
 * current network type, compares it with the type seen on the previous broadcast, and calls one
 * listener method for six old-to-new category pairs. Types count as none (0), wifi (1) or mobile
 * (2 to 4). Any other value, or a change within one category, produces no callback.
 */
package com.tencent.edu.framework.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tencent.edu.utils.EduLog;

/**
 * 监听广播消息，根据当前的网络类型、原网络类型组合，通知每个listener。
 */
class NetStateReceiver extends BroadcastReceiver {
    private static final String TAG = "edu_NetStateReceiver";
    private final INetStateListener listener;

    /**
     * 上一次接收到网络改变的网络类型：0 无网络，1 wifi，2/3/4 移动网络。
     */
    private int lastNetworkType = 0;

    NetStateReceiver(INetStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts other than CONNECTIVITY_ACTION, or a null intent, are ignored and do not
        // change lastNetworkType.
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        try {
            // lastNetworkType is updated before any callback, so the next broadcast compares
            // against this one even if a callback throws. For example, 1 then 3 calls
            // onNet2Mobile(3), while 2 then 4 calls nothing because both are mobile.
            int originalType = lastNetworkType;
            lastNetworkType = NetUtils.getNetworkType(context);
            if (isStateNone(originalType) && isStateMobile(lastNetworkType)) {
                EduLog.d(TAG, "None -> 2/3/4G");
                listener.onNet2Mobile(lastNetworkType);
            } else if (isStateWifi(originalType) && isStateMobile(lastNetworkType)) {
                EduLog.d(TAG, "Wifi -> 2/3/4G");
                listener.onNet2Mobile(lastNetworkType);
            } else if (isStateNone(originalType) && isStateWifi(lastNetworkType)) {
                EduLog.d(TAG, "None -> Wifi");
                listener.onNet2Wifi(lastNetworkType);
            } else if (isStateMobile(originalType) && isStateWifi(lastNetworkType)) {
                EduLog.d(TAG, "2/3/4G -> Wifi");
                listener.onNet2Wifi(lastNetworkType);
            } else if (isStateMobile(originalType) && isStateNone(lastNetworkType)) {
                EduLog.d(TAG, "2/3/4G -> None");
                listener.onNet2None();
            } else if (isStateWifi(originalType) && isStateNone(lastNetworkType)) {
                EduLog.d(TAG, "Wifi -> None");
                listener.onNet2None();
            }
        } catch (Exception e) {
            // Exceptions from the type lookup or from a callback are printed and not rethrown out
            // of onReceive.
            e.printStackTrace();
        }
    }

    private static boolean isStateNone(int type) {
        return type == 0;
    }

    private static boolean isStateWifi(int type) {
        return type == 1;
    }

    public static boolean isStateMobile(int type) {
        return type == 2
                || type == 3
                || type == 4;
    }
}
