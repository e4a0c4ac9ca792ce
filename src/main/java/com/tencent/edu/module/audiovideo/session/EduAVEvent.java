/*
 * Defines the kinds of audio/video session event and the payload objects that go with them.
 * EvtType values are the keys under which EduAVEventMgr stores listeners and dispatches. The
 * nested classes are plain holders with public fields, and they travel as the untyped param of a
 * notification. Several payload names match an EvtType value, but RoomCreateError and
 * RecordPermissionCheckResult differ from RoomCreatedError and CheckRecordPermission.
 */
package com.tencent.edu.module.audiovideo.session;

public class EduAVEvent {
    /**
     * Used as map keys in EduAVEventMgr; dispatching RoomCleaned also makes the manager drop every
     * listener after delivery.
     */
    public static enum EvtType {
        RoomCreated, // 创建房间成功
        RoomCreatedError, // 创建房间失败
        RoomClosed, // 关闭房间通知
        RoomCleaned, // 房间已清理

        RoomConnectTimeout,

        // 主视频流的音频
        EnterAudioState,
        // 主视频流的视频
        EnterVideoState,
        // 视频状态变更
        MainVideoStateChanged,
        // 辅流的视频
        SubVideoStateChanged,

        // 互动工具tab页切换通知（互动工具）
        TabSwitched,
        // 播放点播通知（点播互动）
        PlayMedia,
        // 停止播放点播通知（点播互动）
        StopPlayMedia,

        // 上课通知（课件）
        ClassBegin,
        // 下课通知（课件）
        ClassOver,

        // 申请连麦
        RequestView,
        // 取消连麦
        CancelView,

        // 直播教室用，启动课件
        StartSharePPT,
        // 直播教室用，结束课件
        StopSharePPT,
        // 推流质量数据回调
        StreamStatCaptured,
        // 暂停媒体文件
        MediaFilePaused,
        // 恢复媒体文件
        MediaFileResumed,
        // 第一帧数据
        FirstFrame,
        /**
         * Paired with the RendVideoFrame payload, which carries only a frame index.
         */
        RendVideoFrame,

        // 请求摄像头录制权限检查结果
        CheckRecordPermission,
    };

    /**
     * Holds the session id and the begin time tm, stored as given with no unit conversion.
     */
    public static class ClassBegin {
        public String sessionId;
        public long beginTime;

        public ClassBegin(String id, long tm) {
            this.sessionId = id;
            this.beginTime = tm;
        }
    };

    public static class ClassOver {
        public String sessionId;

        public ClassOver(String id) {
            this.sessionId = id;
        }
    }


    /**
     * The long id is stored as its decimal string, for example 42 becomes "42"; the type stays a
     * raw byte.
     */
    public static class TabSwitched {
        public TabSwitched(long id, byte type) {
            this.tabId = String.valueOf(id);
            this.tabType = type;
        }

        public String tabId;
        public byte tabType;
    }

    /**
     * Media id is converted to a decimal string the same way as TabSwitched.tabId.
     */
    public static class PlayMedia {
        public String mediaId;
        public String mediaUrl;

        public PlayMedia(long id, String url) {
            this.mediaId = String.valueOf(id);
            this.mediaUrl = url;
        }
    }

    public static class StopPlayMedia {
        public String mediaId;

        public StopPlayMedia(long id) {
            this.mediaId = String.valueOf(id);
        }
    }

    public static class RendVideoFrame {

        public int frameIndex;
    }

    /**
     * The constructor sets only the user; video starts disabled at 0x0, and the public fields can
     * be filled in after construction.
     */
    public static class SubVideoStateChanged {
        public SubVideoStateChanged(String uid) {
            this.userId = uid;
            this.videoEnabled = false;
            this.videoWidth = 0;
            this.videoHeight = 0;
        }

        public String userId;
        public boolean videoEnabled;
        public int videoHeight;
        public int videoWidth;
    }

    /**
     * Like SubVideoStateChanged but with no frame size; video starts disabled.
     */
    public static class MainVideoStateChanged {
        public MainVideoStateChanged(String uid) {
            this.userId = uid;
            this.videoEnabled = false;
        }

        public String userId;
        public boolean videoEnabled;
    }

    /**
     * Carries only whether the permission was granted.
     */
    public static class RecordPermissionCheckResult {
        public RecordPermissionCheckResult(boolean granted) {
            this.granted = granted;
        }

        public boolean granted;
    }

    public static class RoomCleaned {
    }

    /**
     * Describes a failed room creation: errorFrom names the step that failed, plus that step's
     * code and message.
     */
    public static class RoomCreateError {
        public static enum ErrorFrom {
            /**
             * value() returns the number passed to the constructor, not the ordinal:
             * CreateRoom.value() is 3 while its ordinal is 2.
             */
            StartContext(1), QueryInterface(2), CreateRoom(3), TIMLogin(4), CreateContext(5);

            public int value() {
                return mValue;
            }

            private int mValue;

            private ErrorFrom(int value) {
                mValue = value;
            }
        }

        public RoomCreateError(RoomCreateError.ErrorFrom from, int code, String msg) {
            this.errorFrom = from;
            this.errorCode = code;
            this.errorMessage = msg;
        }
        public ErrorFrom errorFrom;
        public int errorCode;
        public String errorMessage;
        /**
         * Not set by the constructor, so it stays null unless assigned afterwards.
         */
        public String detail;
    };

    /**
     * The stream type is a bare int with no meaning defined here.
     */
    public static class FirstFrame {
        public int streamType;
    };
}
