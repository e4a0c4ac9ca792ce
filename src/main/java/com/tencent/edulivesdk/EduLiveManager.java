/*
 * Wraps one live-class room session behind a UI-thread singleton that receives room events from
 * EduLiveImpl and forwards them to an app-supplied IEduLiveEvent listener. A call to startSession
 * or toggleAvLive records the config, requests live details over the WNS protocol, copies the
 * response into the config, then has EduLiveImpl build its context and create the room.
 * notifyEvent tracks the room's lifecycle in sessionState and reports the create result once to an
 * IStartSessionListener. When a start request arrives while a room is busy, the config is parked,
 * the room is closed, and the parked config starts once a close, cancel or create-error event
 * arrives. The singleton also caches a wall-clock-minus-uptime delta and a few statistics that
 * other code sets and reads.
 */
package com.tencent.edulivesdk;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.adapt.IQueryConfigInfo;
import com.tencent.edulivesdk.av.ErrorModule;
import com.tencent.edulivesdk.base.SDKInfo;
import com.tencent.edulivesdk.entity.LiveDetailRspInfo;
import com.tencent.edulivesdk.entity.LiveDetailsReqInfo;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edulivesdk.internal.EduLiveImpl;
import com.tencent.edulivesdk.internal.IWnsProtocol;
import com.tencent.edulivesdk.internal.InternalApplication;
import com.tencent.edulivesdk.util.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * EduLive直播SDK封装管理类
 */
public class EduLiveManager implements IEduLiveEvent {

    private static final String TAG = "EduLive.Manager";

    /**
     * Source-only marker on sessionState; it lists no allowed values, so nothing checks that only
     * the STATE_ constants below are assigned.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SessionState {
    }

    /**
     * Session lifecycle: IDLE, then INITIALIZING while the live-details request and context setup
     * run, CREATING and CREATED from room events, and CLOSED after close, cancel or a create
     * error. CLOSED counts as free to start again.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZING = 1;
    private static final int STATE_CREATING = 2;
    private static final int STATE_CREATED = 3;
    private static final int STATE_CLOSED = 4;

    /**
     * Built with this manager as its event sink, so every room event it raises arrives in
     * notifyEvent.
     */
    private final EduLiveImpl eduLiveImpl;
    private final SDKInfo sdkInfo;

    @SessionState
    private int sessionState = STATE_IDLE;

    // 设置NTP时间戳差距
    private long ntpTimeDelta;
    /**
     * Until true, getNtpTimeDelta computes a local delta and caches it here with ntpSucc left
     * false.
     */
    private boolean ntpDeltaSet = false;
    private boolean ntpSucc;

    /**
     * Latest config asked for while a session was busy; a newer request overwrites an older one,
     * so only one ever waits.
     */
    private ILiveConfig pendingConfig;
    /**
     * Config of the session being set up or running; its downgrade reason event is reported and
     * cleared on the first create result.
     */
    private ILiveConfig currentConfig;

    private long timestamp;

    // 接收速率
    private int recvKBps;
    private int qCloudAppId;

    /**
     * Cleared by closeSession, after which events are no longer forwarded until setEventListener
     * is called again.
     */
    private IEduLiveEvent eventListener;
    /**
     * One-shot: cleared after the first create success or failure, and overwritten by each
     * startSession and toggleAvLive call.
     */
    private IStartSessionListener sessionListener;

