/*
 * Runs one real-time audio/video classroom session on the AV SDK. startContext builds a context
 * from the caller's identity and course data, and SDK results come back through handler objects
 * that are each given this room. Two maps keyed by member id track who currently has camera video
 * and who has sub video, and every change is published as an event through eventMgr. Teardown
 * starts with closeContext, which marks the room closed, asks the SDK to close the room and tells
 * the connection the user left; doCloseContext and doClean then close and destroy the context. The
 * audio and statistics methods return defaults once closed is set or before the room is entered.
 */
package com.tencent.edu.module.audiovideo.session;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVContextExt;
import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVRoom;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVRoomMultiEmbed;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.UtilsLog;
import com.tencent.edu.module.audiovideo.report.EduAVDataReport;
import com.tencent.edu.module.audiovideo.video.VideoRenderMgr;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Instances come only from createVideoRoom, because the constructor is private.
 */
public class EduVideoRoom {

    private static final String TAG = "EduVideoRoom";
    /**
     * Null until startContext and null again after doClean; createRoom, doCloseContext and doClean
     * call it without a check, so they need it set.
     */
    AVContextExt avContext;
    /**
     * isRoomEntered treats a non-null value as having entered the room; while it is null, view
     * requests and the statistics getters do nothing or return defaults.
     */
    AVRoomMultiEmbed multiEmbed;
    AVAudioCtrl audioCtrl;
    AVVideoCtrl mainVideoCtrl;
    AVVideoCtrl subVideoCtrl;
    EduAVConnection connection;   // 连接管理
    private VideoRenderMgr renderMgr;
    private EduSession.RequestInfo requestInfo; // 房间相关参数对象

    EduAVEventMgr eventMgr = new EduAVEventMgr();   // 对应该云课堂房间的事件观察机制对象
    /**
     * Holds members with camera video: a key is present only while the member has video, and
     * updateVideoStates only ever stores 1.
     */
    private Map<String, Integer> mainVideoSrcTypes = new HashMap<>();
    /**
     * Holds members with sub video, mapped to the nonzero source type from
     * EduAVUtils.getSubVideoSrcType; an absent key means type 0.
     */
    private Map<String, Integer> subVideoSrcTypes = new HashMap<>();

    /**
     * Set in startContext and left out of both member-id lists, so the user's own streams never
     * count as received video.
     */
    private String selfOpenId;      // 自己的openid

    /**
     * Holds the latest view request made while a cancel was in flight; each new request replaces
     * the previous one, so only the newest survives.
     */
    PendingRequest pendingRequest;
    boolean cancellingView = false; // 是否正在取消远端画面，期间的画面请求会被延后

    private Context context;
    private EventObserverHost observerHost = new EventObserverHost();
    private EduAVDataReport dataReport; // AV数据上报
    /**
     * Set by closeContext and never cleared here, so a room cannot be reopened once it is closed.
     */
    private boolean closed = false;

    /**
     * Makes sure RoomCreatedError is sent at most once for each room.
     */
    private boolean roomErrorReported = false;

    // --------------------------------------------------------------------------
    // av-sdk相关的回调接口对象
    private AVContext.StartContextCompleteCallback startContextCallback = new StartContextHandler(this);
    private AVContext.CloseContextCompleteCallback closeContextCallback = new CloseContextHandler(this);
    private AVRoomMultiEmbed.Delegate roomDelegate = new RoomDelegateHandler(this);
    private AVContext.CloseRoomCompleteCallback closeRoomCallback = new CloseRoomHandler(this);
    private AVEndpoint.RequestViewCompleteCallback requestViewCallback = new RequestViewHandler(this);
    private AVEndpoint.CancelViewCompleteCallback cancelViewCallback = new CancelViewHandler(this);

    // --------------------------------------------------------------------------------
    // 前后台及亮灭屏事件的观察者
    private EventObserver foregroundObserver = new ForegroundObserver(this, observerHost);
    private EventObserver backgroundObserver = new BackgroundObserver(this, observerHost);

    private EduVideoRoom(Context context) {
        this.context = context;
        // The report object gets eventMgr, so it sees the same events that this room publishes.
        this.dataReport = new EduAVDataReport(eventMgr);

        registerEventObservers();
    }

