/*
 * Java side of a native proxy library that plays videos and manages offline download records. A
 * static initializer loads the library and checks its version. Most methods go straight to native
 * code. Callbacks enter through static methods and pushMessage, which posts them to the Handler
 * built by initHandler. On that Handler's looper thread, dispatchCallerMessage casts the untyped
 * arguments, decodes byte arrays into strings and calls the matching listener. The static getVkey,
 * getVbkey and getVInfo methods take a JSON request as bytes, pick save and temp directories by
 * request type, and send a CGI request built from those values.
 */
package com.tencent.p2pproxy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.httpproxy.apiinner.AdvDownloadListener;
import com.tencent.httpproxy.apiinner.PrepareListener;
import com.tencent.httpproxy.apiinner.PlayListener;
import com.tencent.httpproxy.download.DownloadListener;
import com.tencent.httpproxy.ProxyConfig;
import com.tencent.httpproxy.util.DebugLog;
import com.tencent.httpproxy.P2PProxyApi;
import com.tencent.httpproxy.cgi.VkeyRequest;
import com.tencent.httpproxy.cgi.VkeyParams;
import com.tencent.httpproxy.cgi.VInfoParams;
import com.tencent.httpproxy.cgi.CgiErrorReporter;
import com.tencent.httpproxy.cgi.VInfoRequest;
import com.tencent.httpproxy.ProxyConfig2;
import com.tencent.httpproxy.StorageConfig;
import com.tencent.httpproxy.model.DownloadRecord;
import com.tencent.httpproxy.model.RecordDownload;
import com.tencent.moduleupdate.UpdateLibHelper;
import com.tencent.httpproxy.CKeyFacade;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * One process-wide instance, built lazily by instance(). Listener fields are set through
 * synchronized setters and read when messages are dispatched. mMsgHandler must exist before any
 * message is pushed, because pushMessage posts to it without checking for null.
 */
public class DownloadFacade implements P2PProxyApi {
    /**
     * Message codes 208 to 213 are dispatched to mPlayListener. Their arguments vary: some carry
     * an Integer id, others carry byte arrays that are decoded to strings.
     */
    private static final int MSG_LOOP_PLAY_ALL_VIDEO_DOWNLOAD_FINISHED = 208;
    private static final int MSG_LOOP_PLAY_VIDEO_START_PLAY = 209;
    private static final int MSG_LOOP_PLAY_ADV_START_PLAY = 210;
    private static final int MSG_ADV_HLS_URL_ERROR = 211;
    private static final int MSG_PLAY_REQUEST_ERROR = 212;
    private static final int MSG_PLAY_VIDEO_NOT_FOUND = 213;

    /**
     * Code 600 goes to mAdvDownloadListener. Codes 3, 4 and 5 go to mDownloadListener with a
     * storage id as bytes in arg0.
     */
    private static final int MSG_AllAdvDownloadFinish = 600;
    private static final int MSG_SWITCH_VIDEO_DIRECTORY_FAILED = 3;
    private static final int MSG_SWITCH_VIDEO_DIRECTORY_SUCC = 4;
    private static final int MSG_LOAD_RECORDS = 5;

    /**
     * Playback codes 200 to 207 are dispatched to mPlayListener. arg0 is the Integer play id in
     * every handled case except the loop-play path cases.
     */
    private static final int MSG_PLAY_ERROR = 200;
    private static final int MSG_PLAY_INFO_ERROR = 203;
    private static final int MSG_PLAY_INFO_DATA = 204;
    private static final int MSG_PLAY_PLAY_DATA_DOWNLOAD_FINISHED = 205;
    private static final int MSG_PLAY_PLAY_DATA_CONNECCTED = 206;
    private static final int MSG_PLAY_PLAY_URL_REQUEST_FAILED = 207;

    /**
     * Offline record codes. In the success codes arg0 is the record id as bytes and arg1 is an
     * error string as bytes. In the failure and state codes arg1 is an Integer and arg2 is the
     * error string as bytes.
     */
    private static final int MSG_OFFLINE_ADDED = 300;
    private static final int MSG_OFFLINE_ERROR = 301;
    private static final int MSG_OFFLINE_FINISH = 302;
    private static final int MSG_OFFLINE_PROGRESS = 303;
    private static final int MSG_OFFLINE_FAILEDTOADD = 304;
    private static final int MSG_OFFLINE_REMOVED = 305;
    private static final int MSG_OFFLINE_FAILED_TO_REMOVE = 306;
    private static final int MSG_OFFLINE_STOPED = 307;
    private static final int MSG_OFFLINE_FAILED_TO_STOP = 308;
    private static final int MSG_OFFLINE_STARTED = 309;
    private static final int MSG_OFFLINE_FAILED_TO_START = 310;
    private static final int MSG_OFFLINE_BATCHED_REMOVE = 311;
    private static final int MSG_OFFLINE_BATCHED_START = 312;
    private static final int MSG_OFFLINE_BATCHED_STOP = 313;

    private static  final int MSG_RECORD_DIRECTORY_SWITCHED = 314;
    private static  final int MSG_OFFLINE_SPEED = 318;

    /**
     * Dispatched as onDownloadStateChanged, with the new state as an Integer in arg1.
     */
    private static final int MSG_OFFLINE_STATE_CHANGED = 399;

    private static final int MSG_PREPARE_OK = 400;
    private static final int MSG_PREPARE_ERROR = 401;
    private static final int MSG_OFFLINE_VERIFY_FAILED = 402;
    /**
     * The only code that uses all five arguments: three Integers, then a record id and a record
     * JSON text, both as bytes.
     */
    private static final int MSG_OFFLINE_DB_UPDATE = 403;

    private static final String TAG = "p2pDownloadFacade";

    /**
     * Each dispatch case checks its listener for null, so an event that arrives while no listener
     * is set is logged and dropped.
     */
    private DownloadListener mDownloadListener;
    private PrepareListener mPrepareListener;
    private PlayListener mPlayListener;
    private AdvDownloadListener mAdvDownloadListener = null;
    private static DownloadFacade mInstance;
    private static boolean hasInstance = false;
    /**
     * Set once by initHandler. Every callback is posted here, so listeners run on this Handler's
     * looper thread.
     */
    private Handler mMsgHandler;

    private static final String FILE_NAME = "DownloadFacade.java";

    private static int p2pVerMin = 255;
    /**
     * Maps a GUID to a CGI error code. setErrcode writes it and the static getErrcode reads it;
     * the concurrent map lets these run on different threads without extra locking.
     */
    private static ConcurrentHashMap<String,Integer> mCgiErrors = new ConcurrentHashMap();


    /**
     * Returns the flag computed once by the static initializer when the class was first loaded.
     */
    public static boolean isLoadSucess() {
        return isLoadP2PSucess;
    }