    /**
     * Must run on the UI thread, since the state fields are read and written with no locking. The
     * state change is applied first, so the parked-config check below sees the new state.
     */
    @Override
    public void notifyEvent(EvtType evtType, Object event) {
        EduLog.w(TAG, "notifyEvent:" + evtType + " event:" + event);
        AssertUtils.assertOnUiThread();

        switch (evtType) {
            case RoomCreating:
                sessionState = STATE_CREATING;
                break;
            case RoomCreated:
                sessionState = STATE_CREATED;
                if (sessionListener != null) {
                    sessionListener.onCreateRoomSuccess();
                    sessionListener = null;
                }
                // When the session was started as a downgrade, a successful create also reports
                // LiveDowngradeSucc, carrying the original reason's extra text, and clears the
                // reason so it is reported only once.
                if (currentConfig != null && currentConfig.getReasonEvent() != null) {
                    EduLiveEvent.LiveDowngradeReasonEvent reasonEvent = currentConfig.getReasonEvent();
                    notifyListener(EvtType.LiveDowngradeSucc,
                            new EduLiveEvent.LiveDowngradeReasonEvent("DownGradeToRTCSuccess","直播降级成功",reasonEvent.extra));
                    currentConfig.setReasonEvent(null);
                }
                break;
            case RoomClosed:
            case RoomCreatedCancel:
                sessionState = STATE_CLOSED;
                break;
            case RoomCreatedError:
                sessionState = STATE_CLOSED;
                if (sessionListener != null) {
                    sessionListener.onCreateRoomFail();
                    sessionListener = null;
                }
                // Only two error modules produce a downgrade-failure report; for any other module
                // the reason is still cleared, but nothing extra is sent.
                if (currentConfig != null && currentConfig.getReasonEvent() != null && event instanceof EduLiveEvent.RoomCreateError) {
                    EduLiveEvent.LiveDowngradeReasonEvent reasonEvent = currentConfig.getReasonEvent();
                    EduLiveEvent.RoomCreateError roomCreateError = (EduLiveEvent.RoomCreateError) event;
                    if (roomCreateError.errorModule == ErrorModule.GetTlsPrivilegeKey) {
                        notifyListener(EvtType.LiveDowngradeFail,
                                new EduLiveEvent.LiveDowngradeReasonEvent("DownGradeToRTCFail", "直播信息获取失败", String.format("%s|直播信息获取失败：%s", reasonEvent.extra, roomCreateError.retMessage)));
                    }
                    if (roomCreateError.errorModule == ErrorModule.CreateRoomFail) {
                        notifyListener(EvtType.LiveDowngradeFail,
                                new EduLiveEvent.LiveDowngradeReasonEvent("DownGradeToRTCFail", "TRTC进房失败", String.format("%s|TRTC进房失败:%s", reasonEvent.extra, roomCreateError.retCode + "")));
                    }
                    currentConfig.setReasonEvent(null);
                }
                break;
            default:
        }

        // 房间关闭后若有待启动的配置，开始下一次会话
        ILiveConfig config = pendingConfig;
        if (sessionState == STATE_CLOSED && config != null) {
            pendingConfig = null;
            EduLog.w(TAG, "notifyEvent:startNextSession");
            startSession(config, sessionListener);
        } else {
            notifyListener(evtType, event);
        }
    }

    /**
     * Package-private; instances come from getInstance. The application context is set before
     * EduLiveImpl is built.
     */
    EduLiveManager() {
        InternalApplication.get().setContext(EduFramework.getApplicationContext());
        eduLiveImpl = new EduLiveImpl(this);
        sdkInfo = new SDKInfo();
    }

    public void setWnsRequest(IWnsProtocol wnsRequest) {
        InternalApplication.get().setWns(wnsRequest);
    }

    /**
     * Reads the field once into a local so the null check and the call use the same listener.
     */
    private void notifyListener(IEduLiveEvent.EvtType type, Object event) {
        IEduLiveEvent listener = eventListener;
        if (listener == null) {
            return;
        }
        listener.notifyEvent(type, event);
    }

    /**
     * Marks the session INITIALIZING before the asynchronous request starts, so a startSession
     * arriving meanwhile parks its config. Room creation only begins from onComplete.
     */
    private void initSession(final ILiveConfig config, final boolean notifyHeartbeat) {
        sessionState = STATE_INITIALIZING;
        currentConfig = config;
        initLiveConfig(config, new IEduLive.IEduLiveInitCallback() {
            @Override
            public void onComplete() {
                // StartHeartbeat goes straight to the event listener with the config as payload;
                // toggleAvLive passes false and skips it.
                if (notifyHeartbeat && eventListener != null) {
                    eventListener.notifyEvent(IEduLiveEvent.EvtType.StartHeartbeat, config);
                }
                EduLog.w(TAG, "startSession, init finish, createRoom");
                eduLiveImpl.createRoom();
            }

            @Override
            public void onError(ErrorModule errModule, int errCode, String errMsg) {
                // Initialization failures go through notifyEvent, so they close the session, fail
                // the start listener and can start a parked config, just as a room-create error
                // does.
                notifyEvent(IEduLiveEvent.EvtType.RoomCreatedError, new EduLiveEvent.RoomCreateError(errModule, errCode, errMsg));
            }
        });
    }

