/*
 * Runs one audio/video classroom session: it logs the user into the IM service, starts an
 * AVContext, enters and leaves the room, keeps a cache of which members publish camera or
 * screen/media video, and gathers quality statistics. The usual path is enterAVRoom, then
 * genConfig and loginTim when not yet logged in, then onLoginResult, then startAVContext, and
 * finally createRoomInternal, whose asynchronous result goes to roomEventListener. Progress is
 * held in contextState, an enum whose declaration order is compared by ordinal, so its constants
 * must stay in order. The callback objects are built with this manager, so they can reach its
 * package-private fields in the same package.
 */
package com.tencent.edu.module.audiovideo.session;

import com.tencent.edulivesdk.report.EduAVQuality;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.av.channel.AVChannelManager;
import com.tencent.av.internal.AVContextExtendForEdu;
import com.tencent.av.internal.AVInternalEnterParam;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVCustomSpearEngineCtrl;
import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVQualityStats;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.av.sdk.AVView;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.SerializeUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.csc.config.HandupRoleParamMgr;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.TicketsMgr;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.kernel.protocol.CSProcessorMgr;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.report.EduAVDataReportMgr;
import com.tencent.edu.module.audiovideo.video.VideoRenderMgr;
import com.tencent.edu.utils.IEduListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音视频房间管理：登录IM、启动AVContext、进出房间、视频状态通知以及质量统计。
 */
public class EduVideoRoomMgr extends AppMgrBase {

    /**
     * Tag for the role-creation, error-reporting and quality-parsing log lines; other lines pass
     * literal tags.
     */
    private static final String logTag = "EduVideoRoomMgr";
    /**
     * onLoginResult compares loginRetryCount with this; when the count is 3 or more, a failure is
     * reported and the manager stops retrying.
     */
    private static final int MAX_LOGIN_RETRY = 3;
    /**
     * Looked up from the app core's manager registry rather than built here, so callers share the
     * registered instance.
     */
    public static EduVideoRoomMgr getInstance() {
        return getAppCore().getAppMgr(EduVideoRoomMgr.class);
    }

    /**
     * The same report object lives for the whole manager; closeRoom sets its status on every
     * close.
     */
    EduAVDataReportMgr dataReportMgr; // 登录房间的各种事件上报流程
    /**
     * Replaced with a fresh tracker on each enterAVRoom call; closeRoom tells it the room was
     * exited when one exists.
     */
    EduAVConnection avConnection; // 记录加房流程的阶段

    /////////"进入房间" 核心流程区
    private VideoRenderMgr videoRenderMgr;
    /**
     * Created lazily by getAVContext and set back to null only by releaseContext, after stop and
     * destroy.
     */
    private AVContext avContext;
    /**
     * Null until genConfig runs; startAVContext writes engineCtrlType into it, so genConfig must
     * come first, which the login path in enterAVRoom ensures.
     */
    private AVContext.StartParam startParam; // 一些登录的配置
    /**
     * Bound to the current AVContext in startAVContext just before the context is started.
     */
    AVContextExtendForEdu contextExtend;
    Context context  ;
    /**
     * Moves roughly forward through the enum; releaseContext resets it to Original, and closeRoom
     * rewinds failure states to ContextStarted.
     */
    EduVideoRoomMgr.AVContextState contextState  = AVContextState.Original; // 状态机，进房流程的状态
    /**
     * Set by enterAVRoom and cleared by releaseContext; the reporting calls read
     * requestInfo.termId, so they expect a request to be in progress.
     */
    EduSession.RequestInfo requestInfo ; // 进入房间的一些参数,用于进房流程控制

    EduAVEventMgr  eventMgr = new EduAVEventMgr(); // 音视频事件管理，主要负责音视频第三方的事件的转发
    /**
     * The value is always 1 when present; a missing key means the sender has no camera video, and
     * getMainVideoSrcType returns 0 for it.
     */
    Map<String, Integer> mainVideoList = new HashMap<>(); // 本地缓存主流的视频（摄像头视频）
    /**
     * Values are 2 for screen share or 3 for media video, as chosen in notifyVideoStates; a
     * missing key means no sub-stream video.
     */
    Map<String, Integer> subVideoList = new HashMap<>(); // 本地缓存辅流的视频（屏幕分享和媒体视频）

    // 质量统计
    private Map<String, EduAVQuality.AVRecvVideoStat> mainRecvStats = new HashMap<>(); // 主流的统计
    /**
     * Filled by parseQualityParas from decode entries of type 2; entries are overwritten per
     * sender and never removed there.
     */
    private Map<String, EduAVQuality.AVRecvVideoStat> subRecvStats = new HashMap<>(); // 辅流的统计
    /**
     * Overwritten field by field on each parseQualityParas call, so it always reflects the latest
     * stats snapshot.
     */
    private EduAVQuality.AVRoomStat roomStat = new EduAVQuality.AVRoomStat();  // 网络质量的统计
    //////////////////////////////////////////////////////

    private String loginKey = "";
    /**
     * Set true only on IM login success and false by logoutTim; enterAVRoom uses it to skip a new
     * login.
     */
    private boolean loggedIn = false;

    /**
     * The last video source type passed to requestView.
     */
    int currentVideoSrcType;
    /**
     * While true, requestRemoteView defers requests into pendingRemoteView; closeRoom resets it to
     * false.
     */
    boolean cancellingView;
    String accountId; // 当前用户的 账号ID
    /**
     * Only the most recent deferred request is kept; it is cleared whenever a request goes
     * straight through.
     */
    PendingViewRequest pendingRemoteView;
    /**
     * closeRoom resets this, so the next room entry can report its own first error.
     */
    boolean errorReported;// 加房异常有时会回调多次，需要判断已经上报过，只处理一次就行
    /**
     * Reset to 0 after a successful login and after the retry limit is reached.
     */
    int loginRetryCount = 0;
    int roomRetryCount = 0;

