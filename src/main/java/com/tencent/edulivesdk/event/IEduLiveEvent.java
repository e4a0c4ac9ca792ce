package com.tencent.edulivesdk.event;

/**
 * Event contract for the live SDK. A receiver gets one EvtType value together with a payload of
 * any type through notifyEvent. The interface also defines two shared integer markers.
 */
public interface IEduLiveEvent {
    enum EvtType {
        RoomCreating, //房间创建中
        RoomCreated, //房间创建完成
        RoomCreatedCancel,
        RoomCreatedError, //房间创建失败
        RoomClosed, //直播房间关闭
        RoomCleaned, //直播房间清理
        VideoStateChanged, //音视频变更
        SubVideoStateChanged, //辅路视频变更
        LoginStatusChanged, //登录状态变更
        RoomSwitched, //直播房间变更
        RemoteUserLeaveRoom,
        StuckReport,
        LiveTypeChange,

        LiveEnterTlsRequestFinish,
        LiveEnterTlsRequestBegin,
        LiveSDKError,
        RequestStreamStart,
        LiveDowngradeBegin,
        LiveDowngradeResult,
        StartHeartbeat,
        StopHeartbeat,
        MainVideoStateChanged,
        RoomConnectTimeout,
        LebGetLiveStreamUrlError,
        LebConnectError,
        LebCDNConnectError,
        StreamStatCaptured,
        MediaFilePaused,
        MediaFileResumed,

        FirstFrame,
        RendVideoFrame,
        PIPOpt,
        RollCall,
        ClassBegin,
        ClassOver,
        RequestView,
        CancelView,
        ClassLoading,
        DowngradeRetryCount,
        LiveDowngradeReason,
        LiveDowngradeFail,
        LiveDowngradeSucc,

        TRTCStatisticsUpdate,
        LebLiveStatisticsUpdate,

        LebLiveOnVideoLoading,
        LebLiveOnVideoPlaying,
    }

    /**
     * Shared markers of -1 and 0; SubVideoStateChanged starts its source fields at DEFAULT_VALUE.
     */
    int INVALID_VALUE = -1;
    int DEFAULT_VALUE = 0;

    /**
     * obj is typed Object, so the receiver has to cast it to the payload type it expects for each
     * evtType; nothing in this signature ties a payload type to an event.
     */
    void notifyEvent(IEduLiveEvent.EvtType evtType, Object obj);
}