    private static boolean isLoadP2PSucess = false;

    static {
        // All of this runs once, when the class is first loaded. Any Throwable, including a link
        // error from a missing native library or method, is caught and leaves the flag false.
        try {
            // Obtains the helper singleton first, discarding the result, before the static
            // LoadLibrary_Ex call.
            UpdateLibHelper.getInstance();
            // The result of the library load becomes the initial value of the flag. The version
            // check below can only raise it to true.
            isLoadP2PSucess = UpdateLibHelper.LoadLibrary_Ex("p2p", "libp2pproxy.so");
            // getVersion calls the native getVersionEx. If the library is not linked, this throws
            // and control jumps to the catch.
            String version = DownloadFacade.instance().getVersion();
            // Example: a version of "2.1.3" parses to 3, which is below 255, so the flag keeps the
            // load result. A null or blank version parses to 0.
            if (getVerNum(version ) >= p2pVerMin) {
                isLoadP2PSucess = true;
            }
            DebugLog.log(FILE_NAME, 916, Log.INFO, TAG, "jdoe_test: p2pproxy load");
        } catch (Throwable e) {
            // Log the failure and set the flag to false.
            Log.d("jdoe_test", "p2pproxyEx load so failed");
            isLoadP2PSucess = false;
        }
    }
    private DownloadFacade(){}

    /**
     * Synchronized so that concurrent first calls, including the one from the static initializer,
     * build only one instance.
     */
    public synchronized static DownloadFacade instance(){
        if(mInstance == null){
            mInstance = new DownloadFacade();
        }
        return mInstance;
    }

    private native byte[] getVersionEx();
    private native int initNative(String strHomeDir,String strOfflineDir,String strGuid);
    
    /**
     * Returns the initNative result. The steps after it run whatever that result is: two events,
     * the user data, and the TV flag when ProxyConfig.tvMode is set.
     */
    public int init(String strHomeDir, String strOfflineDir, String strGuid, Map<String, Object> o_mapUserData) {
        int ret = initNative(strHomeDir,strOfflineDir, strGuid);

        pushEvent(2);
        pushEvent(4);
        // A null or empty map makes setUserData return at once, so init may be called without user
        // data.
        setUserData(o_mapUserData);
        // setIsTV is only ever called with true here. When tvMode is false, no native call is
        // made.
        if (ProxyConfig.tvMode){
            setIsTV(true);
        }
        return ret;
    }

    /**
     * Converts the native byte array into a string with DebugLog.bytesToString. The version check
     * in the static initializer depends on this.
     */
    @Override
    public String getVersion() {
        byte[] version = getVersionEx();
        return DebugLog.bytesToString(version);
    }

    @Override
    public native void deinit();
    @Override
    public native void setServerConfig(String config);

    @Override
    public native void clearCache();

    @Override
    public native void setCookie(final String Cookie);

    @Override
    public native int setLiveLibraryPath(final String path);

    @Override
    public native void switchVideoStorage(String storageId);

    @Override
    public native void removeVideoStorage(String storageId);

    public native byte[][] getVideoStorageNames();

    @Override
    public native void setVideoStorage(String storageId, String directory);

    public native byte[] getVideoStorageDirectory(String storageId);

    public native int getVideoStorageState(String storageId);

    @Override
    public native void setVideoStorageState(String storageId, int state);

    public native boolean startDownload(String strRecordId);

    @Override
    public native boolean startDownload(String strRecordId, String referrer, String outputDirectory, boolean override, boolean useSeparate, int player, String resolutionName, int mailType, String strVuid);

    /**
     * The array forms take many record ids in one native call. The List overload of stopDownloads
     * below copies its list into an array and calls the array form.
     */
    public native boolean startDownloads(String[] strRecordIds);

    @Override
    public native boolean stopDownload(String strRecordId);

    public native boolean stopDownload(String strRecordId, boolean forceOffline);

    public native boolean stopDownloads(String[] strRecordIds, boolean forceOffline);

    @Override
    public native boolean removeDownloadRecord(String strRecordId);

    public native boolean removeDownloadRecords(String[] strRecordIds);

    @Override
    public native boolean updateDownloadPosition(String strRecordId, int ms);

    @Override
    public native boolean resumeDownload(String strRecordId, String url);

    /**
     * 获取全部未完成的离线记录
     */
    @Override
    public native DownloadRecord[] getAllUnFinishRecords();

    @Override
    public native DownloadRecord getRecord(String strRecordId);

    @Override
    public native void startUpdateRecordByIndex(int nIndex);

    @Override
    public native void prepareMP4(int playId);
    public native void prepareHLS(int playId);
    public void prepareClipMP4(int playId, int nClip){
    };

    public native int setNextVid(int playId, int nClip, String vid, String format, boolean isLive);
    public native int startPlay(int playId, String playURL, String playInfo, int playType);
    public native int startPlayEx(int playId, String extraInfo, String param, boolean bp2pDisable, int playType, String format);
    public native int startPlayTV(int playId, String vid, String format, boolean createQRCode, String qq, long totalClipNum, long startClipIndex, long endClipIndex, int qrCodeType);
    @Override
    public native void stopPlay(int playId);
    public native void setAdvRemainTime(int remainTime);


    /**
     * The listener reports milliseconds, and the native call takes whole seconds. Example: 15500
     * ms becomes 15 by integer division. With no listener, the value is -1, and -1 / 1000
     * truncates to 0.
     */
    @Override
    public void setCurAdvRemainTime(){
        long currentAdvRemainTime = getCurrentAdvRemainTime();
        setAdvRemainTime((int) (currentAdvRemainTime / 1000));
        DebugLog.log(FILE_NAME , 0, Log.INFO, TAG, "remainTime: " + currentAdvRemainTime);
    }

    public native int setP2PLibraryPath(final String path);

    @Override
    public native boolean isLocalVideo(int playId);

    @Override
    public native void pushEvent(int nEvent);

    @Override
    public native byte[] getCurrentPlayCDNURL();
    @Override
    public native long getCurrentOffset(int playId);

    @Override
    public native long getTotalOffset(int playId);

    @Override
    public native byte[] buildPlayURLMP4(int playId, boolean isVip);
    public native byte[] buildPlayURLHLS(int playId);


    public native void setUserDataInt(String k, int v);

    public native void setUserDataString(String k, String v);

    public native void clearUserData();

    public native boolean hasPlayId(int playId);

    @Override
    public native long getCurrentDuration(int playId);

    public native void setIsTV(boolean isTV);

    @Override
    public native int getErrorCode(int playId);

    @Override
    public void setOpenApi(String openid, String access_token, String appid, String pf) {

    }

    public native byte[] getCurrentVideoStorage();

