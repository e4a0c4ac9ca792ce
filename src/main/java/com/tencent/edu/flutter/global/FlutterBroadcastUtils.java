/*
 * Reports a share outcome to Dart as a shareResult broadcast whose data map holds the given type
 * and code.
 */
package com.tencent.edu.flutter.global;

import com.tencent.edu.flutter.channel.FEBroadcastChannel;

import java.util.HashMap;
import java.util.Map;

public class FlutterBroadcastUtils {

    public static void notifyFlutterResult(int type, int code) {
        Map params = new HashMap<>();
        params.put("type", type);
        params.put("code", code);
        FEBroadcastChannel.broadcastEventWithInfo(FlutterConstants.shareResult, params);
    }
}