    /**
     * Registered in the constructor and removed in onTerminate; it holds this manager.
     */
    private LogoutObserver logoutObserver = new RoomLogoutObserver(this, null);

    /**
     * The logout observer is registered here, so every instance listens for logout from the moment
     * it is created.
     */
    public EduVideoRoomMgr() {
        // 初始化上报对象
        dataReportMgr = new EduAVDataReportMgr();
        contextExtend = new AVContextExtendForEdu();
        cancellingView = false;
        errorReported = false;
        currentVideoSrcType = 0;
        // The application context is kept rather than any activity context, because the manager
        // holds it for its whole lifetime.
        Context applicationContext = AppRunTime.getInstance().getApplication().getApplicationContext();
        context = applicationContext;

        EventMgr.getInstance().addEventObserver("ev_Loginout", logoutObserver); // 监听登出事件

    }

    @Override
    protected void onTerminate() {
        // Logs out of IM and tears down the AV context before the logout observer is dropped.
        releaseContext();
        EventMgr.getInstance().delEventObserver("ev_Loginout", logoutObserver); // 取消监听登出事件
    }

    //////////视频渲染控制//////////////
    public void updateRenderMgr(VideoRenderMgr videoRenderMgr_in) {
        // Bound right away only if an AVContext already exists; otherwise nothing is bound by this
        // call.
        videoRenderMgr = videoRenderMgr_in;
        applyRenderMgr();
    }

    public EduAVDataReportMgr getDataReportMgr() {
        return dataReportMgr;
    }
    ////////////////////////////////////////////////////

    final void releaseContext() {
        // Order matters: log out of IM, detach the app channel, stop then destroy the context, and
        // only then reset the state. This lets the next startAVContext take the full start branch
        // again.
        logoutTim();
        AVChannelManager.setAppChannel(null);
        if (avContext != null) { //释放音视频服务
            this.avContext.stop();
            this.avContext.destroy();
            this.avContext = null;
        }
        contextState = AVContextState.Original;
        requestInfo = null;
    }

    public long getRoomId() {
        // Returns 0 when no room object exists, so callers that build reports never see a stale
        // id.
        return isRoomEntered() ? getAVRoomMulti().getRoomId() : 0;
    }

    /////////////本地方法 内部方法///////////////////
    // 绑定渲染层和引擎
    final void applyRenderMgr() {
        // Both the engine and the renderer must exist; if either is missing, the call does
        // nothing.
        if (avContext != null && videoRenderMgr != null) {
            avContext.setRenderMgrAndHolder(videoRenderMgr.getRenderMgr(), null);
        }
    }

    // 通用的获取服务
    public AVContext getAVContext(){
        // Creates the context on first use, so every getter below may create it as a side effect.
        // If createInstance yields null, the next call tries again.
        if (this.avContext == null) {
            this.avContext = AVContext.createInstance(AppRunTime.getInstance().getApplication().getApplicationContext());
        }
        return this.avContext;
    }

    public AVRoomMulti getAVRoomMulti(){
        // Goes through getAVContext, so even this query may create the context.
        return (this.getAVContext() != null) ? this.getAVContext().getRoom() : null;
    }

    public AVAudioCtrl getAudioCtrl(){
        return (this.getAVContext() != null) ? this.getAVContext().getAudioCtrl() : null;
    }

    public AVVideoCtrl getVideoCtrl(){
        return (this.getAVContext() != null) ? this.getAVContext().getVideoCtrl() : null;
    }

    public EduAVEventMgr getEvtMgr() {
        return this.eventMgr;
    }

    public Map<String, Integer> GetMainVideoList(){
        return mainVideoList;
    }

    public Map<String, Integer> GetSubVideoList(){
        return subVideoList;
    }

    public boolean isRoomEntered(){
        // True whenever the context exposes a room object, whatever contextState says; it may also
        // create the context.
        return getAVRoomMulti() != null;
    }

    //////////////////////////核心流程：连接房间/////////////////////////////////////////
    public void startAVContext(){ // 登录完后 创建AV服务，表示用户进房时的开始
        LogUtils.e("EnterRoom", "EduVideoRoomMgr -> startAVContext()");
        AVChannelManager.setAppChannel(new EduAppChannel());
        // An already started context (state ContextStarted or later) skips the start and goes
        // straight to registering roles and entering the room.
        if (isContextStarted()) {
            createRoles();
            createRoomInternal();
        }else {
            if (this.getAVContext() != null) { // 创建AVContext,传递启动参数
                // The state is ContextCreated while the start is handed off and ContextStarting
                // once start has been called; startCallback receives the asynchronous result.
                this.contextState = EduVideoRoomMgr.AVContextState.ContextCreated;
                this.contextExtend.setContext(this.getAVContext());
                // Written into the shared start params just before each start.
                this.startParam.engineCtrlType = 2;
                this.avContext.start(startParam, startCallback);
                this.contextState = EduVideoRoomMgr.AVContextState.ContextStarting;
            }else {
                // Reports the error once through reportRoomCreateError and leaves the state at
                // ContextCreateFailed. termId may be null if no request was set.
                this.reportRoomCreateError(EduAVEvent.RoomCreateError.ErrorFrom.CreateContext, -1, "CreateContext==null");
                String strTermID = null;
                if (requestInfo != null) {
                    strTermID = requestInfo.termId;
                }
                RealTimeReport.abnormalReport(2553692, -1, "AVContext createInstance failed", NetworkState.getNetworkType(),
                        strTermID);
                this.contextState = AVContextState.ContextCreateFailed;
            }
        }
    }

