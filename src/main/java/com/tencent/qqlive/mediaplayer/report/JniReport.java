/*
 * Collects playback, network and device statistics for a video player and passes them to the
 * native JniStatistic layer as key/value pairs. Most setters also keep the value in a Java field
 * for the getters. Nearly every setter first stores its argument and then, only if the static
 * JNI_REPORT_ENABLE switch is on, calls JniStatistic.setIntKV, setLongKV or setStringKV with a
 * short key from the nested Consts table. User actions are counted in mBehaveMap and buffering
 * events are gathered in mBufferPositionList. Each is turned into one string by convertBehaveList
 * or converBufferInfo, and each is emptied only by clearBehaveAction or clearBufferingList. Three
 * helper runnables resolve fixed server host names on new threads and write the host and IP back
 * through the synchronized setters.
 */
package com.tencent.qqlive.mediaplayer.report;

import android.text.TextUtils;

import com.tencent.qqlive.api.JniStatistic;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import pi.Log;

public class JniReport implements Serializable{
    private static final long serialVersionUID = -4230208944569370501L;
    public final static String TAG = "JniReport";
    /**
     * These three host names are the ones the lookup runnables resolve. Each name is reported as a
     * host key, and its DNS result is reported as the matching IP key.
     */
    public final static String SERVER_VIDEO_LIST = "list.example";
    public final static String SERVER_VIDEO_DETAIL = "detail.example";
    public final static String SERVER_TV_STATION = "station.example";
    public final static String REPORT_SERVER_DEBUG = "203.0.113.10";
    public final static String REPORT_SERVER_RELESE = "report.example";
    public final static String REPORT_SERVER_RELESE_BK = "report-backup.example";
    /**
     * Mutable at runtime through setReportServer. reportUnSuccedStatistic reads it on every call,
     * so a change applies to the next resend.
     */
    public static String REPORT_SERVER = REPORT_SERVER_RELESE;
    /**
     * No setter changes the backup host, and no method shown here reads it. It keeps the release
     * backup value unless assigned directly, since the field is public and not final.
     */
    public static String REPORT_SERVER_BK = REPORT_SERVER_RELESE_BK;
    public final static int APP_START = 1;
    public final static int APP_EXIT = 2;
    public final static int APP_ACTIVATE = 3;
    public final static int APP_LAUNCHED_FROM_PUSH = 4;
    public final static int PLAY_WITH_DLNA = 1;
    public final static int PLAY_WITHOUT_DLNA = 0;
    public final static int USE_PRELOAD = 1;
    public final static int SKIP_START = 1;
    public final static int SKIP_END = 2;
    /**
     * Length of every timeval array below: two longs, the size of the two fields of a C struct
     * timeval. The arrays are handed to JniStatistic.getTimeVal to be filled.
     */
    public final static int TIMEVAL_LEN = 2;
    /**
     * Global switch shared by every instance. When it is false, most setters still update their
     * Java field but skip the native call. It does not gate setStringKV, setIntKV, setLongKV,
     * reportWithoutPrint, clear, or the seven time setters that call getTimeVal.
     */
    private static boolean JNI_REPORT_ENABLE = true;
	public final static int MODE_ONLINE = 1;
	public final static int MODE_OFFLINE = 2;
	public final static int MODE_LIVE = 3;
    
    private long videoInfoDuration;// 获取视频信息请求时长
    private long playUrlDuration;// 获取播放串请求时长
    private long totalPlayDuration;// 总播放时长
    private int totalBufferingTimes;// 总缓冲次数
    private long totalBufferingDuration;// 总缓冲时长
    private long totalBufferingDurationAfterDrag;// 拖拽后缓冲时长
    private int totalDragTimes;// 总拖拽次数
    private int lastPlayErrorNo;// 上一次播放时的错误码
    private int networkType;// 网络类型
    private int signalStrength;// 信号强度
    private int cdnId;// cdn id
    private String deviceId;// wi-fi本地IP
    private int mcc;// 运营商ID
    private int mnc;// 运营商ID
    private int playedUsingDlna;// DLNA播放方式播放
    private String currentPlayUrl;// 最近一次播放url
    private String qq;// qq号码
    private int videoFormat;// 视频格式
    private String appVer;// app版本号
    private long dataQuantity;// 播放数据量
    private String osVersion;
    private int livePlayAd;
    private int liveAverSpeed;
    private int liveMaxSpeed;// 最大下载速度
    private int liveErrCode;
    private int liveCnnTime;
    private int liveReCnnCount;
    private int livePlayBlocking;

    /** 缓冲窗口 */
    private ArrayList<String> mBufferPositionList = new ArrayList<String>();
    /** bi接口用到的时间timeval结构体变量 */
    private long[] clickPlayButtonTimeVal = new long[TIMEVAL_LEN];
    /**
     * Each timeval array is filled only by its matching set...Time method (setDragRelease for
     * dragReleaseTimeVal) and zeroed in place by resetTime. The arrays are never reassigned, so a
     * single array object lives for the whole life of the instance.
     */
    private long[] exitPlayerTimeVal = new long[TIMEVAL_LEN];
    private long[] dragStartTimeVal = new long[TIMEVAL_LEN];
    private long[] dragEndTimeVal = new long[TIMEVAL_LEN];
    private long[] bufferingStartTimeVal = new long[TIMEVAL_LEN];
    private long[] bufferingEndTimeVal = new long[TIMEVAL_LEN];
    /**
     * Maps a behave code to the number of times it was recorded. Through setBehaveAction the first
     * value is 1 and rises by one per call. The field is public, so code outside this class can
     * also read or change the counts directly.
     */
    public Map<Integer, Integer> mBehaveMap = new HashMap<Integer,Integer>();
    private long[] dragReleaseTimeVal = new long[TIMEVAL_LEN];

