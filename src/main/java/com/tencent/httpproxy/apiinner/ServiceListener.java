package com.tencent.httpproxy.apiinner;

/**
 * Told when the play manager service connects and disconnects.
 */
public interface ServiceListener {
    void onConnected();

    void onDisconnected();
}
