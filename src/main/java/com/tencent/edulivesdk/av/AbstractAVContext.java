/*
 * Runs one audio/video room session on top of the SDK's AVContext. createAVContext builds the
 * context together with its audio, video and login wrappers, and init stores the config before
 * handing off to the subclass's onInit; subclasses supply onInit and enterRoom and can use
 * loginTim2, startAVContext and enterRoomInternal. The class is also the room's event listener, so
 * SDK callbacks such as onEnterRoomComplete, onExitRoomComplete and onEndpointsUpdateInfo move the
 * single shared state field and are forwarded as IEduLiveEvent notifications. A failed entry can
 * be retried once after two seconds, and delayed tasks on the UI handler are cancelled on exit and
 * destroy. Per-room "entered" flags kept in SharedPreferences let a successful entry detect a
 * session that was never exited and force an exit followed by a fresh entry.
 */
package com.tencent.edulivesdk.av;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import androidx.annotation.Nullable;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.impl.ThreadPoolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IAudioCtrl;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.base.AppUtil;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edulivesdk.internal.EduContextState;
import com.tencent.edulivesdk.util.EduLiveReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AbstractAVContext ,封装基础的房间相关逻辑
 */

public abstract class AbstractAVContext implements IAVContext, TIMLoginCtrl.UserOfflineListener, AVRoomMulti.EventListener {
    /**
     * Result code handled in two places: onEnterRoomComplete ignores it when the relation id
     * matches the last entered one, and startAVContext treats it like a successful start.
     */
    private static final int ERROR_ROOM_ALREADY_ENTERED = 1003;

    private static final String TAG = "EduLive.AbstractAVContext";
    /**
     * Status value placed in every LoginStatusChange event sent from onUserOffline.
     */
    private static final int STATUS_OFFLINE = 1;
    /**
     * These two codes, along with 1005 and 10001, are the only results that earn the single
     * automatic retry; ERROR_RETRY_INIT retries through onInit instead of enterRoom.
     */
    private static final int ERROR_RETRY_ENTER = 6012;
    private static final int ERROR_RETRY_INIT = 6014;
    /**
     * Shared delay for the re-enter after a forced exit and for the retry after a failed entry.
     */
    private static final int RETRY_DELAY_MS = 2000;
    private final Context context;
    /**
     * Lifecycle state read and written by both the SDK callbacks and the public calls; destroy
     * puts it back to Original.
     */
    private EduContextState state = EduContextState.Original;
    private AudioCtrlImpl audioCtrl;
    private VideoCtrlImpl videoCtrl;
    private ILiveConfig liveConfig;
    private Runnable enterDelayRunnable; //进入房间延迟 Runnable
    private Runnable retryRunnable;//进入房间重试 Runnable
    private TIMLoginCtrl timLoginCtrl;
    private IAVContextInitCallback initCallback;
    private boolean needEnterRoomAgain; //离开房间后,自动进入标志
    /**
     * Holds the relation id from getRelationId, not the SDK room id; 0 means none, and exitRoom
     * resets it so a later 1003 result is no longer ignored.
     */
    private int lastEnteredRoomId; //最近成功进入的房间id
    /**
     * Endpoint flags keyed by member identifier; they build up across update events within one
     * room session and exitRoom clears them.
     */
    private Map<String, LiveEndPoint> liveEndPoints = new HashMap<>();
    private AVContext avContext;
    /**
     * SDK room id captured on successful entry, or -1 when no room object exists; it keys the
     * persisted enter flag.
     */
    private long roomId;
    /**
     * enterAVRoom resets this to 0, so at most one automatic retry follows each enterAVRoom call.
     */
    private int retryCount;//重试次数
    /**
     * Cached wrapper that getRoomMultiCtrl rebuilds whenever the SDK returns a different room
     * object.
     */
    private RoomMultiCtrlImpl roomMultiCtrl;

    //房间状态信息的SharedPreferences保存名称
    private static final String SP_NAME = "AV_SDK";
    /**
     * The full key is this prefix followed by the room id, e.g. room 123 gives
     * "enter_room_flag123".
     */
    private static final String ENTER_ROOM_KEY_PREFIX = "enter_room_flag";
    /**
     * In-memory copy of the preferences file, null until the background load in loadEnterRoomFlags
     * finishes; until then flags are neither read nor saved.
     */
    private Map<String, Object> enterRoomFlags;

    /**
     * Must be set through setEventListener before any room activity, because most paths call it
     * directly; only onSwitchRoomComplete tests it for null.
     */
    private IEduLiveEvent eventListener;

    AbstractAVContext(Context context) {
        this.context = context;
    }

