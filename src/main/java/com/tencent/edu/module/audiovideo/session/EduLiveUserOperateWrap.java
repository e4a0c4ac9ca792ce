/*
 * Keeps one list of per-user stream entries, keyed by account MD5, that merges two sources:
 * video-state events from the live SDK and stream lists from the server. Each entry holds an SDK
 * main/aux stream and a server main/aux stream. After every merge, getCurrentSatisfyVideoState
 * walks the list and builds a VideoStateChanged from streams whose hasUsed flag is still clear,
 * using Leb rules (server URLs) or SDK rules (teacher or student), and sends it to the outer
 * listener. startSession registers this object as the SDK event listener; once the room is created
 * it stores the option and seeds the teacher's server streams. Every event is also turned into a
 * numeric code and pushed to the plugin manager.
 */
package com.tencent.edu.module.audiovideo.session;

import android.text.TextUtils;

import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.module.audiovideo.videolink.entity.HandUpSdkStreamInfo;
import com.tencent.edu.module.audiovideo.videolink.entity.HandUpSeverStreamInfo;
import com.tencent.edu.module.audiovideo.videolink.entity.HandUpStreamInfo;
import com.tencent.edu.module.audiovideo.videolink.entity.LiveStreamInfo;
import com.tencent.edu.module.audiovideo.wns.WnsProtocolAdapter;
import com.tencent.edu.module.plugins.EduPluginManager;
import com.tencent.edu.module.plugins.IEduPluginBase;
import com.tencent.edu.module.plugins.IEduPluginManager;
import com.tencent.edu.module.plugins.live.LiveHeartbeatPlugin;
import com.tencent.edu.module.plugins.live.LiveReportPlugin;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.adapt.ILiveOption;
import com.tencent.edulivesdk.entity.LiveDetailRspInfo;
import com.tencent.edulivesdk.entity.LiveHeartBeatRequestInfo;
import com.tencent.edulivesdk.event.EduLiveEvent.VideoStateChanged;
import com.tencent.edulivesdk.event.EduLiveEvent.VideoStateInfo;
import com.tencent.edulivesdk.event.EduLiveEvent.VideoStream;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edulivesdk.internal.InternalApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EduLiveUserOperateWrap extends EduLiveUserOperateBaseWrap implements IEduLiveEvent {
    private static final String TAG = "EduLive.EduAVSessionWrap";
    /**
     * Live instance taken from the manager singleton at construction time; requestAllStream
     * forwards stream requests to it and does nothing while it is null.
     */
    private IEduLive eduLive2;
    /**
     * Receives forwarded SDK events, class-state events from getLiveDetailTeacherStream, and the
     * filtered VideoStateChanged produced after each merge.
     */
    private IEduLiveEvent outerListener;
    /**
     * Only requestTime is read, and only to decide whether a finished class should raise
     * ClassOver.
     */
    private RequestInfo requestInfo;
    /**
     * Null until room creation succeeds. While it is null, isTeacherStream returns false, so every
     * SDK entry is handled by the student rule.
     */
    private ILiveOption liveOption;
    /**
     * Written from notifyEvent and read inside the synchronized merge methods. While it is true,
     * no filtered state is emitted and requestAllStream returns early.
     */
    private volatile boolean isDowngrading;
    /**
     * One entry per account MD5: every add path calls findHandUpStreamInfo first, so an account
     * already present is updated instead of added twice. closeSession empties it.
     */
    private final ArrayList<HandUpStreamInfo> handUpStreams;
    /**
     * Every pushEvent lands here. It starts with the report plugin only; the heartbeat plugin
     * joins on the first StartHeartbeat event.
     */
    private IEduPluginManager pluginManager;
    private IEduPluginBase reportPlugin;
    /**
     * Created lazily on the first StartHeartbeat whose param is an ILiveConfig. Later configs only
     * replace its request info.
     */
    private LiveHeartbeatPlugin heartbeatPlugin;

    /**
     * Takes the live instance from EduLiveManager immediately, so a session swapped in later is
     * not seen by this wrapper.
     */
    public EduLiveUserOperateWrap(IEduLiveEvent listener, RequestInfo requestInfo) {
        outerListener = listener;
        this.requestInfo = requestInfo;
        eduLive2 = EduLiveManager.getInstance().getEduLive();
        handUpStreams = new ArrayList<>();

        pluginManager = new EduPluginManager();
        reportPlugin = new LiveReportPlugin();
        pluginManager.addPlugin(reportPlugin);
    }

    /**
     * 构造实时音视频SDK学生视频状态
     */
    private void buildAvSdkStudentVideoStateInfo(EduLiveOperateParams.LiveVideoStateInfoParams videoStateInfoParams) {


        // Student rule: a stopped SDK stream (start false) is emitted on its own so the UI can
        // drop it. A started SDK stream is emitted only when a started server stream with the same
        // srcType is also waiting; both are then marked used.
        LiveStreamInfo sdkStreamInfo = videoStateInfoParams.sdkStreamInfo;

        if (sdkStreamInfo == null) {
            EduLog.i(TAG, "buildAvSdkStudentVideoStateInfo current: %s  isMain: %s  is Student " +
                    "sdkStreamInfo == null return", videoStateInfoParams.account, videoStateInfoParams.isMain);
            return;
        }

        // hasUsed means this exact state was already emitted. updateSDKVideoStreamChanged installs
        // a fresh stream with hasUsed false, which re-arms it.
        if (sdkStreamInfo.hasUsed) {
            EduLog.i(TAG, "buildAvSdkStudentVideoStateInfo current: %s  isMain: %s  is Student " +
                    "sdkStreamInfo HasUsed return", videoStateInfoParams.account, videoStateInfoParams.isMain);
            return;
        }
        // Example: the SDK reports main srcType 1 with start false. It is emitted with
        // hasCameraVideo false at once, with no server stream needed.
        if (!sdkStreamInfo.start) {
            EduLiveOperateParams.TransferStreamInfoToVideoStateInfoParam param = new EduLiveOperateParams.TransferStreamInfoToVideoStateInfoParam
                    (videoStateInfoParams.isMain, sdkStreamInfo, videoStateInfoParams.account);
            VideoStateInfo videoStateInfo = transferStreamInfoToVideoStateInfo(param);

            videoStateInfoParams.sdkStreamInfo.hasUsed = true;
            EduLog.i(TAG, "buildAvSdkStudentVideoStateInfo current %s  isMain: %s is Student mStart = false make sdkStream" +
                    " mHasUsed = true ", videoStateInfoParams.account, videoStateInfoParams.isMain);
            videoStateInfoParams.videoStateChanged.videoStates.add(videoStateInfo);
            return;
        }
        // sdk与server的流状态一致时才加入
        EduLiveOperateParams.IsServerStateRightSdkStateParam paramStatus = new EduLiveOperateParams.IsServerStateRightSdkStateParam(sdkStreamInfo,
                videoStateInfoParams.serverStreamInfo, videoStateInfoParams.isMain, videoStateInfoParams.account);

        // Example: SDK main srcType 1 is started, but no server main has arrived yet. Nothing is
        // emitted and the SDK stream stays unused, so a later setServerStateChanged can pair it
        // and emit then.
        boolean isRightState = isServerStateRightSdkState(paramStatus);
        if (isRightState) {
            EduLiveOperateParams.TransferStreamInfoToVideoStateInfoParam param = new EduLiveOperateParams.TransferStreamInfoToVideoStateInfoParam
                    (videoStateInfoParams.isMain, videoStateInfoParams.sdkStreamInfo, videoStateInfoParams.account);

            videoStateInfoParams.sdkStreamInfo.hasUsed = true;
            // The server side is consumed too, so the same pair is not emitted again by the next
            // SDK or server update that leaves this stream unchanged.
            videoStateInfoParams.serverStreamInfo.hasUsed = true;
            EduLog.i(TAG, "buildAvSdkStudentVideoStateInfo current %s  isMain: %s is Student isServerStateRightSdkState make " +
                    "SDk=Server.mHasUsed = true", videoStateInfoParams.account, videoStateInfoParams.isMain);

            VideoStateInfo videoStateInfo = transferStreamInfoToVideoStateInfo(param);
            videoStateInfoParams.videoStateChanged.videoStates.add(videoStateInfo);
        }
    }

    /**
     * 处理音频SDK老师
     *
     * @param videoStateInfoParams
     */
    private void buildAvSdkTeacherVideoStateInfo(EduLiveOperateParams.LiveVideoStateInfoParams videoStateInfoParams) {

        // Teacher rule: the server side is ignored. Any unused SDK stream is emitted once, except
        // srcType 101.
        LiveStreamInfo sdkStreamInfo = videoStateInfoParams.sdkStreamInfo;

        if (sdkStreamInfo == null) {
            EduLog.i(TAG, "buildAvSdkTeacherVideoStateInfo current is teacher %s isMain: %s sdkStreamInfo == null return",
                    videoStateInfoParams.account, videoStateInfoParams.isMain);
            return;
        }
        if (sdkStreamInfo.hasUsed) {
            EduLog.i(TAG, "buildAvSdkTeacherVideoStateInfo current is teacher %s isMain: %s  mHasUsed return", videoStateInfoParams.account, videoStateInfoParams.isMain);
            return;
        }
        // srcType 101 is the value transferStreamInfoToVideoStateInfo maps to hasAudio. It is
        // marked used without being emitted, so it stays silent until a new SDK update replaces
        // it.
        if (sdkStreamInfo.srcType == 101) {
            sdkStreamInfo.hasUsed = true;
            EduLog.i(TAG, "buildAvSdkTeacherVideoStateInfo current is teacher %s isMain: %s  SrcType == AUDIO_SRC_TYPE_MIKE return", videoStateInfoParams.account, videoStateInfoParams.isMain);
            return;

        }

        // transfer走起
        EduLiveOperateParams.TransferStreamInfoToVideoStateInfoParam param = new EduLiveOperateParams.TransferStreamInfoToVideoStateInfoParam
                (videoStateInfoParams.isMain, sdkStreamInfo, videoStateInfoParams.account);

        VideoStateInfo item = transferStreamInfoToVideoStateInfo(param);
        // Marking it used keeps later passes from emitting this teacher stream again until the SDK
        // reports a new state.
        videoStateInfoParams.sdkStreamInfo.hasUsed = true;
        EduLog.i(TAG, "buildAvSdkTeacherVideoStateInfo current is teacher %s Main %s sdkStreamInfo" +
                ".mHasUsed = true  add VideoStateInfo", videoStateInfoParams.account, videoStateInfoParams.isMain);

        videoStateInfoParams.videoStateChanged.videoStates.add(item);
    }

    /**
     * Turns the teacher's server URLs into a started stream. srcType 1 for main and 2 for aux
     * match the values transferStreamInfoToVideoStateInfo maps to camera and screen, and that
     * isServerStateRightSdkState compares. Null URLs give null, and the caller then leaves that
     * slot unset.
     */
    private LiveStreamInfo createServerStreamInfo(LiveDetailRspInfo.StreamUrls teaUrls, boolean isMain) {
        if (teaUrls == null) {
            return null;
        }
        LiveStreamInfo streamInfo = new LiveStreamInfo();
        streamInfo.start = true;
        streamInfo.playUrl = teaUrls.urlRtmp;
        streamInfo.srcType = (isMain) ? 1 : 2;

        // 设置数据的更新时间
        streamInfo.streamTimestamp = System.currentTimeMillis();
        return streamInfo;
    }

    /**
     * 根据server流构造Leb视频状态
     */
    private void buildLebVideoStateInfo(EduLiveOperateParams.LiveVideoStateInfoParams videoStateInfoParams) {

        // Leb rule: only the server stream matters. It is emitted unless it is already used, or
        // its play URL path equals the one last emitted for it.
        LiveStreamInfo serverStreamInfo = videoStateInfoParams.serverStreamInfo;
        if (serverStreamInfo == null) {
            EduLog.i(TAG, "buildLebVideoStateInfo account %s isMain: %s serverStreamInfo == null return", videoStateInfoParams.account, videoStateInfoParams.isMain);
            return;
        }
        if (serverStreamInfo.hasUsed) {
            EduLog.i(TAG, "buildLebVideoStateInfo account %s isMain: %s  mHasUsed return", videoStateInfoParams.account, videoStateInfoParams.isMain);
            return;
        }
        // An unchanged URL returns without setting hasUsed, so this stream is compared again on
        // every later pass.
        if (isLebTheSamePlayUrl(serverStreamInfo, videoStateInfoParams.account)) {
            EduLog.i(TAG, "buildLebVideoStateInfo account %s isMain: %s  hasTheSameLebUrl return", videoStateInfoParams.account, videoStateInfoParams.isMain);
            return;
        }
        EduLiveOperateParams.TransferStreamInfoToVideoStateInfoParam param = new EduLiveOperateParams.TransferStreamInfoToVideoStateInfoParam
                (videoStateInfoParams.isMain, videoStateInfoParams.serverStreamInfo, videoStateInfoParams.account);

        VideoStateInfo item = transferStreamInfoToVideoStateInfo(param);


        // lastPlayUrl records what was emitted, and updateServerVideoStreamInfoChanged carries it
        // into the next server copy. Example: a stream made unavailable has a null playUrl while
        // lastPlayUrl is set. It is emitted once with start false and lastPlayUrl becomes null;
        // after that both are empty and it is skipped.
        serverStreamInfo.lastPlayUrl = serverStreamInfo.playUrl;
        serverStreamInfo.hasUsed = true;
        EduLog.i(TAG, "buildLebVideoStateInfo account %s isMain: %s  add VideoStateInfo " +
                "mHasUsed = true Save mLastPlayUrl %s", videoStateInfoParams.account, videoStateInfoParams.isMain, videoStateInfoParams.serverStreamInfo.lastPlayUrl);
        videoStateInfoParams.videoStateChanged.videoStates.add(item);
    }

    /**
     * Runs when a downgrade begins. It clears hasUsed on every stored server stream so the first
     * merge after the downgrade can emit them again. SDK streams keep their flags.
     */
    private void changeServerStreamStatus() {
        for (HandUpStreamInfo item : handUpStreams) {
            if (item.getServerAuxStreamInfo() != null) {
                item.getServerAuxStreamInfo().hasUsed = false;
                EduLog.i(TAG, "changeServerStreamStatus account %s aux make mainStream = false", item.getAccountMd5());

            }
            if (item.getServerMainStreamInfo() != null) {
                item.getServerMainStreamInfo().hasUsed = false;
                EduLog.i(TAG, "changeServerStreamStatus account %s main make mainStream = false", item.getAccountMd5());
            }
        }
    }

    /**
     * 检查这个用户的accountMD5在不在server返回的列表里面
     *
     * @param severStreamInfo
     * @param md5Account
     * @return
     */
    private boolean isAccountInServerList(List<HandUpSeverStreamInfo> severStreamInfo, String md5Account) {

        // A null or empty server list returns false for every account. removeNonExistingUsers
        // called with such a list therefore marks every user's server streams unavailable.
        if (severStreamInfo == null || severStreamInfo.isEmpty() || TextUtils.isEmpty(md5Account)) {
            EduLog.e(TAG, "filterServerReturnNotExitUser getAccountMd5 empty continue");
            return false;
        }
        for (HandUpSeverStreamInfo item : severStreamInfo) {
            if (md5Account.equals(item.getAccountMd5())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前是否是老师
     */
    private boolean isTeacherStream(HandUpStreamInfo streamInfo) {
        // The teacher is found by comparing the entry's MD5 with liveOption's teacher MD5. This
        // returns false until onCreateRoomSuccess has set liveOption.
        if (liveOption == null || streamInfo == null || TextUtils.isEmpty(streamInfo.getAccountMd5())) {
            EduLog.e(TAG, "currentIsTeacher mLiveOption == null || streamInfo == null || TextUtils.isEmpty(streamInfo.mAccountMd5 error");
            return false;
        }
        return streamInfo.getAccountMd5().equals(liveOption.getTeacherMd5Uin());
    }

    /**
     * 删除不存在的流
     *
     * @param severStreamInfo
     * @param isRemoveStreamInfo
     */
    private void removeNonExistingUsers(List<HandUpSeverStreamInfo> severStreamInfo, boolean isRemoveStreamInfo) {
        // getLiveDetailTeacherStream passes false, because its list holds only the teacher and
        // must not stop other users' streams.
        if (!isRemoveStreamInfo) {
            return;
        }

        for (HandUpStreamInfo handUpStreamInfo : handUpStreams) {
            // 找到已经在mHandUpStreams中且不在server返回的用户
            if (TextUtils.isEmpty(handUpStreamInfo.getAccountMd5())) {
                EduLog.e(TAG, "filterServerReturnNotExitUser getAccountMd5 empty continue");
                continue;
            }
            // Users still present in the server list keep their streams. Users missing from it get
            // both server slots stopped below, and the next getCurrentSatisfyVideoState emits that
            // stop.
            if (isAccountInServerList(severStreamInfo, handUpStreamInfo.getAccountMd5())) {
                continue;
            }
            // 找到这个用户make
            EduLog.i(TAG, "filterServerReturnNotExitUser account %s cannot found in mHandUpStreams", handUpStreamInfo.getAccountMd5());
            // makeServerStream ---->  无效的playUrl
            makeServerStreamUnavailable(handUpStreamInfo.getServerMainStreamInfo(), true, handUpStreamInfo.getAccountMd5());
            makeServerStreamUnavailable(handUpStreamInfo.getServerAuxStreamInfo(), false, handUpStreamInfo.getAccountMd5());

        }
    }

    /**
     * Linear scan returning the first entry with the same MD5. An empty key never matches and
     * gives null, so callers then create a new entry.
     */
    private HandUpStreamInfo findHandUpStreamInfo(String md5Account) {
        if (TextUtils.isEmpty(md5Account)) {
            EduLog.e(TAG, "findHandUpStreamInfo account  empty error");
            return null;
        }
        for (HandUpStreamInfo item : handUpStreams) {
            if (md5Account.equals(item.getAccountMd5())) {
                return item;
            }
        }
        return null;
    }

    /**
     * 从handUpStreams中构造符合条件的交给UI层展示的数据
     *
     * @return
     */
    private VideoStateChanged getCurrentSatisfyVideoState() {


        // A fresh VideoStateChanged is built on each call. Streams that are emitted get marked
        // used, so repeated calls return only what changed since the last call. Returning null
        // during a downgrade makes both callers skip notifying.
        if (isDowngrading) {
            EduLog.i(TAG, "getCurrentSatisfyVideoState mCurrentIsDowngrading ignore");
            return null;
        }
        VideoStateChanged videoStateChanged = new VideoStateChanged(EduLiveManager.getInstance().getLiveType());
        // The live type is read on each iteration, so all entries follow whichever mode the
        // manager reports at that moment.
        for (HandUpStreamInfo item : handUpStreams) {
            // 3: Leb直播
            if (EduLiveManager.getInstance().getLiveType() == 3) {
                processLebVideoStateInfo(item, videoStateChanged);
            } else {
                EduLog.i(TAG, "getCurrentSatisfyVideoState  md5Account %s account %s", item.getAccountMd5(), item.getAccount());
                // 是老师
                if (isTeacherStream(item)) {
                    processAvSdkTeacherVideoStateInfo(item, videoStateChanged);
                } else { // 学生
                    processAvSdkStudentVideoStateInfo(item, videoStateChanged);
                }

            }
        }
        return videoStateChanged;
    }


    /**
     * 获取老师主辅流
     */
    private void getLiveDetailTeacherStream(ILiveOption config) {

        // Runs once the room has been created. ClassLoading is sent before the stream checks, so
        // the listener gets it even when a branch below returns early.
        if (config == null) {
            EduLog.e(TAG, "getLiveDetailTeacherStream config null return");
            return;
        }

        outerListener.notifyEvent(IEduLiveEvent.EvtType.ClassLoading, config);

        LiveDetailRspInfo.RoomStreamsUrls liveDetailTeacherStreams = config.getStreamsUrls();

        if (liveDetailTeacherStreams == null) {
            EduLog.i(TAG, "getLiveDetailTeacherStream getStreamsUrls null return");
            return;
        }
        LiveDetailRspInfo.ClassStatus classStatus = config.getLiveClassStatus();
        // classOn 2 is handled as the class having ended, and no teacher streams are seeded.
        // ClassOver is sent only when the request time is before the server time. Example:
        // requestTime 1000 and srvTime 1200 give -200, so ClassOver is sent; the other way round
        // it returns silently.
        if (classStatus != null && classStatus.classOn == 2) {
            EduLog.i(TAG, "getLiveDetailTeacherStream current Live is Over Show ClassOver View");
            if (requestInfo != null && requestInfo.requestTime - classStatus.srvTime < 0) {
                outerListener.notifyEvent(IEduLiveEvent.EvtType.ClassOver, null);
            }
            return;
        }
        LiveDetailRspInfo.StreamUrls teaMainUrls = liveDetailTeacherStreams.teaMainUrls;
        LiveDetailRspInfo.StreamUrls teaAuxUrls = liveDetailTeacherStreams.teaAuxUrls;

        // 没有数据直接给cancel;
        if (teaMainUrls == null && teaAuxUrls == null) {

            // With neither teacher main nor aux URLs there is nothing to seed, so the listener
            // gets CancelView instead.
            outerListener.notifyEvent(IEduLiveEvent.EvtType.CancelView, null);
            EduLog.i(TAG, "getLiveDetailTeacherStream teaMainUrls == null && teaAuxUrls " +
                    "== null show ReadView");

            return;
        }
        // create serverStreamInfo
        HandUpSeverStreamInfo mainStreamInfo = new HandUpSeverStreamInfo(config.getTeacherUin(), liveOption.getTeacherMd5Uin());

        LiveStreamInfo mainServerStream = createServerStreamInfo(teaMainUrls, true);
        if (mainServerStream != null) {
            mainStreamInfo.setServerMainStreamInfo(mainServerStream);
        }

        LiveStreamInfo auxServerStream = createServerStreamInfo(teaAuxUrls, false);
        if (auxServerStream != null) {
            mainStreamInfo.setServerAuxStreamInfo(auxServerStream);
        }

        // 设置到handupStream 里面去
        setServerStateChanged(Collections.singletonList(mainStreamInfo), false);

    }

    /**
     * Synchronized with setServerStateChanged and requestAllStream, so SDK and server merges never
     * interleave on the list. Each SDK account is hashed with get32MD5 so it matches the server's
     * MD5 keys.
     */
    private synchronized void processVideoStateChanged(VideoStateChanged videoStateChanged) {

        for (VideoStateInfo sdkStream : videoStateChanged.videoStates) {
            String userId = sdkStream.account;
            String md5Account = StringUtil.get32MD5(userId);
            // An empty account cannot be keyed, so it is skipped and other streams in the same
            // event are still merged.
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(md5Account)) {
                EduLog.e(TAG, "processVideoStateChanged account empty");
                continue;
            }
            EduLog.i(TAG, "interceptVideoStateChanged : account = %s, accountMd5 = %s", userId, md5Account);
            HandUpStreamInfo item;
            VideoStateInfo videoStateInfo = sdkStream;

            // 如果mHandUpStreams 存在这个userId 则直接更新里面的人数据
            if ((item = findHandUpStreamInfo(md5Account)) != null) {
                // The plain account is refreshed, since entries created from server data may hold
                // a different or empty account.
                item.setAccount(userId);
                updateSDKVideoStreamChanged(item, videoStateInfo);
            } else { // 如果不存在userId 则添加
                item = new HandUpStreamInfo(userId, md5Account);
                updateSDKVideoStreamChanged(item, videoStateInfo);
                handUpStreams.add(item);
            }
        }


        // Only the filtered result goes out; notifyEvent never forwards the raw SDK
        // VideoStateChanged. An empty result sends nothing, so the listener is not called when
        // nothing changed.
        if (outerListener != null) {
            VideoStateChanged videoStateChanged2 = getCurrentSatisfyVideoState();
            if (videoStateChanged2 == null || videoStateChanged2.videoStates.isEmpty()) {
                return;
            }
            outerListener.notifyEvent(IEduLiveEvent.EvtType.VideoStateChanged, videoStateChanged2);
        }
    }

    /**
     * leb的是否是一样的playUrl
     */
    private boolean isLebTheSamePlayUrl(LiveStreamInfo serverStreamInfo, String account) {


        // Both URLs empty counts as the same, since there is nothing new to show. Exactly one
        // empty counts as a change.
        String currentPlayUrl = serverStreamInfo.playUrl;
        String lastPlayUrl = serverStreamInfo.lastPlayUrl;

        if (TextUtils.isEmpty(lastPlayUrl) && TextUtils.isEmpty(currentPlayUrl)) {
            EduLog.i(TAG, "isLebTheSamePlayUrl account:%s  lastPlayUrl && currentPlayUrl == null return true", account);
            return true;
        }
        if (TextUtils.isEmpty(lastPlayUrl) || TextUtils.isEmpty(currentPlayUrl)) {
            EduLog.i(TAG, "isLebTheSamePlayUrl " + " " + "account:%s  TextUtils.isEmpty(lastPlayUrl) || TextUtils.isEmpty(currentPlayUrl) " +
                    "lastPlayUrl %s currentPlayUrl %s return false", account, lastPlayUrl, currentPlayUrl);
            return false;
        }


        // Only the text between "/live/" and "?txSecret=" is compared, so query values after the
        // marker are ignored. Example: ".../live/abc?txSecret=x" and ".../live/abc?txSecret=y"
        // both give "abc" and count as the same. A missing marker counts as different.
        int currentUrlStartIndex = currentPlayUrl.indexOf("/live/");
        int currentUrlEndIndex = currentPlayUrl.indexOf("?txSecret=");

        int lastUrlStartIndex = lastPlayUrl.indexOf("/live/");
        int lastUrlEndIndex = lastPlayUrl.indexOf("?txSecret=");

        if (currentUrlStartIndex == -1 || currentUrlEndIndex == -1 || lastUrlStartIndex == -1 || lastUrlEndIndex == -1) {
            EduLog.i(TAG, "isLebTheSamePlayUrl account:%s " +
                    " currentUrlStartIndex == -1 || currentUrlEndIndex " +
                    "== -1 || lastUrlStartIndex == -1 || lastUrlEndIndex == -1 return false", account);
            return false;
        }
        // 取"/live/"之后到"?txSecret="之前的部分做比较
        String currentImportantDes = currentPlayUrl.substring(currentUrlStartIndex + "/live/".length(), currentUrlEndIndex);
        String lastImportantDes = lastPlayUrl.substring(lastUrlStartIndex + "/live/".length(), lastUrlEndIndex);

        if (currentImportantDes.equals(lastImportantDes)) {
            return true;
        }
        return false;
    }

    /**
     * 判断server是否有效，本地是否有效
     */
    private boolean isServerStateRightSdkState(EduLiveOperateParams.IsServerStateRightSdkStateParam param) {

        // True only when both streams exist, neither is used, both are started, and their srcType
        // values match. For example, SDK srcType 2 against server srcType 1 fails.
        if (param.sdkStreamInfo == null || param.serverStreamInfo == null) {
            EduLog.i(TAG, "serverRightSdkStatus  isMain %s sdkStreamInfo == null || serverStreamInfo == null", param.isMain);
            return false;
        }
        if (param.sdkStreamInfo.hasUsed || param.serverStreamInfo.hasUsed) {
            EduLog.i(TAG, "serverRightSdkStatus isMain %s account %s sdkStreamInfo.mHasUsed %s serverStreamInfo.mHasUsed %s",
                    param.isMain, param.account, param.sdkStreamInfo.hasUsed, param.serverStreamInfo.hasUsed);
            return false;
        }
        if (!param.sdkStreamInfo.start || !param.serverStreamInfo.start) {
            EduLog.i(TAG, "serverRightSdkStatus isMain %s account %s sdkStreamInfo.mStart %s serverStreamInfo.mStart %s", param.isMain,
                    param.account, param.sdkStreamInfo.start, param.serverStreamInfo.start);
            return false;
        }

        return param.sdkStreamInfo.srcType == param.serverStreamInfo.srcType;

    }


    /**
     * Only a started stream is changed. Clearing hasUsed means the stop is emitted on the next
     * pass, and the null playUrl lets the Leb check see a change against lastPlayUrl.
     */
    private void makeServerStreamUnavailable(LiveStreamInfo serverMainStreamInfo, boolean isMain, String md5Account) {

        if (serverMainStreamInfo == null) {
            return;
        }
        if (serverMainStreamInfo.start) {
            serverMainStreamInfo.start = false;
            serverMainStreamInfo.hasUsed = false;
            serverMainStreamInfo.playUrl = null;
            EduLog.i(TAG, "makeServerStreamUnavailable account %s isMain %s makeServerStream change mStart = false", md5Account, isMain);
        }
    }

    /**
     * Main and aux are checked independently, each pairing the SDK stream with the server stream
     * in the same slot. The plain account is passed, so emitted states carry it.
     */
    private void processAvSdkStudentVideoStateInfo(HandUpStreamInfo streamInfo, VideoStateChanged videoStateChanged) {

        if (streamInfo == null || videoStateChanged == null) {
            EduLog.e(TAG, "processAvSdkStudentVideoStateInfo streamInfo == null || videoStateChanged == null return");
            return;
        }
        // 检查主流
        EduLiveOperateParams.LiveVideoStateInfoParams paramMain = new EduLiveOperateParams.LiveVideoStateInfoParams(true,
                streamInfo.getServerMainStreamInfo(), streamInfo.getSDKMainStreamInfo(), streamInfo.getAccount(), videoStateChanged);

        buildAvSdkStudentVideoStateInfo(paramMain);

        // 检查辅流
        EduLiveOperateParams.LiveVideoStateInfoParams paramAux = new EduLiveOperateParams.LiveVideoStateInfoParams(false,
                streamInfo.getServerAuxStreamInfo(), streamInfo.getSDKAuxStreamInfo(), streamInfo.getAccount(), videoStateChanged);

        buildAvSdkStudentVideoStateInfo(paramAux);


    }

    /**
     * Skips an entry whose SDK streams are both absent, or both present and used. Mixed cases go
     * on, and buildAvSdkTeacherVideoStateInfo handles null or used slots on its own.
     */
    private void processAvSdkTeacherVideoStateInfo(HandUpStreamInfo item, VideoStateChanged videoStateChanged) {

        if (item.getSDKMainStreamInfo() == null && item.getSDKAuxStreamInfo() == null) {
            EduLog.i(TAG, "processAvSdkTeacherVideoStateInfo current is teacher " +
                    "item.getSDKMainStreamInfo() == null && item.getSDKAuxStreamInfo() == null continue");
            return;
        }
        if (item.getSDKMainStreamInfo() != null && item.getSDKMainStreamInfo().hasUsed && item.getSDKAuxStreamInfo() != null && item.getSDKAuxStreamInfo().hasUsed) {
            EduLog.i(TAG, "processAvSdkTeacherVideoStateInfo current is teacher SDKMainStream And SDKAuxStream is Used continue");
            return;
        }

        // The server stream is passed as null on purpose, since the teacher rule never looks at
        // it.
        EduLiveOperateParams.LiveVideoStateInfoParams paramMainStream = new EduLiveOperateParams.LiveVideoStateInfoParams(true, null, item.getSDKMainStreamInfo(),
                item.getAccount(), videoStateChanged);
        buildAvSdkTeacherVideoStateInfo(paramMainStream);

        EduLiveOperateParams.LiveVideoStateInfoParams paramAuxStream = new EduLiveOperateParams.LiveVideoStateInfoParams(false, null,
                item.getSDKAuxStreamInfo(), item.getAccount(), videoStateChanged);
        buildAvSdkTeacherVideoStateInfo(paramAuxStream);

    }

    /**
     * Same early exits as the teacher path, but over server streams. The MD5 is passed as the
     * account, so Leb states carry the MD5 while SDK-path states carry the plain account.
     */
    private void processLebVideoStateInfo(HandUpStreamInfo item, VideoStateChanged videoStateChanged) {

        if (item.getServerMainStreamInfo() == null && item.getServerAuxStreamInfo() == null) {
            EduLog.i(TAG, "processLebVideoStateInfo streamInfo.getServerMainStreamInfo() == null && streamInfo.getServerAuxStreamInfo() == null return");
            return;
        }
        if (item.getServerMainStreamInfo() != null && item.getServerMainStreamInfo().hasUsed && item.getServerAuxStreamInfo() != null && item.getServerAuxStreamInfo().hasUsed) {
            EduLog.i(TAG, "processLebVideoStateInfo account %s serMainStream And serAuxStream had Used return", item.getAccountMd5());
            return;
        }
        EduLiveOperateParams.LiveVideoStateInfoParams paramMainStream = new EduLiveOperateParams.LiveVideoStateInfoParams(true, item.getServerMainStreamInfo(), null,
                item.getAccountMd5(), videoStateChanged);
        buildLebVideoStateInfo(paramMainStream);

        EduLiveOperateParams.LiveVideoStateInfoParams paramAuxStream = new EduLiveOperateParams.LiveVideoStateInfoParams(false, item.getServerAuxStreamInfo(), null,
                item.getAccountMd5(), videoStateChanged);

        buildLebVideoStateInfo(paramAuxStream);

    }

    // Event 与业务层事件的转换
    private void dispatchEventCode(EvtType evtType, Object param) {
        // Turns event types into numeric plugin codes. Types not listed, such as
        // LiveDowngradeResult or ClassLoading, are pushed as code 0. The four downgrade-detail
        // types share one code, so plugins tell them apart only by param.
        int nEventCode = 0;
        switch (evtType) {
            case RoomCreating:
                nEventCode = 100;
                break;
            case RoomCreated:
                nEventCode = 101;
                break;
            case RoomCreatedError:
                nEventCode = 103;
                break;
            case RoomClosed:
                nEventCode = 104;
                break;
            case LiveEnterTlsRequestBegin:
                nEventCode = 115;
                break;
            case LiveEnterTlsRequestFinish:
                nEventCode = 120;
                break;
            case VideoStateChanged:
                nEventCode = 107;
                break;
            case RequestStreamStart:
                nEventCode = 108;
                break;
            case LiveSDKError:
                nEventCode = 122;
                break;
            case StuckReport:
                nEventCode = 113;
                break;
            case DowngradeRetryCount: // 降级相关事件
            case LiveDowngradeReason:
            case LiveDowngradeFail:
            case LiveDowngradeSucc:
                nEventCode = 132;
                break;
            case LiveDowngradeBegin:
                nEventCode = 123;
                break;
            case StartHeartbeat:
                nEventCode = 126;
                break;
            case StopHeartbeat:
                nEventCode = 127;
                break;
            case TRTCStatisticsUpdate:
                nEventCode = 133;
                break;
            case LebLiveStatisticsUpdate:
                nEventCode = 134;
                break;
            case LebLiveOnVideoPlaying:
                nEventCode = 135;
                break;
            case LebLiveOnVideoLoading:
                nEventCode = 136;
                break;
            default:
                break;
        }
        // The integer and string arguments are always 0, 0 and null here; the original param
        // object is passed through unchanged.
        pushEvent(nEventCode, 0, 0, null, param);
    }

    // 媒体流状态信息的转换
    private VideoStateInfo transferStreamInfoToVideoStateInfo(EduLiveOperateParams.TransferStreamInfoToVideoStateInfoParam paramStream) {

        // Only the flag matching srcType is set (1 camera, 2 screen, 3 media, 101 audio), and the
        // other flags keep their defaults. An unknown srcType sets no flag but still copies
        // playUrl, start and srcType.
        VideoStateInfo videoStateInfo = new VideoStateInfo();

        EduLog.i(TAG, "transferStreamInfo isMain %s  userId = %s, available = %s, " +
                "srcType = %d", paramStream.isMain, paramStream.userId, paramStream.streamInfo.start, paramStream.streamInfo.srcType);
        videoStateInfo.account = paramStream.userId;

        if (paramStream.streamInfo.srcType == 1) {
            videoStateInfo.hasCameraVideo = paramStream.streamInfo.start;
        } else if (paramStream.streamInfo.srcType == 2) {
            videoStateInfo.hasScreenVideo = paramStream.streamInfo.start;
        } else if (paramStream.streamInfo.srcType == 3) {
            videoStateInfo.hasMediaVideo = paramStream.streamInfo.start;
        } else if (paramStream.streamInfo.srcType == 101) {
            videoStateInfo.hasAudio = paramStream.streamInfo.start;
        }
        videoStateInfo.playUrl = paramStream.streamInfo.playUrl;
        videoStateInfo.start = paramStream.streamInfo.start;
        videoStateInfo.srcType = paramStream.streamInfo.srcType;

        return videoStateInfo;
    }

    /**
     * Replaces the SDK slot completely with a fresh stream whose hasUsed is false. srcType 1 goes
     * to main and every other value to aux. Example: screen srcType 2 followed by audio 101 leaves
     * only the audio stream in aux.
     */
    private void updateSDKVideoStreamChanged(HandUpStreamInfo item, VideoStateInfo videoStateInfo) {
        LiveStreamInfo streamInfo = null;
        streamInfo = new LiveStreamInfo();
        streamInfo.playUrl = videoStateInfo.playUrl;
        streamInfo.start = videoStateInfo.start;
        streamInfo.srcType = videoStateInfo.srcType;
        streamInfo.hasUsed = false;
        EduLog.i(TAG, "updateSDKVideoStreamChanged : account = %s, accountMd5 = %s", item.getAccount(), item.getAccountMd5());
        if (videoStateInfo.srcType == 1) { // 主路流
            item.setSDKMainStreamInfo(streamInfo);
        } else { // 辅路流
            item.setSDKAuxStreamInfo(streamInfo);
        }
    }

    /**
     * 更新server返回的数据列表，基本规则"新的不为null覆盖老的，老的不为null新的为null就原封不动的保存，新老都为null保存null"
     *
     * @param severStreamInfo
     */
    private void updateSteamInfo(List<HandUpSeverStreamInfo> severStreamInfo) {
        // Existing accounts are merged in place; unknown accounts become new entries holding the
        // server streams. Entries with an empty MD5 are skipped, because they could never be
        // matched again.
        for (HandUpSeverStreamInfo item : severStreamInfo) {
            String account = item.account;
            String accountMd5 = item.accountMd5;

            if (TextUtils.isEmpty(accountMd5)) {
                EduLog.e(TAG, "updateSteamInfo account empty");
                continue;
            }
            HandUpStreamInfo handUpStreamInfo;
            if ((handUpStreamInfo = findHandUpStreamInfo(accountMd5)) != null) {
                updateServerVideoStreamChangedWhenExit(item, handUpStreamInfo);
            } else {
                handUpStreamInfo = new HandUpStreamInfo(account, item.getAccountMd5());
                updateServerVideoStreamInfoChanged(item, handUpStreamInfo);
                handUpStreams.add(handUpStreamInfo);
            }
        }
    }

    /**
     * Merge first, then stop: after the merge, a started stored stream can only differ from the
     * incoming one where the incoming slot is null. That slot is then stopped and re-armed so the
     * stop gets emitted.
     */
    private void updateServerVideoStreamChangedWhenExit(HandUpSeverStreamInfo handUpSeverStreamInfo, HandUpStreamInfo handUpStreamInfo) {

        // 更新存在的server流数据(如果不存在那么存上;老的不为null，新的为null不覆盖)
        updateServerVideoStreamInfoChanged(handUpSeverStreamInfo, handUpStreamInfo);
        // 新数据里没有的流标记为不可用
        LiveStreamInfo ser_main_serverStream = handUpStreamInfo.getServerMainStreamInfo();
        LiveStreamInfo ser_aux_serverStream = handUpStreamInfo.getServerAuxStreamInfo();

        // Example: the server used to list a main stream and now sends only aux. The stored main
        // gets start false, a null URL and hasUsed false.
        if (ser_main_serverStream != null && ser_main_serverStream.start) {
            if (handUpSeverStreamInfo.getServerMainStreamInfo() == null) { // 不可用
                ser_main_serverStream.start = false;
                ser_main_serverStream.hasUsed = false;
                ser_main_serverStream.playUrl = null;
                EduLog.i(TAG, "updateServerVideoStreamChangedWhenExit account %s serverMainStream change mStart false make playUrl =  null", handUpStreamInfo.getAccountMd5());
            }
        }
        if (ser_aux_serverStream != null && ser_aux_serverStream.start) {
            if (handUpSeverStreamInfo.getServerAuxStreamInfo() == null) {
                ser_aux_serverStream.start = false;
                ser_aux_serverStream.hasUsed = false;
                ser_aux_serverStream.playUrl = null;
                EduLog.i(TAG, "updateServerVideoStreamChangedWhenExit account %s serverAuxStream change mStart false make playUrl = null", handUpStreamInfo.getAccountMd5());
            }
        }
    }

    /**
     * 用server返回的流更新本地保存的流，保留上一次的播放地址
     */
    private void updateServerVideoStreamInfoChanged(HandUpSeverStreamInfo handUpSeverStreamInfo, HandUpStreamInfo
            handUpStreamInfo) {

        // An incoming non-null stream replaces the stored one. It first inherits the stored
        // lastPlayUrl, so the Leb check compares against what was actually emitted. hasUsed is
        // cleared so the next pass evaluates it again.
        LiveStreamInfo serverAuxStreamInfo = handUpSeverStreamInfo.getServerAuxStreamInfo();
        if (serverAuxStreamInfo != null) {
            if (handUpStreamInfo.getServerAuxStreamInfo() != null) {
                // Without this carry-over, every server refresh would look like a new URL and Leb
                // would emit the same stream again.
                serverAuxStreamInfo.lastPlayUrl = handUpStreamInfo.getServerAuxStreamInfo().lastPlayUrl;
                EduLog.i(TAG, "updateServerVideoStreamInfoChanged " +
                        "md5Account %s setServerAuxStreamInfo setLastPlaUrl", handUpStreamInfo.getAccountMd5(), serverAuxStreamInfo);
            }
            serverAuxStreamInfo.hasUsed = false;
            EduLog.i(TAG, "updateServerVideoStreamInfoChanged md5Account %s setServerAuxStreamInfo %s", handUpStreamInfo.getAccountMd5(), serverAuxStreamInfo);

            handUpStreamInfo.setServerAuxStreamInfo(serverAuxStreamInfo);
        }

        LiveStreamInfo serverMainStreamInfo = handUpSeverStreamInfo.getServerMainStreamInfo();
        if (serverMainStreamInfo != null) {
            if (handUpStreamInfo.getServerMainStreamInfo() != null) {
                serverMainStreamInfo.lastPlayUrl = handUpStreamInfo.getServerMainStreamInfo().lastPlayUrl;
                EduLog.i(TAG, "updateServerVideoStreamInfoChanged md5Account %s setServerMainStreamInfo setLastPlaUrl", handUpStreamInfo.getAccountMd5(), serverMainStreamInfo);
            }
            serverMainStreamInfo.hasUsed = false;
            EduLog.i(TAG, "updateServerVideoStreamInfoChanged md5Account %s setServerMainStreamInfo %s", handUpStreamInfo.getAccountMd5(), serverMainStreamInfo);
            handUpStreamInfo.setServerMainStreamInfo(serverMainStreamInfo);
        }
    }

    /**
     * Keyed by the supplied accountMd5, not a hash computed here; an empty accountMd5 finds no
     * entry, so a new one is appended. Only the main SDK stream is applied, and nothing is emitted
     * until a later merge runs getCurrentSatisfyVideoState.
     */
    @Override
    public void addSdkStateChanged(HandUpSdkStreamInfo sdkStreamInfo) {
        if (sdkStreamInfo == null || TextUtils.isEmpty(sdkStreamInfo.account)) {
            EduLog.e(TAG, "addSdkStateChanged handUpSdkStreamInfo == " + "null || TextUtils.isEmpty(handUpSdkStreamInfo.mAccount error return");
            return;
        }

        HandUpStreamInfo item = findHandUpStreamInfo(sdkStreamInfo.accountMd5);
        if (item != null) {
            item.setAccount(sdkStreamInfo.account);
        } else {
            item = new HandUpStreamInfo(sdkStreamInfo.account, sdkStreamInfo.accountMd5);
            handUpStreams.add(item);
        }
        EduLog.i(TAG, "addSdkStateChanged : account = %s, accountMd5 = %s", sdkStreamInfo.account, sdkStreamInfo.accountMd5);
        LiveStreamInfo streamInfo = sdkStreamInfo.getSDKMainStreamInfo();
        if (streamInfo != null) {
            item.setSDKMainStreamInfo(streamInfo);
        }
    }

    /**
     * The manager session is closed before the list is cleared. Plugins stay registered, and only
     * release removes them.
     */
    @Override
    public void closeSession(boolean isClearConfig) {
        EduLog.i(TAG, "destroy execute ..");
        EduLiveManager.getInstance().closeSession(isClearConfig);
        handUpStreams.clear();
    }

    /**
     * Downgrade and heartbeat state is updated before the event is dispatched or forwarded, so
     * plugins and the listener see the new state.
     */
    @Override
    public void notifyEvent(EvtType type, Object param) {
        switch (type) {
            case LiveDowngradeBegin:
                isDowngrading = true;
                // Re-arms every server stream when the downgrade starts. Emitting stays blocked
                // until LiveDowngradeResult clears the flag.
                changeServerStreamStatus();
                break;
            case LiveDowngradeResult:
                isDowngrading = false;
                break;
            case StartHeartbeat:
                if (param instanceof ILiveConfig) {
                    ILiveConfig config = (ILiveConfig) param;
                    if (heartbeatPlugin == null) {
                        heartbeatPlugin = new LiveHeartbeatPlugin(new LiveHeartBeatRequestInfo(config));
                        pluginManager.addPlugin(heartbeatPlugin);
                    } else {
                        heartbeatPlugin.setLiveSDKRequestInfo(new LiveHeartBeatRequestInfo(config));
                    }
                }
                break;
            default:
                break;
        }
        // Every event type reaches the plugins, including VideoStateChanged, which is not
        // forwarded raw to the listener.
        dispatchEventCode(type, param);

        if (type == IEduLiveEvent.EvtType.VideoStateChanged) {
            // A VideoStateChanged whose param has another type is dropped after plugin dispatch,
            // with no merge and no forwarding.
            if (!(param instanceof VideoStateChanged)) {
                return;
            }
            VideoStateChanged videoStateChanged = (VideoStateChanged) param;
            processVideoStateChanged(videoStateChanged);
        } else if (outerListener != null) {
            outerListener.notifyEvent(type, param);
        }
    }

    /**
     * Plugin exceptions are logged and swallowed, so a failing plugin cannot break notifyEvent's
     * forwarding to the listener.
     */
    @Override
    public void pushEvent(int event, int nParam1, int nParam2, String szParam, Object param) {
        try {
            if (pluginManager != null) {
                pluginManager.onEvent(event, nParam1, nParam2, szParam, param);
            }
        } catch (Exception e) {
            EduLog.e(TAG, "pushEvent has Exception : %s", e.getMessage());
        }
    }

    /**
     * Closes the session and clears the config, then detaches both plugins. The pluginManager
     * itself stays set, so later pushEvent calls still reach it.
     */
    @Override
    public void release() {
        EduLog.i(TAG, "release execute ..");
        closeSession(true);
        if (reportPlugin != null) {
            pluginManager.removePlugin(reportPlugin);
        }
        if (heartbeatPlugin != null) {
            pluginManager.removePlugin(heartbeatPlugin);
        }
    }

    /**
     * Ignored when no users are known yet, while a downgrade is running, or for an empty request
     * list. Otherwise the whole list goes to the live instance in one call.
     */
    @Override
    public synchronized void requestAllStream(List<VideoStream> streamList) {

        if (eduLive2 == null || handUpStreams.isEmpty()) {
            EduLog.e(TAG, "mEduLiveManager == null || mHandUpStreams.isEmpty() return");
            return;
        }

        if (isDowngrading) {
            EduLog.e(TAG, "requestAllStream mCurrentIsDowngrading ignore");
            return;
        }


        if (streamList.size() == 0) {
            return;
        }
        eduLive2.requestVideoSrc(streamList);
        EduLog.i(TAG, "requestAllStream size " + streamList.size());
    }

    /**
     * Update runs before pruning, so accounts added from this list are checked against the same
     * list and kept. The filtered state is then emitted under the same lock as SDK merges.
     */
    @Override
    public synchronized void setServerStateChanged(List<HandUpSeverStreamInfo> videoStateChanged, boolean isRemoveStreamInfo) {
        updateSteamInfo(videoStateChanged);
        removeNonExistingUsers(videoStateChanged, isRemoveStreamInfo);

        if (outerListener != null) {
            VideoStateChanged videoStateChanged2 = getCurrentSatisfyVideoState();
            if (videoStateChanged2 == null || videoStateChanged2.videoStates.isEmpty()) {
                return;
            }
            outerListener.notifyEvent(IEduLiveEvent.EvtType.VideoStateChanged, videoStateChanged2);
        }
    }

    /**
     * If the WNS instance is missing, a protocol adapter is installed first. The listener is
     * registered before starting, so room-creation events already go through notifyEvent.
     */
    @Override
    public void startSession(ILiveOption config) {
        if (InternalApplication.get().getWns() == null) {
            EduLog.e(TAG, "getWns is Null reset WnsProtocolAdapter");
            EduLiveManager.getInstance().setWnsRequest(new WnsProtocolAdapter());
        }
        EduLiveManager.getInstance().setEventListener(this);

        // On failure only a toast is shown and liveOption stays null, so the teacher is never
        // recognised for this session.
        EduLiveManager.getInstance().startSession(config, new EduLiveManager.IStartSessionListener() {
            @Override
            public void onCreateRoomFail() {
                EduLog.e(TAG, "onCreateRoomFail");
                ToastUtil.showToast("创建房间失败");
            }

            @Override
            public void onCreateRoomSuccess() {
                EduLog.i(TAG, "onCreateRoomSuccess current LiveType %d", EduLiveManager.getInstance().getLiveType());
                // Stored before getLiveDetailTeacherStream, which reads the teacher MD5 from
                // liveOption when it builds the teacher entry.
                liveOption = config;
                getLiveDetailTeacherStream(config);
            }
        });
    }
}
