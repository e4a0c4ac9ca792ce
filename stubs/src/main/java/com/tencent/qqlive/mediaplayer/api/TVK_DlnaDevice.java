// Stand-in for the video player SDK's DLNA device description (player SDK, not served): the fields the app fills.
package com.tencent.qqlive.mediaplayer.api;

public class TVK_DlnaDevice {
    public boolean isActived;
    public String mainName;
    public String subName;
    public boolean usable;
    public String udn;
}
