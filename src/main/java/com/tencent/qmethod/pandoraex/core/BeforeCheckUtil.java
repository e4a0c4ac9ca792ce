package com.tencent.qmethod.pandoraex.core;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Per API, whether a "before" listener asked for the next real call to refresh the cached value.
 */
public class BeforeCheckUtil {

    private static final ConcurrentHashMap<String, Boolean> STATUS = new ConcurrentHashMap<>();

    public static boolean beforeListenerUpdate(String apiName) {
        Boolean status = STATUS.get(apiName);
        return status != null && status;
    }

    public static void updateBeforeListenerStatus(String apiName, boolean status) {
        STATUS.put(apiName, status);
    }
}