    public static EduVideoRoom createVideoRoom(Context context) {
        return new EduVideoRoom(context);
    }

    /**
     * 汇总同步接口收集多路视频流接收质量数据
     *
     * @return 返回多路求平均之后的结果，以满足上报接口要求
     */
    private AVVideoCtrl.AVRecvVideoStat aggregateRecvStat(Set<String> videoUins, AVVideoCtrl videoCtrl) {
        // Adds up every stream's numbers and then divides by the count, so loss_r values of 10 and
        // 30 give (10 + 30) / 2 = 20. dec_w, dec_h and dec_type come from whichever stream the set
        // yields last, not from an average. With an empty set both steps are skipped and the new
        // stat is returned as created.
        AVVideoCtrl.AVRecvVideoStat mergedRecvStat = new AVVideoCtrl.AVRecvVideoStat();
        int videoCnt = 0;
        for (String uin : videoUins) {
            videoCnt ++;
            AVVideoCtrl.AVRecvVideoStat singleRecvStat = new AVVideoCtrl.AVRecvVideoStat();
            // getRecvStat fills singleRecvStat in place for this member's stream.
            videoCtrl.getRecvStat(uin, singleRecvStat);

            mergedRecvStat.dec_w = singleRecvStat.dec_w;
            mergedRecvStat.dec_h = singleRecvStat.dec_h;
            mergedRecvStat.dec_type = singleRecvStat.dec_type;
            mergedRecvStat.loss_r += singleRecvStat.loss_r;
            mergedRecvStat.jitter_r += singleRecvStat.jitter_r;
            mergedRecvStat.br_r += singleRecvStat.br_r;
            mergedRecvStat.br_dec += singleRecvStat.br_dec;
            mergedRecvStat.fps_10_r += singleRecvStat.fps_10_r;
            mergedRecvStat.pkt_r += singleRecvStat.pkt_r;
            mergedRecvStat.delay += singleRecvStat.delay;
            mergedRecvStat.avg_video_quality += singleRecvStat.avg_video_quality;
            mergedRecvStat.free_count += singleRecvStat.free_count;
        }
        if (videoCnt > 0) {
            mergedRecvStat.loss_r /= (float) videoCnt;
            mergedRecvStat.jitter_r /= videoCnt;
            mergedRecvStat.br_r /= videoCnt;
            mergedRecvStat.br_dec /= videoCnt;
            mergedRecvStat.fps_10_r /= videoCnt;
            mergedRecvStat.pkt_r /= videoCnt;
            mergedRecvStat.delay /= videoCnt;
            mergedRecvStat.avg_video_quality /= videoCnt;
            mergedRecvStat.free_count /= videoCnt;
        }

        return mergedRecvStat;
    }

    private void registerEventObservers() {
        // Screen-on is handled like coming to the foreground, and screen-off like going to the
        // background.
        EventMgr.getInstance().addEventObserver("ev_InForeground", foregroundObserver);
        EventMgr.getInstance().addEventObserver("ev_InBackground", backgroundObserver);
        EventMgr.getInstance().addEventObserver("ev_ScreenOn", foregroundObserver);
        EventMgr.getInstance().addEventObserver("ev_ScreenOff", backgroundObserver);
    }

    private void notifyRoomCreateError(int errCode, String errMsg) {
        if (! roomErrorReported) {
            roomErrorReported = true;
            EduAVEvent.RoomCreateError roomCreateError =
                    new EduAVEvent.RoomCreateError(errCode, errMsg);
            eventMgr.notify(EduAVEvent.EvtType.RoomCreatedError, roomCreateError);
        }
    }

    /**
     * If the room isn't entered or the member has no endpoint, the request is dropped without a
     * callback; otherwise the result arrives at requestViewCallback.
     */
    private void doRequestRemoteView(String openId, int videoSrcType) {
        UtilsLog.e(TAG, "requestRemoteView: openId = %s, videoSrcType = %d.", openId, videoSrcType);
        if (multiEmbed != null) {
            AVEndpoint endpoint = multiEmbed.getEndpointById(openId);

            if (endpoint != null) {
                UtilsLog.e(TAG, "Will do RequestView.");
                AVEndpoint.View view = new AVEndpoint.View();
                view.videoSrcType = videoSrcType;
                endpoint.requestView(view, requestViewCallback);
            }
        }
    }


