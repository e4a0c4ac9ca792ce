package com.tencent.edu.module.audiovideo.session;

import com.tencent.edu.module.audiovideo.videolink.entity.LiveStreamInfo;
import com.tencent.edulivesdk.event.EduLiveEvent.VideoStateChanged;

/**
 * Parameter holders that EduLiveUserOperateWrap passes between its video-state builders.
 */
public class EduLiveOperateParams {

    /**
     * One stream slot (main or aux) of one account: the server's and the SDK's view of it, and the
     * event the resulting VideoStateInfo is added to.
     */
    public static class LiveVideoStateInfoParams {
        public boolean isMain;
        public LiveStreamInfo serverStreamInfo;
        public LiveStreamInfo sdkStreamInfo;
        public String account;
        public VideoStateChanged videoStateChanged;

        public LiveVideoStateInfoParams(boolean isMain, LiveStreamInfo serverStreamInfo, LiveStreamInfo sdkStreamInfo,
                                        String account, VideoStateChanged videoStateChanged) {
            this.isMain = isMain;
            this.serverStreamInfo = serverStreamInfo;
            this.sdkStreamInfo = sdkStreamInfo;
            this.account = account;
            this.videoStateChanged = videoStateChanged;
        }
    }

    /**
     * A stream to turn into a VideoStateInfo for userId.
     */
    public static class TransferStreamInfoToVideoStateInfoParam {
        public boolean isMain;
        public LiveStreamInfo streamInfo;
        public String userId;

        public TransferStreamInfoToVideoStateInfoParam(boolean isMain, LiveStreamInfo streamInfo, String userId) {
            this.isMain = isMain;
            this.streamInfo = streamInfo;
            this.userId = userId;
        }
    }

    /**
     * The SDK and server streams of one slot, compared by isServerStateRightSdkState.
     */
    public static class IsServerStateRightSdkStateParam {
        public LiveStreamInfo sdkStreamInfo;
        public LiveStreamInfo serverStreamInfo;
        public boolean isMain;
        public String account;

        public IsServerStateRightSdkStateParam(LiveStreamInfo sdkStreamInfo, LiveStreamInfo serverStreamInfo,
                                               boolean isMain, String account) {
            this.sdkStreamInfo = sdkStreamInfo;
            this.serverStreamInfo = serverStreamInfo;
            this.isMain = isMain;
            this.account = account;
        }
    }
}