    @Override
    public native void SetIsCharge(int playId,boolean isCharge);
    @Override
    public native int StartPlayByUrl(int playId,int fileSize,int playType,String playUrl,String fileName,int format,String strExtraParams);
    @Override
    public native boolean isPermitForceOnline(int playId);
    public native void setLicense(String key, int number);
    @Override
    public native void SetPlayTime(int playId,int isFinishTime,int index);

    public native boolean addFakeVideoInfo(String jsonText, String savePath, long filesize);
    @Override
    public native int setNextVid(int playId,String nextVid, String format, boolean isVip,boolean isLive,boolean isCharge,long seekTime,long duration);

    @Override
    public native void clearChargeVideoInfo();
    public native boolean initLogServer(String logPath);

    @Override
    public native void SetGuid(int playId, String Guid);
    @Override
    public native void setPlayCapacity(int playCapacity);

    public native void loadOfflineDownloads(boolean clear_db);

    public native boolean convertVideoCacheMP4v1(String fileName, String svrFile, String infoFile);
    public native byte[] getP2POfflineVersion();

    /**
     * Passes an empty string as the final format argument, and isCharge is not forwarded.
     * startPlayEx_V4 does the same and also does not forward vuid.
     */
    public int startPlayEx_V3(int playId, String extraInfo, String param, boolean bp2pDisable, boolean isCharge, int playType) {
        return startPlayEx(playId, extraInfo, param, bp2pDisable, playType, "");
    }

    public int startPlayEx_V4(int playId, String vuid, String extraInfo, String param, boolean bp2pDisable, boolean isCharge, int playType) {
        return startPlayEx(playId, extraInfo, param, bp2pDisable, playType, "");
    }

    /**
     * The format argument comes from the "play_extInfo" entry of extraParams. Example:
     * {"play_extInfo":"x1"} passes "x1", while a null map or a map without the key passes "". A
     * key present with a null value passes null.
     */
    @Override
    public int startPlayEx_V5(int playId, String vuid, String extraInfo, String param, boolean bp2pDisable, boolean isCharge, int playType,
            Map<String, String> extraParams) {
        return startPlayEx(playId, extraInfo, param, bp2pDisable, playType,
                extraParams != null && extraParams.containsKey("play_extInfo") ? extraParams.get("play_extInfo") : "");
    }

    @Override
    public native byte[] startPlayMutliPlay(String json);

    public native byte[] getReportID(int playId);

    public native int GetDownloadSpeed(int playId, int cdnType);

    public native byte[] HlsM3u8UrlBack(int playId);

    public native void setCgiErrorCode(int errcode ,String errmsg, int repackErrcode);

    /**
     * Always returns the constant 0. There is no native call.
     */
    @Override
    public int  getDWType(){
        return 0;
    }

    public native void setPlayDataError(int playId, int errorCode);

    @Override
    public native void setPlayingState(int playId, int playState);

    @Override
    public native void setRemainTime(int playId, int remainTime);

    @Override
    public native int startLivePlay(String programId, String streamId, String format, int playType, String extraInfo);

    @Override
    public native void stopLivePlay(int playId);

    public void setContext(Context context) {
    }

    @Override
    public native void setTryAccelerate(boolean isTryAccelerate);

    /**
     * All four listener setters synchronize on the instance, the same monitor that pushMessage
     * holds while posting.
     */
    @Override
    public synchronized void setAdvDownloadListener(AdvDownloadListener listener){
        mAdvDownloadListener = listener;
    }

    @Override
    public synchronized void setPlayListener(PlayListener listener){
        mPlayListener = listener;
    }

    @Override
    public synchronized void setPrepareListener(PrepareListener listener){
        mPrepareListener = listener;
    }

    public synchronized void setDownloadListener(DownloadListener callback){
        mDownloadListener = callback;
    }

    /**
     * Returns as soon as the Runnable is queued. The arguments are captured as final, so dispatch
     * sees them as they were pushed. Handler.post keeps events in FIFO order, so a listener sees
     * events in the order they were pushed. If initHandler has not run, mMsgHandler is null and
     * the post throws.
     */
    private synchronized void pushMessage(final int what, final Object arg0, final Object arg1, final Object arg2, final Object arg3, final Object arg4){
        mMsgHandler.post(
                new Runnable() {
                    public void run() {
                        dispatchCallerMessage(what, arg0, arg1, arg2,arg3, arg4);
                    }
                }
        );
    }