    /**
     * 更新多人房间内用户视频源状态
     *
     * @param endpointList 用户列表
     */
    final void updateVideoStates(AVEndpoint[] endpointList) {
        for (AVEndpoint endpoint : endpointList) {
            String id = endpoint.getId();

            EduAVEvent.MainVideoStateChanged mainVideoStateChanged;
            EduAVEvent.SubVideoStateChanged subVideoStateChanged;

            // 摄像头视频
            boolean mainVideoStatus = endpoint.hasVideo();
            // Maps hasVideo to 0 or 1 and compares it with the stored state, so an unchanged
            // endpoint sends no event. For example, a member with no entry (0) who now has video
            // (1) is stored as 1 and an event with hasVideo true is sent.
            if (getMainVideoSrcType(id) != (mainVideoStatus ? 1 : 0)) {
                if (mainVideoStatus) {
                    mainVideoSrcTypes.put(id, 1);
                } else {
                    mainVideoSrcTypes.remove(id);
                }
                mainVideoStateChanged = new EduAVEvent.MainVideoStateChanged(id);
                mainVideoStateChanged.hasVideo = mainVideoStatus;
                eventMgr.notify(EduAVEvent.EvtType.MainVideoStateChanged, mainVideoStateChanged);
            }
            // 屏幕视频
            int srcType = getSubVideoSrcType(id);
            AVEndpoint.Info iteamInfo = endpoint.getInfo();
            // Compares the stored sub type with the one derived from the endpoint's state. On a
            // change the event carries both types: a type going from 0 to a nonzero value is
            // stored, and a new type of 0 removes the member.
            if (srcType != EduAVUtils.getSubVideoSrcType(iteamInfo.state)) {
                boolean subVideoStatus = false;
                if (EduAVUtils.getSubVideoSrcType(iteamInfo.state) != 0) {
                    subVideoStatus = true;
                }
                if (subVideoStatus) {
                    subVideoSrcTypes.put(id, EduAVUtils.getSubVideoSrcType(iteamInfo.state));
                } else {
                    subVideoSrcTypes.remove(id);
                }
                int newSrcType = EduAVUtils.getSubVideoSrcType(iteamInfo.state);
                subVideoStateChanged = new EduAVEvent.SubVideoStateChanged(id);
                subVideoStateChanged.hasVideo = subVideoStatus;
                subVideoStateChanged.oldSrcType = srcType;
                subVideoStateChanged.newSrcType = newSrcType;
                eventMgr.notify(EduAVEvent.EvtType.SubVideoStateChanged, subVideoStateChanged);
            }
        }
    }

    final void applyRenderMgr() {
        // Does nothing until both the context and a render manager exist.
        if (avContext != null && renderMgr != null) {
            avContext.setRenderMgrAndHolder(renderMgr.getRenderMgr(), null);
        }
    }

    /**
     * Removing the context makes onPause, onResume and closeContext skip it later; the event
     * carries this room so listeners can tell which room was cleaned.
     */
    final void doClean() {
        UtilsLog.e(TAG, "doClean");
        avContext.onDestroy();
        avContext = null;
        EduAVEvent.RoomCleaned roomCleaned = new EduAVEvent.RoomCleaned();
        roomCleaned.room = this;
        eventMgr.notify(EduAVEvent.EvtType.RoomCleaned, roomCleaned);
    }


    final void createRoom() {
        // Room identity comes from requestInfo.abstractId, so startContext must run first; room
        // progress is reported to roomDelegate.
        AVRoom.Info roomInfo = new AVRoom.Info(2,
                0L, requestInfo.abstractId, 1,
                "", null, 0);
        avContext.createRoom(roomDelegate, roomInfo);
    }

    final void doCloseContext() {
        // Completion is reported to closeContextCallback.
        avContext.closeContext(closeContextCallback);
    }

