// Stand-in for the AV SDK (not served): only the members the app calls; no media engine runs here.
package com.tencent.av.channel;

/** The app's signalling channel that the AV engine would use; the app supplies the subclass. */
public abstract class AVAppChannel {
    public interface CsCmdCallback {
        void onSuccess(byte[] data);

        void onError(int code, String desc);
    }

    public interface IdToIdCallback {
        void onSuccess(String[] identifierList, long[] tinyIdList);

        void onError(int code, String desc);
    }

    public abstract boolean requestAppCmd(byte[] data, int channelMode, CsCmdCallback callback);

    public abstract boolean tinyIdToIdentifier(long[] tinyIdList, IdToIdCallback callback);
}
