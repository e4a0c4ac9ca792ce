// Stand-in for React Native (not served in the versions the app uses; no JavaScript runs here): a WritableMap held in Java.
package com.facebook.react.bridge;

import java.util.HashMap;

public class JavaOnlyMap implements WritableMap {
    private final HashMap<String, Object> backingMap = new HashMap<>();

    @Override
    public void putInt(String key, int value) {
        backingMap.put(key, value);
    }
}