    final void clearVideoStates() {
        // Sends a "no video" event for every tracked member before the map is emptied, so
        // listeners can drop their views.
        for (String openId : mainVideoSrcTypes.keySet()) {
            EduAVEvent.MainVideoStateChanged info = new EduAVEvent.MainVideoStateChanged(openId);
            info.hasVideo = false;
            eventMgr.notify(EduAVEvent.EvtType.MainVideoStateChanged, info);
        }
        mainVideoSrcTypes.clear();

        for (String openId : subVideoSrcTypes.keySet()) {
            // Sub events report the member's last stored type as old and 0 as new.
            EduAVEvent.SubVideoStateChanged info = new EduAVEvent.SubVideoStateChanged(openId);
            info.hasVideo = false;
            info.oldSrcType = subVideoSrcTypes.get(openId);
            info.newSrcType = 0;
            eventMgr.notify(EduAVEvent.EvtType.SubVideoStateChanged, info);
        }
        subVideoSrcTypes.clear();
    }

    /***
     * 停止远端画面的渲染
     *
     * @param openId 远端画面的id
     */
    public void cancelRemoteView(String openId) {
        UtilsLog.e(TAG, "cancelRemoteView: openId = %s.", openId);
        // cancellingView is set only when a cancel was actually issued, and from then on
        // requestRemoteView defers new requests into pendingRequest.
        if (multiEmbed != null) {
            AVEndpoint endpoint = multiEmbed.getEndpointById(openId);
            if (endpoint != null) {
                endpoint.cancelView(cancelViewCallback);
                cancellingView = true;
            }
        }
    }

    /**
     * 关闭房间，并通知服务器自己这边已经退出房间
     */
    public void closeContext() {
        UtilsLog.e(TAG, "closeContext");
        // Set first so the audio and statistics methods stop calling the SDK even when there is no
        // context. The exit notice is sent whether or not a context exists, but connection exists
        // only after startContext.
        closed = true;
        if (avContext != null) {
            avContext.closeRoom(closeRoomCallback);
        }
        connection.notifyExitRoom();
    }

    /***
     * 开关麦克风
     *
     * @param enabled true 打开麦克风，false 关闭麦克风
     */
    public void enableMic(boolean enabled) {
        // Ignored after close or while there is no audio control.
        if (! closed && audioCtrl != null) {
            audioCtrl.enableMic(enabled);
        }
    }

    /***
     * 开关扬声器
     *
     * @param enabled true 开启扬声器 false 关闭扬声器
     */
    public void enableSpeaker(boolean enabled) {
        if (! closed && audioCtrl != null) {
            audioCtrl.enableSpeaker(enabled);
        }
    }

    public String generateStreamStatTips() {
        // Returns the empty-tips string when the room is closed or the room id is 0, which
        // includes not having entered the room.
        String ret = context.getString(R.string.empty_tips);
        if (closed) {
            return ret;
        }
        long roomId = 0;
        if (multiEmbed != null) {
            roomId = multiEmbed.getRoomId();
        }
        // The output order is the room stats, then per-member received main and sub video, then
        // the user's own main and sub sending stats.
        if (roomId > 0) {
            StringBuilder stringBuilder = new StringBuilder();

            AVRoomMulti.AVRoomStat roomStat = new AVRoomMulti.AVRoomStat();
            if (multiEmbed != null) {
                multiEmbed.getRoomStat(roomStat);
            }
            stringBuilder.append(String.format("RoomState: RoomId = %d\r\n\r\n", roomId));
            EduAVUtils.formatRoomStat(stringBuilder, roomStat);

            // The video sections are added only when both video controls exist; otherwise only the
            // room section is returned.
            if (mainVideoCtrl != null && subVideoCtrl != null) {
                AVVideoCtrl.AVSendVideoStat mainSendStat =
                        new AVVideoCtrl.AVSendVideoStat();
                AVVideoCtrl.AVSendVideoStat subSendStat =
                        new AVVideoCtrl.AVSendVideoStat();
                AVVideoCtrl.CapSize mainCapSize = new AVVideoCtrl.CapSize();
                AVVideoCtrl.CapSize subCapSize = new AVVideoCtrl.CapSize();
                mainVideoCtrl.getStat(mainSendStat, mainCapSize);
                subVideoCtrl.getStat(subSendStat, subCapSize);

                Set<String> mainVideoList = getMainVideoUinList();
                Set<String> subVideoList = getSubVideoUinList();
                stringBuilder.append("\r\nMainVideoRecv:\r\n");
                for (String uin : mainVideoList) {
                    AVVideoCtrl.AVRecvVideoStat recvVideoStat =
                            new AVVideoCtrl.AVRecvVideoStat();
                    mainVideoCtrl.getRecvStat(uin, recvVideoStat);
                    EduAVUtils.formatVideoRecvStat(stringBuilder, uin, recvVideoStat);
                }
                stringBuilder.append("\r\nSubVideoRecv:\r\n");
                for (String uin : subVideoList) {
                    AVVideoCtrl.AVRecvVideoStat recvVideoStat =
                            new AVVideoCtrl.AVRecvVideoStat();
                    subVideoCtrl.getRecvStat(uin, recvVideoStat);
                    EduAVUtils.formatVideoRecvStat(stringBuilder, uin, recvVideoStat);
                }
                stringBuilder.append("\r\nMainVideoSend:");
                EduAVUtils.formatVideoSendStat(stringBuilder, mainSendStat, mainCapSize);
                stringBuilder.append("\r\nSubVideoSend:");
                EduAVUtils.formatVideoSendStat(stringBuilder, subSendStat, subCapSize);

                return stringBuilder.toString();
            }

            return stringBuilder.toString();
        }

        return ret;
    }