    /**
     * 开始上课, 直接进入房间。通知状态会通过listener通知出来
     */
    public void startSession(ILiveConfig config, IStartSessionListener sessionListener) {
        // The listener is replaced even when the config is only parked, so the newest caller
        // receives the eventual create result.
        this.sessionListener = sessionListener;
        EduLog.w(TAG, "startSession:" + config.getTermId() + " mSessionState:" + sessionState);
        AssertUtils.assertOnUiThread();
        EduLog.w(TAG, "mEduLive.isInit = " + eduLiveImpl.isInit() + "，mEduLive.isTRTCType = " + eduLiveImpl.isTRtcLive());
        // While a session is busy, only the latest config is kept, and it starts after the close
        // event arrives in notifyEvent. If the room cannot be closed yet, the config waits until a
        // later event closes it.
        if (sessionState == STATE_INITIALIZING || sessionState == STATE_CREATING || sessionState == STATE_CREATED) {
            // 缓存Config
            if (pendingConfig != null) {
                EduLog.w(TAG, "abort startSession with config:" + config.getTermId());
            }
            pendingConfig = config;
            // The room is closed only if EduLiveImpl is initialized and has a room controller;
            // otherwise the parked config waits for a later close event.
            if (eduLiveImpl.isInit() && eduLiveImpl.getRoomMultiCtrl() != null) {
                EduLog.w(TAG, "startSession:" + config.getTermId() + " closeRoom---");
                // 强制关闭
                eduLiveImpl.closeRoom(false);
            }
        } else {
            // IDLE and CLOSED fall through here, so a fresh session starts immediately.
            initSession(config, true);
        }
    }

    /**
     * 切换直播房间
     */
    public void toggleAvLive(ILiveConfig config, IStartSessionListener callback) {
        // Unlike startSession, no state check is made, so a new initialization starts even while a
        // room is active, and no heartbeat is sent.
        this.sessionListener = callback;
        EduLog.i(TAG, "toggleAvLive:" + config.getTermId() + " mSessionState:" + sessionState);
        initSession(config, false);
    }