    // 进入房间的入口，场景启动的时候 就是调这个接口
    public void enterAVRoom(EduSession.RequestInfo enterInfo) {
        // The request and a fresh connection tracker are stored before anything else, because the
        // login callback later reads requestInfo.
        requestInfo = enterInfo;
        avConnection = new EduAVConnection(requestInfo, 0);

        // An existing IM login is reused; otherwise the login result continues the flow through
        // onLoginResult.
        if (loggedIn) {
            startAVContext();
        }else {
            LogUtils.e("EnterRoom", "EduVideoRoomMgr -> createContext(), absid:%s", String.valueOf(requestInfo.absId));// 先登录成功，再加AV服务（也就是加房逻辑）
            AccountMgr.AccountData data  = AccountMgr.getInstance().getCurrentAccountData();
            // With no current account, the method returns quietly and leaves contextState
            // unchanged.
            if (data == null) {
                LogUtils.e("EnterRoom", "acData == null");
                return;
            }
            this.accountId = data.getAccountId();
            // genConfig()生成登录AV服务的启动参数 ， 包含AV的账号ID 密钥， 然后登录
            this.genConfig();
            this.loginTim();
        }
    }

    // 连接房间（加房流程）
    public void connectRoom(){
        // Only enters the room; it neither logs in nor starts a context, so it has an effect only
        // once the context has started.
        LogUtils.e("EnterRoom", "connectRoom()");
        createRoomInternal();
    }

    // 生成AVContext启动参数， loginKey为传给SDK的密钥
    public void genConfig(){
        // loginType 2 uses the SDK uid and its key; loginType 0 uses the account id and the
        // hex-serialized A2 key. Any other type logs and returns after startParam was already
        // replaced, so the identifier stays empty and loginTim then shows a toast and stops.
        AccountMgr.AccountData accountData  = AccountMgr.getInstance().getCurrentAccountData();
        this.startParam = new AVContext.StartParam();
        startParam.accountType = "103"; // 账号类型
        startParam.sdkAppId = Integer.parseInt("0000000000");
        startParam.appIdAt3rd = "0000000000"; // 分配的业务id
        String account ;
        int loginType = accountData.getLoginType() ;
          if (loginType == 2) {
              account = accountData.getSdkUid();
              this.loginKey = accountData.getSdkUidKey();
          } else {    // 其他登陆
              if (loginType != 0) {
                  LogUtils.e("EduVideoRoomMgr", "loginType is err!");
                  return;
              }else {
                  account = accountData.getAccountId();
                  this.loginKey = SerializeUtils.serializationBytesToHex(TicketsMgr.getInstance().getA2Key()); // 对客户端密钥的序列化操作
              }
          }
        this.startParam.identifier = account; // 用户账号ID

        if (requestInfo != null) {
            LogUtils.e("EduVideoRoomMgr", "StartContext: abstractId = %d, termId = %s, mAbstractId = %s", requestInfo.absId, requestInfo.termId, String.valueOf(requestInfo.absId));
        }else {
            LogUtils.e("EduVideoRoomMgr", "StartContext:mRequestInfo == null");
        }
    }

    //////////////////////////核心流程：==end//////////////////////////

    // 外部调用该接口：关房
    public void closeRoom(boolean isReEnter) {
        // Turns the speaker off first, while the room is still entered, because enableSpeaker
        // checks isRoomEntered.
        LogUtils.e("EduVideoRoomMgr", "closeRoom");
        enableSpeaker(false);

        if (avConnection != null) {
            avConnection.notifyExitRoom();
        }

        // Exit is requested only when a room is entered, being entered, or exists; the state then
        // becomes RoomExiting.
        if (contextState == AVContextState.RoomEntered || contextState == AVContextState.RoomEntering || isRoomEntered()) {
            if (getAVContext() != null) {
                getAVContext().exitRoom(); // 退出房间
                contextState = AVContextState.RoomExiting;
            }
         }
        dataReportMgr.setStatus(1);
        cancellingView = false;
        errorReported = false;
        // The caches are dropped without firing disable events, unlike clearVideoState.
        mainVideoList.clear();
        subVideoList.clear();

        // 通知房间已清理
        if (isReEnter) {
            // Listeners hear RoomCleaned only when the caller plans to re-enter.
            notifyRoomCleaned();
        }

        // Failure and disconnect states are rewound to ContextStarted so createRoomInternal can
        // enter again. If exitRoom ran above, the state is already RoomExiting and is left alone.
        if (AVContextState.RoomEnterFailed == contextState || AVContextState.RoomDisconnect == contextState ) {
            contextState = AVContextState.ContextStarted;
        }
    }

    public void notifyRoomCleaned(){
        EduAVEvent.RoomCleaned event = new EduAVEvent.RoomCleaned();
        this.eventMgr.notify(EduAVEvent.EvtType.RoomCleaned, event);
    }

    private boolean isContextStarted() {
        // Depends on enum order: ContextStarted (5) and every later constant count as started. For
        // example RoomDisconnect (11) gives true, while ContextStartFailed (4) gives false.
        return this.contextState.ordinal() >= AVContextState.ContextStarted.ordinal();
    }