    public AVContextExt getAVContext() {
        return avContext;
    }

    public EduAVEventMgr getEvtMgr() {
        return eventMgr;
    }

    public AVVideoCtrl.AVRecvVideoStat getMainRecvVideoStat() {
        // Returns null when closed or not entered; otherwise it averages over members with camera
        // video, leaving out the user.
        AVVideoCtrl.AVRecvVideoStat aggregatedRecvStat = null;
        if (! closed && multiEmbed != null) {
            aggregatedRecvStat = new AVVideoCtrl.AVRecvVideoStat();
            Set<String> mainVideoUins = getMainVideoUinList();
            aggregatedRecvStat = aggregateRecvStat(mainVideoUins, mainVideoCtrl);
        }

        return aggregatedRecvStat;
    }

    /***
     * @param imei 成员的userid
     * @return 0代表没有视频，1代表有摄像头类型的视频
     */
    public int getMainVideoSrcType(String imei) {
        // A member with no entry reads as 0, meaning no camera video.
        Integer type = mainVideoSrcTypes.get(imei);
        if (type != null) {
            return type;
        }

        return 0;
    }

    public Set<String> getMainVideoUinList() {
        // Builds a new set rather than a view of the map, so callers may change it without
        // touching mainVideoSrcTypes.
        Set<String> uinSet = new HashSet<String>();
        for (String uin : mainVideoSrcTypes.keySet()) {
            if (! TextUtils.equals(selfOpenId, uin)) {
                uinSet.add(uin);
            }
        }
        return uinSet;
    }

    public EduSession.RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public AVRoomMulti.AVRoomStat getRoomStat() {
        AVRoomMulti.AVRoomStat roomStat = null;
        // Returns null when closed or not entered, so callers must check for null.
        if (! closed && multiEmbed != null) {
            roomStat = new AVRoomMulti.AVRoomStat();
            multiEmbed.getRoomStat(roomStat);
        }

        return roomStat;
    }

    public AVVideoCtrl.AVRecvVideoStat getSubRecvVideoStat() {
        AVVideoCtrl.AVRecvVideoStat aggregatedRecvStat = null;
        if (! closed && multiEmbed != null) {
            aggregatedRecvStat = new AVVideoCtrl.AVRecvVideoStat();
            Set<String> subVideoUins = getSubVideoUinList();
            // 统计时排除源类型为4的辅路视频
            Iterator<String> iterator = subVideoUins.iterator();
            while (iterator.hasNext()) {
                if (4 == getSubVideoSrcType(iterator.next())) {
                    iterator.remove();
                }
            }
            aggregatedRecvStat = aggregateRecvStat(subVideoUins, subVideoCtrl);
        }

        return aggregatedRecvStat;
    }

