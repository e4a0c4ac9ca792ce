// Stand-in for React Native (not served in the versions the app uses; no JavaScript runs here): the answer a native method gives a JavaScript promise.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, Throwable throwable);
}