    /**
     * The field is static, so this replaces the primary report host for all instances. The backup
     * host is left unchanged.
     */
    public static void setReportServer(String server) {
        REPORT_SERVER = server;
    }


    public static void setJniReportEnable(boolean enable) {
        JNI_REPORT_ENABLE = enable;
    }
    
    public static boolean getJniReportEnable() {
        return JNI_REPORT_ENABLE;
    }

    /**
     * The first call for a code stores 1 and each later call adds 1. For example, recording 150,
     * 150 and 151 leaves {150=2, 151=1}. Codes are not checked against the BehaveId table, so any
     * int is accepted.
     */
    public void setBehaveAction(int behaveId) {
        if(mBehaveMap.containsKey(behaveId)) {
            int valueNum = mBehaveMap.get(behaveId);
            valueNum++;
            mBehaveMap.put(behaveId, valueNum);
        } else { //第一次插入数据
            mBehaveMap.put(behaveId, 1);
        }
    }
    
    public boolean hasBehaveRecord() {
        return mBehaveMap.size() > 0;
    }
    
    /**
     * Builds "code_count" pairs joined by ':'. With {150=2, 151=1} the result is "150_2:151_1" or
     * "151_1:150_2", because pair order follows HashMap iteration, not recording order. An empty
     * map yields an empty string; hasBehaveRecord tells that case apart beforehand.
     */
    public String convertBehaveList() {
        StringBuilder strBehaveBuilder = new StringBuilder();
        for(int key : mBehaveMap.keySet()) {
            // A separator goes before every pair except the first, which is detected by the
            // builder still being empty.
            if(strBehaveBuilder.length() != 0) {
                strBehaveBuilder.append(':');
            }
            int value = mBehaveMap.get(key);
            strBehaveBuilder.append(((Integer)key).toString()).append("_").append(((Integer)value).toString());
        }
        
        return strBehaveBuilder.toString();
    }
    
    /**
     * This is the only method in the class that empties the tally, so counts build up across
     * sessions until it is called.
     */
    public void clearBehaveAction() {
        mBehaveMap.clear();
    }
    
    /**
     * Appends one buffering record as six comma-separated integers in parameter order. For
     * example, (5000, 4800, 300, 1200, 100, 400) becomes "5000,4800,300,1200,100,400". Once
     * MAX_BUFFER_NUM (16) records are held, further calls are dropped without notice, so only the
     * first 16 events since the last clear reach setBufferingList.
     */
    public void addBufferInfo(int bufferPostion, int mediaDataPlayProgress, int bufferDuration, int bufferLength,
            int bufferStartTime, int bufferEndTime) {
        if (mBufferPositionList.size() < MAX_BUFFER_NUM) {
            String bufferInfo = bufferPostion + "," + mediaDataPlayProgress + "," + bufferDuration + "," + bufferLength + ","+ bufferStartTime
                    + "," + bufferEndTime;
            this.mBufferPositionList.add(bufferInfo);
        }
    }
    
    /**
     * Emptying the list lets addBufferInfo accept another 16 records.
     */
    public void clearBufferingList() {
        if (mBufferPositionList != null) {
            mBufferPositionList.clear();
        }
    }
    
    /**
     * 转换缓存的数据列表为字符串
     * 
     * @return 
     *          a[b,c,d,e,f,g], b. 缓冲位置(扩大1000倍), c. 当前播放进度(扩大1000倍), d. 缓冲时间, e.
     *         缓冲总时长, f. 缓冲开始的系统时间（UNIX时间戳）, g. 缓冲结束的系统时间（UNIX时间戳）
     */
    public String converBufferInfo() {
        // Wraps each stored record in brackets and joins the records with ',', so two records give
        // "[a,b,c,d,e,f],[g,h,i,j,k,l]". With no records the result is empty, and setBufferingList
        // then sends nothing.
        StringBuilder strBuilder = new StringBuilder();
        int length = mBufferPositionList.size();
        for(int i = 0; i < length; i++) {
            if(strBuilder.length() != 0) {
                strBuilder.append(',');
            }
            String value = mBufferPositionList.get(i);
            strBuilder.append("[").append(value).append("]");
        }
        return strBuilder.toString();
    }
    
