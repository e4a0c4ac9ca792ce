package com.tencent.httpproxy.api;

/**
 * Told whether the video storage directory could be switched.
 */
public interface ISwitchVideoDirectoryListener {
    void onSwitchVideoDirectorySuccessed(String dir);

    void onSwitchVideoDirectoryFailed(String dir);
}
