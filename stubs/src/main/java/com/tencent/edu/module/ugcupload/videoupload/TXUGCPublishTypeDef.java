// Stand-in for the cloud VOD UGC upload SDK's type definitions (maker's upload SDK, not served): the listener and result the app uses.
package com.tencent.edu.module.ugcupload.videoupload;

public class TXUGCPublishTypeDef {

    /** Outcome of one upload: retCode 0 on success, else an error code with descMsg. */
    public static class TXPublishResult {
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        public String coverURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
