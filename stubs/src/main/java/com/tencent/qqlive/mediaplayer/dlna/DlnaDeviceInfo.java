// Stand-in for the DLNA stack's device info (a network device protocol, not rebuilt).
package com.tencent.qqlive.mediaplayer.dlna;

public class DlnaDeviceInfo {
    public String mainName;
    public String subName;
    public boolean usable;
}
