/*
 * Shared constants for the download proxy API: tags, type and event codes, playing and download
 * states, format codes, banded error codes, URL target flags, server host values, task types,
 * user-data map keys and a default host configuration in JSON. The class holds no state or logic;
 * callers compare ints against these codes and use the strings as map keys or request values, so a
 * value must stay stable once other code depends on it.
 */
package com.tencent.httpproxy.api;

import com.tencent.qqlive.mediaplayer.config.ServerHostConfig;

public class DownloadFacadeEnum {

    /**
     * SDTFROM_PLAY and SDTFROM_PLAY_DF hold the same string, so comparing a tag cannot tell them
     * apart; the 2_FD pair uses a separate set of values.
     */
    public static final String SDTFROM_PLAY = "v5000";
    public static final String SDTFROM_PLAY_DF = "v5000";
    public static final String SDTFROM_OFFLINE = "v5020";
    public static final String SDTFROM_2_FD_PLAY = "fceg";
    public static final String SDTFROM_2_FD_OFFLINE = "fcgg";

    /**
     * Offline download kinds are numbered 1 to 4; 0 is not among them, so a zero value matches no
     * type.
     */
    public static final int OFFLINE_TYPE_MP4 = 1;
    public static final int OFFLINE_TYPE_HLS = 2;
    public static final int OFFLINE_TYPE_HLS_5MIN = 3;
    public static final int OFFLINE_TYPE_HLS_20MIN = 4;

    /**
     * Values are not unique in this group: 5, 6 and 9 each name two events, so a receiver
     * switching on the int handles both names in one case and cannot tell which was meant.
     */
    public static final int EVENT_NETWORK_OFF = 1;
    public static final int EVENT_NETWORK_ON = 2;
    public static final int EVENT_OFFLINE_FORBIDDEN = 3;
    public static final int EVENT_OFFLINE_ALLOWED = 4;
    public static final int EVENT_PLAY_FORBIDDEN = 5;
    public static final int EVENT_PLAY_ALLOWED = 6;
    public static final int EVENT_PLAYPAUSE = 5;
    public static final int EVENT_PLAYRESUME = 6;
    public static final int EVENT_PLAYBUFFER = 7;
    public static final int EVENT_PLAYERROR = 8;
    public static final int EVENT_PLAYSTOP = 9;
    public static final int EVENT_NETWORK_ISWIFIOFF = 10;
    public static final int EVENT_NETWORK_ISWIFION = 9;
    public static final int EVENT_DOWNLOAD_PAUSE = 11;
    public static final int EVENT_DOWNLOAD_RESUME = 12;
    public static final int EVENT_APPTOBACK = 13;
    public static final int EVENT_APPTOFRONT = 14;
    public static final int EVENT_ON_PLAYING = 15;
    public static final int EVENT_NOT_PLAYING = 16;
    public static final int EVENT_P2PUPLOAD_ON = 17;
    public static final int EVENT_P2PUPLOAD_OFF = 18;
    public static final int EVENT_SCREEN_ON = 19;
    public static final int EVENT_SCREEN_OFF = 20;

    // 播放状态:常规，seek，卡顿
    public static final int PLAYING_STATE_ON_PLAYING = 0;
    /**
     * Value 3 adds an error state to the three states listed above.
     */
    public static final int PLAYING_STATE_IN_SEEKING = 1;
    public static final int PLAYING_STATE_ON_BLOCKING = 2;
    public static final int PLAYING_STATE_ON_PLAYERROR = 3;

    public static final int DOWNLOAD_STARTDOWNLOAD = 1;
    public static final int DOWNLOAD_STOPDOWNLOAD = 2;
    public static final int DOWNLOAD_FINISHEDDONLOAD = 3;
    public static final int DOWNLOAD_ERROR_CHANGE = 4;