    // 创建房间，进房的代码流程
    final void createRoomInternal() {
        LogUtils.e("EnterRoom", "createRoomInternal. mAVStatus -> %s, mAVContext -> %s, mRequestInfo -> %s", String.valueOf(this.contextState), String.valueOf(this.avContext == null), String.valueOf(requestInfo == null));
        int strTermId = 0;
        // Enters only when no room is entering, entered, failed or disconnected and no room object
        // exists. Otherwise it asks the old room to exit and waits in WaitLastRoomExited.
        if (! (contextState == AVContextState.RoomEntering || contextState == AVContextState.RoomEnterFailed ||
                contextState == AVContextState.RoomEntered || contextState == AVContextState.RoomDisconnect ||
                isRoomEntered()) ) {
            // If the context is not started or no request is set, nothing happens and the state
            // stays as it was.
            if (this.isContextStarted() && getAVContext() != null && requestInfo != null) {
                LogUtils.e("EnterRoom", "mAVContext.createRoom AbstractId:%s", String.valueOf(requestInfo.absId));
                // The absId is narrowed to int for the builder.
                AVInternalEnterParam.AVInternaEnterRoomParamBuilder builder = new AVInternalEnterParam.AVInternaEnterRoomParamBuilder((int)requestInfo.absId);
                builder.auth(0, null);
                builder.avControlRole("");
                builder.audioCategory(0);
                builder.autoCreateRoom(true);
                builder.bussType(5); // 业务类型
                builder.relationType(1);
                builder.isEnableMic(false);
                builder.isEnableSpeaker(true);
                builder.videoRecvMode(1);
                AccountMgr.AccountData acData = AccountMgr.getInstance().getCurrentAccountData();
                try {
                    // A missing or non-numeric termId leaves 0 in the extra data; for example
                    // "abc" throws NumberFormatException, which is caught, and 0 is kept.
                    if (requestInfo != null && requestInfo.termId != null) {
                        strTermId = Integer.parseInt(requestInfo.termId);
                    }
                }catch ( NumberFormatException e) {
                    e.printStackTrace();
                }
                builder.extraData(EduAVUtils.packEduBizExtraInfo(
                        EduAVUtils.packCourseInfo(strTermId,acData.getNickName())));

                // The result arrives asynchronously on roomEventListener; the state is set to
                // RoomEntering right after the call.
                this.avContext.enterRoom(roomEventListener, builder.build()); // 进房结果回调到roomEventListener
                this.contextState = AVContextState.RoomEntering;
                return;
            }
        } else {
            LogUtils.e("EduVideoRoomMgr", "AVContextState: " + contextState);
            if (getAVContext() != null) {
                getAVContext().exitRoom();
                contextState = AVContextState.WaitLastRoomExited;
            }
        }
    }

    /**
     * Both callback objects hold this manager and update its state when the SDK calls back.
     */
    private AVRoomMulti.EventListener roomEventListener = new RoomEventListener(this);

    private AVCallback startCallback = new StartContextCallback(this);

    /**
     * Requests one view; the second argument is stored as the video source type. It returns early
     * when no room exists.
     */
    private void requestView(String tianyId, int videoWidth) {
        LogUtils.e("EduVideoRoomMgr", "requestRemoteView: tinyId = %s, videoSrcType = %d.", tianyId, videoWidth);

        if (!isRoomEntered()) return;

        LogUtils.e("EduVideoRoomMgr", "Will do RequestView.");

        // Reads requestInfo.termId, so a request must be in progress.
        RealTimeReport.abnormalReport(2038567, NetworkState.getNetworkType(), requestInfo.termId, videoWidth);

        AVView view = new AVView();
        view.videoSrcType = videoWidth;
        currentVideoSrcType = videoWidth;

        String[] ids = new String[] { tianyId };
        AVView[] temp = new AVView[]{ view };
        if (getAVRoomMulti() != null) {
            // The count 1 matches the single-element arrays; the RequestView event that follows
            // carries no payload.
            getAVRoomMulti().requestViewList(ids, temp, 1, viewListCallback);
            eventMgr.notify(EduAVEvent.EvtType.RequestView, null);
        }
    }

    private AVRoomMulti.RequestViewListCompleteCallback viewListCallback = new RequestViewListCallback(this);

    /**
     * The IM user is given the same account type and app id as the AV start params.
     */
    final void loginTim() {
        TIMUser user = new TIMUser();
        user.setAccountType("103");
        user.setAppIdAt3rd("0000000000");
        // A missing config, identifier or key shows a toast and returns without calling
        // reportRoomCreateError.
        if (this.startParam == null || TextUtils.isEmpty(this.startParam.identifier) || TextUtils.isEmpty(this.loginKey)) {
            MiscUtils.showToast(2131165488);
            if (this.startParam == null) {
                LogUtils.e("EnterRoom", "Config is null!");
            } else {
                LogUtils.e("EnterRoom", "Config is not valid!" + TextUtils.isEmpty(this.startParam.identifier) + TextUtils.isEmpty(this.loginKey));
            }
            return;
        }
        user.setIdentifier(this.startParam.identifier);
        LogUtils.e("EnterRoom", "EduVideoRoomMgr -> login()");
        // Login is asynchronous; TimLoginCallback delivers the outcome, which ends up in
        // onLoginResult.
        TIMManager.getInstance().login(Integer.parseInt("0000000000"), user, this.loginKey, new TimLoginCallback(this));// 登录结果回调
    }

    // IM登录结果处理，失败时重试登录
    private void onLoginResult(boolean result, int i) {
        // On success the flow continues into startAVContext, and a success after retries is
        // reported with the retry count. For example, a count of 3 or more on failure resets the
        // count and reports an error, while a count of 1 logs out and posts OfflineTipsCallback on
        // the UI thread.
        if (result) {
            LogUtils.e("EnterRoom", "EduVideoRoomMgr -> onLogin succ");
            loggedIn = true;
            startAVContext();
            if( loginRetryCount > 0) {
                Map<String, String> param = new HashMap<>();
                param.put("retry_times", String.valueOf(loginRetryCount));
                Report.reportCustomData("imsdk_login_retry_success", true, -1, param, false);
            }
            loginRetryCount = 0;
        } else {
            LogUtils.e("EnterRoom", "EduVideoRoomMgr -> onLogin fail" + i);
            if (loginRetryCount >= MAX_LOGIN_RETRY) {
                loginRetryCount = 0;
                LogUtils.e("EnterRoom", "EduVideoRoomMgr -> all retry login is failed!");
                String tips = MiscUtils.EnterRoomError(this.getRoomId());
                int wnsErrorCode = CSProcessorMgr.getInstance().getLastWNSErrorCodeinLast5S();
                String pbDelay = Long.toString(CSProcessorMgr.getInstance().getPBDelayTimeInMS());
                RealTimeReport.abnormalReport(2041114, i, tips, NetworkState.getNetworkType(), requestInfo.termId, pbDelay, wnsErrorCode);
                reportRoomCreateError(EduAVEvent.RoomCreateError.ErrorFrom.TIMLogin, i, null);
            } else {
                // Logging out clears loggedIn, so a later enterAVRoom goes through login again.
                logoutTim();
                ThreadMgr.getInstance().getUIThreadHandler().post(new OfflineTipsCallback(this));
            }
        }
    }
    
