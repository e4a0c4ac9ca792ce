// Stand-in for the Flutter ARM player plug-in (not served): only the members the app calls.
package com.tencent.flutter_armplayer;

public class FarmPlugin {
    /** Takes the app's preload monitor; no preloading happens here, so it is dropped. */
    public static void setPreloadMonitor(Object monitor) {
    }
}
