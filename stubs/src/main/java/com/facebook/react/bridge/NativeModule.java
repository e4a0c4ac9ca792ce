// Stand-in for React Native (not served in the versions the app uses; no JavaScript runs here): a module implemented in Java for JavaScript.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