    /**
     * Two code sets with overlapping values: AUTO, HTTP and HLS use 0, 1 and 3, while MP4_VOD
     * through HLS_MULTI run 0 to 8, so HLS and HLS_LIVE are both 3 and a value is only meaningful
     * within its own group.
     */
    public static final int AUTO = 0;
    public static final int HTTP = 1;
    public static final int HLS = 3;
    public static final int MP4_VOD = 0;
    public static final int MP4_LIVE = 1;
    public static final int HLS_VOD = 2;
    public static final int HLS_LIVE = 3;
    public static final int MP4_5MIN = 4;
    public static final int MP4_20MIN = 5;
    public static final int MP4_PLAY_DOWNLOAD = 6;
    public static final int MP4_HEVC = 7;
    public static final int HLS_MULTI = 8;

    /**
     * Error codes fall in bands: 100xx for download failures, 20001 to 20006 for storage, record
     * and URL, IP or key errors, 21xxx for offline and switch errors, 30xxx for third-party
     * access, 40000 for unknown, and 100001 to 100004 for DRM.
     */
    public static final int ERROR_STORAGE = 20001;
    public static final int ERROR_REC_NOT_FOUND = 20002;
    public static final int ERROR_UNKNOWN = 40000;

    //下载错误码
    public final static int ERROR_NETWORK = 10001;
    public final static int ERROR_OUT_OF_MEMORY = 10002;
    public final static int ERROR_PLAYDATA_NOT_FOUND = 10003;
    public final static int ERROR_FORMAT_NOT_FOUND = 10004;
    public final static int ERROR_HTTP_ERROR = 10005;
    public final static int ERROR_CGI = 10006;
    public final static int ERROR_INVALID_VIDEO_INFO = 10007;
    public final static int ERROR_INVALID_JSON = 10008;
    public final static int ERROR＿INVALID_M3U8 = 10009;
    public final static int ERROR_DRM = 10010;
    public final static int ERROR＿DOWNLOAD_FAILED = 10011;
    public final static int ERROR_LOCALSERVER_FAILED = 10012;
    public static final int ERROR_CHINA_DRM = 10100;

    public static final int ERROR_INVAL_URL = 20004;
    public static final int ERROR_INVAL_IP = 20005;
    public static final int ERROR_INVAL_GETKEY = 20006;

    /**
     * 三方接入错误码
     */
    public final static int ERROR_CODE_QQOPEN_ERROR = 30001;
    /**
     * Only 30001, 30004 and 30005 are defined, so 30002 and 30003 map to no name here.
     */
    public final static int ERROR_CODE_ILLEGAL_ARGUMENT = 30004;
    public final static int ERROR_CODE_SWTICH_ORIGNAL_URL = 30005;

    /**
     * 下载,清晰度切换错误码
     */
    public static final int ERROR_OFFLINE_NOTFOUNTRECORD = 21248;
    /**
     * These codes are not consecutive (21248, 21276, 21279, 21285, 21287, 21288), so a range check
     * over them also matches values with no name.
     */
    public static final int ERROR_OFFLINE_MCSISNULL = 21276;
    public static final int ERROR_OFFLINE_TASKISEXIST = 21279;
    public static final int ERROR_OFFLINE_DBDELETEFAIL = 21285;
    public static final int ERROR_SWITCHVIDEO_PATHEMPTY = 21287;
    public static final int ERROR_SWITCHVIDEO_CREATEFAILED = 21288;

    // 投屏的url switch
    public final static int REQUEST_URL_TARGET_TYPE_PLAY = 0;
    /**
     * Target types are bit flags that can be OR-ed: DLNA is 1, download 8 and cast 16, so DLNA
     * together with cast is 17; PLAY is 0, meaning no flag is set, and testing it with & always
     * yields 0.
     */
    public final static int REQUEST_URL_TARGET_TYPE_DLNA = 0x1;// DLNA
    public final static int REQUEST_URL_TARGET_TYPE_DOWNLOAD = 0x1 << 3;// download
    public final static int REQUEST_URL_TARGET_TYPE_CAST = 0x1 << 4; // Mirror

    //DRM error code
    public final static int DRM_ERR_NoToken = 100001;
    public final static int DRM_ERR_NoLicense = 100002;
    public final static int DRM_ERR_InvalidULR = 100003;
    public final static int DRM_ERR_FailedLoaded = 100004;

    //播放错误码
    public final static int ePlayerError_RequestRepeatTs = 1;
    public final static int ePlayerError_NoRequest = 2;

