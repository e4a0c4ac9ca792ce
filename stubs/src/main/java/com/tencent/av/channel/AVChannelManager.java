// Stand-in for the AV SDK (not served): only the members the app calls; no media engine runs here.
package com.tencent.av.channel;

public class AVChannelManager {
    private static volatile AVAppChannel appChannel;
    private static volatile int imChannelType;

    public static void setAppChannel(AVAppChannel channel) {
        appChannel = channel;
    }

    public static AVAppChannel getAppChannel() {
        return appChannel;
    }

    public static void setIMChannelType(int type) {
        imChannelType = type;
    }

    public static int getIMChannelType() {
        return imChannelType;
    }
}