    //登出音视频
    private void logoutTim(){
        TIMManager.getInstance().logout();
        loggedIn = false;
    }

    ////////////视频请求相关//////////////////
    public void requestRemoteView(String tinyId, int videoType) {
        // Only the newest deferred request survives if several arrive during a cancel.
        if (cancellingView) {
            LogUtils.e("EduVideoRoomMgr", "Have Canceling View Now. Will Delay This Request View." + "tinyId = %s, videoSrcType = %d.", tinyId, videoType);
            pendingRemoteView = new PendingViewRequest(tinyId, videoType);
        }else { // 请求视频
            pendingRemoteView = null;
            requestView(tinyId,videoType);
        }
    }

    /**
     * Cancels every view; cancelViewCallback receives the result.
     */
    public void cancelALLRemoteView() {
        if (getAVRoomMulti() != null) {
            getAVRoomMulti().cancelAllView(cancelViewCallback);
        }
    }

    /**
     * Re-requests views for the cached senders not named in video, building arrays one shorter
     * than the total cache size and skipping senders once they are full. Main entries get type 1
     * only while the endpoint still reports camera video, and sub entries get type 2. For example,
     * main {A,B}, sub {C} and video {B} give arrays of 2 filled with A and C.
     */
    public void cancelRemoteView(String[] video) {
        if (isRoomEntered()) {
            int arrayNum = mainVideoList.size() + subVideoList.size() - 1;
            if (arrayNum >= 0) {
                String[] ids = new String[arrayNum];
                AVView[] temp = new AVView[arrayNum];
                int index = 0;

                for (String key : mainVideoList.keySet()) {
                    boolean skip = index >= arrayNum;
                    for (int i = 0; i < video.length; i++) {
                        if (key.equals(video[i])) skip = true;
                    }
                    if (skip) continue;
                    if (getAVRoomMulti().getEndpointById(key).hasCameraVideo()) {
                        ids[index] = key;
                        AVView view = new AVView();
                        view.videoSrcType = 1;
                        temp[index] = view;
                        ++index;
                    }
                }

                for (String key : subVideoList.keySet()) {
                    boolean skip = index >= arrayNum;
                    for (int i = 0; i < video.length; i++) {
                        if (key.equals(video[i])) skip = true;
                    }
                    if (skip) continue;
                    ids[index] = key;
                    AVView view = new AVView();
                    view.videoSrcType = 2;
                    temp[index] = view;
                    ++index;
                }
                if (getAVRoomMulti() != null) {
                    getAVRoomMulti().requestViewList(ids, temp, 1, viewListCallback);
                }
            }
        }
    }

    public int getVolumn(){
        // Returns 0 when no room is entered or there is no audio controller.
        return (this.isRoomEntered() && this.getAudioCtrl() != null) ? this.getAudioCtrl().getVolume() : 0;
    }

    public void setVolumn(int nVolumn){
        if (this.isRoomEntered() && this.getAudioCtrl() != null){
        }
    }

    void setMicEnabled(boolean on, IEduListener<?> listener){
        if (this.isRoomEntered() && this.getAudioCtrl() != null) {
            // Completes the listener synchronously with code 0 right after enableMic; with no
            // room, it reports -1 instead.
            this.getAudioCtrl().enableMic(on);
            if (listener != null) {
                listener.onComplete(0, null);
            }
        } else {
            LogUtils.e("EduVideoRoomMgr", "changeAVControlRole:房间已关闭或没打开");
            if (listener != null) {
                listener.onError(-1, "房间状态错误");
            }
        }
    }

    void changeAVControlRole(boolean isSpeaker,  IEduListener<?> listener){
        AVRoomMulti multiRoom = this.getAVRoomMulti();
        // The role names match those registered in createRoles; ChangeRoleCallback receives the
        // outcome and the listener.
        AVCustomSpearEngineCtrl engineCtrl = this.avContext.getCustomSpearEngineCtrl();
        if (multiRoom != null && engineCtrl != null) {
            String roleName = isSpeaker ? "speaker" : "audience";
            LogUtils.d("EduVideoRoomMgr", "changeAVControlRole:" + roleName);
            multiRoom.changeAVControlRole(roleName, new ChangeRoleCallback(this, isSpeaker, listener));

        } else if(listener != null) {
            listener.onError(-1, "房间状态错误"); // 房间没打开
        }
    }

    public void enableSpeaker(boolean enable){
        if (this.isRoomEntered() && this.getAudioCtrl() != null){
            this.getAudioCtrl().enableSpeaker(enable);
        }
    }

    public int getMainVideoSrcType(String senderId) {
        Integer videoType = mainVideoList.get(senderId);
        // Returns 0 for a sender not in the cache, which notifyVideoStates treats as "no main
        // video".
        return (videoType != null) ? videoType : 0;
    }

    public int getSubVideoSrcType(String senderId) {
        Integer videoType = subVideoList.get(senderId);
        return (videoType != null) ? videoType : 0;
    }

    public boolean isMainHaveVideo(String senderId) {
        return mainVideoList.get(senderId) != null;
    }

    public boolean isHaveSubVideo(String senderId) {
        return subVideoList.get(senderId) != null;
    }

