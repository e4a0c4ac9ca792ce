package com.tencent.magnifiersdk.dropframe;

/**
 * Told when the app comes to the foreground or goes to the background.
 */
public interface Foreground$Listener {

    void onBecomeForeground();

    void onBecomeBackground();
}
