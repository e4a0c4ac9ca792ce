// Stand-in for React Native (not served in the versions the app uses; no JavaScript runs here): a WritableMap held in Java.
package com.facebook.react.bridge;

public class JavaOnlyMap implements WritableMap {
    @Override
    public void putInt(String key, int value) {
    }
}
