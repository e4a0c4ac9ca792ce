// Stand-in for the AV SDK (not served): only the members the app calls; no media engine runs here.
package com.tencent.av.channel;

/** Default channel over the IM SDK: no IM server is reachable here, so nothing is sent. */
public abstract class IMAppChannel extends AVAppChannel {
    @Override
    public boolean requestAppCmd(byte[] data, int channelMode, CsCmdCallback callback) {
        return false;
    }

    @Override
    public boolean tinyIdToIdentifier(long[] tinyIdList, IdToIdCallback callback) {
        return false;
    }
}