    public final static int STORAGE_AVAILABLE = 1; // 获取到存储设备的空间信息
    public final static int STORAGE_UNAVAILABLE = 2; // 存储设备不可用

    /**
     * Host values are read from ServerHostConfig once, when this class is initialized, so a later
     * change to those fields does not reach these constants; each main server has a BK
     * counterpart.
     */
    public static final String CHECK_TIEM_SERVER = ServerHostConfig.checkTimeServer;
    public static final String VKEY_SERVER = ServerHostConfig.vkeyServer;
    public static final String CHECK_TIEM_BK_SERVER = ServerHostConfig.checkTimeBkServer;
    public static final String VKEY_BK_SERVER = ServerHostConfig.vkeyBkServer;
    public static final String VINFO_SERVER = ServerHostConfig.vinfoServer;
    public static final String VINFO_BK_SERVER = ServerHostConfig.vinfoBkServer;

    public static final String VBKEY_SERVER_NEW = ServerHostConfig.vbkeyServer;
    public static final String VBKEY_BK_SERVER_NEW = ServerHostConfig.vbkeyBkServer;

    // HLS点播
    public static final int eDOWNLOAD_TASK_TYPE_HLS_VOD = 0;
    // HLS点播下载(循环)
    public static final int eDOWNLOAD_TASK_TYPE_HLS_VOD_LOOP = 1;
    // HLS前贴播放
    public static final int eDOWNLOAD_TASK_TYPE_HLS_ADV = 2;
    // HLS前贴播放(循环)
    public static final int eDOWNLOAD_TASK_TYPE_HLS_ADV_LOOP = 3;
    // HLS详情引导下载
    public static final int eDOWNLOAD_TASK_TYPE_HLS_DETAIL_PREPARE = 4;
    // HLS下一集引导下载
    public static final int eDOWNLOAD_TASK_TYPE_HLS_NEXT_PREPARE = 5;
    // HLS热点引导下载
    public static final int eDOWNLOAD_TASK_TYPE_HLS_HOT_SPOT_PREPARE = 6;
    // HLS离线下载
    public static final int eDOWNLOAD_TASK_TYPE_HLS_OFFLINE_DOWNLOAD = 100;
    // HLS直播
    public static final int eDOWNLOAD_TASK_TYPE_HLS_LIVE = 9999;

    // 用户及设备信息字段
    public static final String USER_LATITUDE = "latitude";
    /**
     * String keys for the user-data map handed to TencentDownloadProxy.init, which passes a
     * non-empty map on to the download manager; map lookups compare keys exactly, case included,
     * as with "QQ" and "GUID".
     */
    public static final String USER_LONGITUDE = "longitude";
    public static final String USER_QQ = "QQ";
    public static final String USER_APP_VERSION = "app_version_name";
    public static final String USER_APP_VERSION_CODE = "app_version_code";
    public static final String USER_DEVICE_ID = "device_id";
    public static final String USER_DEVICE_MODEL = "device_model";
    public static final String USER_MDVERSION = "mdversion";
    public static final String USER_OS_VERSION = "os_version";
    public static final String USER_PLATFORM = "platform";

    public static final String USER_PFVERSION = "pfversion";

    /**
     * Unlike the keys around it, this is an int value rather than a map key.
     */
    public static final int platForm_AndroidPhoneApp = 10303;

    public static final String USER_GUID = "GUID";
    public static final String USER_MCC = "MCC";
    public static final String USER_MNC = "MNC";
    public static final String USER_SSID = "SSID";
    public static final String USER_BSSID = "BSSID";
    public static final String USER_MAC = "mac";
    public static final String USER_SIGNAL = "signal_strength";
    public static final String USER_NETWORK_TYPE = "network_type";
    public static final String USER_SSTRENGTH = "sstrength";
    public static final String USER_APP_PRIVATEKEY = "app_private_key";
    public static final String USER_ONLINE_SDTFROM_2_FD = "sdtfrom_online_2_fd";
    public static final String USER_OFFLINE_SDTFROM_2_FD = "sdtfrom_offline_2_fd";
    public static final String USER_OFFLINE_SDTFROM = "sdtfrom_offline";
    public static final String USER_ONLINE_SDTFROM = "sdtfrom_online";

