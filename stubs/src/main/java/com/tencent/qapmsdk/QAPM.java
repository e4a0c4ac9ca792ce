// Stand-in for the performance monitoring SDK (not served): only the members the app calls.
package com.tencent.qapmsdk;

/**
 * The monitor's entry. Nothing is measured or reported, as the monitor's engine and server are not
 * here, so properties and scenes are dropped.
 */
public class QAPM {
    public static final int ModeLeakInspector = 1;
    public static final int ModeLooper = 1 << 1;
    public static final int ModeDropFrame = 1 << 2;

    public static void setProperty(int key, Object value) {
    }

    public static void beginScene(String scene, int mode) {
    }

    public static void endScene(String scene, int mode) {
    }
}