    /**
     * Each case casts its arguments to the types that event carries and converts byte arrays
     * through DebugLog.bytesToString. A code with no case does nothing. A wrong argument type
     * throws ClassCastException, which the outer catch logs, and the listener is not called.
     */
    private void dispatchCallerMessage(int what,Object arg0, Object arg1, Object arg2, Object arg3, Object arg4){
        try {
            switch (what) {
                case MSG_PLAY_ERROR:{
                    DebugLog.log(FILE_NAME, 572, Log.INFO, TAG, String.format("Dispatch callback: play error, playid:%d.", (Integer)arg0));
                    if (mPlayListener != null) {
                        // The listener receives the play id, the fixed value 10011, and the
                        // Integer from arg1, in that order.
                        mPlayListener.onPlayError((Integer) arg0,10011, (Integer) arg1);
                    }
                    break;
                }

                case MSG_PLAY_REQUEST_ERROR:{
                    // In the loop-play cases arg0 is a byte array holding a path or id, not the
                    // Integer play id used by the other play cases.
                    String videoPath = DebugLog.bytesToString((byte[])arg0);
                    DebugLog.log(FILE_NAME, 563, Log.INFO, TAG, String.format("Dispatch callback: loop play request error, id:%s, errorType:%s.", videoPath, Integer.toString((Integer) arg1)));
                    if (mPlayListener != null) {
                        mPlayListener.onPlayRequestError(videoPath,(Integer) arg1);
                    }
                    break;
                }

                case MSG_LOOP_PLAY_ALL_VIDEO_DOWNLOAD_FINISHED:{
                    DebugLog.log(FILE_NAME, 563, Log.INFO, TAG, String.format("Dispatch callback: all video download finish, id:%d.", (Integer)arg0));
                    if (mPlayListener != null) {
                        mPlayListener.onAllVideoDownloadFinished((Integer) arg0);
                    }
                    break;
                }

                case MSG_LOOP_PLAY_VIDEO_START_PLAY:{
                    String videoPath = DebugLog.bytesToString((byte[])arg0);
                    DebugLog.log(FILE_NAME, 563, Log.INFO, TAG, String.format("Dispatch callback: loop play video start play, id:%s.", videoPath));
                    if (mPlayListener != null) {
                        mPlayListener.onLoopPlayVideoStartPlay(videoPath);
                    }
                    break;
                }

                case MSG_LOOP_PLAY_ADV_START_PLAY:{
                    String advVideoPath = DebugLog.bytesToString((byte[])arg0);
                    DebugLog.log(FILE_NAME, 563, Log.INFO, TAG, String.format("Dispatch callback: loop play adv start play, id:%s", advVideoPath));
                    if (mPlayListener != null) {
                        mPlayListener.onLoopPlayAdvStartPlay(advVideoPath);
                    }
                    break;
                }

                case MSG_ADV_HLS_URL_ERROR:{
                    String videoPath = DebugLog.bytesToString((byte[])arg0);
                    // Both arg0 and arg1 are byte arrays here: the video path and the URL that
                    // failed.
                    String url = DebugLog.bytesToString((byte[])arg1);
                    DebugLog.log(FILE_NAME,  563, Log.INFO, TAG, String.format("Dispatch callback:  adv hls url error, id:%s.", videoPath));
                    if (mPlayListener != null) {
                        mPlayListener.onAdvHlsUrlError(videoPath, url);
                    }
                    break;
                }

                case MSG_PLAY_VIDEO_NOT_FOUND:{
                    DebugLog.log(FILE_NAME, 563, Log.INFO, TAG, String.format("Dispatch callback: play video not found, id:%d,", (Integer)arg0));
                    if (mPlayListener!=null){
                        // Passed on as a generic event with code 1. The play id is handed over as
                        // the raw Object, and the last two arguments are null.
                        mPlayListener.onEventNotify(1,arg0, null,null);
                    }
                    break;
                }

                case MSG_PLAY_INFO_ERROR:{
                    DebugLog.log(FILE_NAME, 580, Log.INFO, TAG, String.format("Dispatch callback: play info error, id:%d", (Integer)arg0));
                    // The numeric error code is in arg1 and its text is in arg2. The text is
                    // decoded even when no listener is set.
                    String strErrorCode = DebugLog.bytesToString((byte[])arg2);
                    if(mPlayListener != null){
                        mPlayListener.onPlayInfoError((Integer)arg0, (Integer)arg1, strErrorCode);
                    }
                    break;
                }

                case MSG_PLAY_PLAY_DATA_CONNECCTED:{
                    DebugLog.log(FILE_NAME, 563, Log.INFO, TAG, String.format("Dispatch callback: play data connected, clip, id:%d.", (Integer)arg0));
                    if(mPlayListener != null){
                        mPlayListener.onPlayDataConnected((Integer) arg0);
                    }
                    break;
                }

                case MSG_PLAY_PLAY_DATA_DOWNLOAD_FINISHED:{
                    DebugLog.log(FILE_NAME, 563, Log.INFO, TAG, String.format("Dispatch callback: play download finish, clip, id:%d.", (Integer)arg0));
                    if(mPlayListener != null){
                        mPlayListener.onPlayDataDownloadFinished((Integer)arg0, (Integer)arg1);
                    }
                    break;
                }

                case MSG_PLAY_PLAY_URL_REQUEST_FAILED:{
                    DebugLog.log(FILE_NAME, 563, Log.INFO, TAG, String.format("Dispatch callback: play data failed, clip, id:%d.", (Integer) arg0));
                    if (mPlayListener != null) {
                        mPlayListener.onPlayUrlRequestFailed((Integer) arg0);
                    }
                    break;
                }

                case MSG_PLAY_INFO_DATA:{
                    DebugLog.log(FILE_NAME, 563, Log.INFO, TAG, String.format("Dispatch callback:OnPlayInfoData, id:%d.", (Integer)arg0));
                    if(mPlayListener != null){
                        // The play-info text is decoded only when a listener exists, unlike the
                        // error cases, which decode before the null check.
                        String playInfo = DebugLog.bytesToString((byte[])arg1);
                        mPlayListener.onPlayInfoData((Integer)arg0, playInfo);
                    }
                    break;
                }

                case MSG_OFFLINE_ADDED:{
                    String strRecordId = DebugLog.bytesToString((byte[]) arg0);
                    // In the success cases, arg1 holds the error text as bytes. In the failure
                    // cases, such as FAILEDTOADD, the text moves to arg2 and arg1 is an Integer
                    // code.
                    String strErrorCode = DebugLog.bytesToString((byte[]) arg1);
                    DebugLog.log(FILE_NAME, 916, Log.INFO, TAG, String.format("Dispatch callback: offline add record success, recordId:%s", strRecordId));
                    if(mDownloadListener != null){
                        mDownloadListener.onDownloadAdded(strRecordId, strErrorCode);
                    }
                    break;
                }

                case MSG_OFFLINE_FAILEDTOADD:{
                    String strRecordId = DebugLog.bytesToString((byte[]) arg0);
                    String strErrorCode = DebugLog.bytesToString((byte[]) arg2);
                    // The Integer code from arg1 is logged and also passed to the listener
                    // alongside the decoded text from arg2.
                    DebugLog.log(FILE_NAME, 916, Log.INFO, TAG, String.format("Dispatch callback: offline add record failed, recordId:%s， errorCode:%s", strRecordId, Integer.toString((Integer) arg1)));
                    if(mDownloadListener != null){
                        mDownloadListener.onDownloadFailedToAdd(strRecordId, (Integer) arg1, strErrorCode);
                    }
                    break;
                }

                case MSG_OFFLINE_ERROR:{
                    String strRecordId = DebugLog.bytesToString((byte[]) arg0);
                    String strErrorCode = DebugLog.bytesToString((byte[]) arg2);
                    DebugLog.log(FILE_NAME, 588, Log.INFO, TAG, String.format("Dispatch callback: offline error, id:%s", strRecordId));
                    if(mDownloadListener != null){
                        mDownloadListener.onDownloadError(strRecordId, (Integer)arg1, strErrorCode);
                    }
                    break;
                }

                case MSG_OFFLINE_FINISH:{
                    String strRecordId = DebugLog.bytesToString((byte[]) arg0);
                    String strErrorCode = DebugLog.bytesToString((byte[]) arg1);
                    DebugLog.log(FILE_NAME, 597, Log.INFO, TAG, String.format("Dispatch callback: offline finish, id:%s", strRecordId));
                    if(mDownloadListener != null){
                        mDownloadListener.onDownloadFinished(strRecordId, strErrorCode);
                    }
                    break;
                }

                case MSG_OFFLINE_REMOVED:{
                    String strRecordId = DebugLog.bytesToString((byte[]) arg0);
                    String strErrorCode = DebugLog.bytesToString((byte[]) arg1);
                    DebugLog.log(FILE_NAME, 627, Log.INFO, TAG, String.format("Dispatch callback: offline removed, id:%s", strRecordId));
                    if(mDownloadListener != null){
                        mDownloadListener.onDownloadRemoved(strRecordId, strErrorCode);
                    }
                    break;
                }

                case MSG_OFFLINE_FAILED_TO_REMOVE:{
                    String strRecordId = DebugLog.bytesToString((byte[]) arg0);
                    String strErrorCode = DebugLog.bytesToString((byte[]) arg2);
                    DebugLog.log(FILE_NAME, 660, Log.INFO, TAG, String.format("Dispatch callback: offline failed to remove, id:%s", strRecordId));
                    if(mDownloadListener != null){
                        mDownloadListener.onDownloadFailedToRemove(strRecordId, (Integer) arg1, strErrorCode);
                    }
                    break;
                }

                case MSG_OFFLINE_STOPED:{
                    String strRecordId = DebugLog.bytesToString((byte[]) arg0);
                    String strErrorCode = DebugLog.bytesToString((byte[]) arg1);
                    DebugLog.log(FILE_NAME, 668, Log.INFO, TAG, String.format("Dispatch callback: offline stoped, id:%s", strRecordId));
                    if(mDownloadListener != null){
                        mDownloadListener.onDownloadStopped(strRecordId, strErrorCode);
                    }
                    break;
                }

                case MSG_OFFLINE_FAILED_TO_STOP:{
                    String strRecordId = DebugLog.bytesToString((byte[]) arg0);
                    String strErrorCode = DebugLog.bytesToString((byte[]) arg2);
                    DebugLog.log(FILE_NAME, 676, Log.INFO, TAG, String.format("Dispatch callback: offline failed to stop, id:%s", strRecordId));
                    if(mDownloadListener != null){
                        mDownloadListener.onDownloadFailedToStop(strRecordId, (Integer)arg1, strErrorCode);
                    }
                    break;
                }

                case MSG_OFFLINE_STARTED:{
                    String strRecordId = DebugLog.bytesToString((byte[]) arg0);
                    String strErrorCode = DebugLog.bytesToString((byte[]) arg1);
                    DebugLog.log(FILE_NAME, 684, Log.INFO, TAG, String.format("Dispatch callback: offline started, id:%s", strRecordId));
                    if(mDownloadListener != null){
                        mDownloadListener.onDownloadStarted(strRecordId, strErrorCode);
                    }
                    break;
                }

                case MSG_OFFLINE_FAILED_TO_START:{
                    String strRecordId = DebugLog.bytesToString((byte[]) arg0);
                    String strErrorCode = DebugLog.bytesToString((byte[]) arg2);
                    DebugLog.log(FILE_NAME, 692, Log.INFO, TAG, String.format("Dispatch callback: offline failed to start, id:%s", strRecordId));
                    if(mDownloadListener != null){
                        mDownloadListener.onDownloadFailedToStart(strRecordId, (Integer) arg1, strErrorCode);
                    }
                    break;
                }

                case MSG_OFFLINE_STATE_CHANGED:{
                    String strRecordId = DebugLog.bytesToString((byte[]) arg0);
                    String strErrorCode = DebugLog.bytesToString((byte[]) arg2);
                    // arg1 is the new state as an Integer. It is logged and then passed to
                    // onDownloadStateChanged together with the text from arg2.
                    DebugLog.log(FILE_NAME, 692, Log.INFO, TAG, String.format("Dispatch callback: offline state changed, id:%s, state:%s", strRecordId, Integer.toString((Integer) arg1)));
                    if(mDownloadListener != null){
                        mDownloadListener.onDownloadStateChanged(strRecordId,(Integer)arg1, strErrorCode);
                    }
                    break;
                }

                case MSG_OFFLINE_DB_UPDATE:{
                    // The three Integers are unboxed here for logging only. The listener call
                    // below casts arg0 to arg2 again.
                    int nRequestCount = (Integer) arg0;
                    int nFinishCount = (Integer) arg1;
                    int nErrorCode = (Integer) arg2;
                    String strRecordId = DebugLog.bytesToString((byte[]) arg3);
                    String strRecordJson = DebugLog.bytesToString((byte[]) arg4);
                    DebugLog.log(FILE_NAME, 0, Log.INFO, TAG, String.format("Dispatch callback: update process, finished:%s, process:%s, total:%s", Integer.toString(nRequestCount), Integer.toString(nFinishCount), Integer.toString(nErrorCode)));
                    if(mDownloadListener != null){
                        // A RecordDownload is built from the decoded JSON text only when a
                        // listener exists. If that constructor throws, the outer catch logs the
                        // error and the listener is skipped.
                        final RecordDownload record = new RecordDownload(strRecordJson);
                        mDownloadListener.onRecordDbUpdate((Integer) arg0, (Integer) arg1, (Integer) arg2, strRecordId, record);
                    }
                    break;
                }

                case MSG_OFFLINE_VERIFY_FAILED:{
                    String strRecordId = DebugLog.bytesToString((byte[]) arg0);
                    DebugLog.log(FILE_NAME, 977, Log.INFO, TAG,
                            String.format("Dispatch callback: offline verify record failed, recordId:%s，state:%s, currentSize:%s",
                                    strRecordId, Integer.toString((Integer) arg1), Long.toString((Long) arg2)));
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadVerifyFailed(strRecordId, (Integer)arg1, (Long)arg2);
                    }
                    break;
                }

                case MSG_OFFLINE_PROGRESS:{
                    String strRecordId = DebugLog.bytesToString((byte[]) arg0);
                    // Progress carries Long, Integer and Long in arg1 to arg3 and record text as
                    // bytes in arg4. Unlike every other case, this one writes no log line.
                    String strRecordString = DebugLog.bytesToString((byte[]) arg4);

                    if (mDownloadListener != null){
                        mDownloadListener.onDownloadProgress(strRecordId, (Long) arg1, (Integer) arg2, (Long) arg3, strRecordString);
                    }
                    break;
                }

                case MSG_SWITCH_VIDEO_DIRECTORY_FAILED:{
                    String directory = DebugLog.bytesToString((byte[]) arg0);
                    // arg0 names the storage that failed to switch, and arg1 is the Integer error
                    // code.
                    DebugLog.log(FILE_NAME, 916, Log.INFO, TAG, String.format("Dispatch callback: offline %s failed, storageId:%s, errorCode:%s", "switch video directory", directory , Integer.toString((Integer) arg1)));
                    if (mDownloadListener != null) {
                        mDownloadListener.onSwitchVideoStorageFailed(directory, (Integer) arg1);
                    }
                    break;
                }

                case MSG_SWITCH_VIDEO_DIRECTORY_SUCC:{
                    String directory = DebugLog.bytesToString((byte[]) arg0);
                    DebugLog.log(FILE_NAME, 916, Log.INFO, TAG, String.format("Dispatch callback: offline  switch video directory success, storageId:%s", directory));
                    if (mDownloadListener != null) {
                        mDownloadListener.onSwitchVideoStorageSucceeded(directory);
                    }
                    break;
                }

                // Reports that the records of the storage named in arg0 have been loaded, using
                // the same byte-array id as the switch cases.
                case MSG_LOAD_RECORDS:{
                    String directory = DebugLog.bytesToString((byte[]) arg0);
                    DebugLog.log(FILE_NAME, 916, Log.INFO, TAG, String.format("Dispatch callback: offline %s success, storageId:%s", "load records", directory));
                    if (mDownloadListener != null) {
                        mDownloadListener.onLoadRecordsFinished(directory);
                    }
                    break;
                }

                case MSG_AllAdvDownloadFinish:{
                    DebugLog.log(FILE_NAME, 563, Log.INFO, TAG, "Dispatch callback:AllAdvDownloadFinish");
                    if (mAdvDownloadListener != null){
                        mAdvDownloadListener.onAllAdvDownloadFinished();
                    }
                    break;
                }
            }
        }catch (Throwable ex){
            DebugLog.log(FILE_NAME, 813, Log.ERROR, TAG, ex.toString());
        }
    }

    /**
     * Every non-null entry is first saved in ProxyConfig2, whatever its type. Then Integer, String
     * and Long values are forwarded to native code, with Longs narrowed to int. A value equal to
     * -1 after narrowing is saved but not forwarded. Example: Long 4294967295 narrows to -1 and is
     * skipped. A non-String key throws at the cast, and only that entry is skipped.
     */
    @Override
    public void setUserData(Map<String,Object> o_mapUserData){
        if (o_mapUserData == null || o_mapUserData.size() == 0){
            return;
        }
        // 先把自定义的数据，保存起来
        try {
            Iterator it = o_mapUserData.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (entry == null) {
                    continue;
                }
                try {
                    Object v = entry.getValue();
                    if (v == null) {
                        continue;
                    }

                    ProxyConfig2.getInstance().putUserData((String) entry.getKey(), entry.getValue());
                    // Uses exact class comparison, not instanceof. Values of other types, such as
                    // Boolean or Double, are saved in ProxyConfig2 but never reach native code.
                    if (v.getClass() == Integer.class) {
                        if ((Integer) entry.getValue() == -1) {
                            continue;
                        }
                        setUserDataInt((String) entry.getKey(), (Integer) entry.getValue());
                    } else if (v.getClass() == String.class) {
                        setUserDataString((String) entry.getKey(), (String) entry.getValue());
                    } else if (v.getClass() == Long.class) {
                        // intValue keeps only the low 32 bits, so large Long values wrap before
                        // being checked against -1 and forwarded.
                        if (((Long) entry.getValue()).intValue() == -1) {
                            continue;
                        }
                        setUserDataInt((String) entry.getKey(), ((Long) entry.getValue()).intValue());
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

    }

    //stopRecords
    public boolean stopDownloads(List<String> strRecordIds, boolean forceOffline) {
        int listsize = strRecordIds.size();
        if(listsize > 0) {
            String[] recordIds = new String[strRecordIds.size()];
            for(int i=0; i <strRecordIds.size(); i++){
                recordIds[i] = strRecordIds.get(i);
            }
            return stopDownloads(recordIds, forceOffline);
        }
        return false;
    }

    /**
     * Asks the play listener for its buffer length and returns 0 when no listener is set.
     */
    private long getBufferLength(){
       if(mPlayListener != null){
           return mPlayListener.getBufferLength();
       }
        return 0;
    }

    /**
     * Static entry that routes an event through the singleton's Handler. Only play-info events are
     * logged here, before posting. The rest are logged at dispatch.
     */
    private static void pushCallerMessage(int what,Object arg0, Object arg1, Object arg2, Object arg3, Object arg4){
        if (what == MSG_PLAY_INFO_DATA) {
            DebugLog.log(FILE_NAME,  563, Log.INFO, TAG, String.format("pushCallerMessage:OnPlayInfoData, id:%d.", (Integer)arg0));
        }
        instance().pushMessage(what,arg0,arg1,arg2,arg3,arg4);
    }

    /**
     * Static wrapper over the instance method. It never returns null data, only the number 0 when
     * no listener is set.
     */
    private static long getPlayerBufferLength(){
        return instance().getBufferLength();
    }

    /**
     * Returns -1 when no play listener is set, so callers can tell "no clip" from clip 0.
     */
    private int getPlayClipNo(){
        if(mPlayListener != null){
            return mPlayListener.getCurrentPlayClipNo();
        }
        return -1;
    }

    private static int getCurrentPlayClipNo(){
        return instance().getPlayClipNo();
    }

    /**
     * Same default of -1 as the clip number when no listener is set.
     */
    private long getPlayPosition(){
        if(mPlayListener != null){
            return mPlayListener.getCurrentPosition();
        }
        return -1;
    }

    private static long getCurrentPlayPosition(){
        return instance().getPlayPosition();
    }

    private long getAdvRemainTime(){
        if(mPlayListener != null){
            return mPlayListener.getAdvRemainTime();
        }
        return -1;
    }

    /**
     * Used by setCurAdvRemainTime. When no listener is set, its -1 becomes 0 seconds there.
     */
    private static long getCurrentAdvRemainTime(){
        return instance().getAdvRemainTime();
    }

    /**
     * 初始化消息句柄
     * @param looper
     */
    public void initHandler(Looper looper){
        if (mMsgHandler==null){
            mMsgHandler = new Handler(looper);
        }
    }

    public void printTag(String file, int line, int level, String tag, String bytes){
        DebugLog.log(file, line, level, tag, bytes);
    }

    /**
     * Decodes file, tag and message as UTF-8, then maps the native level to an Android Log
     * constant. Any decoding error is caught and logged under this class's own tag.
     */
    public void onPrintLog(byte[] file, int line, int level, byte[] tag, byte[] bytes) {
        try{
            String fileName = new String(file,"UTF-8");
            String Msg = new String(bytes,"UTF-8");
            String logTag = new String(tag,"UTF-8");
            // The chain must be else-if: the Android constants overlap the native scale. Example:
            // native 4 becomes Log.VERBOSE (2), and a separate later test for 2 would then change
            // it to Log.INFO. Values outside 0 to 4 pass through unchanged.
            if(0 == level){  //回调的 log 等级：0 为 error，1 为 warn，2 为 info，3 为 debug，4 为 verbose
                level = Log.ERROR;
            } else if (1 == level)
            {
                level = Log.WARN;
            } else if (2 == level)
            {
                level = Log.INFO;
            } else if (3 == level)
            {
                level = Log.DEBUG;
            }else if (4 == level)
            {
                level = Log.VERBOSE;
            }
            DebugLog.log(fileName, line, level, logTag, Msg);
        }catch (Throwable ex){
            DebugLog.log(FILE_NAME, 0, Log.ERROR, TAG, ex.toString());
        }
    }

    /**
     * Always returns false. Nothing is set up.
     */
    public boolean initLogClient(int level, long logCacheSize){
        return false;
    }

    //将版本号字符串转成相应的整型
    private static int getVerNum(String ver)
    {
        try {
            if (ver == null || ver.trim().length() == 0) {
                return 0;
            }
            String arr[] = ver.split("[.]");
            if (arr != null && arr.length > 0)
            {
                return Integer.parseInt(arr[arr.length - 1]);
            }
        }catch (Throwable ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads the object under "GetVkey". If that object is missing, jo is null and the first
     * optString throws into the outer catch, so no request is sent. A missing "fileName" also
     * aborts, because getString throws. Every other field falls back to "" or 0.
     */
    public static void getVkey(byte[] jsonBytes) {
        Map<String, String> extInfoMap = new HashMap<>();

        try {
            String json = DebugLog.bytesToString(jsonBytes);
            JSONObject jsonObject = new JSONObject(json);
            /**
             * requestType：
             * 0：点播播放模式
             * 1：缓存视频
             */
            JSONObject jo = jsonObject.optJSONObject("GetVkey");
            final String requestId = jo.optString("requestId");
            final int requestType = jo.optInt("requestType");
            final String vid = jo.optString("vid");
            final int format = jo.optInt("formatId");
            final String vt = jo.optString("vt");
            final String filename = jo.getString("fileName");
            final int isCharge = jo.optInt("isCharge");
            final String upcPaths = jo.optString("upcPaths");
            final String upcSPIPs = jo.optString("upcSPIPs");
            final String upcSPPORTs = jo.optString("upcSPPORTs");
            final String isUpc = jo.optString("isUpc");
            final String lnk = jo.optString("lnk");
            final int taskId = jo.optInt("taskId");
            final String extInfo = jo.optString("extInfo");
            final String extParam = jo.optString("extParam");

            // extParam entries are merged after extInfo, so a key in both keeps the extParam
            // value. A parse error here is logged and the request still goes out with whatever
            // entries were merged before the error.
            try {
                if (!extInfo.isEmpty()) {
                    JSONObject extInfoObject = new JSONObject(extInfo);
                    Iterator it = extInfoObject.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        if (extInfoObject.get(key) != null) {
                            // Nested objects and arrays are stored as their JSON text, and numbers
                            // as their string form.
                            extInfoMap.put(key, extInfoObject.get(key).toString());
                        }
                    }
                }

                if (!extParam.isEmpty()) {
                    JSONObject extParamObject = new JSONObject(extParam);
                    Iterator it = extParamObject.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        if (extParamObject.get(key) != null) {
                            extInfoMap.put(key, extParamObject.get(key).toString());
                        }
                    }
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
                DebugLog.log(FILE_NAME, 0, Log.ERROR, TAG, ex.toString());
            }

            DebugLog.log(FILE_NAME, 0, Log.INFO, TAG,
                    "get vkey playType:" + requestType + " requestID:" + requestId + " vid:" + vid + " format:"
                            + format + " vt:" + vt + " filename:" + filename + " isCharge:" + isCharge
                            + ", extInfo:" + extInfo + ", extParam:" + extParam);

            String guid = ProxyConfig2.getInstance().getGuid();
            String saveDir ;
            String tempDir ;

            // Only requestType 0 uses the play directories. A missing requestType reads as 0 and
            // so counts as play, while any other value, not only 1, uses the offline directories.
            if (requestType == 0) {
                saveDir = StorageConfig.getInstance().getPlayDir();
                tempDir = StorageConfig.getInstance().getPlayTempDir();
            } else {
                saveDir = StorageConfig.getInstance().getOfflineDir();
                tempDir = StorageConfig.getInstance().getOfflineTempDir();
            }

            VkeyParams vkeyParams;

            // The two builds differ only in the UPC fields, which are added when isUpc is not
            // empty. Both use stream type 1, and format is written as a decimal string, so 2
            // becomes "2".
            if (TextUtils.isEmpty(isUpc)) {
                vkeyParams = new VkeyParams.Builder(vid).setFormat(String.format("%d", format)).setVt(vt)
                        .setFileName(filename).setGuid(guid).setDir(saveDir).setTempDir(tempDir)
                        .setRequestType(requestType).setRequestId(requestId).setCharge(isCharge).setStreamType(1)
                        .setLnk(lnk).setTaskId(taskId).setExtInfo(extInfoMap).build();
            } else {
                vkeyParams = new VkeyParams.Builder(vid).setFormat(String.format("%d", format)).setVt(vt)
                        .setFileName(filename).setGuid(guid).setDir(saveDir).setTempDir(tempDir)
                        .setRequestType(requestType).setRequestId(requestId).setCharge(isCharge).setStreamType(1)
                        .setLnk(lnk).setTaskId(taskId).setUpcFlag(isUpc).setUpcPaths(upcPaths).setUpcSpIps(upcSPIPs).setUpcSpPorts(upcSPPORTs).setExtInfo(extInfoMap).build();
            }

            // The request is built with the same requestType that chose the directories.
            VkeyRequest vkeyRequest = new VkeyRequest(requestType, vkeyParams);
            vkeyRequest.send();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same parsing, merge order and directory choice as getVkey, but reads the "GetVbkey" object.
     * The request adds the clip range from startClipNo to endClipNo, uses stream type 0, and has
     * no UPC fields. A missing clip number reads as 0.
     */
    public static void getVbkey(byte[] jsonBytes) {
        Map<String, String> extInfoMap = new HashMap<>();

        try {
            String json = DebugLog.bytesToString(jsonBytes);
            JSONObject jsonObject = new JSONObject(json);
            /**
             * requestType：
             * 0：点播播放模式
             * 1：缓存视频
             */
            JSONObject jo = jsonObject.optJSONObject("GetVbkey");

            final String requestId = jo.optString("requestId");
            final int requestType = jo.optInt("requestType");
            final String vid = jo.optString("vid");
            final int format = jo.optInt("formatId");
            final String vt = jo.optString("vt");
            final String filename = jo.getString("fileName");
            final int isCharge = jo.optInt("isCharge");
            final int startClipNo = jo.optInt("startClipNo");
            final int endClipNo = jo.optInt("endClipNo");
            final String lnk = jo.optString("lnk");
            final int taskId = jo.optInt("taskId");
            final String extInfo = jo.optString("extInfo");
            final String extParam = jo.optString("extParam");

            try {
                if (!extInfo.isEmpty()) {
                    JSONObject extInfoObject = new JSONObject(extInfo);
                    Iterator it = extInfoObject.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        if (extInfoObject.get(key) != null) {
                            extInfoMap.put(key, extInfoObject.get(key).toString());
                        }
                    }
                }

                if (!extParam.isEmpty()) {
                    JSONObject extParamObject = new JSONObject(extParam);
                    Iterator it = extParamObject.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        if (extParamObject.get(key) != null) {
                            extInfoMap.put(key, extParamObject.get(key).toString());
                        }
                    }
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
                DebugLog.log(FILE_NAME, 0, Log.ERROR, TAG, ex.toString());
            }

            DebugLog.log(FILE_NAME, 0, Log.INFO, TAG,
                    "get vbkey playType:" + requestType + "playID:" + requestId + " vid:" + vid + " format:"
                            + format + " vt:" + vt + " filename:" + filename + " isCharge:" + isCharge
                            + " startClip:" + startClipNo + " endClip:" + endClipNo + ", extInfo:" + extInfo + ", extParam:" + extParam);

            String guid = ProxyConfig2.getInstance().getGuid();
            String saveDir ;
            String tempDir ;

            if (requestType == 0) {
                saveDir = StorageConfig.getInstance().getPlayDir();
                tempDir = StorageConfig.getInstance().getPlayTempDir();
            } else {
                saveDir = StorageConfig.getInstance().getOfflineDir();
                tempDir = StorageConfig.getInstance().getOfflineTempDir();
            }

            // Missing clip numbers default to 0 through optInt, so a request without a range goes
            // out with start and end both 0.
            VkeyParams vkeyParams = new VkeyParams.Builder(vid).setFormat(String.format("%d", format)).setVt(vt)
                    .setFileName(filename).setGuid(guid).setDir(saveDir).setTempDir(tempDir)
                    .setRequestType(requestType).setRequestId(requestId).setCharge(isCharge)
                    .setStartClipNo(startClipNo).setEndClipNo(endClipNo).setStreamType(0)
                    .setLnk(lnk).setTaskId(taskId).setExtInfo(extInfoMap).build();

            VkeyRequest vkeyRequest = new VkeyRequest(requestType, vkeyParams);
            vkeyRequest.send();
        } catch (Throwable ex) {
            ex.printStackTrace();
            DebugLog.log(FILE_NAME, 0, Log.ERROR, TAG, ex.toString());
        }
    }

    /**
     * Reads the "GetVInfo" object. Here format is a string and is passed through as given. isDrm
     * is true only when its value is exactly 1. isUpc is always passed to the builder, even when
     * it is "".
     */
    public static void getVInfo(byte[] jsonBytes) {
        Map<String, String> extInfoMap = new HashMap<>();

        try {
            String json = DebugLog.bytesToString(jsonBytes);
            JSONObject jsonObject = new JSONObject(json);

            JSONObject jo = jsonObject.optJSONObject("GetVInfo");
            final String requestId = jo.optString("requestId");
            final String vid = jo.optString("vid");
            final String format = jo.optString("format");
            final int requestType = jo.optInt("requestType");
            final int dlType = jo.optInt("dlType");
            final int isCharge = jo.optInt("isCharge");
            final int isDrm = jo.optInt("isDrm");
            final String isUpc = jo.optString("isUpc");
            final String extInfo = jo.optString("extInfo");
            final String extParam = jo.optString("extParam");

            try {
                if (!extInfo.isEmpty()) {
                    JSONObject extInfoObject = new JSONObject(extInfo);
                    Iterator it = extInfoObject.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        if (extInfoObject.get(key) != null) {
                            extInfoMap.put(key, extInfoObject.get(key).toString());
                        }
                    }
                }

                if (!extParam.isEmpty()) {
                    JSONObject extParamObject = new JSONObject(extParam);
                    Iterator it = extParamObject.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        if (extParamObject.get(key) != null) {
                            extInfoMap.put(key, extParamObject.get(key).toString());
                        }
                    }
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
                DebugLog.log(FILE_NAME, 0, Log.ERROR, TAG, ex.toString());
            }

            DebugLog.log(FILE_NAME, 0, Log.INFO, TAG,
                    "requestType:" + requestType + " playID:" + requestId + " vid:" + vid + " format:"
                            + format + " dltype:" + Integer.toString(dlType) + " isCharge:" + isCharge +
                            ", extInfo:" + extInfo + ", extParam:" + extParam);

            String guid = ProxyConfig2.getInstance().getGuid();
            String saveDir ;
            String tempDir ;

            if (requestType == 0) {
                saveDir = StorageConfig.getInstance().getPlayDir();
                tempDir = StorageConfig.getInstance().getPlayTempDir();
            } else {
                saveDir = StorageConfig.getInstance().getOfflineDir();
                tempDir = StorageConfig.getInstance().getOfflineTempDir();
            }

            // Unlike the vkey requests, no file name, vt or stream type is set. dlType and the DRM
            // flag are set instead.
            VInfoParams vInfoParams = new VInfoParams.Builder(vid).setFormat(format).setDlType(dlType)
                    .setCharge(isCharge).setRequestType(requestType).setDir(saveDir).setDrm(isDrm == 1 ? true : false)
                    .setTempDir(tempDir).setGuid(guid).setRequestId(requestId).setUpc(isUpc)
                    .setExtInfo(extInfoMap).build();

            VInfoRequest request = new VInfoRequest(requestType, vInfoParams);
            request.send();
        } catch (Throwable ex) {
            ex.printStackTrace();
            DebugLog.log(FILE_NAME, 0, Log.ERROR, TAG, ex.toString());
        }
    }

    /**
     * Returns -1 when the map is empty, the decoded GUID is blank, or the GUID has no entry. On a
     * hit it reports the GUID through CgiErrorReporter and returns the code. The entry is kept, so
     * asking again reports again. Example: after setErrcode("g1", 85), this returns 85.
     */
    public static int getErrcode(byte[] guid) {
        if (mCgiErrors.isEmpty())
            return -1;
        String GUID =  DebugLog.bytesToString(guid);
        if (TextUtils.isEmpty(GUID))
            return -1;
        Integer intErrCode = mCgiErrors.get(GUID);
        if (intErrCode == null)
            return -1;
        CgiErrorReporter.getInstance().getReporter().reportError(GUID);
        return intErrCode.intValue();
    }

    /**
     * Overwrites any earlier code for the same GUID. Codes are only added here.
     */
    public void setErrcode(String guid, int errcode){
        mCgiErrors.put(guid, errcode);
    }


    /**
     * Static delegation to CKeyFacade, which receives the raw bytes unchanged.
     */
    public static String getFd(byte[] jsonBytes) {
        return CKeyFacade.getfd(jsonBytes);
    }

    public static native void setVKeyXml(String vid, String xml, int format, int isOffline);

    public static native void setVInfoXml(String vid, String xml, int isOffline);

    public static void getLicense(byte[] guid, byte[] videoInfo, byte[] callback) {}
}
