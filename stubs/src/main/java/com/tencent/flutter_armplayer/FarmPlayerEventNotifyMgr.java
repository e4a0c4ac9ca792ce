// Stand-in for the Flutter ARM player plug-in (not served): only the members the app calls.
package com.tencent.flutter_armplayer;

public class FarmPlayerEventNotifyMgr {
    private static final FarmPlayerEventNotifyMgr INSTANCE = new FarmPlayerEventNotifyMgr();

    public static FarmPlayerEventNotifyMgr getInstance() {
        return INSTANCE;
    }

    /** No player runs here, so no event is ever sent and the listener is not kept. */
    public void addPlayerListener(FarmPlayerListener listener) {
    }
}
