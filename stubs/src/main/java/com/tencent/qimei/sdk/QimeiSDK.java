// Stand-in for the QIMEI device-id SDK (not served): only the members the app calls.
package com.tencent.qimei.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The SDK's entry for one app key; ids come from its server, which no run reaches. */
public class QimeiSDK {
    private static final Map<String, QimeiSDK> INSTANCES = new HashMap<>();

    public static synchronized QimeiSDK getInstance(String appKey) {
        QimeiSDK sdk = INSTANCES.get(appKey);
        if (sdk == null) {
            sdk = new QimeiSDK();
            INSTANCES.put(appKey, sdk);
        }
        return sdk;
    }

    public QimeiSDK setLogAble(boolean logAble) {
        return this;
    }

    public boolean init(Context context) {
        return context != null;
    }
}
