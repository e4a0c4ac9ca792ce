/*
 * Wraps one shared TRTCCloud instance to run a single live-room session: create, init, enter,
 * switch, exit and destroy, with mState tracking each step and outcome. Calls must come in order:
 * the constructor, createTRtcContext (builds the clouds and the audio and video controllers), init
 * (stores the config and aliases mTeacherTRTCCloud to the main cloud), setEventListener, then
 * enterRoom. Room entry, remote playback, snapshots and switching go through mTeacherTRTCCloud,
 * whose anonymous listener turns SDK callbacks into IEduLiveEvent events, state changes, stuck
 * counts and statistics. mRemoteStreamMap records which user and video-type pairs have been
 * started, so a repeated startPlay or processOpenCamera is skipped. The class also acts as the
 * render and frame-process listener, posting rendered frames to the UI thread and handing captured
 * frames to a registered processing callback.
 */
package com.tencent.edulivesdk.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edulivesdk.adapt.AVQuality;
import com.tencent.edulivesdk.adapt.AVQualityStatistics;
import com.tencent.edulivesdk.adapt.IAudioCtrl;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.av.ErrorModule;
import com.tencent.edulivesdk.base.LiveSdkThreadMgr;
import com.tencent.edulivesdk.base.TRtcUtil;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edulivesdk.internal.EduContextState;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The same object is passed as the listener to setLocalVideoRenderListener,
 * setRemoteVideoRenderListener and setLocalVideoProcessListener, so one onRenderVideoFrame serves
 * local and remote frames and has to tell them apart by user id.
 */
public class TRTCContext implements ITRTCContext, TRTCCloudListener.TRTCVideoRenderListener, TRTCCloudListener.TRTCVideoFrameListener{
    private static final String LOG_TAG = "EduLive.TRtcContext";
    private Context                     context;
    /**
     * Moves Original → RoomEntering (enterRoomInternal) → RoomEntered (onEnterRoom) → RoomExiting
     * (exitRoom) → RoomExited (onExitRoom); processTRTCError and checkLiveConfig can set
     * RoomEnterFailed instead, and destroy resets it to Original.
     */
    private EduContextState             mState = EduContextState.Original;
    private TRTCCloud                   mMainTRTCCloud;
    private TRTCCloud                   mSubTRTCCloud;

    /**
     * Null until init assigns it the main cloud; entering, switching, remote views, fill mode,
     * muting and snapshots all call through this reference.
     */
    private TRTCCloud                   mTeacherTRTCCloud = null;
    private TRTCVideoCtrlImpl           mTrtcVideoCtrlImpl;
    private TRTCAudioCtrlImpl           mTrtcAudioCtrlImpl;
    private TRtcRoomMultiCtrlImpl       mRoomMultiCtrlImpl;
    private ILiveConfig                 mLiveConfig;
    private boolean                     mIsRoomEntered;
    private TRTCCloudDef.TRTCParams     mTXRoomParam;
    /**
     * Built lazily on the first re-entry and then reused; it is removed from the UI handler, never
     * nulled, so a later post reuses the same instance.
     */
    private Runnable                    mEnterDelayRunnable;
    private TRTCVideoViewMgr            mTRtcVideoViewMgr;
    private IEduLiveEvent               mEduLiveEvent;
    /**
     * Gap in milliseconds between the forced exitRoom and the delayed enterRoomInternal when
     * enterRoom is called while already in a room.
     */
    private static final int            ROOM_ENTER_DELAY_MS = 2000;
    /**
     * Read in onExitRoom: when true it is cleared and enterRoom is called in place of sending the
     * two stuck reports.
     */
    private boolean                     mNeedEnterRoomAgain = false;

    /**
     * Maps a user id to the edu video types started for that user; recordRemoteStream adds,
     * removeUserFromRemoteStreamMap removes one type, onRemoteUserLeaveRoom drops the whole user
     * and exitRoom clears it.
     */
    private HashMap<String, List<Integer>> mRemoteStreamMap = new HashMap<>();
    /**
     * Gets rendered frames whose user id is non-null and differs from getUin; null or own-uin
     * frames go to mLocalPreviewListener.
     */
    private TRTCCloudListener.TRTCVideoRenderListener mVideoPreviewListener;
    private TRTCCloudListener.TRTCVideoRenderListener mLocalPreviewListener;
    /**
     * These three are created in init, so the encoder and rotation setters need init to have run
     * first; each setter mutates the shared object and re-sends it as a whole.
     */
    private TRTCVideoEncoderConfig mVideoEncoderConfig;
    private TRTCCloudDef.TRTCRenderParams mRemoteRenderParams;
    private TRTCCloudDef.TRTCRenderParams mLocalRenderParams;
    /**
     * Both are created lazily by the first onStatistics and onNetworkQuality callbacks and set
     * back to null by exitRoom, so their getters return null until the next callback after a new
     * entry.
     */
    private AVQualityStatistics mAVQualityStatistics = null;
    private AVQuality mAVQuality = null;
    private TRTCVideoCallback mTRTCVideoCallback;
    private TRTCAudioCallback mTRTCAudioCallback;
    /**
     * Set by setFillMode and sent in both StuckReport events when the room is exited.
     */
    private int lastEduVideoType = 0;

    /**
     * Holds the config across a forced exit and re-entry, because onExitRoom sets mLiveConfig to
     * null; checkLiveConfig moves it back once and clears it.
     */
    private ILiveConfig roomEnteredLiveConfig = null;
    @Override
    public boolean createTRtcContext(){
        TRTCCloud trtcCloudInstance = TRTCCloud.sharedInstance(context);
        mMainTRTCCloud = trtcCloudInstance;
        if (trtcCloudInstance == null) {
            EduLog.e(LOG_TAG, "TRtcContext init fail, mMainTRTCCloud null");
            return false;
        }
        mSubTRTCCloud = mMainTRTCCloud.createSubCloud();
        if (mSubTRTCCloud == null) {
            EduLog.e(LOG_TAG, "TRtcContext init fail, mSubTRTCCloud null");
            return false;
        }
        mTrtcVideoCtrlImpl = new TRTCVideoCtrlImpl(context, this, mMainTRTCCloud);
        mTrtcAudioCtrlImpl = new TRTCAudioCtrlImpl(this, mMainTRTCCloud);
        return true;
    }

    public TRTCContext(Context context) {
        this.context = context;
    }

    @Override
    public ILiveConfig getLiveConfig() {
        return mLiveConfig;
    }

    @Override
    public EduContextState getState() {
        return mState;
    }

    @Override
    public boolean isRoomEntered() {
        return mIsRoomEntered;
    }

    @Override
    public IAudioCtrl getAudioCtrl() {
        return mTrtcAudioCtrlImpl;
    }

    @Override
    public IVideoCtrl getVideoCtrl() {
        return mTrtcVideoCtrlImpl;
    }

    @Override
    public IRoomMultiCtrl getRoomMultiCtrl() {
        // Built on first request and cached; returns null while createTRtcContext has not yet set
        // the main cloud.
        if (mRoomMultiCtrlImpl == null) {
            if (mMainTRTCCloud != null) {
                mRoomMultiCtrlImpl = new TRtcRoomMultiCtrlImpl(mMainTRTCCloud);
            }
        }
        return mRoomMultiCtrlImpl;
    }