    /////////通知成员视频/屏幕 开启 关闭///////////////////
    private void notifyVideoStates( AVEndpoint[] endpoints) {
        // For each endpoint, the cached type is compared with the current one, and an event fires
        // only on a change. Screen beats media for the sub stream: 2 for screen, 3 for media only,
        // 0 for none. For example, a cached 3 with screen now on stores 2 and fires an event
        // carrying old 3 and new 2.
        for(AVEndpoint ep : endpoints){
            String senderId = ep.getId();
            LogUtils.d("EduVideoRoomMgr", "end point tiny id:" + senderId);
            boolean mainHasVideo = ep.hasCameraVideo();
            int oldMainType = getMainVideoSrcType(senderId);
            int newMainType = mainHasVideo ? 1 : 0 ;

            LogUtils.e("EnterRoom", "notifyVideoState:" + "bMainHasVideo_" + mainHasVideo + "oldMainSrcType_:" + oldMainType + "newMainSrcType_" + newMainType);
            if (oldMainType != newMainType){
                // The main type is only ever 0 or 1, so any change means camera video was just
                // turned on or off.
                if (mainHasVideo) {
                    mainVideoList.put(senderId, 1);
                } else {
                    mainVideoList.remove(senderId);
                }
                EduAVEvent.MainVideoStateChanged event = new EduAVEvent.MainVideoStateChanged(senderId);
                event.videoEnabled = mainHasVideo;
                this.eventMgr.notify(EduAVEvent.EvtType.MainVideoStateChanged, event);
                LogUtils.e("EnterRoom", "notifyVideoState MainVideo");
            }

            int oldSubType = getSubVideoSrcType(senderId);
            boolean bMediaVideo = ep.hasMediaVideo();
            boolean bScreenVideo = ep.hasScreenVideo();
            boolean subHasVideo = bScreenVideo || bMediaVideo;
            int newSubType = bScreenVideo ? 2 : (bMediaVideo ? 3 : 0);
            LogUtils.e("EnterRoom", "notifyVideoState:" + "bSubHasVideo_" + subHasVideo + "bHasScreenVideo:" + bScreenVideo + "bHasMediaVideo" + bMediaVideo);
            LogUtils.e("EnterRoom", "notifyVideoState:" + "bSubHasVideo_" + subHasVideo + "oldSubSrcType_:"+ oldSubType + "newSubSrcType_" + newSubType);
            if (oldSubType != newSubType) {
                if (subHasVideo) {
                    subVideoList.put(senderId, newSubType);
                } else {
                    subVideoList.remove(senderId);
                }
                EduAVEvent.SubVideoStateChanged event = new EduAVEvent.SubVideoStateChanged(senderId);
                event.videoEnabled = subHasVideo;
                event.videoWidth = oldSubType; // 带上老状态
                event.videoHeight = newSubType; // 把新状态也带上
                this.eventMgr.notify(EduAVEvent.EvtType.SubVideoStateChanged, event);
                LogUtils.e("EnterRoom", "notifyVideoState SubVideo");
            }
        }
    }

    private void ignoreEndpoints(AVEndpoint[] avEndpoints) {}

    final void clearVideoState() {
        // Fires a disable event for every cached sender before clearing; sub events carry the
        // cached type as the old state and 0 as the new one. Both maps are cleared only after
        // their loops, because the loops read them.
        LogUtils.e("EnterRoom", "clearVideoState!!!");
        for(String senderId : mainVideoList.keySet()){
            EduAVEvent.MainVideoStateChanged event = new EduAVEvent.MainVideoStateChanged(senderId);
            event.videoEnabled = false;
            this.eventMgr.notify(EduAVEvent.EvtType.MainVideoStateChanged, event);
        }
        mainVideoList.clear();
        for(String senderId : subVideoList.keySet()){
            EduAVEvent.SubVideoStateChanged event = new EduAVEvent.SubVideoStateChanged(senderId);
            event.videoEnabled = false;
            event.videoWidth = subVideoList.get(senderId);
            event.videoHeight = 0;
            this.eventMgr.notify(EduAVEvent.EvtType.SubVideoStateChanged, event);
        }
        subVideoList.clear();
    }

    /////////通知加房出错///////////////////
    final void reportRoomCreateError(EduAVEvent.RoomCreateError.ErrorFrom errFrom, int retCode, String strErr) {
        if (!errorReported) {
            errorReported = true;
            EduAVEvent.RoomCreateError eventError  = new EduAVEvent.RoomCreateError(errFrom, retCode, strErr);
            this.eventMgr.notify(EduAVEvent.EvtType.RoomCreatedError, eventError);
            LogUtils.e("EnterAVRoomError", "ErrFrom" + errFrom + " code is " + retCode);
            if (errFrom == EduAVEvent.RoomCreateError.ErrorFrom.StartContext) {}
            // 上报加房失败
            String tips = "Error:" + strErr + "_" + MiscUtils.EnterRoomError(this.getRoomId());
            int wnsErrorCode = CSProcessorMgr.getInstance().getLastWNSErrorCodeinLast5S();
            String pbDelay = Long.toString(CSProcessorMgr.getInstance().getPBDelayTimeInMS());
            LogUtils.i(logTag, "进入课堂成功率, 进入失败");
            RealTimeReport.abnormalReport(526080, retCode, tips,
                    NetworkState.getNetworkType(), requestInfo.termId, pbDelay, wnsErrorCode);
        }
    }