    //统计字段
    public static final String TV_FIRST_PRE_COUNT = "tv_first_pre_count";
    public static final String TV_TASK_TYPE = "tv_task_type";

    //播放字段
    public static final String VKEY_CGI_HOST = "vkey_cgi_host";
    /**
     * VKEY_CGI_HOST and VINFO_CGI_HOST match key names inside the HOST JSON below, so a lookup in
     * that JSON can use them directly.
     */
    public static final String VBKEY_CGI_HOST = "vbkey_cgi_host";
    public static final String VINFO_CGI_HOST = "vinfo_cgi_host";

    //离线下载数量
    public static final String OfflineDownloadMultCount = "offlineDownloadmultCount";
    public static final String CKEY_VERSION = "ckey_version";
    public static final String USER_UPC = "carrier_pesudo_code";
    public static final String QQ_IS_VIP = "qq_is_vip";
    public static final String Play_CAPACITY_LEVEL = "play_capacity_level";
    public static final String DLNA_PROJECTION = "projection";   // 投影dlna投屏标记
    public static final String DOWNLOAD_AND_PLAY = "download_and_play";
    public static final String WX_OPEN_ID = "wx_open_id";   // 微信openid
    public static final String PLAY_HEVC = "play_hevc";   // play hevc
    public static final String PLAY_EXT_INFO = "play_extInfo";  // play ext info
    public static final String PLAY_START_TIME = "play_start_time";  // play start time
    public static final String PLAY_END_TIME = "play_end_time";  // play end time
    public static final String MAX_USE_MEMORY = "max_use_memory";   // p2p最大内存

    // OPEN api
    public static final String OPEN_VINFO_SERVER = "https://graph.qq.com/v3/video/get_v_info";
    /**
     * Full HTTPS endpoints used as they stand, unlike the host values above that come from
     * ServerHostConfig.
     */
    public static final String OPEN_VKEY_SERVER = "https://graph.qq.com/v3/video/get_v_key";


    // httpproxy_config 的默认 HOST 配置
    public static final String HTTPPROXY_CONFIG = "httpproxy_config";
    /**
     * Default host configuration as a JSON string: one outer key equal to HTTPPROXY_CONFIG whose
     * object maps host names to URLs. Most entries have a _bk backup, while btrace_boss_cgi,
     * uptest_server_address, video_dispatch and mdevstat_address have none; any edit must keep the
     * escaped quotes valid in both Java and JSON.
     */
    public static final String HOST = "{\"httpproxy_config\":{\"time_cgi_host\":\"http://cgi.player.example/checktime\",\"time_cgi_host_bk\":\"http://cgi.player.example/checktime\",\"vkey_cgi_host\":\"http://cgi.player.example/getvkey\",\"vkey_cgi_host_bk\":\"http://cgi.player.example/getvkey\",\"bkey_cgi_host\":\"http://cgi.player.example/getvbkey\",\"bkey_cgi_host_bk\":\"http://cgi.player.example/getvbkey\",\"vinfo_cgi_host\":\"http://cgi.player.example/getvinfo\",\"vinfo_cgi_host_bk\":\"http://cgi.player.example/getvinfo\",\"btrace_boss_cgi\":\"http://trace.player.example/kvcollect\",\"tpt_server_address\":\"http://tpt.player.example\",\"tpt_server_address_bk\":\"http://bk-tpt.player.example\",\"redirect_server_address\":\"http://redirect.player.example\",\"redirect_server_address_bk\":\"http://bk-redirect.player.example\",\"stun_server_address\":\"http://stun.player.example\",\"stun_server_address_bk\":\"http://bk-stun.player.example\",\"punch_server_address\":\"http://punch.player.example\",\"punch_server_address_bk\":\"http://bk-punch.player.example\",\"uptest_server_address\":\"http://uptest.player.example\",\"video_dispatch\":\"http://dispatch.player.example\",\"mdevstat_address\":\"mdevstat.conn.example\"}}";
}