    public static String fetchHost(String url){
        if (url != null && url.contains("http://127.0.0.1")) {
            try {
                // If UTF-8 decoding throws UnsupportedEncodingException, the exception is
                // swallowed and the undecoded URL continues through the steps below.
                url = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            int index = url.indexOf("play?url=");
            // The test is index > 0, not >= 0, so a string that begins with "play?url=" is kept
            // whole.
            if (index > 0) {
                url = url.substring(index + "play?url=".length());
            }
        }
        
        if(url != null) {
            int index = url.indexOf("?vkey=");
            if (-1 == index) {
                index = url.indexOf("vkey");
            }
            url = index > 0 ? url.substring(0, index) : url;
        }
        return url;
    }
    
    /**
     * Zeroes every slot of a timeval array in place; a null array is ignored.
     */
    public static void memsetTimeVal(long[] valArr) {
        if (valArr != null) {
            Arrays.fill(valArr, 0);
        }
    }

    /**
     * Sets all seven millisecond timestamps and all seven timeval arrays back to zero. The arrays
     * are cleared in place, so references already handed out by the getters also read zero
     * afterwards. Buffer records and behave counts are not touched.
     */
    public synchronized void resetTime() {
        bufferingEndTime = 0;
        bufferingStartTime = 0;
        clickPlayButtonTime = 0;
        dragStartTime = 0;
        dragEndTime = 0;
        drageReleaseTime = 0;
        exitPlayerTime = 0;
        memsetTimeVal(bufferingEndTimeVal);
        memsetTimeVal(bufferingStartTimeVal);
        memsetTimeVal(clickPlayButtonTimeVal);
        memsetTimeVal(dragStartTimeVal);
        memsetTimeVal(dragEndTimeVal);
        memsetTimeVal(dragReleaseTimeVal);
        memsetTimeVal(exitPlayerTimeVal);
    }
    
    /**
     * Delegates to JniStatistic.clear whatever JNI_REPORT_ENABLE holds. The Java fields, the
     * behave map and the buffer list keep their values.
     */
    public void clear() {
        JniStatistic.clear();
    }

    /**
     * A null or empty IMEI is skipped rather than sent, and the IMEI is never kept in a Java
     * field.
     */
    public synchronized void setIMEI(String imei) {
        if (JNI_REPORT_ENABLE) {
            if (!TextUtils.isEmpty(imei)) {
                JniStatistic.setStringKV(Consts.IMEI, imei);
            }
        }
    }

    /**
     * Unlike setIMEI, the value is stored and sent even when it is null or empty, under the
     * DEVICEIP key.
     */
    public synchronized void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setStringKV(Consts.DEVICEIP, deviceId);
        }
    }


    /**
     * Same empty-value rule as setIMEI; nothing is kept on the Java side.
     */
    public synchronized void setIMSI(String imsi) {
        if (JNI_REPORT_ENABLE) {
            if (!TextUtils.isEmpty(imsi)) {
                JniStatistic.setStringKV(Consts.IMSI, imsi);
            }
        }
    }

    /**
     * A null or empty guid is ignored completely, so getStaGuid keeps returning the previous
     * non-empty value.
     */
    public synchronized void setStaGuid(String guid) {
        if (!TextUtils.isEmpty(guid)) {
            this.staGuid = guid;
            if (JNI_REPORT_ENABLE) {
                JniStatistic.setStringKV(Consts.GUID, guid);
            }
        }
    }

    public synchronized void setTimeStamp(long time) {
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setTime(Consts.TIMESTAMP);
        }
    }

    public synchronized void setMAC(String mac) {
        if (JNI_REPORT_ENABLE) {
            if (!TextUtils.isEmpty(mac)) {
                JniStatistic.setStringKV(Consts.MAC, mac);
            }
        }
    }

    /**
     * The boolean is sent as 1 when the card is available and 0 otherwise.
     */
    public synchronized void setSdcardAaillable(boolean isSdcardAaillable) {
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.SDCARD_STATUS, isSdcardAaillable ? 1 : 0);
        }
    }

    public synchronized void setPayStatus(int status) {
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.PAYVOD_STATUS, status);
        }
    }

    /**
     * 只写入JNI STATISTIC，不进行上报
     * 
     * @param str
     * @return
     */
    public int reportWithoutPrint(String str) {
        // Passes the string to JniStatistic.report with the port and timeout from TencentVideo and
        // false as the third argument, and returns the native result code. JNI_REPORT_ENABLE is
        // not checked here.
        return JniStatistic.report(str, TencentVideo.getStaPort(), false, TencentVideo.getStaTimeout());
    }

    /**
     * 在JNI中写入未上报成功的统计数据
     * 
     * @param str
     */
    public void saveOfflinePlayStatistic(String str) {
        if (JNI_REPORT_ENABLE) {
            JniStatistic.saveReportData(str);
        }
    }

    /**
     * 上传没有成功的统计数据
     * 
     * @param oldData
     */
    public void reportUnSuccedStatistic(String oldData) {
        if (JNI_REPORT_ENABLE) {
            // The resend goes to the current REPORT_SERVER with the same port, flag and timeout
            // that reportWithoutPrint uses. REPORT_SERVER_BK is not tried.
            JniStatistic.reportUnSuccedData(REPORT_SERVER, TencentVideo.getStaPort(), false,
                    TencentVideo.getStaTimeout(), oldData);
        }
    }

    public void setDeviceModel(String model) {
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setStringKV(Consts.DEVICE_MODEL, model);
        }
    }

    public synchronized void setDeviceResolution(String resolution) {
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setStringKV(Consts.DEVICE_RESOLUTION, resolution);
        }
    }

    public void setPlayMode(int mode) {
        // Kept in playMode so that getPlayMode returns it even while native reporting is disabled.
        this.playMode = mode;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.PLAY_MODE, mode);
        }
    }

    public void setAppStartOrExit(int state) {
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.APP_LUNCHEXIT, state);
        }
    }

    public synchronized void setProgramType(int type) {
        this.programType = type;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.PROGRAM, type);
        }
    }

    public synchronized void setPlaySequence(int playSequence) {
        this.playSequence = playSequence;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.PLAYSEQUENCE, playSequence);
        }
    }

    public synchronized void setPlayerId(String playerId) {
        this.playerId = playerId;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setStringKV(Consts.UNIONID, playerId);
        }
    }

    /**
     * Generic string setter. It skips null or empty values, but unlike the named setters it
     * ignores JNI_REPORT_ENABLE and stores nothing in a Java field.
     */
    public void setStringKV(short errorbase, String error) {
        if (!TextUtils.isEmpty(error)) {
            JniStatistic.setStringKV(errorbase, error);
        }
    }

    public synchronized void setNetworkType(int nettype) {
        this.networkType = nettype;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.NETWORK_TYPE, nettype);
        }
    }

    public synchronized void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.SIGNAL_STRENGTH, signalStrength);
        }
    }

    public synchronized void setLastPlayErrorNumber(int errorNumber) {
        this.lastPlayErrorNo = errorNumber;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.LAST_PLAY_ERROR_NUMBER, errorNumber);
        }
    }

    public synchronized void setTvStationServerIp(String ip) {
        this.tvStationServerIp = ip;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setStringKV(Consts.TV_STATION_SERVER_IP, ip);
        }
    }

    public synchronized void setTvStationServerHost(String host) {
        this.tvStationServerHost = host;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setStringKV(Consts.TV_STATION_SERVER_HOST, host);
        }
    }

    public synchronized void setVideoListServerIp(String ip) {
        this.videoListServerIp = ip;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setStringKV(Consts.VIDEO_LIST_SERVER_IP, ip);
        }
    }

    public synchronized void setVideoListServerHost(String host) {
        this.videoListServerHost = host;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setStringKV(Consts.VIDEO_LIST_SERVER_HOST, host);
        }
    }

    public synchronized void setVideoDetailServerIp(String ip) {
        this.videoDetailServerIp = ip;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setStringKV(Consts.VIDEO_DETAIL_SERVER_IP, ip);
        }
    }

    public synchronized void setVideoDetailServerHost(String host) {
        this.videoDetailServerHost = host;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setStringKV(Consts.VIDEO_DETAIL_SERVER_HOST, host);
        }
    }

    public synchronized void setDownloadedSize(int size) {
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.DOWNLOADED_SIZE, size);
        }
    }

    public synchronized void setPreLoad(int preload) {
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.PREPLAY_FLAG, preload);
        }
    }

    public synchronized void setSkipStartOrEnd(int skipType) {
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.SKIP_START_OR_END, skipType);
        }
    }

    public synchronized void setSwitchDefinitionNum(int switchDefinitionNum) {
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.SWITCH_DEFINTION_NUM, switchDefinitionNum);
        }
    }

    public synchronized void setSwitchDefinitionFlag(String switchFlag) {
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setStringKV(Consts.SWITCH_DEFINITION_FLAG, switchFlag);
        }
    }

    public synchronized void setAppActivateDuration(int duration) {
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.APP_ACTIVATE_TIME, duration);
        }
    }

    /**
     * Serializes the current buffer records with converBufferInfo and sends them under BUFFER_INFO
     * only if at least one record exists. The list is left intact, so a second call resends the
     * same records plus any added since.
     */
    public synchronized void setBufferingList() {
        if (JNI_REPORT_ENABLE) {
            String listStr = converBufferInfo();
            if (!TextUtils.isEmpty(listStr)) {
                JniStatistic.setStringKV(Consts.BUFFER_INFO, listStr);
            }
        }

    }


    public void setFetchedPlayUrlStatus(int nResult) {
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.FETCHEDPLAYURLSTATUS, nResult);
        }
    }

    public void setFetchFomatUrlDuration(long time) {
        // The duration is kept in videoInfoDuration and read back through getVideoInfoDuration,
        // not through a getter named after this setter.
        this.videoInfoDuration = time;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setLongKV(Consts.FETCHED_FORMAT_DURATION, time);
        }
    }

    public void setFetchPlayUrlDuration(long time) {
        this.playUrlDuration = time;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setLongKV(Consts.FETCHED_PLAYURL_DURATION, time);
        }
    }

    public void setDataQuantity(long dataQuantity) {
        // The value replaces any earlier amount. Accumulating across calls is left to the caller.
        this.dataQuantity = dataQuantity;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setLongKV(Consts.DATA_QUANTITY, dataQuantity);
        }
    }

    public long getDataQuantity() {
        return dataQuantity;
    }

    public void setVideoDuration(int duration) {
        this.videoDuration = duration;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.VIDEO_DURATION, duration);
        }
    }

    public int getVideoDuration() {
        return videoDuration;
    }
    
    /**
     * Zero or negative ids are not sent, and the id is not kept in any field.
     */
    public synchronized void setAppChannelId(int channelId) {
        if(channelId > 0 && JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.CHANNEL_ID, channelId);
        }
    }
    

    public void setCommand(short command) {
        if (JNI_REPORT_ENABLE) {
            // This sets the native command code itself rather than a key/value pair, and it uses
            // no Consts key.
            JniStatistic.setCommand(command);
        }
    }
    
    public synchronized void setAppVer(String appVer) {
        this.appVer = appVer;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setStringKV(Consts.APP_VER, appVer);
        }
    }

    public synchronized void setCdnId(int cdnId) {
        this.cdnId = cdnId;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.CDN_ID, cdnId);
        }
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.MCC, mcc);
        }
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.MNC, mnc);
        }
    }

    public int getMcc() {
        return mcc;
    }

    public int getMnc() {
        return mnc;
    }

    /**
     * The full URL is kept for getCurrentPlayUrl, but only the fetchHost form is sent, so the vkey
     * parameter and everything after it never reach the native layer.
     */
    public synchronized void setCurrentPlayUrl(String url) {
        this.currentPlayUrl = url;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setStringKV(Consts.CURRENT_PLAY_URL, fetchHost(url));
        }
    }

    /**
     * Stores the caller's millisecond value and, as a separate step, has JniStatistic.getTimeVal
     * fill clickPlayButtonTimeVal. Neither value is derived from the other, and neither step
     * checks JNI_REPORT_ENABLE. The six time setters below follow the same pattern.
     */
    public synchronized void setClickPlayButtonTime(long milliseconds) {
        this.clickPlayButtonTime = milliseconds;
        JniStatistic.getTimeVal(clickPlayButtonTimeVal);
    }

    public void setBufferingStartTime(long milliseconds) {
        this.bufferingStartTime = milliseconds;
        JniStatistic.getTimeVal(bufferingStartTimeVal);
    }

    public void setBufferingEndTime(long milliseconds) {
        this.bufferingEndTime = milliseconds;
        JniStatistic.getTimeVal(bufferingEndTimeVal);
    }

    public synchronized void setExitPlayerTime(long milliseconds) {
        this.exitPlayerTime = milliseconds;
        JniStatistic.getTimeVal(exitPlayerTimeVal);
    }

    public synchronized void setDragStartTime(long milliseconds) {
        this.dragStartTime = milliseconds;
        JniStatistic.getTimeVal(dragStartTimeVal);
    }

    public synchronized void setDragEndTime(long milliseconds) {
        this.dragEndTime = milliseconds;
        JniStatistic.getTimeVal(dragEndTimeVal);
    }

    /**
     * The value goes into drageReleaseTime and the timeval into dragReleaseTimeVal;
     * getDragReleaseTime and getDragReleaseTimeVal read them back.
     */
    public synchronized void setDragRelease(long milliseconds) {
        this.drageReleaseTime = milliseconds;
        JniStatistic.getTimeVal(dragReleaseTimeVal);
    }

    public long getBufferingStartTime() {
        return bufferingStartTime;
    }

    public long getBufferingEndTime() {
        return bufferingEndTime;
    }

    public long getLaunchTime() {
        return launchTime;
    }

    public synchronized String getPlayerId() {
        return playerId;
    }

    public synchronized String getCurrentPlayUrl() {
        return currentPlayUrl;
    }

    public synchronized String getDeviceId() {
        return deviceId;
    }

    public synchronized int getCdnId() {
        return cdnId;
    }

    public synchronized String getStaGuid() {
        return staGuid;
    }

    public synchronized String getTvStationServerIp() {
        return tvStationServerIp;
    }

    public synchronized String getTvStationServerHost() {
        return tvStationServerHost;
    }

    public synchronized String getVideoListServerIp() {
        return videoListServerIp;
    }

    public synchronized String getVideoListServerHost() {
        return videoListServerHost;
    }

    public synchronized String getVideoDetailServerIp() {
        return videoDetailServerIp;
    }

    public synchronized String getVideoDetailServerHost() {
        return videoDetailServerHost;
    }

    public synchronized long getClickPlayButtonTime() {
        return clickPlayButtonTime;
    }

    /**
     * Returns the live array, not a copy. Later calls to setClickPlayButtonTime or resetTime
     * change what the caller holds, and writes by the caller change this object's state. The other
     * timeval getters behave the same way.
     */
    public synchronized long[] getClickPlayButtonTimeVal() {
        return clickPlayButtonTimeVal;
    }

    /**
     * A null or empty number becomes "0" before it is stored, logged and sent, so getQQ returns
     * "0" rather than null after any call.
     */
    public void setQQ(String qq) {

        if (TextUtils.isEmpty(qq)) {
            this.qq = "0";
        } else {
            this.qq = qq;
        }
        Log.printTag("", 0, 50, "Robin", "this.QQ=" +this.qq);
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setStringKV(Consts.QQ_STRING, this.qq);
        }
    }

    public String getQQ() {
        return qq;
    }

    /**
     * 设置视频格式
     * 
     * @param videoFormat
     *            实际的视频格式值
     */
    public synchronized void setVideoFormat(int videoFormat) {
        this.videoFormat = videoFormat;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.VIDEO_FORMAT, videoFormat);
        }
    }

    public synchronized int getVideoFormat() {
        return videoFormat;
    }

    public synchronized long getDragStartTime() {
        return dragStartTime;
    }

    public synchronized long getDragEndTime() {
        return dragEndTime;
    }

    public synchronized long getDragReleaseTime() {
        return drageReleaseTime;
    }

    public synchronized long getExitPlayerTime() {
        return exitPlayerTime;
    }

    public synchronized long[] getExitPlayerTimeVal() {
        return exitPlayerTimeVal;
    }

    public synchronized long[] getDragStartTimeVal() {
        return dragStartTimeVal;
    }

    public synchronized long[] getDragEndTimeVal() {
        return dragEndTimeVal;
    }

    public synchronized long[] getDragReleaseTimeVal() {
        return dragReleaseTimeVal;
    }

    public long[] getBufferingStartTimeVal() {
        return bufferingStartTimeVal;
    }

    public long[] getBufferingEndTimeVal() {
        return bufferingEndTimeVal;
    }

    public synchronized int getProgramType() {
        return programType;
    }

    public synchronized int getPlaySequence() {
        return playSequence;
    }

    public synchronized int getNetworkType() {
        return networkType;
    }

    public synchronized int getSignalStrength() {
        return signalStrength;
    }

    public synchronized int getLastPlayErrorNumber() {
        return lastPlayErrorNo;
    }

    public long getVideoInfoDuration() {
        return videoInfoDuration;
    }

    public long getReqDurationOfVideoServer() {
        return reqDurationOfVideoServer;
    }

    public long getPlayUrlDuration() {
        return playUrlDuration;
    }

    public long getReqDurationOfVideoDetailServer() {
        return reqDurationOfVideoDetailServer;
    }

    public long getReqDurationOfTvStationServer() {
        return reqDurationOfTvStationServer;
    }

    public void setReqDurationOfTvStationServer(long reqDurationOfTvStationServer) {
        this.reqDurationOfTvStationServer = reqDurationOfTvStationServer;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setLongKV(Consts.REQUEST_TV_STATION_SERVER_DURATION, reqDurationOfTvStationServer);
        }
    }

    public void setReqDurationOfVideoDetailServer(long reqDurationOfVideoDetailServer) {
        this.reqDurationOfVideoDetailServer = reqDurationOfVideoDetailServer;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setLongKV(Consts.REQUEST_VIDEO_DETAIL_SERVER_DURATION, reqDurationOfVideoDetailServer);
        }
    }

    public void setReqDurationOfVideoServer(long reqDurationOfVideoServer) {
        this.reqDurationOfVideoServer = reqDurationOfVideoServer;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setLongKV(Consts.REQUEST_VIDEO_SERVER_DURATION, reqDurationOfVideoServer);
        }
    }

    /**
     * Counts and totals are supplied by the caller and overwrite the previous value; none of the
     * total setters below accumulates anything.
     */
    public synchronized void setTotalBufferingTimes(int count) {
        this.totalBufferingTimes = count;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.TOTAL_BUFFERING_TIMES, count);
        }
    }

    public synchronized void setTotalBufferingDuration(long time) {
        this.totalBufferingDuration = time;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setLongKV(Consts.TOTAL_BUFFERING_DURATION, time);
        }
    }

    public synchronized void setTotalBufferingDurationAfterDrag(long time) {
        this.totalBufferingDurationAfterDrag = time;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setLongKV(Consts.TOTAL_BUFFERING_DURATION_AFTER_DRAG, time);
        }
    }

    public synchronized void setTotalDragTimes(int count) {
        this.totalDragTimes = count;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.TOTAL_DRAG_TIMES, count);
        }
    }

    public synchronized void setTotalPlayDuration(long time) {
        this.totalPlayDuration = time;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setLongKV(Consts.TOTAL_PLAY_DURATION, time);
        }
    }

    public synchronized void setFirstLoadingDuration(long time) {
        this.firstLoadingDuration = time;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setLongKV(Consts.FIRST_LOADING_DURATION, time);
        }
    }

    public synchronized long getFirstLoadingDuration() {
        return firstLoadingDuration;
    }

    public synchronized long getTotalPlayDuration() {
        return totalPlayDuration;
    }

    public synchronized long getTotalBufferingDurationAfterDrag() {
        return totalBufferingDurationAfterDrag;
    }

    public synchronized long getTotalBufferingDuration() {
        return totalBufferingDuration;
    }

    public synchronized int getTotalBufferingTimes() {
        return totalBufferingTimes;
    }

    public synchronized int getTotalDragTimes() {
        return totalDragTimes;
    }

    public synchronized void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.DEVICE_TYPE, deviceType);
        }
    }

    public synchronized int getDeviceType() {
        return deviceType;
    }

    private String staGuid; // sta服务器生成的guid

    private int programType; // 0:vod节目, 1：live节目

    private int playMode;

    private int playSequence; // 播放顺序标记

    private String tvStationServerIp; // '频道列表'服务器IP

    private String tvStationServerHost; // '频道列表'服务器域名

    private String videoListServerIp; // '视频列表'服务器IP

    private String videoListServerHost; // '视频列表'服务器域名

    private String videoDetailServerIp; // '视频详情'服务器IP

    private String videoDetailServerHost; // '视频详情'服务器域名

    /**
     * The cap on mBufferPositionList, checked by addBufferInfo before each append.
     */
    public final static int MAX_BUFFER_NUM = 16;
    
    /**
     * Returns the last value given to setPlayMode, whether or not it reached JniStatistic.
     */
    public int getPlayMode(){
    	return playMode;
    }
    
    public String getModuleReqServerIp() {
        return moduleReqServerIp;
    }
    public void setModuleReqServerIp(String moduleReqServerIp) {
        this.moduleReqServerIp = moduleReqServerIp;
        if(JNI_REPORT_ENABLE) {
            JniStatistic.setStringKV(Consts.MODULE_IP, moduleReqServerIp);
        }
    }
    public int getModuleId() {
        return moduleId;
    }
    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
        if(JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.MODULE_ID, moduleId);
        }
    }
    public long getModuleReqDuration() {
        return moduleReqDuration;
    }
    /**
     * Zero or negative durations leave both the field and the native value unchanged, so the last
     * positive duration persists. The int argument is widened into the long field but sent through
     * setIntKV.
     */
    public void setModuleReqDuration(int duration) {
        if(duration > 0) {
            this.moduleReqDuration = duration;
            if(JNI_REPORT_ENABLE) {
                JniStatistic.setIntKV(Consts.MODULE_DURATION, duration);
            }
        }
    }
    public String getModuleReqUrl() {
        return moduleReqUrl;
    }
    public void setModuleReqUrl(String moduleReqUrl) {
        this.moduleReqUrl = moduleReqUrl;
        if(JNI_REPORT_ENABLE) {
            JniStatistic.setStringKV(Consts.MODULE_URL, moduleReqUrl);
        }
    }
    /**
     * Like the DNS and first-piece setters below, this sends only positive durations, and none of
     * the three keeps a Java copy.
     */
    public synchronized void setReqConnectionDuration(int duration) {
        if(duration > 0 && JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.MODULE_CONN_TIME, duration);
        }
    }
    public synchronized void setReqDnsDuration(int duration) {
        if(duration > 0 && JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.MODULE_DNS_TIME, duration);
        }
    }
    public synchronized void setReqFirstPieceDuration(int duration) {
        if(duration > 0 && JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.MODULE_FIRST_PIECE_TIME, duration);
        }
    }
    private String moduleReqServerIp;
    private int moduleId;
    private long moduleReqDuration;
    private String moduleReqUrl;


    public int getPlayedUsingDlna() {
        return playedUsingDlna;
    }

    public void setPlayedUsingDlna(int playedUsingDlna) {
        this.playedUsingDlna = playedUsingDlna;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.PLAYEDUSING_DLNA, playedUsingDlna);
        }
    }

    public int getHasNetwork() {
        return hasNetwork;
    }

    public void setHasNetwork(int hasNetwork) {
        this.hasNetwork = hasNetwork;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.MODE_HASNETWORK, hasNetwork);
        }
    }

    /**
     * 获取指定域名的IP地址，如果解析不出则返回null，建议放在子线程中使用以避免网络耗时
     */
    public String getIpByName(final String host) {
        String address = null;
        try {
            // getHostAddress gives the text form of the address the resolver returns. Only
            // UnknownHostException is caught, and it yields null.
            InetAddress ip = InetAddress.getByName(host);
            address = ip.getHostAddress();
        } catch (UnknownHostException e) {
        }
        return address;
    }

    /**
     * 在子线程中获取域名对应的IP地址，并设置到JNI中
     */
    public void setVideoListServerHostAndIp() {
        // Each call starts a new, unpooled thread and returns before resolution finishes. That
        // thread stores SERVER_VIDEO_LIST as the host and then its resolved IP, which may be null.
        // Nothing is started when reporting is disabled.
        if (JNI_REPORT_ENABLE)
            new Thread(new JniReportVideoListHostLookup(this)).start();
    }


    /**
     * Same pattern as setVideoListServerHostAndIp, for SERVER_VIDEO_DETAIL.
     */
    public void setVideoDetailServerHostAndIp() {
        if (JNI_REPORT_ENABLE)
            new Thread(new JniReportVideoDetailHostLookup(this)).start();
    }


    /**
     * Same pattern as setVideoListServerHostAndIp, for SERVER_TV_STATION.
     */
    public void setTvStationServerHostAndIp() {
        if (JNI_REPORT_ENABLE)
            new Thread(new JniReportTvStationHostLookup(this)).start();
    }
    
    public void setExceptionErrorNo(int errorNo) {
        exceptionErrorNo = errorNo;
        if(JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.ERROR_NUMBER, errorNo);
        }
    }
    
	public void setExceptionModuleId(int mediaType) {
		// The value is stored as exceptionModuleId but sent under the MEDIA_TYEP key.
		exceptionModuleId = mediaType;
		if (JNI_REPORT_ENABLE) {
			JniStatistic.setIntKV(Consts.MEDIA_TYEP, mediaType);
		}
	}
	
	public void setExceptionUrl(String url) {
		exceptionUrl = url;
		if (JNI_REPORT_ENABLE) {
			JniStatistic.setStringKV(Consts.EXECEPTION_URL, url);
		}
	}
	
	public synchronized void setExceptionDesc(String desc) {
		exceptionDesc = desc;
		if (JNI_REPORT_ENABLE) {
			JniStatistic.setStringKV(Consts.EXECEPTION_DESC, desc);
		}
	}
    
    public int getExceptionErrorNo() {
        return exceptionErrorNo;
    }
    
    public int getExceptionModuleId() {
        return exceptionModuleId;
    }
    
    public String getExceptionUrl() {
        return exceptionUrl;
    }
    
    public synchronized String getExceptionDesc() {
        return exceptionDesc;
    }
    
    public synchronized String getAppVer() {
        return appVer;
    }
    
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setStringKV(Consts.OS_VERSION, osVersion);
        }
    }
    
    public String getOsVersion() {
        return osVersion;
    }
    
    public synchronized void setLivePlayAd(int ad) {
        this.livePlayAd = ad;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.LIVE_PLAY_AD, ad);
        }
    }
    
    public synchronized int getLivePlayAd() {
        return livePlayAd;
    }
    
    /**平均速度 kbps*/
    public synchronized void setLiveAverSpeed(int speed) {
        liveAverSpeed = speed;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.LIVE_AVER_SPEED, speed);
        }
    }
    
    public synchronized int getLiveAverSpeed() {
        return liveAverSpeed;
    }
    
    public synchronized void setLiveMaxSpeed(int speed) {
        liveMaxSpeed = speed;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.LIVE_MAX_SPEED, speed);
        }
    }

    public synchronized int getLiveMaxSpeed() {
        return liveMaxSpeed;
    }
   
    public synchronized void setLiveErrCode(int errCode) {
        liveErrCode = errCode;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.LIVE_ERR_CODE, errCode);
        }
    }
    
    public synchronized int getLiveErrCode() {
        return liveErrCode;
    }
    
    public synchronized void setLiveCnnTime(int cnnTime) {
        liveCnnTime = cnnTime;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.LIVE_CNN_TIME, cnnTime);
        }
    }
    
    public synchronized int getLiveCnnTime() {
        return liveCnnTime;
    }
    
    /**重连次数*/
    public synchronized void setLiveReCnnCount(int count) {
        liveReCnnCount = count;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.LIVE_RECNN_NUM, count);
        }
    }
    
    public synchronized int getLiveReCnnCount() {
        return liveReCnnCount;
    }
    
    public synchronized void setLivePlayBlocking(int ms) {
        livePlayBlocking = ms;
        if (JNI_REPORT_ENABLE) {
            JniStatistic.setIntKV(Consts.LIVE_PLAY_BLOCK, ms);
        }
    }
    
    public synchronized int getLivePlayBlocking() {
        return livePlayBlocking;
    }
	
	/**
	 * Takes an int and widens it for JniStatistic.setLongKV. Neither this method nor setIntKV
	 * checks JNI_REPORT_ENABLE, filters values, or stores a Java copy, so any short key can be
	 * written directly.
	 */
	public void setLongKV(final short key, final int value) {
		JniStatistic.setLongKV(key, value);
	}
	
	public void setIntKV(final short key, final int value) {
		JniStatistic.setIntKV(key, value);
	}
    
    private String exceptionUrl;
    private int exceptionErrorNo; //错误码
    private int exceptionModuleId; //模块id
    private String progId;
    private long launchTime;
    private String playerId;
    private long firstLoadingDuration; // 首次加载时长
    private long bufferingStartTime; // 缓冲开始时间
    private long bufferingEndTime; // 缓冲结束时间
    private long reqDurationOfVideoServer; // 视频服务器请求时长
    private long reqDurationOfVideoDetailServer; // 视频详情服务器请求时长
    private long reqDurationOfTvStationServer; // 频道列表服务器请求时长
    private int videoDuration;
    private int deviceType;// 0:手机 1：pad

    private long clickPlayButtonTime;
    private long exitPlayerTime;
    private long dragStartTime;
    private long dragEndTime;
    private long drageReleaseTime;
    private int hasNetwork;
    private String exceptionDesc;
    
    public static final int NETWORK_AVAILABLE = 1;
    public static final int NETWORK_UNAVAILABLE = 2;
    // JniStatistic上报的key
    private static class Consts {
        /**
         * Every key value in this table is distinct, which matters when adding a key. The public
         * setIntKV, setLongKV and setStringKV methods also accept keys that are not listed here.
         */
        public static final short APP_VER = 217;
        public static final short DEVICEIP = 10;
        public static final short PLAY_MODE = 21;
        public static final short APP_LUNCHEXIT = 8;
        public static final short CURRENT_PLAY_URL = 215;
        public static final short CDN_ID = 16;
        public static final short QQ_STRING = 218;
        public static final short MCC = 213;
        public static final short MNC = 214;
        public static final short VIDEO_FORMAT = 20;
        public static final short TOTAL_DRAG_TIMES = 205;
        public static final short TOTAL_BUFFERING_TIMES = 200;
        public static final short TOTAL_BUFFERING_DURATION = 202;
        public static final short TOTAL_PLAY_DURATION = 209;
        public static final short TOTAL_BUFFERING_DURATION_AFTER_DRAG = 206;
        public static final short CHANNEL_ID = 25;
        public static final short GUID = 7;
        public static final short IMEI = 6;
        public static final short IMSI = 61;
        public static final short MAC = 34;
        public static final short SDCARD_STATUS = 28;
        public static final short PAYVOD_STATUS = 30;
        public static final short DEVICE_MODEL = 9;
        public static final short DEVICE_TYPE = 11;
        public static final short DEVICE_RESOLUTION = 222;
        public static final short TIMESTAMP = 29;
        public static final short PROGRAM = 17;
        public static final short PLAYSEQUENCE = 18;
        public static final short UNIONID = 19;
        public static final short VIDEO_DURATION = 226;
        public static final short BUFFER_INFO = 225;
        public static final short FETCHEDPLAYURLSTATUS = 199;
        public static final short FETCHED_FORMAT_DURATION = 223;
        public static final short FETCHED_PLAYURL_DURATION = 224;
        public static final short SWITCH_DEFINTION_NUM = 227;
        public static final short SWITCH_DEFINITION_FLAG = 228;
        public static final short PREPLAY_FLAG = 231;
        public static final short SKIP_START_OR_END = 230;
        public static final short SIGNAL_STRENGTH = 212;
        public static final short LAST_PLAY_ERROR_NUMBER = 210;
        public static final short TV_STATION_SERVER_HOST = 82;
        public static final short TV_STATION_SERVER_IP = 52;
        public static final short VIDEO_LIST_SERVER_IP = 50;
        public static final short VIDEO_LIST_SERVER_HOST = 80;
        public static final short VIDEO_DETAIL_SERVER_IP = 51;
        public static final short VIDEO_DETAIL_SERVER_HOST = 81;
        public static final short NETWORK_TYPE = 211;
        public static final short DOWNLOADED_SIZE = 229;
        public static final short APP_ACTIVATE_TIME = 24;
        public static final short ERROR_NUMBER = 299;
        public static final short MEDIA_TYEP = 300;
        public static final short EXECEPTION_URL = 301;
        public static final short EXECEPTION_DESC = 302;
        public static final short PROGID = 303;
        public static final short OS_VERSION = 219;
        public static final short MODULE_ID = 140;
        public static final short MODULE_DURATION = 141;
        public static final short MODULE_URL = 142;
        public static final short MODULE_IP = 143;
        public static final short MODULE_CONN_TIME = 144;
        public static final short MODULE_DNS_TIME = 145;
        public static final short MODULE_FIRST_PIECE_TIME = 146;
        public final static short FIRST_LOADING_DURATION = 15;
        public final static short REQUEST_VIDEO_SERVER_DURATION = 110;
        public final static short REQUEST_VIDEO_DETAIL_SERVER_DURATION = 111;
        public final static short REQUEST_TV_STATION_SERVER_DURATION = 112;
        public final static short DATA_QUANTITY = 220;
        public final static short PLAYEDUSING_DLNA = 216;
        public final static short MODE_HASNETWORK = 23;
        public final static short LIVE_PLAY_AD = 306;
        public final static short LIVE_MAX_SPEED = 307;
        public final static short LIVE_AVER_SPEED = 305;
        public final static short LIVE_ERR_CODE = 304;
        public final static short LIVE_CNN_TIME = 308;
        public final static short LIVE_RECNN_NUM = 309;
        public final static short LIVE_PLAY_BLOCK = 310;
    }

	public synchronized String getProgId() {
		return progId;
	}

	public synchronized void setProgId(String progId) {
		this.progId = progId;
		if (JNI_REPORT_ENABLE) {
			JniStatistic.setStringKV(Consts.PROGID, progId);
		}
	}

}