    // 创建 audience 和 speaker 两种角色的音视频参数
    final void createRoles(){
        // Registers "audience" and "speaker" parameters from the role config, falling back to
        // built-in JSON when the config string is empty. Failures are logged only, and no room
        // creation is blocked.
        if (this.avContext != null) {
            AVCustomSpearEngineCtrl engineCtrl = this.avContext.getCustomSpearEngineCtrl();
            if (engineCtrl != null) {
                String param = HandupRoleParamMgr.getInstance().getAudienceParam();
                int result;
                if (!TextUtils.isEmpty(param)) {
                    result = engineCtrl.addParamByRole("audience", param);
                } else {
                    result = engineCtrl.addParamByRole("audience", "{\"type\": 2, \"video\":{\"codec_prof\":-1,\"format\":-2,\"format_fix_width\":480,\"format_fix_height\":360,\"format_max_width\":-1,\"format_max_height\":-1,\"minkbps\":400,\"maxkbps\":400,\"fps\":12,\"minqp\":28,\"maxqp\":41,\"fqueue_time\":5,\"qclear\":1,\"anti_dropout\":0,\"small_video_upload\":0,\"live_adapt\":1},\"audio\":{\"au_scheme\":2,\"codec_prof\":4106,\"kbps\":24,\"sample_rate\":48000,\"channel\":2,\"frame\":40,\"aec\":0,\"agc\":0,\"ans\":0,\"silence_detect\":0,\"anti_dropout\":0,\"min_antishake\":120,\"max_antishake_max\":1000,\"max_antishake_min\":400},\"net\":{\"rc_anti_dropout\":1,\"rc_init_delay\":1500,\"rc_max_delay\":2000}}");
                }
                if (result != 0) {
                    LogUtils.e(logTag, "createRole failed:" + "audience " + " " + result + " audienceParam is " + param);
                }else {
                    LogUtils.d(logTag, "createRole success:" + "audience");
                }

                param = HandupRoleParamMgr.getInstance().getSpeakerParam();
                if (!TextUtils.isEmpty(param)) {
                    result = engineCtrl.addParamByRole("speaker", param);
                } else {
                    result = engineCtrl.addParamByRole("speaker", "{\"type\": 1, \"video\":{\"codec_prof\":-1,\"format\":-2,\"format_fix_width\":480,\"format_fix_height\":360,\"format_max_width\":-1,\"format_max_height\":-1,\"minkbps\":400,\"maxkbps\":400,\"fps\":12,\"minqp\":28,\"maxqp\":41,\"fqueue_time\":5,\"qclear\":1,\"anti_dropout\":0,\"small_video_upload\":0,\"live_adapt\":1},\"audio\":{\"au_scheme\":1,\"codec_prof\":4106,\"kbps\":24,\"sample_rate\":48000,\"channel\":2,\"frame\":40,\"aec\":0,\"agc\":0,\"ans\":0,\"silence_detect\":0,\"anti_dropout\":0,\"min_antishake\":120,\"max_antishake_max\":1000,\"max_antishake_min\":400},\"net\":{\"rc_anti_dropout\":1,\"rc_init_delay\":1500,\"rc_max_delay\":2000}}");
                }
                if (result != 0) {
                    LogUtils.e(logTag, "createRole failed:" + "speaker " + " " + result + " speakerParam is " + param);
                }else {
                    LogUtils.d(logTag, "createRole success:" + "speaker");
                }
            }else {
                LogUtils.e(logTag, "createRole failed:" + "customSpearEngineCtrl is null");
            }
        }
    }

    /**
     * Leaves out the current account so that aggregate stats cover only remote senders.
     */
    public Set<String> getMainVideoUinList() {
        Set<String> result = new HashSet<>();
        for (String key : mainVideoList.keySet()) {
            if (!TextUtils.equals(accountId, key)) {
                result.add(key);
            }
        }
        return result;
    }

    public Set<String> getSubVideoUinList() {
        Set<String> result = new HashSet<>();
        for (String key : subVideoList.keySet()) {
            if (!TextUtils.equals(accountId, key)) {
                result.add(key);
            }
        }
        return result;
    }
    ////////////////////private内部方法区//////////////////////////

    /////////质量相关//////////////////
    public String generateStreamStatTips() {
        // Returns the default text when no room exists or its id is 0 or less; otherwise it
        // returns the quality JSON, or an empty string when stats are missing.
        String defaultContent = context.getString(2131165785);
        if (!isRoomEntered() || getAVRoomMulti().getRoomId() <= 0) {
            return defaultContent;
        }
        if (getAVRoomMulti() == null) return "";
        if (getAVRoomMulti().getAVQualityStats() == null) return "";
        return getAVRoomMulti().getAVQualityStats().toJsonString();
    }