    /**
     * Completion order on success: TLS finish event, live config handed to EduLiveImpl, then
     * initEduContext, which ends in the callback. On any failure the callback's onError is called
     * instead and the context is not created.
     */
    private void initLiveConfig(final ILiveConfig config, final IEduLive.IEduLiveInitCallback callback) {
        IWnsProtocol.IGetLiveTlsPrivilegeKeyCallback tlsPrivilegeCallback = new IWnsProtocol.IGetLiveTlsPrivilegeKeyCallback() {
            @Override
            public void onComplete(final int retCode, final String retMessage, final LiveDetailRspInfo tlsPrivilegeKeyRsp) {
                // A zero code with a null body is still treated as a failure, with code -1 and the
                // server message.
                if (retCode == 0) {
                    if (tlsPrivilegeKeyRsp != null) {
                        EduLog.i(TAG, "getTlsPrivilegeKey : " + tlsPrivilegeKeyRsp.toString());
                        // 获取流地址列表
                        config.setLiveDetailRoomStreamUrls(tlsPrivilegeKeyRsp.streamsUrls);
                        // 获取直播教室状态信息
                        config.setLiveClassStatus(tlsPrivilegeKeyRsp.classStatus);
                        // The room UIN fills three teacher fields: as a string, as its
                        // 32-character MD5 text, and as the raw identity.
                        if (tlsPrivilegeKeyRsp.classStatus != null) {
                            config.setTeacherUin(String.valueOf(tlsPrivilegeKeyRsp.classStatus.roomUin));
                            if (!TextUtils.isEmpty(String.valueOf(tlsPrivilegeKeyRsp.classStatus.roomUin)))
                                config.setTeacherMd5Uin(StringUtils.get32MD5(String.valueOf(tlsPrivilegeKeyRsp.classStatus.roomUin)));
                            config.setTeacherIdentity(tlsPrivilegeKeyRsp.classStatus.roomUin);
                        } else {
                            EduLog.e(TAG, "initLiveConfig tlsPrivilegeCallback ClassStatus null");
                        }
                        if (tlsPrivilegeKeyRsp.qosCtrl != null) {
                            config.setType(tlsPrivilegeKeyRsp.qosCtrl.ctrlType);

                            // Control type -1 or 5 aborts, and type 6 is accepted as is. Any other
                            // type is rejected when the caller asked for protocol 6; otherwise the
                            // live type is forced to 3.
                            if (tlsPrivilegeKeyRsp.qosCtrl.ctrlType == -1) {
                                EduLog.e(TAG, "initLiveConfig tlsPrivilegeCallback ClientQosCtrl stream_proto == FLOW_CONTROL_UNKNOW error ");
                                if (callback != null)
                                    callback.onError(ErrorModule.GetTlsPrivilegeKey, -1, "initLiveConfig tlsPrivilegeCallback ClientQosCtrl stream_proto == FLOW_CONTROL_UNKNOW error ");
                                // 当错误为未知协议错误时，直接返回，不继续进行
                                return;
                            } else if (tlsPrivilegeKeyRsp.qosCtrl.ctrlType == 5) {
                                EduLog.e(TAG, "initLiveConfig tlsPrivilegeCallback ClientQosCtrl stream_proto == FLOW_CONTROL_HLS error ");
                                if (callback != null)
                                    callback.onError(ErrorModule.GetTlsPrivilegeKey, -1, "initLiveConfig tlsPrivilegeCallback ClientQosCtrl stream_proto == FLOW_CONTROL_HLS error ");
                                // 当错误为HLS协议错误时，直接返回，不继续进行
                                return;
                            } else if (tlsPrivilegeKeyRsp.qosCtrl.ctrlType == 6) {
                                // RTC = 6
                            } else if (config.getSpecStreamProto() == 6) {
                                if (callback != null) {
                                    callback.onError(ErrorModule.GetTlsPrivilegeKey, -1, "initLiveConfig tlsPrivilegeCallback need change to AvLive But current is LebLive Error");
                                }
                                return;
                            } else {
                                // 设置直播类型为3
                                eduLiveImpl.setLiveType(3);
                                // Listeners learn of each live-type switch through LiveTypeChange,
                                // with the new type as an Integer payload.
                                notifyListener(EvtType.LiveTypeChange, 3);
                            }
                        } else {
                            EduLog.i(TAG, "initLiveConfig tlsPrivilegeCallback ClientQosCtrl null");
                        }
                        if (tlsPrivilegeKeyRsp.userSig != null) {
                            config.setAuthBits(tlsPrivilegeKeyRsp.userSig.privateMap);
                            config.setUserSig(tlsPrivilegeKeyRsp.userSig.sign);
                            config.setPrivilegeKey(tlsPrivilegeKeyRsp.userSig.privateMapKey);
                            config.setTeacherPrivilegeKey(tlsPrivilegeKeyRsp.userSig.privateMapKey);
                            config.setAuthBuffer(tlsPrivilegeKeyRsp.userSig.privateMapKey.getBytes());
                            config.setTXCloudAppId(tlsPrivilegeKeyRsp.userSig.sdkAppid);
                            // A non-empty private map key switches the live type to the
                            // signature's sdkType, which replaces any type set from the QoS block
                            // above.
                            if (!TextUtils.isEmpty(tlsPrivilegeKeyRsp.userSig.privateMapKey)) {
                                eduLiveImpl.setLiveType(tlsPrivilegeKeyRsp.userSig.sdkType);
                                notifyListener(EvtType.LiveTypeChange, tlsPrivilegeKeyRsp.userSig.sdkType);
                            }
                        } else {
                            EduLog.i(TAG, "initLiveConfig tlsPrivilegeCallback UserSig null");
                        }
                        if (tlsPrivilegeKeyRsp.roomInfo != null) {
                            // The room id is narrowed to int; values beyond the int range wrap.
                            config.setTeacherVideoRoomId((int) tlsPrivilegeKeyRsp.roomInfo.roomId);
                            config.setMainStreamId(tlsPrivilegeKeyRsp.roomInfo.streamIdMain);
                            config.setAuxStreamId(tlsPrivilegeKeyRsp.roomInfo.streamIdAux);
                        } else {
                            EduLog.i(TAG, "initLiveConfig tlsPrivilegeCallback UserUpStreams null");
                        }
                        if (tlsPrivilegeKeyRsp.liveAuthToken != null) {
                            config.setAuthToken(tlsPrivilegeKeyRsp.liveAuthToken.authToken);
                            config.setAuthTokenTtl(tlsPrivilegeKeyRsp.liveAuthToken.tokenTtl);
                        } else {
                            EduLog.i(TAG, "initLiveConfig tlsPrivilegeCallback LiveAuthToken null");
                        }
                        if (tlsPrivilegeKeyRsp.liveExtInfo != null) {
                            config.setTermBitFlag(tlsPrivilegeKeyRsp.liveExtInfo.termBitFlag);
                        } else {
                            EduLog.i(TAG, "initLiveConfig tlsPrivilegeCallback LiveExtInfo null");
                        }
                        notifyListener(IEduLiveEvent.EvtType.LiveEnterTlsRequestFinish, new EduLiveEvent.TlsRequestResult(retCode, null));
                        // The config must reach EduLiveImpl before initEduContext, which builds
                        // the context from it.
                        eduLiveImpl.setLiveConfig(config);
                        // 所有的信息获取ok之后,开始创建context
                        eduLiveImpl.initEduContext(callback);
                    } else {
                        // 返回成功码，但没有返回结果内容
                        EduLog.e(TAG, "code = " + retCode + ", but tlsPrivilegeKeyRsp = null");
                        if (callback != null) {
                            callback.onError(ErrorModule.GetTlsPrivilegeKey, -1, retMessage);
                        }
                    }
                } else {
                    // On a non-zero code the finish event carries the server message; on success
                    // it carries null.
                    notifyListener(EvtType.LiveEnterTlsRequestFinish, new EduLiveEvent.TlsRequestResult(retCode, retMessage));
                    EduLog.e(TAG, "getTlsPrivilegeKey--onError:" + retCode + " message:" + retMessage);
                    if (callback != null) {
                        callback.onError(ErrorModule.GetTlsPrivilegeKey, retCode, retMessage);
                    }
                }
            }
        };
        // Without a WNS protocol set through setWnsRequest, the request cannot be sent and
        // initialization fails with code -1.
        IWnsProtocol wnsProtocol = InternalApplication.get().getWns();
        if (wnsProtocol == null) {
            EduLog.e(TAG, "IWnsProtocol wns null");
            callback.onError(ErrorModule.GetTlsPrivilegeKey, -1, "Wns null");
            return;
        }
        LiveDetailsReqInfo liveDetailsReqInfo = new LiveDetailsReqInfo();
        liveDetailsReqInfo.setCid(config.getLongCourseId());
        liveDetailsReqInfo.setGroupRoomID(config.getGroupRoomID());
        liveDetailsReqInfo.setLessonId(config.getLessonId());
        liveDetailsReqInfo.setTermId(config.getTermId());
        liveDetailsReqInfo.setNickName(config.getNickName());
        liveDetailsReqInfo.setPrivateMap(getPrivateMapKey());
        // -1 means no protocol preference, so the field is then left unset on the request.
        if (config.getSpecStreamProto() != -1) {
            liveDetailsReqInfo.setSpecStreamProto(config.getSpecStreamProto());
        }
        // The begin event is sent before the request, so listeners always see it ahead of the
        // matching finish event.
        notifyListener(IEduLiveEvent.EvtType.LiveEnterTlsRequestBegin, config);
        wnsProtocol.getTlsPrivilegeKey(liveDetailsReqInfo, tlsPrivilegeCallback);
    }

