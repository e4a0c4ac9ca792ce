/*
 * Callback taking a boolean orientation flag; PlayControlMgr wires it to both full-screen buttons.
 */
package com.tencent.edu.module.vodplayer.widget;

public interface IOrientationChangeListener {
    void onScreenOrientation(boolean isPortrait);
}
