// Stand-in for the DLNA device discovery (a network device protocol, not rebuilt): it sends no search, so it finds
// no device.
package com.tencent.qqlive.mediaplayer.dlna;

import java.util.concurrent.CopyOnWriteArrayList;

public class DlnaDiscovery {
    private static final DlnaDiscovery INSTANCE = new DlnaDiscovery();

    private final CopyOnWriteArrayList<DiscoveryListener> listeners = new CopyOnWriteArrayList<>();

    public static DlnaDiscovery getInstance() {
        return INSTANCE;
    }

    public void addListener(DiscoveryListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void search(boolean force) {
    }

    public boolean hasDevice() {
        return false;
    }

    public String getLocalIp() {
        return null;
    }

    public int getLocalPort() {
        return 0;
    }

    /** Hears that the devices found changed. */
    public interface DiscoveryListener {
        void onDlnaDeviceChange();
    }
}