    /**
     * Always returns the same constant, which initLiveConfig sends as the request's private map.
     */
    private long getPrivateMapKey() {
        return 0XAB;
    }

    /**
     * 结束上课。会通过Listener通知
     */
    public void closeSession(boolean isExit) {
        AssertUtils.assertOnUiThread();
        if (eduLiveImpl == null) {
            EduLog.w(TAG, "closeSession, has already closeRoom skip, current state::" + sessionState);
            return;
        }
        // CLOSED is included, so closeRoom is still called after a close; IDLE and INITIALIZING
        // skip it.
        if (sessionState == STATE_CREATED || sessionState == STATE_CREATING || sessionState == STATE_CLOSED) {
            EduLog.i(TAG, "closeSession, closeRoom, current state::" + sessionState);
            eduLiveImpl.closeRoom(isExit);
        } else {
            EduLog.i(TAG, "closeSession current no need closeRome...");
        }
        // The heartbeat stop is sent to the current listener before it is dropped, whether or not
        // a room was closed.
        notifyListener(IEduLiveEvent.EvtType.StopHeartbeat, null);
        eventListener = null;
    }

    /**
     * Tears down EduLiveImpl's AV context; the session state and listeners are left unchanged.
     */
    public void clearLive() {
        if (eduLiveImpl != null) {
            eduLiveImpl.destroyAVContext();
        }
    }