    public void parseQualityParas() {
        if (getAVRoomMulti() != null) {
            AVQualityStats stats = getAVRoomMulti().getAVQualityStats();
            if (stats == null) {
                LogUtils.e(logTag, "stats == null");
                return;
            }

            // The same stats object serves both the direct field copy below and the JSON parse.
            String qualityJsonString = stats.toJsonString(); // 获取质量的json string
            LogUtils.i(logTag, qualityJsonString);

            // Fields are copied before the JSON parse, so roomStat is refreshed even if parsing
            // later fails.
            roomStat.g = stats.wLossRateRecv;
            roomStat.i = stats.wSysCpuRate;
            roomStat.a = stats.dwKbpsSend;
            roomStat.b = stats.dwPktpsSend;
            roomStat.c = stats.wLossRateSend;
            roomStat.e = stats.dwKbpsRecv;
            roomStat.f = stats.dwPktpsRecv;
            roomStat.j = stats.dwRTT;

            try {
                JSONObject jsonQuality = new JSONObject(qualityJsonString);
                if (jsonQuality == null) {
                    LogUtils.e(logTag, "mAVRoomExtend.getQualityJsonString return not json");
                    return ;
                }

                //是否有收到视频
                if (jsonQuality.has("decodeInfo")) {
                    JSONArray decodeInfo = jsonQuality.getJSONArray("decodeInfo");
                    for (int i = 0, count = decodeInfo.length(); i < count; ++i) {
                        EduAVQuality.AVRecvVideoStat recv = new EduAVQuality.AVRecvVideoStat();
                        JSONObject obj = decodeInfo.getJSONObject(i);
                        // The integer uin is turned into a string so the keys match the string ids
                        // used by the video caches.
                        String senderId = Integer.toString(obj.getInt("senderUin"));
                        recv.f = obj.getInt("decWidth");
                        recv.g = obj.getInt("decHeight");
                        recv.e = obj.getInt("decFPS");
                        recv.c = obj.getInt("decBR");

                        int videoStrType = obj.getInt("decVideoStrType");

                        // Types 0 and 1 go to main stats and type 2 to sub stats; any other type
                        // is dropped.
                        if (videoStrType == 0 || videoStrType == 1) {
                            mainRecvStats.put(senderId, recv);
                        }else if(videoStrType == 2) {
                            subRecvStats.put(senderId, recv);
                        }
                    }
                }else {
                    LogUtils.e(logTag, "exQueatilyRoot not has decodeInfo");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void parseDecodeInfo(JSONObject decodeInfo) throws JSONException {
        Iterator iterator = decodeInfo.keys();
        while (iterator.hasNext()) {
            String senderId = iterator.next().toString();
            EduAVQuality.AVRecvVideoStat recv = parseRecvVideoStat(decodeInfo.getJSONObject(senderId));
            if (recv.h == 2) {
                subRecvStats.put(senderId, recv);
            }else if(recv.h == 0 || recv.h == 1) {
                mainRecvStats.put(senderId, recv);
            }
        }
    }

    private EduAVQuality.AVRecvVideoStat parseRecvVideoStat(JSONObject json) throws JSONException {
        EduAVQuality.AVRecvVideoStat recv = new EduAVQuality.AVRecvVideoStat();

        recv.h = json.getInt("dec_type");
        recv.f = json.getInt("dec_width");
        recv.g = json.getInt("dec_height");
        recv.e = json.getInt("dec_fps");
        recv.d = json.getInt("br_dec");
        recv.a = json.getInt("loss_r");
        recv.b = json.getInt("jitter_r");
        recv.c = json.getInt("br_r");
        recv.i = json.getInt("pkt_r");
        recv.j = json.getInt("delay");
        recv.k = json.getInt("avg_quality0");
        recv.l = json.getInt("free_count");

        return recv;
    }

    public EduAVQuality.AVRoomStat getRoomStat() {
        // Returns null when no room exists, even though the last snapshot is still held.
        return isRoomEntered() ? roomStat : null;
    }

    public EduAVQuality.AVRecvVideoStat getMainRecvVideoStat() {
        // Averages over remote senders that currently have camera video in the cache.
        return !isRoomEntered() ? null : aggregateRecvStat(getMainVideoUinList(), true);
    }

    public EduAVQuality.AVRecvVideoStat getSubRecvVideoStat() {
        return !isRoomEntered() ? null : aggregateRecvStat(getSubVideoUinList(), false);
    }

    /**
     * Returns null as soon as any sender lacks a stat entry. An empty set returns a default object
     * without dividing. Three fields come from the last sender iterated, and the rest are summed
     * and divided by the sender count; for example, senders with 10 and 20 in a summed field give
     * 15.
     */
    private EduAVQuality.AVRecvVideoStat aggregateRecvStat(Set<String> senders, boolean bMain) {

        EduAVQuality.AVRecvVideoStat recv = new EduAVQuality.AVRecvVideoStat();
        int uin_count = 0;
        for (String uin : senders) {
            uin_count++;
            EduAVQuality.AVRecvVideoStat temp = new EduAVQuality.AVRecvVideoStat();
            if (bMain) {
                if ((!mainRecvStats.containsKey(uin))) {
                    return null;
                }
                temp = mainRecvStats.get(uin);
            } else {
                if ((!subRecvStats.containsKey(uin))) {
                    return null;
                }
                temp = subRecvStats.get(uin);
            }

            recv.f = temp.f;
            recv.g = temp.g;
            recv.h = temp.h;
            recv.a += temp.a;
            recv.b += temp.b;
            recv.c += temp.c;
            recv.d += temp.d;
            recv.e += temp.e;
            recv.i += temp.i;
            recv.j += temp.j;
            recv.k += temp.k;
            recv.l += temp.l;
        }

        if (uin_count > 0) {
            recv.a /= (float) uin_count;
            recv.b /= uin_count;
            recv.c /= uin_count;
            recv.d /= uin_count;
            recv.e /= uin_count;
            recv.i /= uin_count;
            recv.j /= uin_count;
            recv.k /= uin_count;
            recv.l /= uin_count;
        }

        return recv;
    }

    /**
     * Receives the result of cancelAllView from cancelALLRemoteView.
     */
    private AVCallback cancelViewCallback = new CancelAllViewCallback(this);

    public EduAVConnection getEduAvConnection() {
        return avConnection;
    }

    ////////////进房流程的状态机状态//////////////
    public enum AVContextState {
        /**
         * isContextStarted compares ordinals and valueOf(int) mirrors this order, so inserting a
         * constant changes both.
         */
        Original,
        ContextCreateFailed,
        ContextCreated,
        ContextStarting,
        ContextStartFailed,
        /**
         * This is the threshold for isContextStarted: this constant and every later one count as
         * started.
         */
        ContextStarted,
        RoomEntering,
        RoomEnterFailed,
        RoomEntered,
        RoomExiting,
        RoomExited,
        RoomDisconnect,
        /**
         * Set by createRoomInternal when an entry is asked for while a previous room still exists.
         */
        WaitLastRoomExited;
        /**
         * Maps 0 to 12 onto the constants in declaration order, and any other index returns
         * Original; for example 5 gives ContextStarted, while 13 or -1 gives Original.
         */
        public static AVContextState valueOf(int idx) {
            switch (idx) {
                case 0:
                    return Original;
                case 1:
                    return ContextCreateFailed;
                case 2:
                    return ContextCreated;
                case 3:
                    return ContextStarting;
                case 4:
                    return ContextStartFailed;
                case 5:
                    return ContextStarted;
                case 6:
                    return RoomEntering;
                case 7:
                    return RoomEnterFailed;
                case 8:
                    return RoomEntered;
                case 9:
                    return RoomExiting;
                case 10:
                    return RoomExited;
                case 11:
                    return RoomDisconnect;
                case 12:
                    return WaitLastRoomExited;
            }
            return Original;
        }
    }
}
