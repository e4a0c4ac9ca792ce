/*
 * Plays remote live streams through a lazily created player manager, with no real room behind it:
 * entering a room only fires the creating and created events, and isInit and isRoomEntered always
 * report true. attachRenderView builds the manager and registers this object as its volume,
 * downgrade, error and snapshot listener. requestVideoSrc then starts each stream that has a view
 * and is not yet recorded in mRemoteViewMap. Player callbacks fill the volume map, complete
 * pending snapshots or cancel a failing stream. A microphone request from the audio control
 * switches the session through onDowngrade, which exits this context on either outcome.
 */
package com.tencent.edulivesdk.leb;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edulivesdk.adapt.IAudioCtrl;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.entity.LiveSnapResultInfo;
import com.tencent.edulivesdk.entity.LiveStreamInfo;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LebLiveContext implements LebContextListener {

    private static final String TAG = "EduLive.LebDefaultLiveContext";

    /**
     * Set by init; while it is still null, onDowngrade fails the caller's callback instead of
     * switching.
     */
    private ILiveConfig mLiveConfig;

    /**
     * Created by the first attachRenderView and set back to null by exitRoom and removeAllMedia;
     * most media calls log and return while it is null, whereas destroyAVContext destroys it but
     * keeps the reference.
     */
    private LebLiveVideoPlayerMgr mLebLiveVideoViewMgr;

    /**
     * Event sink for room, stream and downgrade events, fixed at construction.
     */
    private IEduLiveEvent mIEduLiveEvent;

    // userId -> 已播放的 srcType 列表
    private HashMap<String, List<Integer>> mRemoteViewMap = new HashMap<>();


    // 音量
    private HashMap<String, Integer> mRemotePlayerVolumes = new HashMap<>();
    /**
     * Turned on by enableAudioVolumeEvaluation and never cleared in this class; it is read only
     * when a stream starts, so players already playing are not changed.
     */
    private boolean mEnableVolumeEvaluation = false;
    /**
     * Interval in milliseconds; a new stream gets evaluation only when this is above zero.
     */
    private int mVolumeEvaluationInterval;

    /**
     * Holds one pending listener per user and stream type pair; a newer snapshot request for the
     * same pair replaces the older listener.
     */
    private HashMap<LiveStreamInfo, IVideoCtrl.SnapshotListener> mSnapshotListenerMap = new HashMap<>();

    public LebLiveContext(IEduLiveEvent liveEvent) {
        mIEduLiveEvent = liveEvent;
    }

    /**
     * Linear search of the account's recorded stream types; an unknown account or a null list
     * counts as not playing.
     */
    private boolean isStreamPlaying(String account, int type) {
        if (mRemoteViewMap.containsKey(account)) {
            List<Integer> playList = mRemoteViewMap.get(account);
            if (playList == null) {
                return false;
            }

            Iterator<Integer> itor = playList.iterator();
            while (itor.hasNext()) {
                int playType = itor.next();
                if (playType == type) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when the account has two or more recorded stream types; an empty or unknown
     * account gives false. Example: types [0, 1] give true, [1] gives false.
     */
    private boolean hasMultipleStreams(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        if (mRemoteViewMap.containsKey(account)) {
            List<Integer> playList = mRemoteViewMap.get(account);
            if (playList == null) {
                return false;
            }
            return playList.size() > 1;
        }
        return false;
    }

    /**
     * Only stores the config and completes the callback synchronously; no engine is set up here,
     * which matches isInit answering true without checks.
     */
    @Override
    public void init(ILiveConfig liveConfig, IEduLive.IEduLiveInitCallback callback) {
        mLiveConfig = liveConfig;
        if (callback!=null) {
            callback.onComplete();
        }
    }

    @Override
    public boolean isInit() {
        return true;
    }

    /**
     * Fires RoomCreating with the stored config and then RoomCreated at once, because no room
     * connection is made by this context.
     */
    @Override
    public void enterRoom() {
        if (mIEduLiveEvent != null) {
            mIEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.RoomCreating, mLiveConfig);
            mIEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.RoomCreated, null);
        }
    }

    /**
     * Destroys the manager and clears volumes, pending snapshot listeners and the played-stream
     * map before announcing RoomClosed, so a later attachRenderView starts from empty state;
     * pending snapshot listeners are dropped without being called.
     */
    @Override
    public void exitRoom() {
        EduLog.w(TAG, "closeRoom--");
        if (mLebLiveVideoViewMgr != null) {
            EduLog.d(TAG, "closeRoom : mLebLiveVideoViewMgr onDestroy");
            mLebLiveVideoViewMgr.destroy();
            mLebLiveVideoViewMgr = null;
        }
        mRemotePlayerVolumes.clear();
        mSnapshotListenerMap.clear();

        mRemoteViewMap.clear();
        if (mIEduLiveEvent != null) {
            mIEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.RoomClosed, null);
        }
    }

    @Override
    public boolean isRoomEntered() {
        return true;
    }

    @Override
    public IRoomMultiCtrl getRoomMultiCtrl() {
        // Returns a new instance on each call.
        return new LebLiveDefaultRoomMultiCtrl();
    }

    @Override
    public IAudioCtrl getAudioCtrl() {
         // The audio control gets this context twice: as the downgrade listener for microphone
         // requests and as the source of volume values.
         return new LebLiveDefaultAudioCtrl(this, this);
    }

    @Override
    public IVideoCtrl getVideoCtrl() {
        return new LebLiveDefaultVideoCtrl(this);
    }

    @Override
    public ILiveConfig getLiveConfig() {
        return mLiveConfig;
    }

    @Override
    public void attachRenderView(ViewGroup viewGroup, String account, int type, IEduLive.OnVideoFrameRenderListener listener, View.OnTouchListener onTouchListener) {
        // The manager is wired to this object and given the current event sink and config only
        // when it is created here, so init should run before the first attach.
        if (mLebLiveVideoViewMgr == null) {
            mLebLiveVideoViewMgr = new LebLiveVideoPlayerMgr ();
            mLebLiveVideoViewMgr.setLiveEvent(mIEduLiveEvent);
            mLebLiveVideoViewMgr.setLiveConfig(mLiveConfig);
            mLebLiveVideoViewMgr.setPlayVolumeListener(this);
            mLebLiveVideoViewMgr.setDowngradeListener(this);
            mLebLiveVideoViewMgr.setPlayErrorListener(this);
            mLebLiveVideoViewMgr.setSnapshotListener(this);

        }

            // An empty account adds no view, yet the first-frame listener is still registered for
            // that account and type.
            if(!TextUtils.isEmpty(account))
            {
                mLebLiveVideoViewMgr.addRenderView(viewGroup, account, type);
            }

        mLebLiveVideoViewMgr.setFirstFrameListener(listener, account, type);

    }

    @Override
    public void hideRenderView(String account, int type) {
        // Only logs; no view is hidden here.
        EduLog.e(TAG, "hideRenderView execute ... error");
    }

    @Override
    public void pauseAllMedia() {
        if (mLebLiveVideoViewMgr == null) {
            EduLog.e(TAG, "pauseAllMedia LebVideoView is null");
            return;
        }
        mLebLiveVideoViewMgr.pauseAllMedia();
    }

    @Override
    public void resumeAllMedia() {
        if (mLebLiveVideoViewMgr == null) {
            EduLog.e(TAG, "resumeAllMedia LebVideoView is null");
            return;
        }
        mLebLiveVideoViewMgr.resumeAllMedia();
    }

    @Override
    public void removeAllMedia() {
        if (mLebLiveVideoViewMgr == null) {
            EduLog.e(TAG, "removeAllMedia LebVideoView is null");
            return;
        }
        // Unlike exitRoom, keeps volumes and snapshot listeners and sends no RoomClosed.
        mLebLiveVideoViewMgr.destroy();
        mLebLiveVideoViewMgr = null;
        mRemoteViewMap.clear();
    }

    @Override
    public void destroyAVContext() {
        // Destroys the manager but keeps the reference and the played-stream map, unlike
        // removeAllMedia, so later calls still reach the destroyed manager.
        if (mLebLiveVideoViewMgr == null) {
            EduLog.e(TAG, "removeAllMedia LebVideoView is null");
            return;
        }
        mLebLiveVideoViewMgr.destroy();
    }

    @Override
    public void requestVideoSrc(List<EduLiveEvent.VideoStream> videoList) {
        if (mLebLiveVideoViewMgr == null || videoList == null) {
            EduLog.e(TAG, "requestVideoSrc LebVideoView is null || videoList == null");
            return;
        }
        Iterator<EduLiveEvent.VideoStream> it = videoList.iterator();
        while (it.hasNext()) {
            EduLiveEvent.VideoStream stream = it.next();

            // A stream whose view has not been attached yet is skipped and not recorded, so it can
            // be requested again after attachRenderView.
            LebLiveVideoWrap livePlayer = mLebLiveVideoViewMgr.findViewById(stream.account, stream.type);

            if (livePlayer == null) {
                EduLog.d(TAG, "requestVideoSrc %s LebVideoView is null , continue", stream.account);
                continue;
            }
            // addSrcType records the pair as a side effect, so a second request for the same pair
            // is ignored until cancelVideoSrc or onPlayError removes it.
            if (addSrcType(stream.account, stream.type)) {
                continue;
            }
            EduLog.i(TAG, "startPlay requestVideoSrc : userId = %s, type =%d", stream.account, stream.type);
            mIEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.RequestStreamStart, stream);
            livePlayer.startPlay(stream.playUrl);

            // Evaluation applies only to streams started after enableAudioVolumeEvaluation was
            // called with a positive interval.
            if (mEnableVolumeEvaluation && mVolumeEvaluationInterval > 0) {
                // 老师端的流不计算音量
                if (!livePlayer.currentStreamIsTeacher()) {
                    livePlayer.enableVolumeEvaluation(mVolumeEvaluationInterval);
                }
            }

            // With two or more types recorded for the account, the player of stream type 1 is
            // muted; with one type the new player's volume is reset. Example: type 1 playing, then
            // type 0 requested gives [1, 0], so the type 1 player is muted.
            if (hasMultipleStreams(stream.account)) {
                LebLiveVideoWrap mediaView = mLebLiveVideoViewMgr.findViewById(stream.account, 1);
                if (mediaView != null) {
                    EduLog.i(TAG, "startPlay requestVideoSrc acconut %s : contain two Stream mute camera ", stream.account);
                    mediaView.muteLivePlay();
                } else {
                    EduLog.e(TAG, "startPlay requestVideoSrc acconut %s : contain two Stream camera Video Is null error", stream.account);
                }
            } else {
                EduLog.i(TAG, "requestVideoSrc  acconut %s : resetPlayVolume ", stream.account);
                livePlayer.resetPlayVolume();
            }
        }
    }

    @Override
    public void cancelVideoSrc(String account, int type) {
        if (mLebLiveVideoViewMgr == null || TextUtils.isEmpty(account)) {
            EduLog.e(TAG, "cancelVideoSrc LebVideoView is null || account is Empty error");
            return;
        }
        removeUserFromRemoteStreamMap(account, type);
        mLebLiveVideoViewMgr.stopPlayer(account, type);
    }

    @Override
    public void startPlay(String userId, int streamType, TXCloudVideoView videoView) {
        // Only logs; playback is started through requestVideoSrc instead.
        EduLog.e(TAG, "startPlay function ignore error");
    }

    @Override
    public void stopPlay(String userId, int streamType) {
        // Only logs; playback is stopped through cancelVideoSrc instead.
        EduLog.e(TAG, "stopPlay function ignore error");
    }

    @Override
    public void setFillMode(String account, int type, boolean ifFillMode) {
        if (mLebLiveVideoViewMgr == null) {
            EduLog.e(TAG, "pauseAllMedia LebVideoView is null");
            return;
        }
        mLebLiveVideoViewMgr.setFillMode(account, type, ifFillMode);
    }

    @Override
    public void onDowngrade(EduLiveManager.IStartSessionListener callback, boolean isRaiseHandDegrade) {
        EduLog.i(TAG, "onDowngrade begin");
        if (mLiveConfig == null) {
            EduLog.e(TAG, "onDowngrade mLiveConfig == null fail");
            if (callback != null) {
                callback.onCreateRoomFail();
            }
            return;
        }
        // A raise-hand switch first announces a reason event and stores it in the config, before
        // LiveDowngradeBegin is sent.
        if (isRaiseHandDegrade) {
            EduLiveEvent.LiveDowngradeReasonEvent liveDegManager = new EduLiveEvent.LiveDowngradeReasonEvent("DownGradeToRTC",
                    "学生举手上台", "学生上台");
            mIEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.LiveDowngradeReason, liveDegManager);
            mLiveConfig.setReasonEvent(liveDegManager);

        }
        mIEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.LiveDowngradeBegin, isRaiseHandDegrade);

        // Sets the stream protocol on the shared config object before toggling, so the switched
        // session receives it with that config.
        mLiveConfig.setSpecStreamProto(6);
        EduLiveManager.getInstance().toggleAvLive(mLiveConfig, new EduLiveManager.IStartSessionListener() {
            @Override
            public void onCreateRoomFail() {
                // exitRoom runs before the result is reported, so RoomClosed is sent ahead of
                // LiveDowngradeResult.
                exitRoom();
                EduLog.i(TAG, "onDowngrade onCreateRoomFail");
                mIEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.LiveDowngradeResult, -1);
                if (callback != null) {
                    callback.onCreateRoomFail();
                }
            }

            @Override
            public void onCreateRoomSuccess() {
                exitRoom();
                EduLog.i(TAG, "onDowngrade onCreateRoomSuccess");
                mIEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.LiveDowngradeResult, 0);
                if (callback != null) {
                    callback.onCreateRoomSuccess();
                }
            }
        });
    }

    @Override
    public void enableAudioVolumeEvaluation(int intervalMs) {
        mEnableVolumeEvaluation = true;
        mVolumeEvaluationInterval = intervalMs;
    }

    // 返回 true 表示该流已在播放
    private boolean addSrcType(String account, int type) {

        if (mRemoteViewMap == null) {
            return false;
        }
        // An already recorded pair is left unchanged, so each pair appears at most once per
        // account.
        if (isStreamPlaying(account, type)) {
            EduLog.i(TAG, "account %s type %d startPlay had started play return", account, type);
            return true;
        }
        // Appends to the account's list or starts a new one. Example: requesting (u, 0) then (u,
        // 1) gives u -> [0, 1], and false is returned both times.
        if (mRemoteViewMap.containsKey(account) && mRemoteViewMap.get(account) != null) {
            List<Integer> playList = mRemoteViewMap.get(account);
            EduLog.i(TAG, "account %s type %d startPlay add to srcTypeList in mRemoteViewMap", account, type);
            playList.add(type);
        } else {
            EduLog.i(TAG, "account %s type %d add to srcTypeList, mRemoteViewMap", account, type);
            List<Integer> t = new ArrayList<>();
            t.add(type);
            mRemoteViewMap.put(account, t);
        }
        return false;
    }
    /**
     * 将 userId 的指定流类型从 mRemoteViewMap 中移除，没有剩余流类型时移除该 userId
     *
     * @param account 退出的用户 id
     * @param type    退出的用户流类型
     */
    public void removeUserFromRemoteStreamMap(String account, int type) {
        if (mRemoteViewMap == null || !mRemoteViewMap.containsKey(account)) {
            return;
        }
        List<Integer> playTypeList = mRemoteViewMap.get(account);
        if (playTypeList == null) {
            return;
        }
        for (int i = 0; i < playTypeList.size(); i++) {
            int sType = playTypeList.get(i);

            if (sType == type) {
                EduLog.i(TAG, "removeUserFormRemoteStreamMap : remove %s_%d from srcTypeList in mRemoteViewMap", account, type);
                playTypeList.remove(i);
            }
        }
        // Removing the key once the list is empty makes containsKey and hasMultipleStreams treat
        // the account as having nothing playing.
        if (playTypeList.size() == 0) {
            removeRemoteUser(account);
        }
    }

    private void removeRemoteUser(String account) {
        EduLog.i(TAG, "onRemoteUserLeaveRoom, uid:%s ", account);

        if (mRemoteViewMap != null) {
            mRemoteViewMap.remove(account);
        }
    }

    @Override
    public void onSnapshotComplete(LiveSnapResultInfo snapResultInfo) {
        if (snapResultInfo == null) {
            return;
        }
        String userId = snapResultInfo.getUserId();
        int streamType = snapResultInfo.getType();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        //通知截图完成
        Bitmap bitmap = snapResultInfo.getBitmap();
        boolean success = snapResultInfo.isSuccess();
        LiveStreamInfo streamInfo = new LiveStreamInfo(userId, streamType);

        if (!mSnapshotListenerMap.containsKey(streamInfo)) {
            //防止重复
            return;
        }
        IVideoCtrl.SnapshotListener snapshotListener = mSnapshotListenerMap.get(streamInfo);
        if (snapshotListener == null) {
            return;
        }
        // A failed snapshot reports null even when a bitmap came with the result.
        if (!success) {
            bitmap = null;
        }
        snapshotListener.onSnapshotComplete(bitmap);
        // Removing the entry after the callback makes each stored listener fire at most once.
        mSnapshotListenerMap.remove(streamInfo);
    }

    @Override
    public void snapshotVideo(String account, int type, IVideoCtrl.SnapshotListener listener) {
        if (TextUtils.isEmpty(account) || listener == null) {
            EduLog.e(TAG, "snapshotVideo userId || listener == null is null error");
            if (listener != null) {
                listener.onSnapshotComplete(null);
            }
            return;
        }
        if (mLebLiveVideoViewMgr == null) {
            EduLog.e(TAG, "snapshotVideo %s mLebLiveVideoViewMgr is null error", account);
            listener.onSnapshotComplete(null);
            return;
        }
        LebLiveVideoWrap mediaView = mLebLiveVideoViewMgr.findViewById(account, type);
        if(mediaView == null) {
            EduLog.e(TAG, "snapshotVideo %s LebVideoView is null error", account);
            listener.onSnapshotComplete(null);
            return;
        }

        LiveStreamInfo streamInfo = new LiveStreamInfo(account, type);
        // A newer request for the same pair replaces the pending listener, which is then never
        // called.
        mSnapshotListenerMap.remove(streamInfo);
        mSnapshotListenerMap.put(streamInfo, listener);

        mediaView.snapshot();
    }

    @Override
    public void onPlayVolumeUpdate(String userId, int volume) {
        mRemotePlayerVolumes.remove(userId);
        mRemotePlayerVolumes.put(userId, volume);
    }

    @Override
    public int getDynamicVolume() {
        return getDynamicVolumeById(mLiveConfig.getMd5Uin());
    }

    @Override
    public int getDynamicVolumeById(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return 0;
        }
        if (mRemotePlayerVolumes.get(userId) != null) {
            return 100 * mRemotePlayerVolumes.get(userId);
        }
        return 0;
    }

    @Override
    public void onPlayError(String account, int type) {
        EduLog.e(TAG, "onPlayError userId %s type %d ", account, type);
        cancelVideoSrc(account, type);
    }
}
