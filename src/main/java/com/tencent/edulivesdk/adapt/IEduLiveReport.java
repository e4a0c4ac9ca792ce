/*
 * Declares the reporting callbacks the live SDK calls, grouped by stage: room entry, audio/video
 * SDK events such as timeouts, first frame and missing video on quit, periodic stutter data, and
 * elapsed-time, abnormal and custom events. Most room-level methods take the session's ILiveConfig
 * so the implementation can attach it to the report.
 */
package com.tencent.edulivesdk.adapt;

import com.tencent.edulivesdk.event.EduLiveEvent;

import java.util.Map;

/**
 * 汇报对接类
 */
public interface IEduLiveReport {
    // 进入直播流程(层)
    void reportEnterRoomRequest(ILiveConfig liveConfig);  // 请求进入
    void reportEnterRoomSuccess(ILiveConfig liveConfig);
    void reportEnterRoomFail(EduLiveEvent.RoomCreateError roomCreateError, ILiveConfig liveConfig);

    // AVSDK 层
    void reportRequestVideo(boolean b, int elapse, ILiveConfig liveConfig);
    void reportRoomConnectTimeout(EduLiveEvent.TimeoutEvent timeout, ILiveConfig liveConfig); // 连接timeout 超时
    void reportLebGetLiveStreamUrlFail(EduLiveEvent.RoomCreateError roomCreateError, ILiveConfig liveConfig); // 获取直播流地址失败
    /**
     * Unlike its neighbours, this method takes a liveId string instead of ILiveConfig.
     */
    void reportQuitWithoutVideo(String liveId, long elapse); // 退出时未出画面
    void reportFirstFrame(String type, long elapse, int imageState);  // 渲染首帧的埋点

    // 周期性数据(周期性调用)
    void reportStuck(EduLiveEvent.StuckReportEvent event, ILiveConfig liveConfig); // 直播卡顿

    // 延时
    void reportElapse(String businessId, Map<String, String> map, long elapse); //延时上报

    // 异常
    void abnormalReport(int eventId, int errorCode, String errorDesc, int bussType, int subBussType, String extra, int memberCnt); //异常

    // 自定义事件
    void reportCustomData(String event, boolean isSucc, long elapse, Map<String, String> params, boolean immediately); //自定义
}