    /**
     * Creating the context a second time does nothing and returns true. It returns false when the
     * Android context is null, when createInstance throws, or when it returns null. On success it
     * wires the wrappers to the SDK controls and starts the flag load.
     */
    public boolean createAVContext() {
        if (avContext != null) {
            EduLog.w(TAG, "AbstractAVContext is not null, createAVContext will fail");
            return true;
        }

        Context context = this.context;
        if (context == null) {
            EduLog.e(TAG, "AbstractAVContext init fail, mContext is null");
            return false;
        }
        try {
            avContext = AVContext.createInstance(context);
        } catch (Exception e) {
            EduLog.e(TAG, "AbstractAVContext init fail, createInstance exception", e);
            return false;
        }

        if (avContext == null) {
            EduLog.e(TAG, "AbstractAVContext init fail,AVContext null");
            return false;
        }
        audioCtrl = new AudioCtrlImpl(this, avContext.getAudioCtrl());
        videoCtrl = new VideoCtrlImpl(this, avContext.getVideoCtrl());
        timLoginCtrl = new TIMLoginCtrl(this);
        // Reads the preferences on a worker thread, so the enter flags may not be available for a
        // moment after this returns.
        loadEnterRoomFlags();
        return true;
    }

    @Override
    public void destroy() {
        EduLog.w(TAG, "destroy--");
        state = EduContextState.Original;
        cancelDelayedRunnables();
        timLoginCtrl.destroy();
        audioCtrl.destroy();
        videoCtrl.destroy();
        if (isRoomEntered()) {
            avContext.exitRoom();
        }
        avContext.stop();
        avContext.destroy();
    }

    @Override
    public void enterAVRoom() {
        // Gives this entry attempt a fresh retry budget.
        retryCount = 0;
        EduLog.w(TAG, "enterAVRoom-- current state:" + state);
        // A second request during an entry is not queued; it is answered with RoomCreatedCancel.
        if (EduContextState.RoomEntering == state) {
            EduLog.w(TAG, "enterAVRoom state is RoomEntering");
            eventListener.notifyEvent(IEduLiveEvent.EvtType.RoomCreatedCancel, null);
            return;
        }
        // Drops any queued re-enter so only one can be pending.
        if (enterDelayRunnable != null) {
            EduLog.w(TAG, "EnterDelayRunnable not null,remove it first");
            EduFramework.getUiHandler().removeCallbacks(enterDelayRunnable);
        }

        // When the SDK still has a room, this exits first and re-enters after 2000 ms. The
        // runnable is created once and reused, so removeCallbacks can find it by identity.
        if (isRoomEntered()) {
            EduLog.w(TAG, "warning!!! isRoomEntered:true, will exitRoom and enterRoom in 2s");
            exitRoom();
            if (enterDelayRunnable == null) {
                enterDelayRunnable = new Runnable() {
                    @Override
                    public void run() {
                        enterRoom(liveConfig, AbstractAVContext.this);
                    }
                };
            }
            EduFramework.getUiHandler().postDelayed(enterDelayRunnable, RETRY_DELAY_MS);
        } else {
            // Normal path: announce RoomCreating, then let the subclass enter with this object as
            // the room listener.
            eventListener.notifyEvent(IEduLiveEvent.EvtType.RoomCreating, null);
            enterRoom(liveConfig, this);
        }

    }

    @Override
    public void exitRoom() {
        EduLog.w(TAG, "exitRoom--state:" + state);
        // Repeated exits are ignored once an exit is under way or done.
        if (state == EduContextState.RoomExiting || state == EduContextState.RoomExited) {
            EduLog.w(TAG, "has exit,do nothing");
            return;
        }

        // Speaker off and video wrapper released before leaving; onEnterRoomComplete turns the
        // speaker back on after the next success.
        if (audioCtrl != null) {
            audioCtrl.enableSpeaker(false);
        }
        if (videoCtrl != null) {
            videoCtrl.destroy();
        }

        // Pending re-enter and retry runnables are cancelled so they cannot bring the user
        // back into the room after this exit.
        cancelDelayedRunnables();
        // With an SDK room, the exit is asynchronous and finishes in onExitRoomComplete. After a
        // failed, disconnected or in-progress entry, the state jumps straight to RoomExited with
        // no callback awaited. Any other state is left as it is.
        if (isRoomEntered()) {
            avContext.exitRoom();
            state = EduContextState.RoomExiting;
            EduLog.w(TAG, "exiting room");
        } else if (EduContextState.RoomEnterFailed == state ||
                EduContextState.RoomDisconnect == state ||
                EduContextState.RoomEntering == state) {
            state = EduContextState.RoomExited;
            EduLog.w(TAG, "exit room, but room is disconnect, do nothing");
        }
        // Clearing the flag for this room marks a normal exit, so the next successful entry of the
        // same room is not treated as abnormal.
        saveEnterRoomFlag(false, roomId);
        lastEnteredRoomId = 0;
        liveEndPoints.clear();
    }