    /**
     * Both types are set together by setLocalVideoProcessCallback and reset to -1 by
     * unRegisterLocalVideoProcessCallback, so unregistering passes the same pair that was used to
     * register.
     */
    private int                         localVideoProcessType;
    private int                         localVideoBufferType;
    private IVideoCtrl.LocalVideoProcessFrame   localVideoProcessFrame;
    private IVideoCtrl.ILocalVideoProcessCallback localVideoProcessCallback;
    @Override
    public void init(ILiveConfig ILiveConfig, ITRTCContext.ITRtcContextInitCallback callback) {
        mLiveConfig = ILiveConfig;
        mTeacherTRTCCloud = mMainTRTCCloud;
        mVideoEncoderConfig = new TRTCVideoEncoderConfig();
        mRemoteRenderParams = new TRTCCloudDef.TRTCRenderParams();
        mLocalRenderParams = new TRTCCloudDef.TRTCRenderParams();
        callback.onComplete();
    }

    /**
     * 进入房间
     */
    @Override
    public void enterRoom() {
        EduLog.w(LOG_TAG, "enterRoom-- current state:" + mState);
        // A second call during an entry in progress starts nothing new and only reports
        // RoomCreatedCancel; mEduLiveEvent is used without a null check here and in
        // enterRoomInternal, so setEventListener must have been called.
        if (mState == EduContextState.RoomEntering) {
            EduLog.w(LOG_TAG, "enterRoom state is RoomEntering");
            mEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.RoomCreatedCancel, null);
            return;
        }

        // Removing any pending delayed entry first keeps two calls in a row from scheduling two
        // room entries.
        if (null != mEnterDelayRunnable){
            EduLog.w(LOG_TAG, "EnterDelayRunnable not null,remove it first");
            EduFramework.getUiHandler().removeCallbacks(mEnterDelayRunnable);
        }

