// Stand-in for the AV SDK (not served): only the members the app calls; no media engine runs here.
package com.tencent.av.channel;

/** No engine reads the channel here, so what the app sets is not kept. */
public class AVChannelManager {
    public static void setAppChannel(AVAppChannel channel) {
    }

    public static void setIMChannelType(int type) {
    }
}
