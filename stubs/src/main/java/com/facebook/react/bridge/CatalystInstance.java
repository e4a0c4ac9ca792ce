// Stand-in for React Native (not served in the versions the app uses; no JavaScript runs here): the running JavaScript instance.
package com.facebook.react.bridge;

public interface CatalystInstance {
    String getSourceURL();
}
