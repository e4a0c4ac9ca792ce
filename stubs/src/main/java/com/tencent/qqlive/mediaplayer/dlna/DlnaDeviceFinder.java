// Stand-in for the DLNA device lookup (a network device protocol, not rebuilt): no device is ever found.
package com.tencent.qqlive.mediaplayer.dlna;

import java.util.ArrayList;
import java.util.List;

public class DlnaDeviceFinder {
    private static final DlnaDeviceFinder INSTANCE = new DlnaDeviceFinder();

    public static DlnaDeviceFinder getInstance() {
        return INSTANCE;
    }

    public List<DlnaRemoteDevice> findDevices(String localIp, int localPort) {
        return new ArrayList<>();
    }

    public DlnaDeviceInfo getDeviceInfo(DlnaRemoteDevice device) {
        DlnaDeviceInfo info = new DlnaDeviceInfo();
        info.mainName = device != null ? device.getDescription() : null;
        return info;
    }
}