    public IEduLive getEduLive() {
        return eduLiveImpl;
    }

    /**
     * Holder idiom: the instance is built when SingletonHolder is first loaded, and the JVM runs
     * class initialization only once.
     */
    public static EduLiveManager getInstance() {
        return SingletonHolder.instance;
    }

    public void setEventListener(IEduLiveEvent eventListener) {
        this.eventListener = eventListener;
    }

    public void setCloudConfigImpl(IQueryConfigInfo cloudConfigImpl) {
        InternalApplication.get().setCSC(cloudConfigImpl);
    }

    public int getLiveType() {
        return eduLiveImpl.getLiveType();
    }

    /**
     * 获取系统开机到现在的时间差
     */
    public long getNtpTimeDelta() {
        // A delta set through setNtpTimeDelta takes priority; the local fallback is computed only
        // once and then cached.
        if (ntpDeltaSet) {
            return ntpTimeDelta;
        }

        // Wall-clock time minus milliseconds since boot gives the wall-clock time at boot; for
        // example, 10,000,000 minus 4,000 gives 9,996,000. Adding elapsedRealtime back to this
        // delta gives a wall-clock time that stays steady as uptime advances.
        long upTime = SystemClock.elapsedRealtime();
        long timeDelta = System.currentTimeMillis() - upTime;
        setNtpTimeDelta(timeDelta, false);

        return timeDelta;
    }

    public void setTestEnv(boolean testEnv) {
        sdkInfo.setIsTestEnv(testEnv);
    }

    public void setDebug(boolean debug) {
        sdkInfo.setDebug(debug);
    }

    public boolean isDebug() {
        return sdkInfo.isDebug();
    }

    /**
     * 设置NTP时间差, 时间差为：当前系统（System.currentTimeMillis()）-开机到现在时间(SystemClock.elapsedRealtime())
     */
    public void setNtpTimeDelta(long ntpTimeDelta, boolean ntpSucc) {
        // Any call, including the local fallback, marks the delta as set; only callers passing
        // true make hasNtpSucc return true.
        EduLog.w(TAG, "set deltaTime:%s", ntpTimeDelta);
        this.ntpTimeDelta = ntpTimeDelta;
        ntpDeltaSet = true;
        this.ntpSucc = ntpSucc;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getRecvKBps() {
        return recvKBps;
    }

    public void setRecvKBps(int recvKBps) {
        this.recvKBps = recvKBps;
    }

    public int getQCloudAppId() {
        return qCloudAppId;
    }

    public void setQCloudAppId(int qCloudAppId) {
        this.qCloudAppId = qCloudAppId;
    }

    public boolean hasNtpSucc() {
        return ntpSucc;
    }

    /**
     * Holds the single shared instance.
     */
    private static class SingletonHolder {
        private static EduLiveManager instance = new EduLiveManager();
    }

    public boolean isTRTCLive() {
        return eduLiveImpl.isTRtcLive();
    }

    /**
     * Receives one create result per start; which method fires depends on whether RoomCreated or
     * RoomCreatedError arrives first.
     */
    public interface IStartSessionListener {
        public void onCreateRoomSuccess();

        public void onCreateRoomFail();
    }
}
