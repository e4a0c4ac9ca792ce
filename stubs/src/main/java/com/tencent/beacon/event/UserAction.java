// Stand-in for the Beacon report SDK (not served): only the members the app calls.
package com.tencent.beacon.event;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** The older event API. Its server is not reached from here: events are only logged when logging is on. */
public class UserAction {
    private static volatile boolean logAble;
    private static volatile String channelId;
    private static volatile String userId;
    private static volatile String qq;

    public static void setLogAble(boolean logAble, boolean detail) {
        UserAction.logAble = logAble;
    }

    public static void initUserAction(Context context) {
    }

    public static void setChannelID(String channelId) {
        UserAction.channelId = channelId;
    }

    public static void setUserID(String userId) {
        UserAction.userId = userId;
    }

    public static void setQQ(String qq) {
        UserAction.qq = qq;
    }

    /** Returns whether the event was sent: never, here. */
    public static boolean onUserAction(String eventName, boolean success, long elapse, long size,
                                       Map<String, String> params, boolean realTime) {
        if (logAble) {
            Log.d("beacon", "event " + eventName + " " + params + " (not sent)");
        }
        return false;
    }
}