    @Override
    public IAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }

    @Override
    public ILiveConfig getLiveConfig() {
        return liveConfig;
    }

    @Override
    public long getRoomId() {
        // Returns 0 when there is no context or no room.
        IRoomMultiCtrl roomMultiCtrl = getRoomMultiCtrl();
        return roomMultiCtrl == null ? 0 : roomMultiCtrl.getRoomId();
    }

    @Nullable
    @Override
    public IRoomMultiCtrl getRoomMultiCtrl() {
        // Returns null without a context or without a room. The wrapper is reused while the SDK
        // hands back the same room instance, compared by identity.
        if (avContext == null) {
            return null;
        }
        AVRoomMulti room = avContext.getRoom();
        if (room == null) {
            return null;
        }

        if (roomMultiCtrl == null || roomMultiCtrl.room != room) {
            roomMultiCtrl = new RoomMultiCtrlImpl(room);
        }
        return roomMultiCtrl;
    }

    @Override
    public EduContextState getState() {
        return state;
    }

    @Override
    public TIMLoginCtrl getTIMLoginCtr() {
        return timLoginCtrl;
    }

    @Override
    public IVideoCtrl getVideoCtrl() {
        return videoCtrl;
    }

    @Override
    public final void init(ILiveConfig config, IAVContextInitCallback callback) {
        this.liveConfig = config;
        if (videoCtrl != null) {
            videoCtrl.setLiveConfig(config);
        }
        this.initCallback = callback;
        onInit(config, callback);
    }

    /**
     * 初始化房间
     * 请在子类不同实现中实现该接口
     */
    abstract void onInit(ILiveConfig config, IAVContextInitCallback callback);

    @Override
    public boolean isRoomEntered() {
        // Depends only on whether the SDK returns a room object, not on the state field.
        return getRoomMultiCtrl() != null;
    }

    /**
     * 真正进入房间接口调用
     *
     * @param roomInfo 进入房间用信息
     * @param listener 房间回调
     */
    abstract void enterRoom(ILiveConfig roomInfo, AVRoomMulti.EventListener listener);

    @Override
    public void onCameraSettingNotify(int width, int height, int fps) {
        EduLog.i(TAG, "onCameraSettingNotify: " + width + " " + height + " " + fps);
    }

    @Override
    public void onDisableAudioIssue() {
        EduLog.e(TAG, "OnDisableAudioIssue");
    }

    /**
     * 房间内成员音视频状态变更通知
     *
     * @param eventId        变更事件 id
     * @param identifierList 变更涉及到的成员列表
     */
    @Override
    public void onEndpointsUpdateInfo(int eventId, String[] identifierList) {
        // Duplicates are removed first so each member is updated and reported once per event.
        String[] uniqueIdentifiers = distinctIdentifiers(identifierList);
        EduLog.i(TAG, "onEndpointsUpdateInfo!!! eventId: " + eventId + " identifierList length:" + identifierList.length
                + " unique Size:" + uniqueIdentifiers.length);
        IRoomMultiCtrl roomMultiCtrl = getRoomMultiCtrl();
        // Events that arrive when no room is present are dropped.
        if (isRoomEntered() && roomMultiCtrl != null) {
            if (uniqueIdentifiers.length == 0) {
                EduLog.e(TAG, "identifierList.length == 0");
                return;
            }
            List<LiveEndPoint> endpoints = updateEndpoints(eventId, uniqueIdentifiers, roomMultiCtrl);
            //上报全部状态
            notifyVideoStateChanged(eventId, endpoints);
        }
    }

    /**
     * Order-preserving de-duplication using list contains, e.g. ["a","b","a"] becomes ["a","b"].
     */
    private String[] distinctIdentifiers(String[] identifierList) {
        ArrayList<String> identifiers = new ArrayList<>(identifierList.length);
        for (String i : identifierList) {
            if (!identifiers.contains(i)) {
                identifiers.add(i);
            }
        }
        return identifiers.toArray(new String[0]);
    }

    /**
     * Empty ids are skipped. An unseen id is looked up in the SDK and cached only if the SDK knows
     * it, so an unknown id is looked up again on the next event. Event ids outside 3–10 leave the
     * flags untouched, yet the endpoint is still returned. The list holds the cached objects
     * themselves.
     */
    private List<LiveEndPoint> updateEndpoints(int eventId, String[] identifierList, IRoomMultiCtrl roomMultiCtrl) {
        List<LiveEndPoint> unusedList = new ArrayList<>();
        for (String id : identifierList) {
            if (TextUtils.isEmpty(id)) {
                EduLog.e(TAG, "updateEndpointsInfo eventId:%s, id is null", eventId);
                continue;
            }
            LiveEndPoint endPoint = this.liveEndPoints.get(id);
            if (endPoint == null) {
                endPoint = new LiveEndPoint();
                AVEndpoint endpointById = roomMultiCtrl.getEndpointById(id);
                if (endpointById == null) {
                    EduLog.e(TAG, "getEndpointById return null, eventId:%s, id:%s", eventId, id);
                    continue;
                }
                endPoint.id = endpointById.getId();
                this.liveEndPoints.put(id, endPoint);
            }
            // Odd ids switch a stream on and the following even id switches it off: 3/4 camera,
            // 5/6 audio, 7/8 screen, 9/10 media.
            switch (eventId) {
                case 3:
                    endPoint.hasCameraVideo = true;
                    break;
                case 4:
                    endPoint.hasCameraVideo = false;
                    break;
                case 5:
                    endPoint.hasAudio = true;
                    break;
                case 6:
                    endPoint.hasAudio = false;
                    break;
                case 7:
                    endPoint.hasScreenVideo = true;
                    break;
                case 8:
                    endPoint.hasScreenVideo = false;
                    break;
                case 9:
                    endPoint.hasMediaVideo = true;
                    break;
                case 10:
                    endPoint.hasMediaVideo = false;
                    break;
            }
            unusedList.add(endPoint);
        }
        return unusedList;
    }

    @Override
    public void onEnterRoomComplete(final int result, String errInfo) {
        EduLog.w(TAG, "onEnterRoomComplete result=%d  msg: %s", result, errInfo);
        // A result that arrives after exitRoom has started is discarded, so a late success cannot
        // revive the session.
        if (state == EduContextState.RoomExiting || state == EduContextState.RoomExited) {
            EduLog.e(TAG, "onEnterRoomComplete, but room has exited, abandon it, cur AVStatus:" + state.ordinal());
            return;
        }
        if (result == 0) {
            // Records the config's relation id for the later 1003 check; roomId comes from the
            // SDK, or -1 if no room object exists.
            lastEnteredRoomId = currentRelationId();
            roomId = isRoomEntered() ? getRoomId() : -1;
            EduLog.w(TAG, "CreateRoom Complete! result = %d, roomId = %d", result, roomId);

            long roomId = this.roomId;
            if (roomId > 0) {
                //进入成功,如果本地保存的房间信息有当前房间，则重置本次房间
                if (getEnterRoomFlag(roomId)) {
                    EduLog.e(TAG, "exit room abnormal ,exit room first");
                    needEnterRoomAgain = true;
                    exitRoom();
                    reportExitReEnter();
                    return;
                }

                //进入房间成功
                saveEnterRoomFlag(true, roomId);
                audioCtrl.enableSpeaker(true);
                avContext.setRenderMgr(GraphicRendererMgr.getInstance());
                state = EduContextState.RoomEntered;
                this.eventListener.notifyEvent(IEduLiveEvent.EvtType.RoomCreated, roomId);
            } else {
                this.state = EduContextState.RoomEnterFailed;
                String error = "RoomId:" + roomId + "_Error:" + errInfo;
                this.eventListener.notifyEvent(IEduLiveEvent.EvtType.RoomCreatedError, new EduLiveEvent.RoomCreateError(ErrorModule.CreateRoomFail, result, error));
            }
            return;
        }

        //1003已在房间中,若房间号与将要进入房间号相同，不再进入房间
        if (result == ERROR_ROOM_ALREADY_ENTERED) {
            long will_enter_roomId = currentRelationId();
            if (lastEnteredRoomId != 0 && lastEnteredRoomId == will_enter_roomId) {
                EduLog.e(TAG, "enterRoom error 1003, but room has entered,do nothing.roomId:" + will_enter_roomId);
                return;
            }
        }

        this.state = EduContextState.RoomEnterFailed;

        // Example: the first 1005 raises retryCount to 1 and schedules a retry in 2000 ms; a
        // second failure then reaches the error branch. Any pending retry is removed before the
        // new one is posted.
        if (retryCount < 1 && (result == 1005 || result == 10001
                || result == ERROR_RETRY_ENTER || result == ERROR_RETRY_INIT)) {
            ++retryCount;
            EduLog.e(TAG, "onEnterRoomComplete fail, will retry in 2s");
            if (retryRunnable != null) {
                EduFramework.getUiHandler().removeCallbacks(retryRunnable);
            }
            retryRunnable = new Runnable() {
                @Override
                public void run() {
                    EduLog.w(TAG, "retry enterRoom---");
                    // An init-stage failure reruns onInit with the stored config and callback;
                    // every other retryable code re-enters directly.
                    if (result == ERROR_RETRY_INIT) {
                        onInit(liveConfig, initCallback);
                    } else {
                        enterRoom(liveConfig, AbstractAVContext.this);
                    }
                }
            };
            EduFramework.getUiHandler().postDelayed(retryRunnable, RETRY_DELAY_MS);
        } else {
            // Non-retryable codes, and any failure once the retry is used, are reported under
            // QueryInterface with the SDK's raw message.
            this.eventListener.notifyEvent(IEduLiveEvent.EvtType.RoomCreatedError, new EduLiveEvent.RoomCreateError(ErrorModule.QueryInterface, result, errInfo));
        }

    }

    @Override
    public void onExitRoomComplete() {
        EduLog.e(TAG, "onExitRoomComplete.");
        // If the abnormal-entry path set needEnterRoomAgain, the flag is cleared and the room is
        // entered again, with a fresh retry budget, instead of reporting RoomClosed.
        state = EduContextState.RoomExited;
        if (needEnterRoomAgain) {
            EduLog.w(TAG, "exit room custom, mNeedEnterRoomAgain");
            needEnterRoomAgain = false;
            enterAVRoom();
        } else {
            this.eventListener.notifyEvent(IEduLiveEvent.EvtType.RoomClosed, null);
        }
    }

    @Override
    public void onHwStateChangeNotify(boolean b, boolean b1, boolean b2, String s) {
        EduLog.e(TAG, "onHwStateChangeNotify:  " + b + " " + b1 + " " + b2 + " " + s);
    }

    @Override
    public void onPrivilegeDiffNotify(int i) {
        EduLog.e(TAG, "onPrivilegeDiffNotify: " + i);
    }

    @Override
    public void onRecvCustomData(AVRoomMulti.AVCustomData avCustomData, String s) {
        EduLog.e(TAG, "onRecvCustomData:  " + s);
    }

    @Override
    public void onRoomDisconnect(int i, String s) {
        // The timeout event is sent before the state becomes RoomDisconnect; a later exitRoom with
        // no room then marks RoomExited directly.
        EduLog.e(TAG, "onRoomDisconnect:" + s + "(" + i + ")");
        EduLiveEvent.TimeoutEvent timeoutEvent = new EduLiveEvent.TimeoutEvent(i, s);
        this.eventListener.notifyEvent(IEduLiveEvent.EvtType.RoomConnectTimeout, timeoutEvent);
        state = EduContextState.RoomDisconnect;
    }

    @Override
    public void onRoomEvent(int i, int i1, Object o) {
        EduLog.e(TAG, "onRoomEvent: " + i + "  " + i1 + " " + o);
    }

    @Override
    public void onSemiAutoRecvCameraVideo(String[] strings) {
        EduLog.e(TAG, "onSemiAutoRecvCameraVideo");
    }

    @Override
    public void onSemiAutoRecvMediaFileVideo(String[] strings) {
        EduLog.e(TAG, "onSemiAutoRecvMediaFileVideo");
    }

    @Override
    public void onSemiAutoRecvScreenVideo(String[] strings) {
        EduLog.e(TAG, "onSemiAutoRecvScreenVideo");
    }

    @Override
    public void onStuckReport(long tinyId, int srcType, int decodeTimePerSec, long periodOfStuck) {
        EduLog.e(TAG, "onStuckReport : tinyId = " + tinyId + ", srcType = " + srcType + ", decodeTime = " + decodeTimePerSec + ", stuckTime = " + periodOfStuck);
        // The tiny id is forwarded as a decimal string.
        EduLiveEvent.StuckReportEvent event = new EduLiveEvent.StuckReportEvent(String.valueOf(tinyId), srcType, decodeTimePerSec, periodOfStuck);
        this.eventListener.notifyEvent(IEduLiveEvent.EvtType.StuckReport, event);
    }

    @Override
    public void onSwitchRoomComplete(int i, String s) {
        EduLog.e(TAG, "onSwitchRoomComplete: " + i + " " + s);
        if (state == EduContextState.RoomExiting || state == EduContextState.RoomExited) {
            EduLog.e(TAG, "onSwitchRoomComplete, but room has exited, abandon it, cur AVStatus:" + state.ordinal());
            return;
        }

        if (eventListener != null) {
            eventListener.notifyEvent(IEduLiveEvent.EvtType.RoomSwitched, new EduLiveEvent.RoomSwitchResult(i, s));
        }
    }

    @Override
    public void onUserOffline(int i, String s) {
        // Forwards the SDK code i together with STATUS_OFFLINE.
        EduLiveEvent.LoginStatusChange loginStatusChange = new EduLiveEvent.LoginStatusChange(STATUS_OFFLINE, i);
        this.eventListener.notifyEvent(IEduLiveEvent.EvtType.LoginStatusChanged, loginStatusChange);
    }

    /**
     * Context 启动完成后，的实现
     *
     * @param context AVContext
     */
    protected abstract void onContextStarted(AVContext context);

    public void setEventListener(IEduLiveEvent eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void setRenderMgrAndHolder11(SurfaceHolder holder) {
        // Needs a created context, since avContext is used without a check.
        avContext.setRenderMgrAndHolder(GraphicRendererMgr.getInstance(), holder);
    }

    /**
     * 直接切换到新的房间中，而不用退出当前房间和重新进入房间。
     */
    @Override
    public void switchRoom(ILiveConfig roomInfo) {
        if (avContext == null || roomInfo == null) {
            EduLog.i(TAG, "switchRoom mAVContext = null || roomInfo = null");
            onSwitchRoomComplete(999, "mAVContext null");
            return;
        }
        EduLog.i(TAG, "switchRoom.AVStatus:" + state);
        if (state != EduContextState.RoomEntered) {
            EduLog.i(TAG, "switchRoom AVStatus not in RoomEntered.status:" + state);
            onSwitchRoomComplete(998, "AVStatus not in RoomEntered:" + state);
            return;
        }
        AVRoomMulti.ChangeRoomInfo.Builder builder = new AVRoomMulti.ChangeRoomInfo.Builder(roomInfo.getTeacherVideoRoomId());
        builder.auth(roomInfo.getAuthBits(), roomInfo.getAuthBuffer());
        AVRoomMulti.ChangeRoomInfo changeRoomInfo = new AVRoomMulti.ChangeRoomInfo(builder);
        avContext.switchRoom(changeRoomInfo);
    }

    private void loadEnterRoomFlags() {
        // The whole preferences file is copied into a new map that replaces the field once, on the
        // worker thread.
        ThreadPoolManager.getInstance().getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences boolPrefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                enterRoomFlags = new HashMap<String, Object>(boolPrefs.getAll());
            }
        });
    }

    /**
     * Only unschedules the tasks; the fields keep their runnables, so enterAVRoom can reuse
     * enterDelayRunnable.
     */
    private void cancelDelayedRunnables() {
        if (enterDelayRunnable != null) {
            EduFramework.getUiHandler().removeCallbacks(enterDelayRunnable);
        }
        if (retryRunnable != null) {
            EduFramework.getUiHandler().removeCallbacks(retryRunnable);
        }
    }

    private void reportExitReEnter() {
        // Without a config nothing is reported; otherwise course, term, task and uin go out with
        // an elapse of 0.
        if (liveConfig == null) {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("courseId", liveConfig.getCourseId());
        map.put("termId", String.valueOf(liveConfig.getTermId()));
        map.put("taskId", String.valueOf(liveConfig.getTaskId()));
        map.put("uin", liveConfig.getUin());
        EduLiveReportUtil.reportElapse("classroom_exit_re_enter", map, 0L);
    }

    /**
     * A missing login controller fails at once with -1001. After a successful login the context is
     * started only when the state is ordered before ContextStarted in the enum, which relies on
     * the declaration order of EduContextState.
     */
    void loginTim2(final int sdkAppId, String userId, String userSig, final IAVContextInitCallback callback) {
        if (timLoginCtrl == null) {
            EduLog.w(TAG, "mTIMLoginCtrl == null");
            callback.onError(ErrorModule.TIMLogin, -1001, "mTIMLoginCtrl == null");
            return;
        }
        timLoginCtrl.login2(liveConfig, sdkAppId, userId, userSig, new TIMLoginCtrl.LoginCompleteListener() {
            @Override
            public void onComplete(int errCode, String errDesc) {
                if (errCode != 0) {
                    callback.onError(ErrorModule.TIMLogin, errCode, errDesc);
                    return;
                }

                if (state.ordinal() >= EduContextState.ContextStarted.ordinal()) {
                    EduLog.w(TAG, "loginTim  skip startAVContext, mAVStatus:" + state);
                    callback.onComplete();
                    return;
                }
                startAVContext(sdkAppId, callback);
            }
        });
    }

    /**
     * The state becomes ContextCreated before the null check, so a missing context still leaves
     * that state. In the start callback, 0 calls onContextStarted and sets ContextStarted, 1003
     * sets ContextStarted without onContextStarted, and any other code sets ContextStartFailed. An
     * exception from start is reported as -2.
     */
    void startAVContext(final int sdkAppId, final IAVContextInitCallback callback) {
        EduLog.w(TAG, "startAVContext--appId:" + sdkAppId);
        AVContext.StartParam startParam = new AVContext.StartParam();
        startParam.accountType = liveConfig.getTimAccountType();
        startParam.sdkAppId = sdkAppId;
        startParam.appIdAt3rd = String.valueOf(sdkAppId);
        startParam.identifier = liveConfig.getUin();
        startParam.engineCtrlType = 2;
        state = EduContextState.ContextCreated;
        if (avContext == null) {
            callback.onError(ErrorModule.CreateContext, -1, null);
            return;
        }
        try {
            avContext.start(startParam, new AVCallback() {
                @Override
                public void onComplete(int result, String errInfo) {
                    EduLog.w(TAG, "mAVContext.start--onComplete:" + result + " error:" + errInfo);
                    if (result == 0) {
                        onContextStarted(avContext);
                    }

                    if (result == 0 || result == ERROR_ROOM_ALREADY_ENTERED) {
                        state = EduContextState.ContextStarted;
                        callback.onComplete();
                    } else {
                        state = EduContextState.ContextStartFailed;
                        callback.onError(ErrorModule.StartAVContext, result, errInfo);
                    }
                }
            });
        } catch (Exception e) {
            EduLog.e(TAG, "AVContext.start error:", e);
            callback.onError(ErrorModule.StartAVContext, -2, e.getMessage());
            return;
        }
        // Version string such as "AND_K12_" or "AND_EDU_" followed by the app version name;
        // ContextStarting is set once the start request has been issued.
        avContext.setAppVersion("AND_" + (liveConfig.isK12() ? "K12_" : "EDU_") + AppUtil.getVersionName(context));
        this.state = EduContextState.ContextStarting;
    }

    /**
     * 真正进入房间接口内部调用
     */
    void enterRoomInternal(AVRoomMulti.EventListener listener, AVEnterParamBuilder builder) {
        EduLog.w(TAG, "enterRoomInternal AVContextState: " + this.state);
        // These options are written onto the caller's builder just before build, so they take
        // these values; the speaker stays off until onEnterRoomComplete enables it after success.
        builder.isEnableMic(false);
        builder.isEnableSpeaker(false);
        builder.autoCreateRoom(true);
        builder.audioCategory(1);
        builder.videoRecvMode(1);
        builder.screenRecvMode(1);

        avContext.enterRoom(listener, builder.build());
        // RoomEntering is set after the request is handed to the SDK; enterAVRoom and exitRoom
        // both check for it.
        state = EduContextState.RoomEntering;
    }

    private int currentRelationId() {
        return getRelationId(liveConfig);
    }

    /**
     * K12 configs use the group room id when it is nonzero, otherwise the teacher video room id;
     * other configs use the abstract id. Example: K12 with group 0 and teacher 500 gives 500.
     */
    protected int getRelationId(ILiveConfig liveConfig) {
        EduLog.i(TAG, "getRelationId isK12:%s, groupRoomId:%s, teacherRoomId:%s abstractId:%s",
                liveConfig.isK12(),
                liveConfig.getGroupRoomID(),
                liveConfig.getTeacherVideoRoomId(),
                liveConfig.getAbstractId());
        if (liveConfig.isK12()) {
            if (liveConfig.getGroupRoomID() != 0) {
                return liveConfig.getGroupRoomID();
            }

            return liveConfig.getTeacherVideoRoomId();
        }
        return liveConfig.getAbstractId();
    }

    /**
     * All endpoints from one SDK event go out in a single VideoStateChanged, and nothing is sent
     * when every entry was filtered out.
     */
    private void notifyVideoStateChanged(int id, List<LiveEndPoint> liveEndPointList) {
        EduLog.i(TAG, "notifyVideoState id: " + id + "  list " + liveEndPointList.size());
        EduLiveEvent.VideoStateChanged videoStateChanged = new EduLiveEvent.VideoStateChanged();

        for (LiveEndPoint liveEndPoint : liveEndPointList) {
            if (liveEndPoint == null) {
                EduLog.e(TAG, "End point is null ");
                continue;
            }

            EduLiveEvent.VideoStateChanged.VideoStateInfo videoStateInfo = buildVideoStateInfo(id, liveEndPoint);
            if (videoStateInfo != null) {
                videoStateChanged.videoStateInfos.add(videoStateInfo);
            }
        }

        if (videoStateChanged.videoStateInfos.size() > 0) {
            eventListener.notifyEvent(IEduLiveEvent.EvtType.VideoStateChanged, videoStateChanged);
        }
    }

    /**
     * The user's own endpoint is dropped unless the user is in the teacher list. Camera, screen
     * and media events map to types 1, 2 and 3 with start carrying on or off. Audio events map to
     * type 101 with start always true and hasAudio carrying the change. Any other id returns null.
     */
    private EduLiveEvent.VideoStateChanged.VideoStateInfo buildVideoStateInfo(int id, LiveEndPoint liveEndPoint) {
        String account = liveEndPoint.id;
        if (liveConfig.getTeacherListProvider() != null && liveConfig.getTeacherListProvider().isTeacherFromTeacherList(liveConfig.getUin())) {
            EduLog.e(TAG, "buildVideoStateChange current MySelf is Teacher");
        } else if (liveConfig.getUin().equals(account)) {
            EduLog.e(TAG, "End point event: " + id + " tinyId:" + account);
            return null;
        }
        EduLog.w(TAG, "End point event: " + id + " tinyId:" + account);
        EduLiveEvent.VideoStateChanged.VideoStateInfo videoStateInfo = new EduLiveEvent.VideoStateChanged.VideoStateInfo();
        videoStateInfo.hasCameraVideo = liveEndPoint.hasCameraVideo;
        videoStateInfo.hasScreenVideo = liveEndPoint.hasScreenVideo;
        videoStateInfo.hasMediaVideo = liveEndPoint.hasMediaVideo;
        videoStateInfo.hasAudio = liveEndPoint.hasAudio;

        switch (id) {
            case 3:
                videoStateInfo.start = true;
                videoStateInfo.account = account;
                videoStateInfo.type = 1;
                break;
            case 4:
                videoStateInfo.start = false;
                videoStateInfo.account = account;
                videoStateInfo.type = 1;
                break;
            case 7:
                videoStateInfo.start = true;
                videoStateInfo.account = account;
                videoStateInfo.type = 2;
                break;
            case 8:
                videoStateInfo.start = false;
                videoStateInfo.account = account;
                videoStateInfo.type = 2;
                break;
            case 9:
                videoStateInfo.start = true;
                videoStateInfo.account = account;
                videoStateInfo.type = 3;
                break;
            case 10:
                videoStateInfo.start = false;
                videoStateInfo.account = account;
                videoStateInfo.type = 3;
                break;
            case 5:
                EduLog.d(TAG, "点名上台功能：学生开麦事件, mAccount :" + account + ",mStart :" + true);
                videoStateInfo.start = true;
                videoStateInfo.hasAudio = true;
                videoStateInfo.account = account;
                videoStateInfo.type = 101;
                break;
            case 6:
                EduLog.d(TAG, "点名上台功能：学生关麦事件, mAccount :" + account + ",mStart :" + true);
                videoStateInfo.start = true;
                videoStateInfo.hasAudio = false;
                videoStateInfo.account = account;
                videoStateInfo.type = 101;
                break;
            default:
                return null;
        }
        return videoStateInfo;
    }

    /**
     * Updates the in-memory map and writes the preference asynchronously with apply. It does
     * nothing for room ids of 0 or less, or before the flags have loaded.
     */
    private void saveEnterRoomFlag(boolean inRoomFlag, long entRoomId) {
        if (entRoomId > 0 && enterRoomFlags != null) {
            String key = ENTER_ROOM_KEY_PREFIX + entRoomId;
            enterRoomFlags.put(key, inRoomFlag);
            SharedPreferences sp = context.getSharedPreferences("AV_SDK", Context.MODE_PRIVATE);
            sp.edit().putBoolean(key, inRoomFlag).apply();
            EduLog.w(TAG, "save enter.roomId:" + entRoomId + ", flag:" + inRoomFlag);
        }
    }

    /**
     * Returns false when the room id is not positive, the flags have not loaded, or the stored
     * value is missing or not a Boolean.
     */
    private boolean getEnterRoomFlag(long roomId) {
        boolean flag = false;
        if (roomId > 0 && enterRoomFlags != null) {
            String key = ENTER_ROOM_KEY_PREFIX + roomId;
            Object object = enterRoomFlags.get(key);
            if (object != null && object instanceof Boolean) {
                flag = (boolean) object;
                EduLog.w(TAG, "get enter.roomId:" + roomId + ",flag:" + flag);
            }
        }
        return flag;
    }

    /**
     * Mutable per-member stream flags, all false at creation, cached in liveEndPoints and updated
     * in place by each endpoint event.
     */
    public static class LiveEndPoint {
        public String id;
        public boolean hasCameraVideo;
        public boolean hasMediaVideo;
        public boolean hasScreenVideo;
        public boolean hasAudio;

        @Override
        public String toString() {
            return "LiveEndPoint{" +
                    "id='" + id + '\'' +
                    ", hasCameraVideo=" + hasCameraVideo +
                    ", hasMediaVideo=" + hasMediaVideo +
                    ", hasScreenVideo=" + hasScreenVideo +
                    ", hasAudio=" + hasAudio +
                    '}';
        }
    }

}
