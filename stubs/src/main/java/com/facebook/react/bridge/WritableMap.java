// Stand-in for React Native (not served in the versions the app uses; no JavaScript runs here): a map passed to JavaScript.
package com.facebook.react.bridge;

public interface WritableMap {
    void putInt(String key, int value);
}
