// Stand-in for React Native (not served in the versions the app uses; no JavaScript runs here): makes values to pass to JavaScript.
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
