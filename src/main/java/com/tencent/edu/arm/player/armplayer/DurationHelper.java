/*
 * Keeps a static ConcurrentHashMap from string keys to Long values, shared by all callers, next to
 * static start and end methods that take a key.
 */
package com.tencent.edu.arm.player.armplayer;

import java.util.concurrent.ConcurrentHashMap;

public class DurationHelper {

    private static final String TAG = "DurationHelper";

    private static final ConcurrentHashMap<String, Long> durationMap = new ConcurrentHashMap<>();

    public static void start(String key) {

    }

    public static void end(String key) {

    }

}
