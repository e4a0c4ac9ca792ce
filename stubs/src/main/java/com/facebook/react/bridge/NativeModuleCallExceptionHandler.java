// Stand-in for React Native (not served in the versions the app uses; no JavaScript runs here): receives exceptions from native module calls.
package com.facebook.react.bridge;

public interface NativeModuleCallExceptionHandler {
    void handleException(Exception e);
}
