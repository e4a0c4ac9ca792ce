// Stand-in for the AV SDK (not served): only the members the app calls; no media engine runs here.
package com.tencent.av.sdk;

public class AVRoomMulti extends AVRoom {
    public static class Delegate extends AVRoom.Delegate {
    }

    public interface EventListener {
        void onEnterRoomComplete(int result, String errInfo);

        void onExitRoomComplete();

        void onRoomDisconnect(int reason, String errInfo);

        void onEndpointsUpdateInfo(int eventId, String[] identifierList);

        void onPrivilegeDiffNotify(int privilege);

        void onSemiAutoRecvCameraVideo(String[] identifierList);

        void onSemiAutoRecvScreenVideo(String[] identifierList);

        void onSemiAutoRecvMediaFileVideo(String[] identifierList);

        void onCameraSettingNotify(int width, int height, int fps);

        void onRoomEvent(int type, int subtype, Object data);

        void onDisableAudioIssue();

        void onHwStateChangeNotify(boolean isFailed, boolean isBegin, boolean isOn, String identifier);

        void onSwitchRoomComplete(int result, String errInfo);

        void onRecvCustomData(AVCustomData data, String identifier);

        void onStuckReport(long tinyId, int srcType, int decodeTimePerSec, long periodOfStuck);
    }

    public static class AVCustomData {
        public byte[] data;
        public int dataType;
    }

    public static class AVRoomStat {
        public int kbps_send;
        public int kbps_recv;
        public int loss_rate_send;
        public int loss_rate_recv;
        public int loss_model_send;
        public int loss_model_recv;
        public int rtt;
    }

    public static class ChangeRoomInfo {
        public final int roomId;
        public final long authBits;
        public final byte[] authBuffer;

        public ChangeRoomInfo(Builder builder) {
            roomId = builder.roomId;
            authBits = builder.authBits;
            authBuffer = builder.authBuffer;
        }

        public static class Builder {
            int roomId;
            long authBits;
            byte[] authBuffer;

            public Builder(int roomId) {
                this.roomId = roomId;
            }

            public Builder auth(long authBits, byte[] authBuffer) {
                this.authBits = authBits;
                this.authBuffer = authBuffer;
                return this;
            }
        }
    }

    public static class RequestViewListCompleteCallback {
        protected void OnComplete(String[] identifierList, AVView[] viewList, int count, int result, String errInfo) {
        }
    }

    public AVEndpoint getEndpointById(String identifier) {
        return null;
    }

    public AVQualityStats getAVQualityStats() {
        return null;
    }

    public void getRoomStat(AVRoomStat stat) {
    }

    public void setEndpointsUpdateInterval(int sampleInterval, int checkInterval) {
    }

    public void setSpeakingCheckInterval(int maxVolTime, int autoRequestInterval) {
    }

    public int requestViewList(final String[] identifierList, final AVView[] viewList, final int count,
            final RequestViewListCompleteCallback callback) {
        if (callback != null) {
            AVUILoopProxy.postTaskToMainLooper(new Runnable() {
                @Override
                public void run() {
                    callback.OnComplete(identifierList, viewList, count, AVError.AV_ERR_FAILED, AVError.NO_ENGINE);
                }
            });
        }
        return AVError.AV_ERR_FAILED;
    }

    public int cancelAllView(final AVCallback callback) {
        if (callback != null) {
            AVUILoopProxy.postTaskToMainLooper(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(AVError.AV_ERR_FAILED, AVError.NO_ENGINE);
                }
            });
        }
        return AVError.AV_ERR_FAILED;
    }
}