        // The config is saved before exitRoom because the later onExitRoom callback sets
        // mLiveConfig to null; 2000 ms later enterRoomInternal finds mLiveConfig null and
        // checkLiveConfig restores the saved one.
        if(isRoomEntered()){
            EduLog.w(LOG_TAG, "warning!!! isRoomEntered:true, will exitRoom and enterRoom in 2s");
            if(getLiveConfig()!=null){
                roomEnteredLiveConfig = getLiveConfig();
            }

            exitRoom();
            if(null == mEnterDelayRunnable){
                mEnterDelayRunnable = new Runnable() {
                    @Override
                    public void run() {
                        enterRoomInternal();
                    }
                };
            }

            // Posted after exitRoom, since exitRoom calls cancelEnterRoomDelay and would otherwise
            // remove this runnable straight away.
            EduFramework.getUiHandler().postDelayed(mEnterDelayRunnable, ROOM_ENTER_DELAY_MS);
        }
        else {
            enterRoomInternal();
        }
    }

    /**
     * Runs directly or from the delayed runnable; state becomes RoomEntering only after the SDK
     * enterRoom call has been issued.
     */
    private void enterRoomInternal() {
        EduLog.w(LOG_TAG, "enterRoomInternal EduContextStatus: " + mState);

        // checkLiveConfig returns true only when no config can be found, and by then it has
        // already set RoomEnterFailed and sent RoomCreatedError, so this path only logs and stops.
        if(checkLiveConfig()){
            EduLog.e(LOG_TAG, "enterRoomInternal error: liveConfig is null");
            return;
        }

        mEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.RoomCreating, mLiveConfig);
        // Encoder settings are pushed before entering so the encoder config set through the
        // setters applies from the first published frame.
        updateVideoEncoderParam();
        enterTeacherTRTCRoom();
        mState = EduContextState.RoomEntering;
    }

    /**
     * Also registers a fresh listener on each entry, which replaces the null listener that
     * onExitRoom leaves behind after a previous session.
     */
    private void enterTeacherTRTCRoom(){
        if(mLiveConfig==null){
            EduLog.e(LOG_TAG, "enterTeacherTRTCRoom error: liveConfig is null");
            return;
        }

        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = mLiveConfig.getTXCloudAppId();  // 腾讯cloudsdkappId
        params.userId = getUin();  // cloud中的userId
        params.roomId = mLiveConfig.getTeacherVideoRoomId();  // 教师视频房间号
        params.userSig = mLiveConfig.getUserSig();
        params.privateMapKey = mLiveConfig.getTeacherPrivilegeKey();  // 教师权限id
        //获取用户自定义的streamId

        params.businessInfo = String.format("{\n" +
        "  \"Str_uc_params\": {\n" +
                "    \"userdefine_streamid_main\": \"%s\",\n" +
                "    \"userdefine_streamid_aux\": \"%s\"\n" +
                "  }\n" +
                "}",mLiveConfig.getMainStreamId(),mLiveConfig.getAuxStreamId());
        EduLog.d(LOG_TAG, "businessInfo :" + params.businessInfo);

        // Besides the JSON businessInfo above, which carries both the main and the aux stream id
        // under Str_uc_params, the main stream id is set directly as streamId.
        params.streamId = mLiveConfig.getMainStreamId();
        params.role = 21;
        EduLog.d(LOG_TAG, "enterTeacherTRTCRoom execute");

        // The private map key is logged only as "***" when non-empty and as an empty string
        // otherwise.
        EduLog.d(LOG_TAG, "enterTeacherTRTCRoom param sdkAppid %d userId %s roomId %d privateMapKey %s role %d", params.sdkAppId, params.userId, params.roomId, TextUtils.isEmpty(params.privateMapKey) ? "" : "***", params.role);

        mTeacherTRTCCloud.setListener(new TRTCCloudListener() {

            // The first three fields track main-stream stalls and the fields ending in 2 track
            // sub-stream stalls; onEnterRoom resets only the counts, while onStatistics overwrites
            // the times on every report.
            int     blockCount = 0;
            long    blockTime = 0;
            long    lastBlockTime = 0;

            int     blockCount2 = 0;
            long    blockTime2 = 0;
            long    lastBlockTime2 = 0;

            // Sent once on each successful entry, through the experimental API, as a JSON command
            // string.
            private void enableSeiPayloadType() {
                String jsonString = "{\"api\":\"setSEIPayloadType\",\"params\":{\"payloadType\":243}}";
                mTeacherTRTCCloud.callExperimentalAPI(jsonString);
            }

            @Override
            public void onError(int errCode, String errMsg, Bundle extraInfo) { //SDK不可恢复的错误
                // processTRTCError runs first so room-entry codes update state and send
                // RoomCreatedError, and then every error, classified or not, is also sent as
                // LiveSDKError.
                EduLog.e(LOG_TAG, "teacherTRTCCloud onError : errCode = " + errCode + ", errMsg = " + errMsg);
                processTRTCError(errCode, errMsg);
                mEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.LiveSDKError,   new EduLiveEvent.LiveSDKError(errCode,errMsg,2));

            }

            @Override
            public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
                EduLog.w(LOG_TAG, "teacherTRTCCloud onWarning : warningCode = " + warningCode + ", warningMsg = " + warningMsg);
            }

            @Override
            public void onEnterRoom(long elapsed) {
                blockCount = 0;
                blockCount2 = 0;
                EduLog.w(LOG_TAG, "teacherTRTCCloud onEnterRoom : result = " + elapsed);
                // 如果已经调用退出方法，则不做任何操作
                if(mState == EduContextState.RoomExiting
                        || mState == EduContextState.RoomExited){
                    EduLog.e(LOG_TAG, "teacherTRTCCloud onEnterRoom, but room has exited, abandon it, cur AVStatus:"+mState.ordinal());
                } else {
                    if (elapsed > 0) {
                        // Only a positive elapsed marks the room as entered, enables the SEI
                        // payload type and sends RoomCreated with the elapsed value.
                        mIsRoomEntered = true;
                        enableSeiPayloadType();
                        mState = EduContextState.RoomEntered;
                        mEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.RoomCreated, elapsed);
                    }
                }
            }

            @Override
            public void onExitRoom(int reason) {
                EduLog.w(LOG_TAG, "teacherTRTCCloud onExitRoom : reason = " + reason);
                mIsRoomEntered = false;
                // The uin is read before mLiveConfig is set to null, since getUin would return "0"
                // afterwards.
                String exitUin = getUin();
                mLiveConfig = null;
                if (mTeacherTRTCCloud != null){
                    // The listener is detached, so no further callbacks reach this anonymous
                    // object until enterTeacherTRTCRoom installs a new one.
                    mTeacherTRTCCloud.setListener(null);
                }
                mState = EduContextState.RoomExited;

                if(mNeedEnterRoomAgain){
                    EduLog.w(LOG_TAG, "teacherTRTCCloud exit room custom, mNeedEnterRoomAgain");
                    mNeedEnterRoomAgain = false;
                    enterRoom();
                }
                else {
                        // Two StuckReport events go out, sub stream figures first, then main
                        // stream, both tagged with lastEduVideoType.
                        if(mEduLiveEvent != null){
                            mEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.StuckReport,
                                    new EduLiveEvent.StuckReportEvent(exitUin,lastEduVideoType, blockCount2,blockTime2));
                            mEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.StuckReport,
                                    new EduLiveEvent.StuckReportEvent(exitUin,lastEduVideoType, blockCount,blockTime));
                            Log.i(LOG_TAG, "mTeacherTRTCCloud____report stuckTime:::"+blockTime+", "+blockTime2);
                        }
                    }
            }

            @Override
            public void onSwitchRole(int errCode, String errMsg) {
                EduLog.w(LOG_TAG, "teacherTRTCCloud onSwitchRole : errCode = " + errCode + ", errMsg = " + errMsg);

                // Forwarded only if getRoomMultiCtrl has already created the controller; otherwise
                // the result is only logged.
                if(null != mRoomMultiCtrlImpl){
                    mRoomMultiCtrlImpl.onSwitchRole(errCode,errMsg);
                }
            }

            @Override
            public void onSwitchRoom(int errCode, String errMsg) {
                EduLog.w(LOG_TAG, "teacherTRTCCloud onSwitchRoom : errCode = " + errCode + ", errMsg = " + errMsg);
                // Shares onSwitchRoomResult with the local 999 and 998 failures in switchRoom, so
                // listeners see one RoomSwitched path.
                onSwitchRoomResult(errCode, errMsg);
            }

            @Override
            public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
                EduLog.i(LOG_TAG, "teacherTRTCCloud onConnectOtherRoom, uid:%s code:%s msg:%s", userId, errCode, errMsg);
            }

            @Override
            public void onDisConnectOtherRoom(int errCode, String errMsg) {
                EduLog.i(LOG_TAG, "teacherTRTCCloud onDisConnectOtherRoom, code:%s msg:%s", errCode, errMsg);
            }

            @Override
            public void onConnectionLost() { //SDK 跟服务器的连接断开
                EduLog.w(LOG_TAG, "teacherTRTCCloud onConnectionLost");
            }

            @Override
            public void onTryToReconnect() {
                EduLog.w(LOG_TAG, "teacherTRTCCloud onTryToReconnect");
            }

            @Override
            public void onCameraDidReady() {
                EduLog.w(LOG_TAG, "teacherTRTCCloud onCameraDidReady");
                // The ready signal reaches only a callback set through setTRTCVideoCallback;
                // without one it is only logged, as is the mic case below.
                if (mTRTCVideoCallback != null) {
                    mTRTCVideoCallback.onCameraReady();
                } else {
                    EduLog.e(LOG_TAG, "onCameraDidReady  mTRTCVideoCallback == null");
                }
            }

            @Override
            public void onMicDidReady() {
                EduLog.w(LOG_TAG, "teacherTRTCCloud onMicDidReady");
                if (mTRTCAudioCallback != null) {
                    mTRTCAudioCallback.onMicReady();
                } else {
                    EduLog.e(LOG_TAG, "onMicDidReady mTRTCAudioCallback == null");
                }
            }

            @Override
            public void onUserSubStreamAvailable(String userId, boolean available) { // 远端用户是否存在可播放的辅路（屏幕分享）画面
                EduLog.w(LOG_TAG, "teacherTRTCCloud onUserSubStreamAvailable : userId = " + userId + ", available = " + available);

                // Each availability callback sends a VideoStateChanged holding one VideoStateInfo;
                // the type passed to buildVideoStateInfo is 2 for the sub stream, 1 for the main
                // stream and 101 for audio.
                EduLiveEvent.VideoStateChanged eventParam = new EduLiveEvent.VideoStateChanged(2);
                EduLiveEvent.VideoStateInfo state = buildVideoStateInfo(userId,available,2);
                eventParam.videoStates.add(state);
                mEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.VideoStateChanged, eventParam);
            }

            @Override
            public void onUserVideoAvailable(String userId, boolean available) { // 远端用户是否存在可播放的主路画面（一般用于摄像头）；    available：画面是否开启
                EduLog.w(LOG_TAG, "teacherTRTCCloud onUserVideoAvailable : userId = " + userId + ", available = " + available);

                EduLiveEvent.VideoStateChanged eventParam = new EduLiveEvent.VideoStateChanged(2);
                EduLiveEvent.VideoStateInfo state = buildVideoStateInfo(userId,available,1);
                eventParam.videoStates.add(state);
                mEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.VideoStateChanged, eventParam);
            }

            @Override
            public void onUserAudioAvailable(String userId, boolean available) {
                EduLog.w(LOG_TAG, "teacherTRTCCloud onUserAudioAvailable, userId = " + userId + ", available:" + available);

                EduLiveEvent.VideoStateChanged eventParam = new EduLiveEvent.VideoStateChanged(2);
                EduLiveEvent.VideoStateInfo state = buildVideoStateInfo(userId,available,101);
                eventParam.videoStates.add(state);
                mEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.VideoStateChanged, eventParam);
            }

            @Override
            public void onScreenCaptureStarted() {
                EduLog.w(LOG_TAG, "teacherTRTCCloud onScreenCaptureStarted");
                if (mTRTCVideoCallback != null) {
                    mTRTCVideoCallback.onScreenCaptureStarted();
                } else {
                    EduLog.e(LOG_TAG, "teacherTRTCCloud onScreenCaptureStarted  mTRTCVideoCallback == null");
                }
            }

            @Override
            public void onScreenCaptureStopped(int reason) {
                EduLog.i(LOG_TAG, "teacherTRTCCloud onScreenCaptureStopped, reason:%d", reason);
                if (mTRTCVideoCallback != null) {
                    mTRTCVideoCallback.onScreenCaptureStopped(reason);
                } else {
                    EduLog.e(LOG_TAG, "teacherTRTCCloud onScreenCaptureStopped  mTRTCVideoCallback == null");
                }
            }

            @Override
            public void onFirstVideoFrame(String userId, int streamType, int width, int height) {  //本地或者远端第一帧到来的时候，回调这个监听

                // An empty user id is replaced by getUin so the view manager looks up the local
                // user's view.
                if(TextUtils.isEmpty(userId)) {//自己的id
                    userId = getUin();
                }
                // The SDK stream type is converted to the edu video type, because the view manager
                // keys its views by edu type.
                int eduVideoType = TRtcUtil.changeTRtcVideoType2Edu(streamType);
                EduLog.w(LOG_TAG, "teacherTRTCCloud onFirstVideoFrame : userId = " + userId + ", streamType = " + streamType + ", eduSrcType = " + eduVideoType);

                if (null !=mTRtcVideoViewMgr){
                    mTRtcVideoViewMgr.onFirstFrame(userId,eduVideoType);
                }else {
                    EduLog.w(LOG_TAG,"teacherTRTCCloud onFirstVideoFrame : mTRtcVideoViewMgr is null");
                }
            }

            @Override
            public void onSendFirstLocalVideoFrame(int streamType) {
                EduLog.i(LOG_TAG, "teacherTRTCCloud onSendFirstLocalVideoFrame, streamType:%s", streamType);
            }

            @Override
            public void onFirstAudioFrame(String userId) { //收到第一帧远端音频
                EduLog.i(LOG_TAG, "teacherTRTCCloud onFirstAudioFrame, uid:%s", userId);
            }

            @Override
            public void onSendFirstLocalAudioFrame() { //SDK 开始向服务器发送本地第一帧音频数据时会回调
                EduLog.i(LOG_TAG, "teacherTRTCCloud onSendFirstLocalAudioFrame");
            }

            @Override
            public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {  //声量反馈
                if (mTRTCAudioCallback != null) {
                    mTRTCAudioCallback.onUserVoiceVolume(userVolumes, totalVolume);
                }
            }

            @Override
            public void onNetworkQuality(final TRTCCloudDef.TRTCQuality quality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) { //网络质量变化回调
                // Created on the first quality report after construction or after exitRoom cleared
                // it.
                if(mAVQuality == null){
                    mAVQuality = new AVQuality();
                }

                mAVQuality.update(quality, arrayList);
            }

            @Override // 远端用户进房
            public void onRemoteUserEnterRoom(String userId) {
                EduLog.i(LOG_TAG, "teacherTRTCCloud onRemoteUserEnterRoom, uid:%s", userId);
            }

            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) { //远端用户退出
                EduLog.i(LOG_TAG, "teacherTRTCCloud onRemoteUserLeaveRoom, uid:%s reason:%s", userId, reason);
                // 去除此流
                if(mRemoteStreamMap!=null){
                    mRemoteStreamMap.remove(userId);
                }
                if(mEduLiveEvent != null){
                    mEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.RemoteUserLeaveRoom, userId);
                }
            }


            @Override
            @Deprecated
            public void onUserEnter(String userId) {
                EduLog.i(LOG_TAG, "teacherTRTCCloud onUserEnter userId %s", userId);
            }

            @Override
            @Deprecated
            public void onUserExit(String userId, int reason) {
                EduLog.i(LOG_TAG, "teacherTRTCCloud onUserExit userId %s reason %s",userId, reason);
            }

            @Override
            public void onStatistics(final TRTCStatistics statistics) {

                // Created on the first statistics report after construction or after exitRoom
                // cleared it.
                if(mAVQualityStatistics == null){
                    mAVQualityStatistics = new AVQualityStatistics();
                }
                mAVQualityStatistics.updateStat(statistics);
                {

                    // （1）计算上下行流量
                    int nTxAV =0, nRxAV =0;
                    // Example: a local stream with audioBitrate 48 and videoBitrate 800 adds (48 +
                    // 800) / 8 = 106 with integer division; remote streams are summed into nRxAV
                    // the same way.
                    for (TRTCStatistics.TRTCLocalStatistics   local : statistics.localArray) { // 上行流量
                        nTxAV += (local.audioBitrate+local.videoBitrate)/8;
                    }
                    for (TRTCStatistics.TRTCRemoteStatistics remote : statistics.remoteArray) { // 下行流量
                        nRxAV += (remote.audioBitrate+remote.videoBitrate)/8;
                    }

                    // （2） 计算主路与辅路的卡顿时间以及卡顿次数
                    int subCounts = 0;
                    float subTime =0;
                    float mainTime = 0;
                    int mainCounts =0;
                    for(TRTCStatistics.TRTCRemoteStatistics remote : statistics.remoteArray){

                        // Any stream type other than the sub type counts toward the main totals.
                        if(remote.streamType != TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB){
                            mainTime += remote.videoTotalBlockTime;
                            mainCounts++;
                        }
                        else {
                            subTime += remote.videoTotalBlockTime;
                            subCounts++;
                        }
                    }

                    // Counts grow by twice the stream count on every report, so they accumulate
                    // across reports, while the times are replaced by the current sum in
                    // milliseconds divided by 1000 and truncated; two main streams blocked 1500
                    // and 2700 give mainTime 4200, blockTime 4 and blockCount up by 4.
                    blockCount += 2*mainCounts ;
                    blockTime = (int)(mainTime/1000);

                    blockCount2 += 2*subCounts ;
                    blockTime2 = (int)(subTime/1000);

                    // Sends the average of upload and download totals, for example (106 + 300) / 2
                    // = 203 with integer division.
                    EduLiveManager.getInstance().setRecvKBps( (nTxAV+nRxAV)/2);

                    mEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.TRTCStatisticsUpdate, statistics);

                }
            }


        });

        // The result comes back through onEnterRoom above, or through onError, where
        // processTRTCError handles entry failure codes.
        mTeacherTRTCCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);

    }

    /**
     * 切换房间
     */
    @Override
    public void switchRoom(ILiveConfig config){
        EduLog.d(LOG_TAG, "switchRoom");
        // Both local failures go through onSwitchRoomResult, so the caller gets a RoomSwitched
        // event with code 999 or 998 and not a silent return.
        if(null == mTeacherTRTCCloud || null == config){
            EduLog.i(LOG_TAG, "switchRoom mTRTCCloud = null || roomInfo = null");
            onSwitchRoomResult(999, "mTRTCCloud null");
            return;
        }

        EduLog.i(LOG_TAG, "switchRoom.EduContextStatus:"+mState);
        if (EduContextState.RoomEntered != mState){
            EduLog.i(LOG_TAG, "switchRoom EduContextStatus not in RoomEntered.status:"+mState);
            onSwitchRoomResult(998, "EduContextStatus not in RoomEntered:"+mState);
            return;
        }

        // Only room id, user sig and private map key come from the new config; mLiveConfig itself
        // is not replaced, so the stream id published on success comes from mLiveConfig.
        final TRTCCloudDef.TRTCSwitchRoomConfig roomConfig = new TRTCCloudDef.TRTCSwitchRoomConfig();
        roomConfig.roomId = config.getTeacherVideoRoomId();
        roomConfig.userSig = config.getUserSig();
        roomConfig.privateMapKey = config.getTeacherPrivilegeKey();

        mTeacherTRTCCloud.switchRoom(roomConfig);
    }
    /**
     * Also called for the local 999 and 998 codes. In any state other than exiting or exited,
     * RoomSwitched is sent with the code unchanged; only a successful switch (code 0) first
     * publishes the main stream id again.
     */
    public void onSwitchRoomResult(int errCode, String errMsg) {
        EduLog.w(LOG_TAG, "onSwitchRoom : errCode = " + errCode + ", errMsg = " + errMsg);
        if(mState == EduContextState.RoomExiting
                || mState == EduContextState.RoomExited){
            EduLog.e(LOG_TAG, "onSwitchRoom, but room has exited, abandon it, cur AVStatus:"+mState.ordinal());
        } else {
            if(errCode == 0){
                // Reads mLiveConfig without a null check, so it runs only when the state is
                // neither exiting nor exited and the config is still set.
                mTeacherTRTCCloud.startPublishing(mLiveConfig.getMainStreamId(),0);
                EduLog.w(LOG_TAG,"onSwitchRoomResult startPublishing : mainStreamId = %s",mLiveConfig.getMainStreamId());
            }

            if(mEduLiveEvent != null){
                mEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.RoomSwitched, new EduLiveEvent.RoomSwitchResult(errCode,errMsg));
            }
        }
    }


    /**
     * Type picks which specific flag is set, while hasVideo always copies available; for example
     * (u, true, 101) sets audioAvailable and hasVideo to true and videoSrcType to 101, and an
     * unknown type sets only hasVideo and videoSrcType.
     */
    private EduLiveEvent.VideoStateInfo buildVideoStateInfo(String userId,boolean available,int type){
        EduLiveEvent.VideoStateInfo state = new EduLiveEvent.VideoStateInfo();
        state.userId=userId;
        if(type == 1){//主路
            state.cameraAvailable=available;
        }else if(type == 2){//辅路
            state.subStreamAvailable=available;
        }else if(type == 3){//主路带屏幕分享
            state.screenAvailable=available;
        }else if(type == 101){//音频
           state.audioAvailable=available;
        }
        state.hasVideo=available;//老的是否有视频
        state.videoSrcType=type;
        return state;
    }



    /**
     * A true return means entry must stop: the current config is used if set; otherwise the config
     * saved by enterRoom is moved in once and cleared; otherwise entry fails with code -200001 and
     * RoomCreatedError.
     */
    private boolean checkLiveConfig(){
        if(mLiveConfig != null){
            return false;
        }

        if(roomEnteredLiveConfig != null){
            EduLog.e(LOG_TAG, "enterRoomInternal : roomEnteredLiveConfig to liveConfig");
            mLiveConfig = roomEnteredLiveConfig;
            roomEnteredLiveConfig = null;
            return false;
        }
        {
            EduLog.e(LOG_TAG, "enterRoomInternal error: liveConfig and roomEnteredLiveConfig is null");
            mIsRoomEntered = false;
            mState = EduContextState.RoomEnterFailed;
            mEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.RoomCreatedError,
                    new EduLiveEvent.RoomCreateError(ErrorModule.CreateRoomFail,
                            -200001, "进直播间失败，请退出重试"));
            return true;
        }
    }


    private long getRelationId(){
        return getRelationIdFromConfig(mLiveConfig);
    }

    private long getRelationIdFromConfig(ILiveConfig config){
        EduLog.i(LOG_TAG, "getRelationId isK12:%s, groupRoomId:%s, teacherRoomId:%s abstractId:%s",
                config.isK12(), config.getGroupRoomID(), config.getTeacherVideoRoomId(), config.getAbstractId());

        long relationId = 0;
        if(config.isK12()){
            if(config.getGroupRoomID() != 0){
                relationId = config.getGroupRoomID();
            }
            else {
                relationId = config.getTeacherVideoRoomId();
            }
        }
        else {
            relationId = config.getAbstractId();
        }
        return relationId;
    }

    /**
     * Returns "0" while no config is set, for example after onExitRoom, so own-uin comparisons in
     * startPlay, stopPlay, rotation and mirror then match only the id "0".
     */
    private String getUin(){
        if (null == mLiveConfig){
            EduLog.e(LOG_TAG, "getUin but mLiveConfig == null");
            return "0";
        }
        return mLiveConfig.getUin();
    }

    /**
     * Must be set before enterRoom and before any SDK callback that uses it without a null check,
     * such as onError, the availability callbacks and onStatistics.
     */
    public void setEventListener(IEduLiveEvent listener){
        mEduLiveEvent = listener;
    }




    /**
     * Reads mLiveConfig directly, so callers must have checked it; startPlay checks it inline and
     * stopPlay returns early when it is null.
     */
    private boolean isTeacherUin(String uin){
        EduLog.i(LOG_TAG, "isTeacherUin : userId = %s,  mLiveConfig.getTeacherUin = %s", uin,mLiveConfig.getTeacherUin());
        return TextUtils.equals(uin, mLiveConfig.getTeacherUin());
    }


    /**
     * Sorts codes into four groups: room-entry failures set RoomEnterFailed and send
     * RoomCreatedError, and the other groups go to the screen-capture, camera or mic error
     * callbacks when set; unlisted codes do nothing here.
     */
    private void processTRTCError(int errCode, String errMsg) {
        EduLog.e(LOG_TAG, "processTRTCError errorCode: " + errCode + " message : " + errMsg);
        switch (errCode) {
            case -100013:
            case -3301:
            case -3308:
            case -3316:
            case -3317:
            case -3318:
            case -3319:
            case -3320:
                mIsRoomEntered = false;
                mState = EduContextState.RoomEnterFailed;

                mEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.RoomCreatedError,
                        new EduLiveEvent.RoomCreateError(ErrorModule.CreateRoomFail, errCode, errMsg));
                break;
            case -7001:
            case -1308:
            case -1309:
            case -102015:
            case -102016:
                EduLog.e(LOG_TAG, "processTRTCError ScreenErrorCode: " + errCode + " message : " + errMsg);
                if (mTRTCVideoCallback != null) {
                    mTRTCVideoCallback.onScreenCaptureError(errCode, errMsg);
                }
                break;
            case -1301:
            case -1314:
            case -1315:
            case -1316:
                EduLog.e(LOG_TAG, "processTRTCError CameraErrorCode: " + errCode + " message : " + errMsg);
                if (mTRTCVideoCallback != null) {
                    mTRTCVideoCallback.onCameraError(errCode, errMsg);
                }
                break;
            case -1302:
            case -1317:
            case -1318:
            case -1319:
            case -1320:
                EduLog.e(LOG_TAG, "processTRTCError MicErrorCode: " + errCode + " message : " + errMsg);
                if (mTRTCAudioCallback != null) {
                    mTRTCAudioCallback.onMicError(errCode, errMsg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 退出房间
     */
    @Override
    public void exitRoom() {
        EduLog.w(LOG_TAG, "exitRoom--state:" + mState);
        // Repeat calls while exiting or exited only log, so exitRoom can safely be called twice in
        // a row.
        if (mState == EduContextState.RoomExiting || mState == EduContextState.RoomExited) {
            EduLog.w(LOG_TAG, "has exit,do nothing");
        }
        else {
            // 先关闭摄像头
            mTrtcVideoCtrlImpl.enableCamera(0,false,false,null);

            // The SDK exit is requested only when entered, entering or failed; the state stays
            // RoomExiting until onExitRoom sets RoomExited.
            if (isRoomEntered() || EduContextState.RoomEnterFailed == mState || mState==EduContextState.RoomEntering) {
                EduLog.w(LOG_TAG, "exiting room");
                // Cancels a pending delayed entry so an explicit exit is not followed by a
                // re-entry; enterRoom posts its runnable only after this call returns.
                cancelEnterRoomDelay();
                mTXRoomParam = null;
                mMainTRTCCloud.stopLocalPreview();
                mMainTRTCCloud.stopLocalAudio();
                if (mTeacherTRTCCloud != null) {
                    EduLog.i(LOG_TAG, "mTeacherTRTCCloud exitRoom");
                    mTeacherTRTCCloud.exitRoom();
                }
                mState = EduContextState.RoomExiting;
            } else if (mState == EduContextState.RoomDisconnect) {
                mState = EduContextState.RoomExited;
                EduLog.w(LOG_TAG, "exit room, but room is disconnect, do nothing");
            }

            // Stream records and quality objects are cleared and RoomClosed is sent in every
            // branch that reaches this point, including the disconnected and Original cases.
            mRemoteStreamMap.clear();
            mAVQualityStatistics = null;
            mAVQuality = null;
            if (mEduLiveEvent != null) {
                mEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.RoomClosed, null);
            }
        }
    }

    /**
     * 销毁TRtcContext
     */
    @Override
    @Deprecated
    public void destroy() {
        // The state is reset at once, while the preview and audio stop and the shared instance is
        // destroyed only after the role change to audience completes; getRoomMultiCtrl may create
        // the controller here.
        EduLog.w(LOG_TAG,"destroy--");
        mState = EduContextState.Original;
        cancelEnterRoomDelay();
        getRoomMultiCtrl().changeRoleToAudience(mLiveConfig, new IEduLive.IAVCallback() {
            @Override
            public void onComplete(int code, String msg) {
                EduLog.w(LOG_TAG,"destroy changeRoleToAudience : code = %d, msg = %s",code,msg);
                mMainTRTCCloud.stopLocalPreview();
                mMainTRTCCloud.stopLocalAudio();
                TRTCCloud.destroySharedInstance();
            }
        });

    }

    public void setTRtcVideoViewMgr(TRTCVideoViewMgr videoViewMgr) {
        mTRtcVideoViewMgr = videoViewMgr;
    }


    /**
     * 打开本地摄像头预览
     *
     * @param srcType 为 0 时使用前置摄像头
     * @return 0 表示操作成功，其他表示失败
     */
    public int processOpenCamera(int srcType) {
        // Returns -1 when there is no view manager or no view registered for the local uin with
        // type 1, and 0 both when preview starts and when it was already recorded as started.
        if (null == mTRtcVideoViewMgr) {
            EduLog.e(LOG_TAG, "mTRTCVideoViewMgr is null, processOpenCamera fail");
            return -1;
        }

        TRTCVideoView tRtcVideoView = mTRtcVideoViewMgr.findViewById(getUin(), 1);
        if (null == tRtcVideoView) {
            EduLog.d(LOG_TAG, "%s tRtcVideoView is null , continue", getUin());
            return -1;
        }

        // recordRemoteStream both checks and records, so a first call stores the local uin with
        // type 1 and goes on to start preview, and a second returns 0 without restarting it.
        if (recordRemoteStream(getUin(), 1)) {
            return 0;
        }

        // srcType only chooses the camera: 0 gives the front camera, any other value the back; the
        // stream is always recorded and looked up as type 1.
        boolean isFrontCamera = srcType == 0;
        mMainTRTCCloud.startLocalPreview(isFrontCamera, tRtcVideoView.getVideoView());
        mMainTRTCCloud.setLocalVideoRenderListener(1, 2, this);//放在startLocalPreview后调用
        return 0;
    }


    /**
     * 关闭摄像头
     *
     * @param srcType 视频源类型，1 为摄像头
     */
    public void processCloseCamera(int srcType) {
        // Returns silently when the config, the view manager or the main cloud is missing, leaving
        // the stream record untouched.
        if(mLiveConfig == null || null == mTRtcVideoViewMgr || null == mMainTRTCCloud){
            return;
        }

        removeUserFromRemoteStreamMap(getUin(), srcType);

        // Preview is stopped only for type 1, but the record is removed and the render view
        // cancelled for any type.
        if ((srcType == 1)) {
            EduLog.d(LOG_TAG, "processCloseCamera stopPlay stopLocalPreview: userId = %s", mLiveConfig.getCourseId());

            mMainTRTCCloud.stopLocalPreview();
        }

        mTRtcVideoViewMgr.cancelRenderView(getUin(), srcType);
    }

    @Override
    public void snapshotVideo(final String userId, final int srcType, final IVideoCtrl.SnapshotListener listener) {
        if (null != mTeacherTRTCCloud) {
            // An empty or "0" user id is replaced by the teacher uin when a config is set; with no
            // teacher cloud nothing happens and the listener is never called.
            int trtcType = TRtcUtil.changeEduVideoType2TRtc(srcType);
            String sendUin = userId;
            if(null != mLiveConfig && (TextUtils.isEmpty(userId) || TextUtils.equals("0", userId))){
                EduLog.i(LOG_TAG, "snapshotVideo : userId is empty, set mLiveConfig teacherUin");
                sendUin = mLiveConfig.getTeacherUin();
            }

            EduLog.i(LOG_TAG, "snapshotVideo : userId = %s, srcType = %d", sendUin, srcType);
            mTeacherTRTCCloud.snapshotVideo(sendUin, trtcType, new TRTCCloudListener.TRTCSnapshotListener() {
                @Override
                public void onSnapshotComplete(Bitmap bitmap) {
                    listener.onSnapshotComplete(bitmap);
                }
            });
        }
    }

    public AVQuality getAVQuality(){
        return mAVQuality;
    }
    public AVQualityStatistics getAVQualityStat() {
        return mAVQualityStatistics;
    }

    private void setRemoteRotation(String uin, int rotation) {
        // The shared remote params also hold the last fill mode from setFillMode, so each call
        // re-sends that fill mode together with the rotation, always for the big stream.
        mRemoteRenderParams.rotation = rotation;
        mMainTRTCCloud.setRemoteRenderParams(uin, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, mRemoteRenderParams);
    }

    private void setLocalRotation(int rotation) {
        mLocalRenderParams.rotation = rotation;
        mMainTRTCCloud.setLocalRenderParams(mLocalRenderParams);
    }

    /**
     * Only the remainder modulo 360 counts: 450 gives 90 and ROTATION_90, while -90, 45 or any
     * non-multiple of 90 falls to ROTATION_0.
     */
    private int angleToRotation(int angle) {
        switch (angle % 360) {
            case 90:
                return TRTCCloudDef.TRTC_VIDEO_ROTATION_90;
            case 180:
                return TRTCCloudDef.TRTC_VIDEO_ROTATION_180;
            case 270:
                return TRTCCloudDef.TRTC_VIDEO_ROTATION_270;
            default:
                return TRTCCloudDef.TRTC_VIDEO_ROTATION_0; // 0
        }
    }

    private void resetLocalMirror() {
        // The local render mirror is reset to AUTO on every call; only the encoder mirror follows
        // the flag given to setVideoViewMirror.
        mLocalRenderParams.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO;
        mMainTRTCCloud.setLocalRenderParams(mLocalRenderParams);
    }

    private void setEncoderMirror(boolean bEnable) {
        if (null != mMainTRTCCloud) {
            mMainTRTCCloud.setVideoEncoderMirror(bEnable);
        }
    }

    /**
     * Copies all four encoder fields into a new param object and sends it; it runs on every room
     * entry and after each setter, so values set before entry are applied when entering.
     */
    private void updateVideoEncoderParam() {
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = mVideoEncoderConfig.videoResolution;
        encParam.videoBitrate = mVideoEncoderConfig.videoBitrate;
        encParam.videoFps = mVideoEncoderConfig.videoFps;
        encParam.videoResolutionMode = mVideoEncoderConfig.videoResolutionMode;

        EduLog.i(LOG_TAG, "setVideoEncoderParam  videoResolution %s videoBitrate %s videoFps %s videoResolutionMode %s", encParam.videoResolution, mVideoEncoderConfig.videoBitrate, mVideoEncoderConfig.videoFps, mVideoEncoderConfig.videoResolutionMode);
        mMainTRTCCloud.setVideoEncoderParam(encParam);
    }

    public void setVideoPreviewListener(TRTCCloudListener.TRTCVideoRenderListener videoPreviewListener) {
        this.mVideoPreviewListener = videoPreviewListener;
    }

    @Override
    public void onRenderVideoFrame(final String s, final int i, final TRTCCloudDef.TRTCVideoFrame trtcVideoFrame) {
        // The SDK delivers frames off the UI thread; work is posted to the UI thread, and the
        // frame object is read there later, after this callback has returned.
        LiveSdkThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                int eduVideoType = TRtcUtil.changeTRtcVideoType2Edu(i);
                // A null or own-uin id goes to the local listener with getUin as the id; any other
                // id goes to the remote preview listener.
                if (null !=s && !TextUtils.equals(s,getUin())) {
                    if (mVideoPreviewListener !=null){
                        mVideoPreviewListener.onRenderVideoFrame(s,i,trtcVideoFrame);
                    }
                } else {
                    if (mLocalPreviewListener !=null){
                        mLocalPreviewListener.onRenderVideoFrame(getUin(),i,trtcVideoFrame);
                    }
                }

                if (null != mTRtcVideoViewMgr) {
                    // The frame timestamp is stored globally and the view manager is told a frame
                    // rendered, using getUin when the id is null.
                    EduLiveManager.getInstance().setTimestamp(trtcVideoFrame.timestamp);
                    if(s==null){
                        mTRtcVideoViewMgr.onRenderFrame(getUin(),eduVideoType);
                    } else {
                        mTRtcVideoViewMgr.onRenderFrame(s,eduVideoType);
                    }
                } else {
                    EduLog.w(LOG_TAG, "onRenderVideoFrame : mTRtcVideoViewMgr is null");
                }
            }
        });

    }
    public void setLocalPreviewListener(TRTCCloudListener.TRTCVideoRenderListener localPreviewListener) {
        this.mLocalPreviewListener = localPreviewListener;
    }


    /**
     * 播放视频流
     */
    @Override
    public void startPlay(String uin, int eduVideoType, TXCloudVideoView renderView) {

      int   tRtcVideoType = TRtcUtil.changeEduVideoType2TRtc(eduVideoType);

        // A pair already recorded returns at once; otherwise it is recorded before the view
        // starts, so a later stopPlay can remove it.
        if (recordRemoteStream(uin, eduVideoType)) {// 如果之前播放过的 直接return
            return;
        }
        // The local camera preview here always uses the front camera, unlike processOpenCamera,
        // which takes the choice from srcType.
        if (TextUtils.equals(uin, getUin()) && 1 == eduVideoType) {
            EduLog.d(LOG_TAG, "startPlay startLocalPreview : userId = %s, view =%s", uin, renderView);
            mMainTRTCCloud.startLocalPreview(true, renderView);
            mMainTRTCCloud.setLocalVideoRenderListener(1, 2, this);//放在startLocalPreview后调用
        } else {
            // 拉流
            EduLog.d(LOG_TAG, "startPlay startRemoteView: userId = %s, eduType = %d, tRtcType = %d, view = %s", uin, eduVideoType, tRtcVideoType, renderView);
            // The teacher and student branches differ only in logging; both send
            // RequestStreamStart and start the remote view on the same teacher cloud.
            if (mLiveConfig != null && isTeacherUin(uin)) {
                EduLog.i(LOG_TAG, "startPlay : startRemoteView teacher uin = %s, use teacherTRTCCloud", uin);
            } else {
                EduLog.i(LOG_TAG, "startPlay :startRemoteView   student uin = %s ", uin);
            }
            mEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.RequestStreamStart,
                    new EduLiveEvent.VideoStream(uin, tRtcVideoType));
            mTeacherTRTCCloud.startRemoteView(uin, tRtcVideoType, renderView);
            mTeacherTRTCCloud.setRemoteVideoRenderListener(uin, 1, 2, this);//放在startRemoteView后调用
        }
    }

    @Override
    public void setFillMode(String uin, int eduType,boolean fitMode){
        // fitMode true sends fillMode 0 and false sends 1, on the shared remote params, which also
        // keep the last rotation.
        lastEduVideoType = eduType;
        int TRType = TRtcUtil.changeEduVideoType2TRtc(eduType);
        mRemoteRenderParams.fillMode = !fitMode? 1:0;
        mTeacherTRTCCloud.setRemoteRenderParams(uin, TRType, mRemoteRenderParams);
    }
    /**
     * 停止播放
     */
    @Override
    public void stopPlay(String uin, int eduVideoType) {
        int tRtcVideoType = TRtcUtil.changeEduVideoType2TRtc(eduVideoType);
        // With no config the call returns before touching the stream record or the SDK.
        if (mLiveConfig == null) {
            EduLog.d(LOG_TAG, "stopPlay mLiveConfig == null error userId %s", uin);
            return;
        }
        // The record is removed even if the pair was never started; the list stays in the map even
        // when it becomes empty.
        removeUserFromRemoteStreamMap(uin, eduVideoType);
        if (TextUtils.equals(uin, getUin()) && 1 == eduVideoType) {
            EduLog.d(LOG_TAG, "stopPlay stopLocalPreview: userId = %s", uin);
            mMainTRTCCloud.stopLocalPreview();
        } else {
            EduLog.d(LOG_TAG, "stopPlay stopRemoteView: userId = %s, eduType = %d, tRtcType = %d", uin, eduVideoType, tRtcVideoType);
            if (isTeacherUin(uin)) {
                EduLog.i(LOG_TAG, "stopPlay : stopRemoteView teacher uin is %s", uin);
            } else {
                EduLog.i(LOG_TAG, "stopPlay : stopRemoteView student uin is %s", uin);
            }

            mTeacherTRTCCloud.stopRemoteView(uin, tRtcVideoType);
        }
    }

    /**
     * Removes only the first matching type; for example {u: [1, 2]} with type 1 becomes {u: [2]},
     * and the key stays even when its list empties, which recordRemoteStream then reuses.
     */
    public void removeUserFromRemoteStreamMap(String uin, int snVideoSrcType) {
        if(mRemoteStreamMap==null || !mRemoteStreamMap.containsKey(uin)){
            return;
        }

        List<Integer> srcTypeList = mRemoteStreamMap.get(uin);
        if(null != srcTypeList){
            for (int i = 0; i < srcTypeList.size(); i++) {
                if(srcTypeList.get(i) == snVideoSrcType){
                    EduLog.i(LOG_TAG, "removeUserFormRemoteStreamMap : remove %s_%d from srcTypeList in mRemoteViewMap", uin, snVideoSrcType);
                    srcTypeList.remove(i);
                    break;
                }
            }
        }
    }

    private boolean isPlayingStream(String userId,int eduCouldType){
        if (mRemoteStreamMap.containsKey(userId)) {
            List<Integer> srcTypeList = mRemoteStreamMap.get(userId);

            if (null == srcTypeList) {
                return false;
            }

            for (Integer srcType : srcTypeList) {
                // The Integer element is unboxed against the int argument, so this compares
                // values, not references.
                if (srcType == eduCouldType) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when the pair is already recorded; otherwise it adds the type and returns
     * false so the caller goes on to start playback. Example: startPlay(u, 1) gives {u: [1]} and
     * false, repeating it gives true, and startPlay(u, 2) then gives {u: [1, 2]} and false.
     */
    private boolean recordRemoteStream(String uin, int srcType) {
        //笔记  主流和屏幕分享流同时播放
        if (null != mRemoteStreamMap) {
            if (isPlayingStream(uin,srcType)) {
                EduLog.i(LOG_TAG, "startPlay : %s_%d had started play return", uin,srcType);
                return true;
            }
            if (mRemoteStreamMap.containsKey(uin)
                    && null != mRemoteStreamMap.get(uin)) { // 已有同一个用户的另一个流在播放
                EduLog.i(LOG_TAG, "startPlay : add %d to %s srcTypeList in mRemoteViewMap", srcType, uin);
                mRemoteStreamMap.get(uin).add(srcType);
            } else {
                EduLog.i(LOG_TAG, "startPlay : new srcTypeList, add %d to srcTypeList, put %s_%d to mRemoteViewMap",
                        srcType, uin, srcType);
                List<Integer> srcTypeList = new ArrayList<>();
                srcTypeList.add(srcType);
                mRemoteStreamMap.put(uin, srcTypeList);
            }
        }
        return false;
    }
    @Override
    public void muteAllRemoteStreams(boolean mute){
        // Mutes or unmutes both video and audio of every remote user on the teacher cloud.
        mTeacherTRTCCloud.muteAllRemoteVideoStreams(mute);
        mTeacherTRTCCloud.muteAllRemoteAudio(mute);
    }
    @Override
    public void muteTeacherRemoteAudio(boolean muted) {
        if (mTeacherTRTCCloud != null) {
            EduLog.d(LOG_TAG, "muteTeacherRemoteAudio : " + muted);
            mTeacherTRTCCloud.muteAllRemoteAudio(muted);
        }
    }

    @Override
    public void setVideoRotation(String uid, int rotation) {
        int trtcRotation = angleToRotation(rotation);

        // The own uin sets local render rotation; any other id sets remote big-stream rotation
        // through the shared remote params.
        if (TextUtils.equals(getUin(), uid)) {
            setLocalRotation(trtcRotation);
        } else {
            setRemoteRotation(uid, trtcRotation);
        }
    }

    @Override
    public void setVideoViewMirror(String uid, boolean enabled) {
        // Only the local user is affected; remote ids are ignored.
        boolean isLocal = TextUtils.equals(getUin(), uid);
        if (isLocal) {
            resetLocalMirror();
            setEncoderMirror(enabled);
        }
    }

    private void cancelEnterRoomDelay(){
        // Only removes the pending post; the runnable object is kept for reuse by enterRoom.
        if(null != mEnterDelayRunnable){
            EduFramework.getUiHandler().removeCallbacks(mEnterDelayRunnable);
        }
    }

    @Override
    public void setVideoBitrate(int bitrate) {
        mVideoEncoderConfig.videoBitrate = bitrate;
        updateVideoEncoderParam();
    }

    @Override
    public void setVideoFps(int videoFps) {
        mVideoEncoderConfig.videoFps = videoFps;
        updateVideoEncoderParam();
    }

    @Override
    public void setVideoResolution(int videoResolution) {
        mVideoEncoderConfig.videoResolution = videoResolution;
        if(videoResolution == 1) {
            mVideoEncoderConfig.videoBitrate = 120;
        } else if(videoResolution == 3){
            mVideoEncoderConfig.videoBitrate = 150;
        } else if(videoResolution == 5){
            mVideoEncoderConfig.videoBitrate = 120;
        } else if(videoResolution == 7){
            mVideoEncoderConfig.videoBitrate = 120;
        } else if(videoResolution == 50){
            mVideoEncoderConfig.videoBitrate = 150;
        } else if(videoResolution == 52){
            mVideoEncoderConfig.videoBitrate = 225;
        } else if(videoResolution == 54){
            mVideoEncoderConfig.videoBitrate = 300;
        } else if(videoResolution == 56){
            mVideoEncoderConfig.videoBitrate = 375;
        } else if(videoResolution == 58){
            mVideoEncoderConfig.videoBitrate = 450;
        } else if(videoResolution == 60){
            mVideoEncoderConfig.videoBitrate = 600;
        } else if(videoResolution == 62){
            mVideoEncoderConfig.videoBitrate = 900;
        } else if(videoResolution == 64){
            mVideoEncoderConfig.videoBitrate = 1500;
        } else if(videoResolution == 100){
            mVideoEncoderConfig.videoBitrate = 250;
        } else if(videoResolution == 102){
            mVideoEncoderConfig.videoBitrate = 300;
        } else if(videoResolution == 104){
            mVideoEncoderConfig.videoBitrate = 400;
        } else if(videoResolution == 106){
            mVideoEncoderConfig.videoBitrate = 550;
        } else if(videoResolution == 108){
            mVideoEncoderConfig.videoBitrate = 900;
        } else if(videoResolution == 110){
            mVideoEncoderConfig.videoBitrate = 1300;
        } else if(videoResolution == 112){
            mVideoEncoderConfig.videoBitrate = 1800;
        } else if(videoResolution == 114){
            mVideoEncoderConfig.videoBitrate = 3000;
        }
        updateVideoEncoderParam();
    }

    @Override
    public void setVideoResolutionMode(int mode) {
        EduLog.i(LOG_TAG, "setVideoResolutionMode: %s", mode);
        mVideoEncoderConfig.videoResolutionMode = mode;
        updateVideoEncoderParam();
    }


    public void setTRTCVideoCallback(TRTCVideoCallback videoCallback) {
        EduLog.d(LOG_TAG, "TRtcContext setTRTCVideoCallback");
        mTRTCVideoCallback = videoCallback;
    }

    public void setTRTCAudioCallback(final TRTCAudioCallback audioCallback) {
        mTRTCAudioCallback = audioCallback;
    }
//-----------------------本地摄像头采集视频回调处理  start----------------
    public void setLocalVideoProcessCallback(boolean bGLContext, IVideoCtrl.ILocalVideoProcessCallback listener)//注册  不调用这个的时候在摄像头采集就不会回调回来
    {

        if(mMainTRTCCloud == null){
            EduLog.e(LOG_TAG, "TRtcContext setTRTCVideoCallback");
            listener.onError(-1,"TRtcContext setTRTCVideoCallback");
            return;
        }
        localVideoProcessCallback = listener;
        // One frame holder is created per registration and reused for every processed frame, so
        // callbacks should not keep it past onProcessVideoFrame.
        localVideoProcessFrame = new IVideoCtrl.LocalVideoProcessFrame();
        localVideoProcessType = bGLContext?2:1;//纹理或者yuv
        localVideoBufferType = bGLContext?3:2;//纹理或者字节数组
         mMainTRTCCloud.setLocalVideoProcessListener(localVideoProcessType,localVideoBufferType,this);
    }


    public void unRegisterLocalVideoProcessCallback()
    {
        if(mMainTRTCCloud == null){
            EduLog.e(LOG_TAG, "TRtcContext unRegisterLocalVideoProcessCallback");
            return;
        }

        localVideoProcessCallback = null;
        // The same type pair used for registration is passed with a null listener to detach, and
        // both are then set to -1.
        mMainTRTCCloud.setLocalVideoProcessListener(localVideoProcessType,localVideoBufferType,null);
        localVideoProcessType = -1;
        localVideoBufferType = -1;
    }


    @Override
    public void onGLContextCreated() {
        EduLog.d(LOG_TAG, "onGLContextCreated ");
        // Ignored when no processing callback is registered, as is onGLContextDestory below.
        if(localVideoProcessCallback == null){
            return;
        }
        localVideoProcessCallback.onGLContextCreated();
    }

    @Override
    public int onProcessVideoFrame(TRTCCloudDef.TRTCVideoFrame src, TRTCCloudDef.TRTCVideoFrame dest) {
        // With no callback registered, 0 is returned without touching dest.
        if(localVideoProcessCallback == null){
            return 0;
        }
        // The shared holder gets the SDK's src and dest frames, the callback processes them in
        // place, and 0 is returned in every case.
        localVideoProcessFrame.srcFrame = src;
        localVideoProcessFrame.dstFrame = dest;
        localVideoProcessCallback.onProcessVideoFrame(localVideoProcessFrame);
        return 0;
    }

    @Override
    public void onGLContextDestory() {
        EduLog.d(LOG_TAG, "onGLContextDestory ");
        if(localVideoProcessCallback == null){
            return;
        }
        localVideoProcessCallback.onGLContextDestory();
    }

//-----------------------本地摄像头采集视频回调处理 end----------------

}
