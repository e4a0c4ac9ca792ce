package com.tencent.qmethod.pandoraex.api;

/**
 * Tells the monitor whether the app is in the foreground.
 */
public interface IAppStateManager {

    boolean isAppOnForeground();
}