    /***
     * @param imei 成员的userid
     * @return 辅路视频源类型，0代表没有辅路视频
     */
    public int getSubVideoSrcType(String imei) {
        Integer type = subVideoSrcTypes.get(imei);
        if (type != null) {
            return type;
        }

        return 0;
    }

    public Set<String> getSubVideoUinList() {
        Set<String> uinSet = new HashSet<String>();
        for (String uin : subVideoSrcTypes.keySet()) {
            if (! TextUtils.equals(selfOpenId, uin)) {
                uinSet.add(uin);
            }
        }
        return uinSet;
    }

    public int getVolumn() {
        // Returns 0 when closed or when there is no audio control, which can't be told apart from
        // a real volume of 0.
        return closed || audioCtrl == null ? 0 : audioCtrl.getVolumn();
    }

    public boolean isHaveSubVideo(String imei) {
        // A key is stored only for a nonzero type, so this matches getSubVideoSrcType(imei) != 0.
        if (subVideoSrcTypes.get(imei) != null) {
            return true;
        }
        return false;
    }

    public boolean isMainHaveVideo(String imei) {
        if (mainVideoSrcTypes.get(imei) != null) {
            return true;
        }
        return false;
    }

    /**
     * 表明是否已经进入了实时音视频房间。
     *
     * @return true已经进入房间，false还没有进入房间
     */
    public boolean isRoomEntered() {
        return multiEmbed != null;
    }

    public void onPause() {
        if (avContext != null) {
            avContext.onPause();
        }
    }

    public void onResume() {
        if (avContext != null) {
            avContext.onResume();
        }
    }

    public void requestRemoteView(String openId, int videoSrcType) {
        // While a cancel is in flight the request is only remembered, replacing any earlier
        // deferred one.
        if (cancellingView) {
            UtilsLog.e(TAG, "Have Canceling View Now. Will Delay This Request View." +
                    "openId = %s, videoSrcType = %d.", openId, videoSrcType);
            pendingRequest = new PendingRequest(openId, videoSrcType);
        } else {
            // Drops any deferred request, since this newer one supersedes it, and then sends the
            // request at once.
            pendingRequest = null;
            doRequestRemoteView(openId, videoSrcType);
        }
    }

    public void setVolumn(int volumn) {
        if (! closed && audioCtrl != null) {
            audioCtrl.setVolumn(volumn);
        }
    }

    public void startContext(String openId, String accessToken, String courseInfo,
                             EduSession.RequestInfo requestInfo) {

        // Must run before createRoom, closeContext and doCloseContext, since it creates connection
        // and avContext.
        selfOpenId = openId;

        this.requestInfo = requestInfo;
        connection = new EduAVConnection(this.requestInfo);

        int subCategory = 0;
        try {
            // A termId that isn't a whole number, such as "abc", leaves subCategory at 0 and
            // startup continues.
            subCategory = Integer.parseInt(requestInfo.termId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        byte[] packedCourseInfo = EduAVUtils.packCourseInfo(subCategory, courseInfo);

        AVContextExt.Config config = new AVContextExt.Config();
        config.uidType = "QQ-Uin";
        config.openAppId = "YOUR_APP_ID";
        config.openId = openId;
        config.accessToken = accessToken;
        config.sdkAppId = "YOUR_APP_ID";
        config.sdkAppIdToken = "";
        config.roomMode = 1;
        config.busType = 5;
        config.abilityBitmap = 0L;
        // The course info is packed with subCategory first and then wrapped as business extra data
        // for the SDK.
        config.extraData = EduAVUtils.packEduBizExtraInfo(packedCourseInfo);
        UtilsLog.e(TAG, "StartContext: abstractId = %d, termId = %s", this.requestInfo.abstractId, this.requestInfo.termId);

        // A new context replaces any earlier one without closing it.
        avContext = AVContextExt.createContextExt(config);

        // Startup result is reported to startContextCallback, not returned here.
        avContext.startContext(context, startContextCallback);
    }

    public void updateRenderMgr(VideoRenderMgr renderMgr) {
        // The manager is applied at once only if a context already exists.
        this.renderMgr = renderMgr;
        applyRenderMgr();
    }
}
