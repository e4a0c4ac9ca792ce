/*
 * Sends a broadcast event from native code to Dart by calling receiveBroadcast on the Broadcast
 * module of EduFlutterChannel. The name-and-data overloads wrap their inputs into one map, and the
 * map overload makes sure the call runs on the main thread.
 */
package com.tencent.edu.flutter.channel;

import android.os.Looper;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.flutter.EduFlutterChannel;

import java.util.HashMap;
import java.util.Map;

public class FEBroadcastChannel {
    private static final String receiveMethod = "receiveBroadcast";
    private static final String broadcastModule = "Broadcast";

    public static void broadcastEventWithInfo(String name) {
        broadcastEventWithInfo(name, null);
    }

    public static void broadcastEventWithInfo(String name, Map data) {
        // Builds the payload {"name": name, "data": data}; data stays null when the one-argument
        // overload is used.
        Map map = new HashMap();
        map.put("name", name);
        map.put("data", data);
        broadcastEventWithInfo(map);
    }

    public static void broadcastEventWithInfo(Map data) {
        // Platform channel calls must run on the main thread, so a caller on another thread posts
        // the same call to the UI thread instead.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            EduFlutterChannel.callDartWithModule(broadcastModule, receiveMethod, data);
        } else {
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    EduFlutterChannel.callDartWithModule(broadcastModule, receiveMethod, data);
                }
            });
        }
    }
}
