// Stand-in for React Native (not served in the versions the app uses; no JavaScript runs here): the host lifecycle states.
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
