// Stand-in for the DLNA stack's remote device (a network device protocol, not rebuilt): its unique name and description.
package com.tencent.qqlive.mediaplayer.dlna;

public class DlnaRemoteDevice {
    public String udn;
    private String description;

    public DlnaRemoteDevice(String udn, String description) {
        this.udn = udn;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
