/*
 * Collects device identity once when the singleton is built, then turns string maps keyed by a
 * numeric "cmd" entry into native statistics reports. reportGeneralStatistic pushes common device
 * fields, then the fields for that command, into JniReport and JniStatistic key slots. It sends
 * the report, retries some commands on failure, and then clears the native state. Callers build
 * maps through reportDuration or reportException and pass them to postHttpRequestThread, which
 * posts a StatCmd to the looper thread started by getInstance, or starts a one-off thread if that
 * handler is not ready yet. postHttpRequest caches some failed maps in ReportLogDB and replays the
 * cache after any successful send. Static fields hold the context, the start and activate
 * timestamps and the cached common parameters shared by every report.
 */
package com.tencent.qqlive.mediaplayer.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.qqlive.api.JniStatistic;
import com.tencent.qqlive.mediaplayer.api.TVK_BuildConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.config.UpdateLibHelper;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.Utils;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pi.Log;

/**
 * Singleton reached through getInstance; the instance fields describe the device as seen at
 * construction, while most report logic is static and reaches the instance through getInstance.
 */
public class Statistic implements Serializable {

	// static variables
	private static final long						serialVersionUID                = 0x01L;
	private static final String TAG = "Statistic";
	private static final String STAT_HOST = "http://report.example/stts_start";
	private static final String STAT_CMD_OPEN_STATISTIC = "1001"; // 打开统计
	private static final String STAT_CMD_CLOSE_STATISTIC = "1002"; // 关闭统计
	private static final String STAT_CMD_START_PLAY = "1003"; // 开始播放
	private static final String STAT_CMD_PLAY_SUCCESS = "1004"; // 播放成功
	private static final String STAT_CMD_PLAY_END = "1005"; // 播放结束
	private static final String STAT_CMD_PLAY_STOP = "1006"; // 用户停止播放
	private static final String STAT_CMD_ONLINE = "1007"; // 是否在线
	private static final String STAT_CMD_SEARCH = "1008"; // 搜索
	private static final String STAT_CMD_DOWNLOAD_START = "1009"; // 开始下载
	private static final String STAT_CMD_DOWNLOAD_SUCCESS = "1010"; // 下载成功
	private static final String STAT_CMD_LOAD_PAGE = "1011"; // 页面加载
	private static final String STAT_CMD_PALYER_BUFFERED = "1012"; // 播放器缓冲
	private static final String STAT_CMD_VIDEO_PLAY_SERVER_ERR = "1013"; // 播放服务器错误
	private static final String STAT_CMD_VIDEO_GETURL = "1014"; // 获取视频地址
	public static final String STAT_CMD_CRASH_REPORT = "1015"; // crash report
	private static final String STAT_CMD_BUFFER_TIMES_IN_5MINITUTES = "1023"; // 5分钟内的缓冲次数
	private static final String STAT_CMD_APP_SUSPEND = "1019"; // 程序挂起
	private static final String STAT_CMD_APP_ACTIVATE_DURATION = "1020"; // 程序挂起后被激活的时长
	private static final String STAT_CMD_APP_UPGRADE_SUCCESS = "1024"; // 程序升级成功
	private static final String STAT_CMD_CLICK_CHANNEL = "1021"; // 点击频道
	private static final String STAT_CMD_CLICK_VIDEO_ITEM = "1022"; // 点击视频条目
	private static final String STAT_CMD_QQLOGIN_MODE = "1025"; // 登陆方式统计
	private static final String STAT_CMD_UI_VISIABLE_DURATION = "1017";
	private static final String STAT_CMD_DLNA_DEVICE_FOUND = "1027"; // 搜索到Dlna设备
	private static final String STAT_CMD_PLAY_IN_DLNA_DEVICE = "1028"; // 用dlna设备播放
	private static final String STAT_CMD_RESORT_VIDEO_LIST = "1029"; // 手动重排序播放列表
	private static final String STAT_CMD_SERVER_DATA_ERROR = "1030"; // 服务器数据错误
	private static final String STAT_CMD_WEIBO_SHARE_SUCCESS = "1026"; // 微博分享成功

	private static final String STAT_PLAYER = "http://report.example/report/play";
	public final static String STAT_CRASH_REPORT_SERVER = "http://report.example/crash_report";
	public final static String STAT_MARKET_REPORT    = "http://market.example/fcgi-bin/info_report";

	public static final String	STEP6                           = "4";

	public static final String STEP1009 = "1009";
	// 页面加载
	public static final String STEP1011 = "1011";

	public final static String TAG_STA                          = "STEP_STAT";
	/**
	 * Key that every report map must carry; reportGeneralStatistic parses its value with
	 * Integer.parseInt, so a missing or non-numeric value throws NumberFormatException before
	 * anything is sent.
	 */
	private static final String	TAG_CMD                         = "cmd";		
	private static final String	TAG_VID                         = "vid";			// vid
	private static final String TAG_COVERID = "cid"; // coverId
	private static final String	TAG_DESC                        = "description";	// 用于报错的内容
	private static final String	TAG_TYPE                        = "type";
	private static final String	TAG_RESOLUTION                  = "resolution";
	private static final String	TAG_LOADTIME                    = "loadtime";
	private static final String	TAG_MODULEID                    = "module_id";

	public static final int		VOD                             = 0;
	public static final int		LIVE                            = 1;
	public static final int		VOD_HLS                         = 2;
	public static final int		OFFLINE                         = 4;
	public static final int		VOD_WEB                         = 3;

	private static final String	STATE_ENABLE                    = "1";
	private static final String	STATE_DISABLE                   = "0";

	public final static int		ANDROID_PHONE                   = 2;
	public final static int		ANDROID_PAD                     = 5;                           // Android Pad

	/**
	 * Holds the same "cmd" string as TAG_CMD, so either constant can be used to build a report
	 * map.
	 */
	public static final String	KEY_CMD							= "cmd";

	// 模块耗时统计
	public static final String KEY_MODULE_ID = "moduleId";
	/**
	 * Keys read by the cmd 6 branch; values must be decimal integer strings except the URL,
	 * because that branch parses them with Integer.parseInt. Module id and connection duration are
	 * required; the others are read only when present, and the retry count falls back to 0 through
	 * Utils.optInt.
	 */
	public static final String KEY_CONNECTION_DURATION = "connectionDuration";
	public static final String KEY_READDATA_DURATION = "readDataDuration";
	public static final String KEY_REQUEST_URL = "requestUrl";
	public static final String KEY_REQUEST_IP = "requestIp";
	public static final String KEY_START_EXIT = "startOrExit";
	public static final String KEY_TOTAL_DURATION = "totalDuration";
	public static final String KEY_EXTERNAL_APP = "externApp";
	public static final String KEY_RETRY_TIMES = "retryTimes";

	// 模块异常
	public static final String KEY_EXCEPTION_MODULE_ID = "ExceptionModuleId";
	/**
	 * Keys read by the cmd 7 branch; module id and error number are required integers, while the
	 * URL, description and isLast entries are skipped when null or empty.
	 */
	public static final String KEY_EXCEPTION_ERROR_NO = "ExcptionErrorno";
	public static final String KEY_EXCEPTION_REQUEST_URL = "ExceptionRequestUrl";
	public static final String KEY_EXCEPTION_DESCRIPTION = "ExceptionDescription";
	public static final String KEY_EXCEPTION_IS_LAST = "ExceptionIsLast";

	public static final String	KEY_BEHAVE_ACTION               = "behave_action";
	public static final String	KEY_APP_PLATFORM                = "appPlatform";
	public static final String	KEY_APP_DURATION                = "app_duration";

	public static final String	KEY_LAUNCH_TIME                 = "launchTime";

	public static final String	KEY_APP_ACTIVATE_DURATION       = "appDuration";

	// 多屏
	public static final String KEY_MULTISCREEN_CONTROLTASK_ACTION = "MTSControlTaskAction";
	public static final String KEY_MULTISCREEN_COSTTIME = "MTSCostTime";
	public static final String KEY_MULTISCREEN_DST_DEVICE_GUID = "MTSDstDeviceGuid";
	public static final String KEY_MULTISCREEN_EPISODE_NAME = "MTSEpisodeName";
	public static final String KEY_MULTISCREEN_EPISODE_URL = "MTSEpisodeUrl";
	public static final String KEY_MULTISCREEN_ERRORCODE = "MTSErrorCode";
	public static final String KEY_MULTISCREEN_IFDELETEFILE = "MTSIfDeleteFile";
	public static final String KEY_MULTISCREEN_REPORT_TYPE = "MTSReportType";
	public static final String KEY_MULTISCREEN_SRC_DEVICE_GUID = "MTSSrcDeviceGuid";

	public final static int		URL_UNKNOWN                     = 0;
	public final static int		URL_FROM_SERVER                 = 1;
	public final static int		URL_FROM_DEFAULT                = 2;
	public final static int		URL_FROM_OFFLINE                = 3;

	public static final int		NETWORK_NONE                    = 0;
	public static final int		NETWORK_WIFI                    = 1;
	public static final int		NETWORK_3G                      = 2;

	public final static int		CHARGE_SINGLE                   = 1;

	public static final int		FROM_START_POSITION             = 0;
	public static final int		FROM_LAST_POSITION              = 1;

	public final static int		CPAY_CHECK_CHARGE               = 1;                           // 检测是否需要单片付费

	public static final int		PUSH_MSG_TYPE_GENERAL           = 1;
	public static final int		PUSH_MSG_TYPE_SUBSCRIBE         = 2;
	public static final int		PUSH_MSG_TYPE_CIRCLE            = 3;

	public static final int		PUSH_MSG_REPORT_TIME_CLICK      = 1;                           // 消息点击上报时，上报此类型。
																									// 类
																									// 型只能上报1。
	public static final int		PUSH_MSG_REPORT_TIME_RECEIVE    = 2;                           // 消息成功接收时上报此类型。类型只能上报2。

	public static final String	KEY_PUSH_MSG_ID                 = "pushMsgId";
	public static final String	KEY_PUSH_MSG_TYPE               = "pushMsgType";
	public static final String	KEY_PUSH_MSG_ACT_TYPE           = "pushMsgActType";
	public static final String	KEY_PUSH_MSG_LAST_ST            = "pushMsgLastST";
	public static final String	KEY_PUSH_STYLE                  = "pushMsgStyle";
	public static final String	KEY_PUSH_MSG_COVER_COUNT        = "pushMsgCoverCount";
	public static final String	KEY_PUSH_MSG_ACTION_URL         = "msg_action_url";

	public static final int		SID_LOGIN                       = 1;
	public static final int		SID_SHARE_BLOG                  = 2;

	public static final int		INVALID_URSER                   = -2;

	public static final int		MARKET_AMAZON                   = 72;
	public static final int		MARKET_SAMSUNG_CUSTOMIZE        = 71;
	public static final int		MARKET_ANZHI                    = 55;
	public static final int		MARKET_ZHONGXING                = 70;
	public static final int		MARKET_ANDROID                  = 50;
	public static final int		MARKET_JIFENG                   = 53;
	public static final int		MARKET_NDUO                     = 56;
	public static final int		MARKET_YOUYI                    = 57;
	public static final int		MARKET_YINGYONGHUI              = 58;
	public static final int		MARKET_QIXING_MANUFACTUER       = 59;
	public static final int		MARKET_ANZHUO                   = 54;
	public static final int		MARKET_TENCENT                  = 52;
	public static final int		MARKET_91                       = 60;
	public static final int		MARKET_DIANXIN                  = 80;
	public static final int		MARKET_WEIXIN                   = 61;
	public static final int		MARKET_MOBILE                   = 62;
    public static final int	MARKET_MEIZU = 69;
	public static final int		MARKET_BAIDU                    = 77;
	public static final int		MARKET_DEFAULT                  = 51;


	public static final int		MARKET_TCL_J926T               = 208;
	public static final int		MARKET_SAMSUNG                  = 64;
	public static final int 	MARKET_MALATA = 63;
	public static final int		MARKET_WANDOUJIA                = 65;
	public static final int		MARKET_OPPO						= 66;
	public static final int		MARKET_HUAWEI                   = 67;
	public static final int		MARKET_JINLI					= 68;
	
	private static final int	TRY_TIMES                       = 2;

	 public static final String STEP9 = "6";
	 public static final String STEP32 = "32";
	 public static final String STEP31 = "31";
	 public static final String STEP60 = "60";
	 public static final String STEP61 = "61";
	 public static final String STEP62 = "62";
	 


	public final static int	FROM_PLAYER_ACTIVITY            = 1;                           // 来源于视频播放页

	public final static int	FROM_HOME_ACTIVITY              = 2;                           // 来源于首页

	public final static int	FROM_EXIT_BUTTON                = 3;                           // 来源于退出按钮

	public final static int	FROM_VIDEOINFO_ACTIVITY         = 4;                           // 来源于视频列表页

	public final static int	FROM_CHANNEL_LIST_ACTIVITY      = 5;                           // 来源于频道列表页

	// start or exit
	public static final int		LAUNCH_NEW_APP                  = 0;
	public static final int		LAUNCH_FROM_INACTIVATE          = 1;
	public static final int		LAUNCH_FROM_WEIBO               = 2;

	private static final String	FILE_NAME                       = "Statistic.java";

	public static final int	UNPAYED_USER                    = 0;
	public static final int	PAYED_MONTH                     = 2;

	private static final String	CONTENT_TYPE                    = "Content-Type";
	private static final String	CONTENT_TYPE_VALUE              = "application/x-www-form-urlencoded";
	public static final String	LINE                            = "\r\n";

	public static final int		MP4_FORMAT                      = 2;
	
	/**
	 * 30 * 1000 = 30000 milliseconds.
	 */
	public static final int TIME_30S = 30 * 1000; // 打点时间, 30秒
	
	public static final String KEY_SEARCH_KEY_WORDS = "searchKeyWords"; // 搜索关键字
	public static final String KEY_SEARCH_KEYWORDS_NUM = "searchKeyWordsNum"; // 搜索结果数
	public static final String KEY_SEARCH_COMPOSITE_NUM = "searchCompositeNum"; // 综合搜索结果数
	public static final String KEY_SEARCH_CLASSIC_NUM = "searchDirectNum"; // 专辑搜索结果数
	public static final String KEY_SEARCH_IS_HOT_KEYWORDS = "searchIsHostKeyWords"; // 是否是热门关键字
	public static final String KEY_SEARCH_CLICK_TYPE = "searchClickType"; // 搜索结果点击类型
	public static final String KEY_SEARCH_CLICK_INDEX = "searchClickIndex"; // 搜索结果点击索引值

	/**
	 * Platform code handed to the constructor on first getInstance; matchPlatform maps 2 to the
	 * pad device type and 3 to the phone type, and the default of 3 gives a phone. Changing it
	 * after the singleton exists does not change mPlayerPlatform, because matchPlatform runs only
	 * from init.
	 */
	static int			mOzPlatform                     = 3;

	public static int			POST_HTTP_MODE                  = 0;
	public static int			POST_TCP_MODE                   = 1;

	// member variables
	private String							IMEI;
	private String							IMSI;
	private String							MAC;
	private String							GUID;
	private int								MCC; // mobile country code
	private int								MNC; // mobile network code
	private int								mNetworkType;
	private String							mResolution;
	private String							mDebugEnaled;
	private String							mQQLiveVersion;
	private String							mJailBroken;
	private String							mModel;
	private String							mAndroidVersion;

	/**
	 * Public player fields; in the code shown here, init sets only playerCmid (to the android_id)
	 * and playerVersion (to the app version name).
	 */
	public String							cgiUrl;
	public long								playerBufferSize;
	public long								playerBufferwait;
	public String							playerCmid;
	public int								playerDltype;
	public String							playerExid;
	public int								playerIdx;
	public String							playerInfoUrl;
	public int								playerIspac;
	public int								playerLevel;
	public long								playerLoadwait;
	public int								playerNetwork;
	public int								playerRnum;
	public int								playerTpay;
	public String							playerUin;
	public String							playerUrl;
	public String							playerVersion;

	/**
	 * Guarded by the synchronized getInstance and quit; quit sets it back to null so the next
	 * getInstance builds a fresh instance.
	 */
	static Statistic						_instance;
	/**
	 * Wall-clock milliseconds of the last activation plus a two-long native time pair; the pair
	 * stays {0, 0} unless the native library loaded and setAppActivateTimeVal ran.
	 */
	private static long						mAppActivateTime;
	private static long[]					mAppActivateTimeVal = new long[2];
	/**
	 * Same pattern for app start, filled by reportAppStart and sent with every report and with the
	 * common parameters.
	 */
	private static long						mAppStartTime;
	private static long[]					mAppStartTimeVal    = new long[2];

	private static int						mAppId;
	
	/**
	 * Static and overwritten by each construction; the static postHttpRequest and reportCaches use
	 * it to reach ReportLogDB, so a report must not be posted before the first getInstance.
	 */
	private static Context					mContext;
	private JniReport						mJniReport          = null;

	/**
	 * commonFinalPros caches the device fields after the first getCommonParams call; commonPros is
	 * rebuilt from it on every call with the fields that change over time.
	 */
	private static Properties				commonPros          = null;
	private static Properties				commonFinalPros     = null;

	/**
	 * Cache for getAppVersionName; it stays null until a package lookup succeeds.
	 */
	private static String					appVersionName      = null;

	/**
	 * Null until the looper thread started in getInstance runs; it is assigned on that thread, so
	 * the first reports after construction may still see null and take the one-off thread path in
	 * postHttpRequestThread.
	 */
	public Handler 					mHandler            = null;

	static {
		// Loads the native statistics library when the class is initialised; on any failure
		// JniReport is disabled, so reportGeneralStatistic returns false at once and the native
		// time pairs are never captured.
		try {
			UpdateLibHelper.LoadLibrary("statistics", "libsta_jni.so");
		} catch (UnsatisfiedLinkError e) {
			JniReport.setJniReportEnable(false);
			Log.printTag("", 0, 10, "", "load library error" + e.toString());

		} catch (Exception e) {
			JniReport.setJniReportEnable(false);
			Log.printTag("", 0, 10, "", "load library error" + e.toString());
		}
	}

	/**
	 * Device type pushed to the native report; ANDROID_PHONE is 2 and ANDROID_PAD is 5, and it
	 * keeps this default unless matchPlatform sees platform code 2.
	 */
	public int	mPlayerPlatform = ANDROID_PHONE;

	/**
	 * Sets the static context before init, because init reads device data through mContext.
	 */
	private Statistic(final Context context, int ozPlatform) {
		mContext = context;
		mJniReport = new JniReport();
		init(ozPlatform);
	}

	/**
	 * Reads each device field once; the order matters only in that setOzPlatform runs before
	 * matchPlatform and the context and JniReport must already exist.
	 */
	private void init(int ozPlatform) {
		// The GUID is the android_id setting; the same value becomes playerCmid and is reported as
		// both "devid" and deviceId.
		GUID = Settings.System.getString(mContext.getContentResolver(), "android_id");
		setOzPlatform(ozPlatform);
		playerCmid = GUID;
		String deviceInfo = "DeviceId:" + GUID;
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// IMEI and IMSI stay null when no telephony service is returned; getCommonParams later
		// sends them as "".
		if (telephonyManager != null) {
			IMEI = telephonyManager.getDeviceId();
			IMSI = telephonyManager.getSubscriberId();
		}
		mAndroidVersion = Build.VERSION.RELEASE;
		deviceInfo = deviceInfo + ";Android Version:" + mAndroidVersion;
		WifiInfo wifiInfo = ((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		// MAC comes from the current Wi-Fi connection info and stays null when that info is null.
		if (wifiInfo != null) {
			MAC = wifiInfo.getMacAddress();
		}
		Configuration configuration = mContext.getResources().getConfiguration();
		// MCC and MNC keep their int default of 0 when no configuration is available.
		if (configuration != null) {
			MCC = configuration.mcc;
			MNC = configuration.mnc;
		}
		// isJailBroken always returns false, so this field is always "0".
		if (isJailBroken()) {
			mJailBroken = "1";
		} else {
			mJailBroken = "0";
		}
		mDebugEnaled = "0";
		mQQLiveVersion = getAppVersionName(mContext);
		deviceInfo = deviceInfo + ";App Version:" + mQQLiveVersion;
		playerVersion = mQQLiveVersion;
		mModel = Build.MODEL;
		deviceInfo = deviceInfo + ";Device Model:" + mModel;
		// Width and height in pixels joined by "*", e.g. 1080 wide and 1920 high gives
		// "1080*1920"; taken once from the display metrics, so it reflects the orientation at
		// construction.
		mResolution = mContext.getResources().getDisplayMetrics().widthPixels + "*"
				+ mContext.getResources().getDisplayMetrics().heightPixels;
		deviceInfo = deviceInfo + ";Device Resolution:" + mResolution;
		matchPlatform(ozPlatform);
	}

	// 根据平台类型设置上报的设备类型
	private void matchPlatform(int ozPlatform) {
		switch (ozPlatform) {
		case 2:
			mPlayerPlatform = ANDROID_PAD;
			break;
		case 3:
			mPlayerPlatform = ANDROID_PHONE;
			break;
		default:
			break;
		}
		mJniReport.setDeviceType(mPlayerPlatform);
	}

	private static String changeDomainToIp(String urlStr) {
		String ip = "";
		try {
			if (urlStr != null) {
				Uri uri = Uri.parse(urlStr);
				Pattern pattern = Pattern.compile("[^//]*?\\.(com|cn|net|org|biz|info|cc|tv)", Pattern.CASE_INSENSITIVE);
				Matcher matcher = pattern.matcher(urlStr);
				if (matcher.find()) {
					// InetAddress.getByName does a blocking DNS lookup on the calling thread,
					// which in this class is the report-sending thread.
					ip = InetAddress.getByName(matcher.group()).getHostAddress();
				}
			}

		} catch (IllegalStateException e1) {
			Utils.e(TAG, e1, "regex parser failed");
		} catch (UnknownHostException e2) {
			Utils.e(TAG, e2, "Convert IP failed");
		} catch (Exception e) {
			Utils.e(TAG, e, "ChangeDomain");
		}
		return ip;
	}

	/**
	 * Reads the stream line by line with the platform default charset and appends "\n" after each
	 * line, so "a\r\nb" becomes "a\nb\n". On an IOException it returns whatever was read so far;
	 * the stream is closed in every case.
	 */
	public String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			Utils.e(TAG, e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Utils.e(TAG, e);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns a new Properties on each call, built from the cached device fields plus fresh guid,
	 * qq, timestamp and sequence values. The device part is built on the first call only, so
	 * values such as net_type keep what they were at that moment. Null or empty strings become "".
	 * The numeric values are stored as boxed objects, for which Properties.getProperty returns
	 * null, so read them with get.
	 */
	public synchronized Properties getCommonParams() {
		if (commonFinalPros == null) {
			commonFinalPros = new Properties();
			// getInstance can construct the singleton here if nothing has created it yet.
			Statistic instance = getInstance();

			if (!TextUtils.isEmpty(instance.getIMEI())) {
				commonFinalPros.put("imei", instance.getIMEI());
			} else {
				commonFinalPros.put("imei", "");
			}
			if (!TextUtils.isEmpty(instance.getIMSI())) {
				commonFinalPros.put("imsi", instance.getIMSI());
			} else {
				commonFinalPros.put("imsi", "");
			}
			if (!TextUtils.isEmpty(instance.getMAC())) {
				commonFinalPros.put("mac", instance.getMAC());
			} else {
				commonFinalPros.put("mac", "");
			}
			if (!TextUtils.isEmpty(instance.getGUID())) {
				commonFinalPros.put("devid", instance.getGUID());
			} else {
				commonFinalPros.put("devid", "");
			}
			commonFinalPros.put("mcc", instance.getMCC());
			commonFinalPros.put("mnc", instance.getMNC());
			commonFinalPros.put("net_type", instance.getNetworkType());
			if (!TextUtils.isEmpty(instance.getResolution())) {
				commonFinalPros.put("rslt", instance.getResolution());
			} else {
				commonFinalPros.put("rslt", "");
			}
			if (!TextUtils.isEmpty(android.os.Build.MODEL)) {
				commonFinalPros.put("dev_model", android.os.Build.MODEL);
			} else {
				commonFinalPros.put("dev_model", "");
			}

			commonFinalPros.put("devtype", instance.mPlayerPlatform);
			commonFinalPros.put("install_time", TencentVideo.getAppInstallTime());
			commonFinalPros.put("market_id", TencentVideo.getMarketId());

			if (!TextUtils.isEmpty(TencentVideo.getAppVersionName())) {
				commonFinalPros.put("app_ver", TencentVideo.getAppVersionName());
			} else {
				commonFinalPros.put("app_ver", "");
			}

			if (!TextUtils.isEmpty(android.os.Build.VERSION.RELEASE)) {
				commonFinalPros.put("os_ver", android.os.Build.VERSION.RELEASE);
			} else {
				commonFinalPros.put("os_ver", "");
			}
		}

		// "guid" "qq"改为动态添加
		commonPros = new Properties();
		commonPros.putAll(commonFinalPros);

		if (!TextUtils.isEmpty(TencentVideo.getStaGuid())) {
			commonPros.put("guid", TencentVideo.getStaGuid());
		} else {
			commonPros.put("guid", "");
		}

		if (!TextUtils.isEmpty(TencentVideo.getQQ())) {
			commonPros.put("qq", TencentVideo.getQQ());
		} else {
			commonPros.put("qq", "");
		}

		commonPros.put("stick", mAppStartTime);
		// The native pair is joined with a comma, e.g. {12, 34} gives "12,34".
		String temp = new StringBuilder().append(String.valueOf(mAppStartTimeVal[0])).append(",").append(String.valueOf(mAppStartTimeVal[1])).toString();
		if (!TextUtils.isEmpty(temp)) {
			commonPros.put("stick_jni", temp);
		} else {
			commonPros.put("stick_jni", "");
		}

		commonPros.put("activate_time", mAppActivateTime);
		temp = new StringBuilder().append(String.valueOf(mAppActivateTimeVal[0])).append(",").append(String.valueOf(mAppActivateTimeVal[1])).toString();
		if (!TextUtils.isEmpty(temp)) {
			commonPros.put("activate_time_jni", temp);
		} else {
			commonPros.put("activate_time_jni", "");
		}

		// Event time and report sequence are read on every call, so two calls give different
		// values even with no other change.
		commonPros.put("event_time", Utils.getLongTimeStr());
		commonPros.put("report_sequence", Reporter.getReportSeq());
		return commonPros;
	}

	/**
	 * 获得APP的包名
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppId(Context context) {
		// Returns the package name, not a numeric id.
		return context.getPackageName();
	}

	/**
	 * 获得APP的版本
	 * 
	 * @return
	 */
	public static synchronized String getAppVersionName(Context context) {
		if (TextUtils.isEmpty(appVersionName)) {
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				appVersionName = packageInfo.versionName;
			} catch (Exception e) {
				Log.printTag(Statistic.FILE_NAME, 0, 10, TAG, e.toString());
			}
		}
		return appVersionName;
	}

	// get GUID
	public String getGUID() {
		return GUID;
	}

	/**
	 * 获取IMEI
	 * 
	 * @return
	 */
	public String getIMEI() {
		return IMEI;
	}

	/**
	 * 获取IMSI
	 * 
	 * @return
	 */
	public String getIMSI() {
		return IMSI;
	}
	
	public JniReport getJniReport() {
		return mJniReport;
	}

	// get MAC
	public String getMAC() {
		return MAC;
	}

	// get MCC
	public int getMCC() {
		return MCC;
	}

	// get MNC
	public int getMNC() {
		return MNC;
	}

	// get network type, 0-none, 1-wifi, 2-3g
	public int getNetworkType() {
		// Recomputed on every call, unlike the other device fields, and it also refreshes
		// mNetworkType.
		mNetworkType = Statistic.getNetWorkType(mContext);
		return mNetworkType;
	}

	// get screen resolution
	public String getResolution() {
		return mResolution;
	}

	/***
	 * 判断手机是否越狱（这个版本先返回false即可）
	 * 
	 * @return
	 */
	public boolean isJailBroken() {
		return false;
	}

	/**
	 * Returns NETWORK_NONE (0) when there is no active network, NETWORK_WIFI (1) when the type
	 * name equals "wifi" ignoring case, and NETWORK_3G (2) for every other type, including
	 * non-mobile ones.
	 */
	public static int getNetWorkType(final Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo afi = cm.getActiveNetworkInfo();
		if (afi == null) {
			return NETWORK_NONE;
		}
		if ("wifi".equalsIgnoreCase(afi.getTypeName())) {
			return NETWORK_WIFI;
		}
		return NETWORK_3G; // 3g type
	}

	/**
	 * Lazily creates the singleton from TencentVideo's context and the current mOzPlatform, then
	 * starts a thread that prepares a Looper and sets mHandler. That thread keeps looping until
	 * quit() stops its Looper; only the first call creates it.
	 */
	public static synchronized Statistic getInstance() {
		if (_instance == null) {
			_instance = new Statistic(TencentVideo.getContext(), mOzPlatform);
			final Statistic instance = _instance;
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					instance.mHandler = new Handler();
					Looper.loop();
				}
			}).start();
		}
		return _instance;
	}

	/**
	 * Same as getInstance(), but with the given context; once the singleton exists the context
	 * argument is ignored.
	 */
	public static synchronized Statistic getInstance(final Context context) {
		if (_instance == null) {
			_instance = new Statistic(context, mOzPlatform);
			final Statistic instance = _instance;
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					instance.mHandler = new Handler();
					Looper.loop();
				}
			}).start();
		}
		return _instance;
	}

	/**
	 * Records the app start in wall-clock milliseconds and, when the native library is loaded, as
	 * a native time pair; both are sent with every later report.
	 */
	public void reportAppStart() {
		mAppStartTime = System.currentTimeMillis();
		if (JniReport.getJniReportEnable()) {
			JniStatistic.getTimeVal(mAppStartTimeVal);
		}
	}

	/**
	 * Records the activation time the same way; exceptions from the native call are swallowed so
	 * the millisecond value is still kept.
	 */
	public static void setAppActivateTimeVal() {
		mAppActivateTime = System.currentTimeMillis();
		if (JniReport.getJniReportEnable()) {
			try {
				JniStatistic.getTimeVal(mAppActivateTimeVal);
			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * Affects only instances built after the call; init also calls it with the code it was built
	 * with.
	 */
	public static void setOzPlatform(int value) {
		mOzPlatform = value;
	}

	/**
	 * Sends one report synchronously and manages the failure cache. A null map returns false. Any
	 * exception from reportGeneralStatistic, such as a bad number in the map, counts as a failed
	 * send. For any non-null map the method returns true whatever the outcome, so the result shows
	 * only in the cache and the logs.
	 */
	public static boolean postHttpRequest(HashMap<String, String> params, String url_string) {
		if (params == null) {
			return false;
		}
		
		boolean isSuccessed = false;
		try {
			isSuccessed = reportGeneralStatistic(params);
		} catch (Exception e) {
			isSuccessed = false;
			Log.printTag(FILE_NAME, 0, 10, TAG, "failed to report general statistic!");
		}

		// 只有cmd为13，或cmd为8且开启重试时，上报失败才缓存
		if (null != params && true == params.containsKey("cmd")) {
			// Parsed again here outside the try block, so a non-numeric cmd throws
			// NumberFormatException to the caller after the send attempt has already failed.
			int resultCMD = Integer.parseInt(params.get("cmd"));

			int ifRetry = TencentVideo.getIfRetryVodReport();
			// Failed cmd 13 maps are always cached; failed cmd 8 maps are cached only when
			// getIfRetryVodReport is non-zero. For example, cmd 8 with the flag at 0 is dropped,
			// and with the flag at 1 it is stored for replay.
			if ((!isSuccessed && (13 == resultCMD)) || (!isSuccessed && (8 == resultCMD) && (0 != ifRetry))) {
				if (!ReportLogDB.getInstance(mContext).addRecord(params)) {
					Log.printTag(FILE_NAME, 0, 10, TAG, "failed to cache report data!");
				}
			}

			// Any successful send triggers a replay of every cached map on this same thread.
			if (isSuccessed) {
				reportCaches();
			}
		}
		return true;
	}

	/**
	 * Posted StatCmd runnables run one at a time on the looper thread from getInstance. Before
	 * that thread has set mHandler, each call starts its own thread, so those early reports can
	 * run at the same time as each other.
	 */
	public void postHttpRequestThread(final HashMap<String, String> params, final String url_string) {
		if (mHandler == null) {
			// This thread sends only its own report. Later reports go to the handler installed by
			// the thread started in getInstance.
			new Thread(new Runnable() {
				@Override
				public void run() {
					postHttpRequest(params, url_string);

				}
			}).start();
		} else {
			// StatCmd keeps the map reference, so the caller should not change the map after
			// posting it.
			mHandler.post(new StatCmd(params, url_string));
		}
	}

	/**
	 * Stops the looper thread and drops the singleton, so the next getInstance builds a new
	 * instance and a new thread. The cached commonFinalPros and the static timestamps are not
	 * reset.
	 */
	public synchronized static void quit() {
		if (_instance != null) {
			if (_instance.mHandler != null) {
				_instance.mHandler.getLooper().quit();
			}
			_instance = null;
		}
	}

	/*
	 * 上报缓存的Log信息
	 */
	private static void reportCaches() {
		Map<Integer, HashMap<String, String>> params_tmp = ReportLogDB.getInstance(mContext).getAllRecord();

		// 适时上报缓存的日志
		for (Map.Entry<Integer, HashMap<String, String>> entry : params_tmp.entrySet()) {
			int id = entry.getKey();
			boolean isSuccess = false;
			// Each record has its own try block, so one record that throws, such as one with a
			// malformed number, does not stop the others from being replayed.
			try{
				final HashMap<String, String> value = entry.getValue();
				Log.printTag(FILE_NAME, 0, 40, TAG, "retry send report,id=" + id);
				isSuccess = reportGeneralStatistic(value);
			}catch(Exception e){
				isSuccess = false;
				e.printStackTrace();
			}
			// 上报成功就把缓存的数据删了
			if (isSuccess) {
				ReportLogDB.getInstance(mContext).removeRecord(id);
			}
		}
	}

	/**
	 * Returns the parsed value, or -1 for null, empty, non-numeric or out-of-range input; e.g.
	 * "42" gives 42 and "4x" gives -1, so a real "-1" cannot be told apart from a failure.
	 */
	public static int stringToInt(String str) {
		if (!TextUtils.isEmpty(str)) {
			try {
				return Integer.parseInt(str);
			} catch (NumberFormatException e) {
				Log.printTag(Statistic.FILE_NAME, 895, 40, TAG, e.toString());
			}
		}
		return -1;
	}
	
	/**
	 * 按命令进行打点，使用处通过填写好的hash表，调用此接口
	 * @param data hashMap
	 */
	public static boolean reportGeneralStatistic(HashMap<String, String> data) {
		boolean isSuccess = false;
		// With the native library missing nothing is sent and false is returned; postHttpRequest
		// treats this as a failure, so cmd 13 maps are cached.
		if (!JniReport.getJniReportEnable()) {
			Log.printTag(FILE_NAME, 906, 40, TAG, "failed to load jniSta.so");
			return isSuccess;
		}
		// A missing cmd entry makes parseInt throw NumberFormatException; postHttpRequest catches
		// it as a failed send.
		int resultCMD = Integer.parseInt(data.get("cmd"));
		Statistic instance = getInstance();
		StringBuilder sb = new StringBuilder();

		// sb is only a human-readable mirror of the pushed values; it is logged at the end and, in
		// debug builds, appended to a file.
		sb.append("===============Statistic Report============" + Statistic.LINE);
		// The common device fields are pushed again on every report, because the native report is
		// cleared after each send.
		sb.append("IMEI=" + instance.getIMEI() + Statistic.LINE);
		instance.getJniReport().setIMEI(instance.getIMEI());
		sb.append("IMSI=" + instance.getIMSI() + Statistic.LINE);
		instance.getJniReport().setIMSI(instance.getIMSI());
		sb.append("MAC=" + instance.getMAC() + Statistic.LINE);
		instance.getJniReport().setMAC(instance.getMAC());
		sb.append("deviceId=" + instance.getGUID() + Statistic.LINE);
		instance.getJniReport().setDeviceId(instance.getGUID());
		sb.append("MCC=" + instance.getMCC() + Statistic.LINE);
		instance.getJniReport().setMcc(instance.getMCC());
		sb.append("MNC=" + instance.getMNC() + Statistic.LINE);
		instance.getJniReport().setMnc(instance.getMNC());
		sb.append("network=" + instance.getNetworkType() + Statistic.LINE);
		instance.getJniReport().setNetworkType(instance.getNetworkType());
		sb.append("resolution=" + instance.getResolution() + Statistic.LINE);
		instance.getJniReport().setDeviceResolution(instance.getResolution());
		sb.append("Model=" + android.os.Build.MODEL + Statistic.LINE);
		instance.getJniReport().setDeviceModel(android.os.Build.MODEL);
		sb.append("QQ=" + TencentVideo.getQQ() + Statistic.LINE);
		instance.getJniReport().setQQ(TencentVideo.getQQ());
		sb.append("platform=" + instance.mPlayerPlatform + Statistic.LINE);
		instance.getJniReport().setDeviceType(instance.mPlayerPlatform);
		sb.append("InstallTime=" + TencentVideo.getAppInstallTime() + Statistic.LINE);
		// The install time is converted to a string and set through JniStatistic directly rather
		// than through JniReport.
		JniStatistic.setStringKV((short) 234, new StringBuilder().append(TencentVideo.getAppInstallTime()).toString());
		sb.append("Statistic GUID=" + TencentVideo.getStaGuid() + LINE);
		instance.getJniReport().setStaGuid(TencentVideo.getStaGuid());
		sb.append("MarketId=" + TencentVideo.getMarketId() + Statistic.LINE);
		instance.getJniReport().setAppChannelId(TencentVideo.getMarketId());
		sb.append("player sdk Version=V2.7.111.0213" + LINE);
		instance.getJniReport().setAppVer("V2.7.111.0213");
		sb.append("th3 app Version=" + TencentVideo.getAppVersionName() + LINE);
		instance.getJniReport().setStringKV((short) 1050, TencentVideo.getAppVersionName());
		sb.append("AndroidVersion=" + android.os.Build.VERSION.RELEASE + LINE);
		instance.getJniReport().setOsVersion(android.os.Build.VERSION.RELEASE);
		sb.append("程序启动时间=" + mAppStartTime + LINE);
		// These native pairs come from reportAppStart and setAppActivateTimeVal and stay {0, 0} if
		// those were never called.
		JniStatistic.setTimeVal((short) 12, mAppStartTimeVal[0], mAppStartTimeVal[1]);
		sb.append("程序激活时间（主界面从后台到前台）" + mAppActivateTime + LINE);
		JniStatistic.setTimeVal((short) 13, mAppActivateTimeVal[0], mAppActivateTimeVal[1]);
		sb.append("cmd=" + resultCMD + LINE);
		// The command is narrowed to short; the commands handled here are all small positive
		// numbers.
		instance.getJniReport().setCommand((short) resultCMD);
		// A cmd with no branch still goes on to send the common fields; the default branch only
		// notes that in the log text.
		switch (resultCMD) {
		// 程序模块耗时打点
		case 6: {
			Properties data_sta = new Properties();
			sb.append("模块耗时" + LINE);
			int moduleId = Integer.parseInt(data.get(Statistic.KEY_MODULE_ID));
			sb.append("moduleId=" + moduleId + LINE);
			instance.getJniReport().setIntKV((short) 140, moduleId);
			data_sta.put("module_id", moduleId);

			int connectionDuration = Integer.parseInt(data.get(Statistic.KEY_CONNECTION_DURATION));
			sb.append("ConnectionDuration=" + connectionDuration + LINE);
			instance.getJniReport().setIntKV((short) 144, connectionDuration);
			data_sta.put("conn_time", connectionDuration);

			// Present in both reportDuration maps; a non-numeric value throws and aborts the whole
			// report.
			if (data.containsKey(Statistic.KEY_READDATA_DURATION)) {
				int dataDuration = Integer.parseInt(data.get(Statistic.KEY_READDATA_DURATION));
				sb.append("ReadDataDuration=" + dataDuration + LINE);
				instance.getJniReport().setIntKV((short) 141, dataDuration);
				data_sta.put("req_duration", dataDuration);
			}

			if (data.containsKey(Statistic.KEY_REQUEST_URL)) {
				String requestUrl = data.get(Statistic.KEY_REQUEST_URL);
				sb.append("RequestUrl=" + requestUrl + LINE);
				instance.getJniReport().setStringKV((short) 142, requestUrl);
				data_sta.put("req_url", TextUtils.isEmpty(requestUrl)?"":requestUrl);
				// The IP lookup runs only for a non-empty URL and may block on DNS; a failed
				// lookup sends "".
				if (!TextUtils.isEmpty(requestUrl)) {
					String requestIp = changeDomainToIp(requestUrl);
					sb.append("RequestIp=" + requestIp + LINE);
					instance.getJniReport().setStringKV((short) 143, requestIp);
					data_sta.put("svr_ip", TextUtils.isEmpty(requestIp)?"":requestIp);
				}
			}

			if (data.containsKey(Statistic.KEY_START_EXIT)) {
				// A start-or-exit value of 1 is logged as a fresh start and any other value as a
				// switch from background to foreground; the raw number is sent either way.
				int totalDuration = Integer.parseInt(data.get(Statistic.KEY_START_EXIT));
				instance.getJniReport().setIntKV((short) 8, totalDuration);
				if (1 == totalDuration) {
					sb.append("全新启动" + LINE);
				} else {
					sb.append("后台切换到前台" + LINE);
				}
				data_sta.put("action_type", totalDuration);
			}

			if (data.containsKey(Statistic.KEY_EXTERNAL_APP)) {
				String externApp = data.get(Statistic.KEY_EXTERNAL_APP);
				sb.append("external APP=" + externApp + LINE);
				instance.getJniReport().setStringKV((short) 451, externApp);
				data_sta.put("call_type", TextUtils.isEmpty(externApp)?"":externApp);
			}
			
			// Unlike the fields around it, the retry count is parsed leniently and defaults to 0,
			// so maps from the four-argument reportDuration still go through.
			int retryTimes = Utils.optInt(data.get(Statistic.KEY_RETRY_TIMES), 0);
			sb.append("RetryTimes=" + retryTimes + LINE);
			instance.getJniReport().setIntKV((short) 698, retryTimes);
			data_sta.put("video_type", retryTimes);
			
			if (data.containsKey(Statistic.KEY_TOTAL_DURATION)) {
				int duration = Integer.parseInt(data.get(Statistic.KEY_TOTAL_DURATION));
				sb.append("totalDuration=" + duration + LINE);
				instance.getJniReport().setIntKV((short) 146, duration);
				data_sta.put("active_time", duration);
			}
			
			// biz_type is parsed leniently: a bad value is logged and sent as -1, while bad confid
			// and player_confid values are sent as 0.
			if (data.containsKey("biz_type")) {
				int player_confid = -1;
				try {
					player_confid = Integer.parseInt(data.get("biz_type"));
				} catch (Exception e) {
					Log.printTag("", 1264, 10, "请求耗时上报"," throws exception in parsing player channel id");
				}

				sb.append("[请求耗时上报][业务类型]=" + player_confid + LINE);
				JniStatistic.setIntKV((short) 80, player_confid);
				data_sta.put("biz_type", player_confid);
			}
			 if (data.containsKey("confid")) {
				 int player_confid = 0;
				 try {
						player_confid = Integer.parseInt(data.get("confid"));
					} catch (Exception e) {
						Log.printTag("", 1264, 10, "请求耗时上报"," throws exception in parsing player channel id");
					}				 
					
					sb.append("[请求耗时上报][getmfomt配置id]=" + player_confid + LINE);
					JniStatistic.setIntKV((short) 73, player_confid);
			 }
				
			 if (data.containsKey("player_confid")) {
				 int player_confid = 0;
				 try{
					player_confid = Integer.parseInt(data.get("player_confid"));
				 } catch (Exception e) {
						Log.printTag("", 1264, 10, "请求耗时上报"," throws exception in parsing KEY_PLAYER_CONF_ID");
					}
					sb.append("[请求耗时上报][播放器配置id]=" + player_confid + LINE);
					JniStatistic.setIntKV((short) 75, player_confid);
			}

			if (data.containsKey("extraInfo")) {
				String extraInfo = data.get("extraInfo");
				sb.append("[请求耗时上报][播放器额外信息]=" + extraInfo + LINE);
				JniStatistic.setStringKV((short) 76, extraInfo);
			}
			// The network class is added to every report of this command, whatever the map holds.
			int type = VcSystemInfo.getNetworkClass(TencentVideo.getContext());
			sb.append("移动网络类型=" + type + LINE);
			JniStatistic.setIntKV((short) 72, type);
			data_sta.put("mobile_network_type", type);

		}
			break;

		// 模块异常
		case 7: {
			Properties data_sta = new Properties();
			sb.append("模块异常" + LINE);
			int moduleId = Integer.parseInt(data.get(Statistic.KEY_EXCEPTION_MODULE_ID));
			sb.append("ExceptionMoudleId=" + moduleId + LINE);
			instance.getJniReport().setIntKV((short) 300, moduleId);
			data_sta.put("module_id", moduleId);
			
			int errNo = Integer.parseInt(data.get(Statistic.KEY_EXCEPTION_ERROR_NO));
			sb.append("ExceptionErrorNo=" + errNo + Statistic.LINE);
			instance.getJniReport().setIntKV((short) 299, errNo);
			data_sta.put("err_code", errNo);

			String requestUrl = data.get(Statistic.KEY_EXCEPTION_REQUEST_URL);
			if (!TextUtils.isEmpty(requestUrl)) {
				sb.append("ExceptionRequestUrl=" + requestUrl + Statistic.LINE);
				JniStatistic.setStringKV((short) 301, requestUrl);
				data_sta.put("req_url", TextUtils.isEmpty(requestUrl)?"":requestUrl);
				String requestIp = changeDomainToIp(requestUrl);
				if (!TextUtils.isEmpty(requestIp)) {
					sb.append("RequestIp=" + requestIp + LINE);
					instance.getJniReport().setStringKV((short) 143, requestIp);
					data_sta.put("svr_ip", TextUtils.isEmpty(requestIp)?"":requestIp);
				}
			}
			
			String desc = data.get(Statistic.KEY_EXCEPTION_DESCRIPTION);
			if (!TextUtils.isEmpty(desc)) {
				sb.append("ExceptionDesc=" + desc + Statistic.LINE);
				JniStatistic.setStringKV((short) 302, desc);
				data_sta.put("exception_desc", TextUtils.isEmpty(desc)?"":desc);
			}

			String isLast = data.get(Statistic.KEY_EXCEPTION_IS_LAST);
			if (!TextUtils.isEmpty(isLast)) {
				sb.append("ExceptionIsLast=" + isLast + Statistic.LINE);
				JniStatistic.setStringKV((short) 4101, isLast);
			}
			
			if (data.containsKey("biz_type")) {
				int player_confid = -1;
				try {
					player_confid = Integer.parseInt(data.get("biz_type"));
				} catch (Exception e) {
					Log.printTag("", 1264, 10, "请求异常上报"," throws exception in parsing player channel id");
				}

				sb.append("[请求异常上报][业务类型]=" + player_confid + LINE);
				JniStatistic.setIntKV((short) 80, player_confid);
				data_sta.put("biz_type", player_confid);
			}
			 if (data.containsKey("confid")) {
				 int player_confid = 0;
				 try {
						player_confid = Integer.parseInt(data.get("confid"));
					} catch (Exception e) {
						Log.printTag("", 1264, 10, "请求异常上报"," throws exception in parsing player channel id");
					}				 
					
					sb.append("[请求异常上报][getmfomt配置id]=" + player_confid + LINE);
					JniStatistic.setIntKV((short) 73, player_confid);
			 }
				
			 if (data.containsKey("player_confid")) {
				 int player_confid = 0;
				 try{
					player_confid = Integer.parseInt(data.get("player_confid"));
				 } catch (Exception e) {
						Log.printTag("", 1264, 10, "请求异常上报"," throws exception in parsing KEY_PLAYER_CONF_ID");
					}
					sb.append("[请求异常上报][播放器配置id]=" + player_confid + LINE);
					JniStatistic.setIntKV((short) 75, player_confid);
			}

			if (data.containsKey("extraInfo")) {
				String extraInfo = data.get("extraInfo");
				sb.append("[请求异常上报][播放器额外信息]=" + extraInfo + LINE);
				JniStatistic.setStringKV((short) 76, extraInfo);
			}
			int type = VcSystemInfo.getNetworkClass(TencentVideo.getContext());
			sb.append("移动网络类型=" + type + LINE);
			JniStatistic.setIntKV((short) 72, type);
			data_sta.put("mobile_network_type", type);

		}
			break;

		// 点播
		case 8: {
			Log.printTag(FILE_NAME, 1404, 40, TAG, "点播播放质量上报");
			sb.append("点播上报具体值" + LINE);

			int playDuration;
			if (data.containsKey("play")) {
				playDuration = Integer.parseInt(data.get("play"));
				// A play duration of -1 is logged as leaving before playback succeeded; the -1
				// itself is still sent.
				if (playDuration == -1) {
					Log.printTag(FILE_NAME, 0, 40, TAG, "playintDuration=" + playDuration);
					sb.append("[播放时长]没有播放成功就退出" + Statistic.LINE);
					Log.printTag(FILE_NAME, 0, 40, TAG, "播放时长=-1,没有成功播放就退出播放器");
				} else {
					Log.printTag(FILE_NAME, 0, 40, TAG, "播放时长=" + playDuration);
					sb.append("[播放时长]playDuration=" + playDuration + Statistic.LINE);
				}
				JniStatistic.setIntKV((short) 209, playDuration);

			}
			if (data.containsKey("seek_count")) {
				int seekCount = Integer.parseInt(data.get("seek_count"));
				sb.append("[拖动缓冲次数]totalBuffertingNumAfterDrag=" + seekCount + Statistic.LINE);
				JniStatistic.setIntKV((short) 205, seekCount);
			}
			if (data.containsKey("seek_time")) {
				int seekTime = Integer.parseInt(data.get("seek_time"));
				sb.append("[拖动缓冲时长]totalBuffertingDurationAfterDrag=" + seekTime + LINE);
				JniStatistic.setIntKV((short) 206, seekTime);
			}
			if (data.containsKey("block_d")) {
				String blockList = data.get("block_d");
				// The buffering list is sent only when non-empty, so an empty entry is treated
				// like a missing one.
				if(!TextUtils.isEmpty(blockList)) {
					sb.append("[缓冲列表信息]bufferintgList=" + blockList + LINE);
					JniStatistic.setStringKV((short) 225, blockList);
				}
			}
			if (data.containsKey("play_source")) {
				int playMode = Integer.parseInt(data.get("play_source"));
				sb.append("[观看模式:在线/离线]playMode=" + playMode + LINE);
				JniStatistic.setIntKV((short) 21, playMode);
			}
			if (data.containsKey("play_url")) {
				String url = data.get("play_url");
				sb.append("[播放地址]playUrl=" + url + LINE);
				JniStatistic.setStringKV((short) 215, url);
			}
			if (data.containsKey("vid")) {
				String url = data.get("vid");
				sb.append("[视频vid]vid=" + url + LINE);
				JniStatistic.setStringKV((short) 19, url);
			}
			if (data.containsKey("block_count")) {
				int blockCount = Integer.parseInt(data.get("block_count"));
				sb.append("[总的缓冲次数，不包含拖动造成的缓冲]totalBufferingNum=" + blockCount + LINE);
				JniStatistic.setIntKV((short) 200, blockCount);
			}
			if (data.containsKey("block_time")) {
				int blockTime = Integer.parseInt(data.get("block_time"));
				sb.append("[总的缓冲缓冲时长]totalBufferingDuration=" + blockTime + LINE);
				JniStatistic.setIntKV((short) 202, blockTime);
			}
			if (data.containsKey("ptick")) {
				int firstLoadDuration = Integer.parseInt(data.get("ptick"));
				sb.append("[首次缓冲时长]firstLoadingDuration=" + firstLoadDuration + LINE);
				JniStatistic.setIntKV((short) 15, firstLoadDuration);
			}
			if (data.containsKey("get_vinfo_t")) {
				int getVinfoDuration = Integer.parseInt(data.get("get_vinfo_t"));
				sb.append("[getVInfo耗时]getInfoCgiDuration=" + getVinfoDuration + LINE);
				JniStatistic.setIntKV((short) 223, getVinfoDuration);
			}
			if (data.containsKey("get_vkey_t")) {
				int getUrlDuration = Integer.parseInt(data.get("get_vkey_t"));
				sb.append("[getUrl耗时]getUrlDuration=" + getUrlDuration + LINE);
				JniStatistic.setIntKV((short) 224, getUrlDuration);
			}
			if (data.containsKey("vtime")) {
				int mediaDur = Integer.parseInt(data.get("vtime"));
				sb.append("[视频总时长]mediaDuration=" + mediaDur + LINE);
				JniStatistic.setIntKV((short) 226, mediaDur);
			}
			if (data.containsKey("vodf")) {
				int videoFormat = Integer.parseInt(data.get("vodf"));
				sb.append("[视频格式]VideoFormate=" + videoFormat + LINE);
				JniStatistic.setIntKV((short) 20, videoFormat);
			}
			if (data.containsKey("video_type")) {
				int videoDlType = Integer.parseInt(data.get("video_type"));
				sb.append("[视频格式（区分mp4和hls）]VideoDlType=" + videoDlType + LINE);
				JniStatistic.setIntKV((short) 530, videoDlType);
			}
			// Each JniReport time mark is sent, with its native pair, only when its millisecond
			// value is positive, so marks never set are left out.
			long timestamp = instance.getJniReport().getClickPlayButtonTime();
			if (timestamp > 0) {
				sb.append("[点击播放按钮时间]=" + timestamp + LINE);
				long[] clickPlayButtonTimeVal = instance.getJniReport().getClickPlayButtonTimeVal();
				JniStatistic.setTimeVal((short) 14, clickPlayButtonTimeVal[0], clickPlayButtonTimeVal[1]);
			}
			timestamp = instance.getJniReport().getBufferingStartTime();
			if (timestamp > 0) {
				sb.append("[最后一次卡的开始时间点]=" + timestamp + LINE);
				long[] bufferingStartTimeVal = instance.getJniReport().getBufferingStartTimeVal();
				JniStatistic.setTimeVal((short) 203, bufferingStartTimeVal[0], bufferingStartTimeVal[1]);
			}
			timestamp = instance.getJniReport().getBufferingEndTime();
			if (timestamp > 0) {
				sb.append("[最后一次卡的结束时间点]=" + timestamp + LINE);
				long[] bufferingEndTimeVal = instance.getJniReport().getBufferingEndTimeVal();
				JniStatistic.setTimeVal((short) 204, bufferingEndTimeVal[0], bufferingEndTimeVal[1]);
			}
			timestamp = instance.getJniReport().getDragStartTime();
			if (timestamp > 0) {
				sb.append("[最后一次拖动播放进度条的开始时间点]=" + timestamp + LINE);
				long[] dragStartTimeVal = instance.getJniReport().getDragStartTimeVal();
				JniStatistic.setTimeVal((short) 207, dragStartTimeVal[0], dragStartTimeVal[1]);
			}
			timestamp = instance.getJniReport().getDragReleaseTime();
			if (timestamp > 0) {
				sb.append("[最后一次拖动播放进度条结束的时间点]=" + timestamp + LINE);
				long[] dragReleaseTimeVal = instance.getJniReport().getDragReleaseTimeVal();
				JniStatistic.setTimeVal((short) 27, dragReleaseTimeVal[0], dragReleaseTimeVal[1]);
			}
			timestamp = instance.getJniReport().getDragEndTime();
			if (timestamp > 0) {
				sb.append("[最后一次拖动播放造成卡的缓冲结束时间点]=" + timestamp + LINE);
				long[] dragEndTimeVal = instance.getJniReport().getDragEndTimeVal();
				JniStatistic.setTimeVal((short) 208, dragEndTimeVal[0], dragEndTimeVal[1]);
			}
			timestamp = instance.getJniReport().getExitPlayerTime();
			if (timestamp > 0) {
				sb.append("[退出播放器的时间点]=" + timestamp + LINE);
				long[] exitPlayerTimeVal = instance.getJniReport().getExitPlayerTimeVal();
				JniStatistic.setTimeVal((short) 232, exitPlayerTimeVal[0], exitPlayerTimeVal[1]);
			}
			// Clears the JniReport time marks after reading them, so the next playback report does
			// not send stale marks; the cmd 9 branch reads the click time but does not reset.
			instance.getJniReport().resetTime();
			if (data.containsKey("media_size")) {
				// Parsed as int, so a size above Integer.MAX_VALUE, e.g. "3000000000", throws and
				// aborts the report; the same holds for d_data_size.
				int mediaSize = Integer.parseInt(data.get("media_size"));
				sb.append("[视频文件大小]mediaSize=" + mediaSize + LINE);
				JniStatistic.setIntKV((short) 233, mediaSize);
			}
			if (data.containsKey("use_dlna")) {
				int usingDlna = Integer.parseInt(data.get("use_dlna"));
				sb.append("[是否使用dlna播放]usingDlna=" + usingDlna + LINE);
				JniStatistic.setIntKV((short) 216, usingDlna);
			}
			if (data.containsKey("cdnid")) {
				int cdnId = Integer.parseInt(data.get("cdnid"));
				sb.append("[cdn标识符]cdnId=" + cdnId + LINE);
				JniStatistic.setIntKV((short) 16, cdnId);
			}
			if (data.containsKey("err_code")) {
				int playErrorCode = Integer.parseInt(data.get("err_code"));
				sb.append("[播放错误码]playerErrorCode=" + playErrorCode + LINE);
				JniStatistic.setIntKV((short) 210, playErrorCode);
			}
			if (data.containsKey("def_switch")) {
				int definition = Integer.parseInt(data.get("def_switch"));
				sb.append("[切换清晰度次数]switchDefinitionNum=" + definition + LINE);
				JniStatistic.setIntKV((short) 227, definition);
			}
			if (data.containsKey("def_switch_seq")) {
				String definitionList = data.get("def_switch_seq");
				sb.append("[切换清晰度顺序标记]definitionFlag=" + definitionList + LINE);
				JniStatistic.setStringKV((short) 228, definitionList);
			}
			if (data.containsKey("d_data_size")) {
				int definitionList = Integer.parseInt(data.get("d_data_size"));
				sb.append("[已下载数据量]downloadSize=" + definitionList + LINE);
				JniStatistic.setIntKV((short) 229, definitionList);
			}
			if (data.containsKey("vod_type")) {
				int programType = Integer.parseInt(data.get("vod_type"));
				sb.append("[节目类型]programType=" + programType + LINE);
				JniStatistic.setIntKV((short) 17, programType);
			}
			if (data.containsKey("sd_card")) {
				int hasSdcard = Integer.parseInt(data.get("sd_card"));
				sb.append("[是否有sd卡]hasSdcard=" + hasSdcard + LINE);
				JniStatistic.setIntKV((short) 28, hasSdcard);
			}
			if (data.containsKey("pay_status")) {
				int pay = Integer.parseInt(data.get("pay_status"));
				sb.append("[付费类型]pay=" + pay + LINE);
				JniStatistic.setIntKV((short) 30, pay);
			}
			if (data.containsKey("skip")) {
				int skipStartEnd = Integer.parseInt(data.get("skip"));
				sb.append("[跳过片头片尾]skipStartEnd=" + skipStartEnd + LINE);
				JniStatistic.setIntKV((short) 230, skipStartEnd);
			}
			if (data.containsKey("pre_load")) {
				int pre_load = Integer.parseInt(data.get("pre_load"));
				sb.append("[是否预下载]usingPreload=" + pre_load + LINE);
				JniStatistic.setIntKV((short) 231, pre_load);
			}
			if (data.containsKey("down")) {
				int averageSpeed = Integer.parseInt(data.get("down"));
				sb.append("[上报时平均速度]averSpeed=" + averageSpeed + LINE);
				JniStatistic.setIntKV((short) 508, averageSpeed);
			}
			if (data.containsKey("net_ok")) {
				int hasNetwork = Integer.parseInt(data.get("net_ok"));
				sb.append("[是否有网络]hasNetwork=" + hasNetwork + LINE);
				JniStatistic.setIntKV((short) 23, hasNetwork);
			}

			if (data.containsKey("playno")) {
				int vidNum = Integer.parseInt(data.get("playno"));
				sb.append("vidNum=" + vidNum + LINE);
				JniStatistic.setIntKV((short) 18, vidNum);
			}
			if (data.containsKey("net_strength")) {
				int signalStrength = Integer.parseInt(data.get("net_strength"));
				sb.append("WifiSignalStrength=" + signalStrength + LINE);
				JniStatistic.setIntKV((short) 212, signalStrength);
			}
			if (data.containsKey("net_type")) {
				int networkType = Integer.parseInt(data.get("net_type"));
				sb.append("networkType=" + networkType + LINE);
				JniStatistic.setIntKV((short) 211, networkType);
			}
			if (data.containsKey("ablum")) {
				String coverId = data.get("ablum");
				sb.append("[当前播放专辑id]coverId=" + coverId + LINE);
				JniStatistic.setStringKV((short) 31, coverId);
			}
			if (data.containsKey("player_type")) {
				int playType = Integer.parseInt(data.get("player_type"));
				sb.append("[播放器类型:系统播放器/自研播放器]playType=" + playType + LINE);
				JniStatistic.setIntKV((short) 531, playType);
			}
			
			if (data.containsKey("getvinfo_errcode")) {
				int geturlstatus = Integer.parseInt(data.get("getvinfo_errcode"));
				sb.append("[geturl状态]=" + geturlstatus + LINE);
				JniStatistic.setIntKV((short)1304, geturlstatus);
			}
			if (data.containsKey("play_status")) {
				int playstatus = Integer.parseInt(data.get("play_status"));
				sb.append("[播放状态]=" + playstatus + LINE);
				JniStatistic.setIntKV((short)10001, playstatus);
			}
			
			if (data.containsKey("adcall")) {
				int adcall = Integer.parseInt(data.get("adcall"));
				sb.append("[是否发起广告请求]=" + adcall + LINE);
				JniStatistic.setIntKV((short)10002, adcall);
			}
			if (data.containsKey("ad_play_step")) {
				int adplaystep= Integer.parseInt(data.get("ad_play_step"));
				sb.append("[广告是否播放完成]=" + adplaystep + LINE);
				JniStatistic.setIntKV((short)1303, adplaystep);
			}
			if (data.containsKey("ad_time")) {
				int adtime = Integer.parseInt(data.get("ad_time"));
				sb.append("[广告总时长]=" + adtime + LINE);
				JniStatistic.setIntKV((short)10003, adtime);
			}
			if (data.containsKey("ad_play_time")) {
				int adplaytime = Integer.parseInt(data.get("ad_play_time"));
				sb.append("[广告实际播放时长]=" + adplaytime + LINE);
				JniStatistic.setIntKV((short)10004, adplaytime);
			}
			if (data.containsKey("skip_ad_flag")) {
				int skipadflag = Integer.parseInt(data.get("skip_ad_flag"));
				sb.append("[是否点击跳过]=" + skipadflag + LINE);
				JniStatistic.setIntKV((short)5101, skipadflag);
			}
			if (data.containsKey("click_ad_detail_flag")) {
				int skipaddetailflag = Integer.parseInt(data.get("click_ad_detail_flag"));
				sb.append("[是否点击广告详情]=" + skipaddetailflag + LINE);
				JniStatistic.setIntKV((short)5102, skipaddetailflag);
			}
			if (data.containsKey("player_inner_error")) {
				int playererrorcode = Integer.parseInt(data.get("player_inner_error"));
				sb.append("[播放器内部错误码]=" + playererrorcode + LINE);
				JniStatistic.setIntKV((short)5103, playererrorcode);
			}
			if (data.containsKey("down_last_error")) {
				int downlasterror = Integer.parseInt(data.get("down_last_error"));
				sb.append("[下载组件错误码]=" + downlasterror + LINE);
				JniStatistic.setIntKV((short)5104, downlasterror);
			}
			if (data.containsKey("proxy_ver")) {
				String proxyver= data.get("proxy_ver");
				sb.append("[下载组件版本号]=" + proxyver + LINE);
				JniStatistic.setStringKV((short)5105, proxyver);
			}
			if (data.containsKey("use_p2p")) {
				int usep2p = Integer.parseInt(data.get("use_p2p"));
				sb.append("[是否使用P2P]=" + usep2p + LINE);
				JniStatistic.setIntKV((short)5106, usep2p);
			}
			
			if (data.containsKey("cpu")) {
				String cpuname = data.get("cpu");
				sb.append("[CPU名称]=" + cpuname + LINE);
				JniStatistic.setStringKV((short)5109, cpuname);
			}
			
		
			if (data.containsKey("battery_start")) {
				int batterystart= Integer.parseInt(data.get("battery_start"));
				sb.append("[开始播放时电量]=" + batterystart + LINE);
				JniStatistic.setIntKV((short)5116, batterystart);
			}
			if (data.containsKey("battery_stop")) {
				int batterystop= Integer.parseInt(data.get("battery_stop"));
				sb.append("[结束播放时电量]=" + batterystop + LINE);
				JniStatistic.setIntKV((short)5117, batterystop);
			}
			if (data.containsKey("mma")) {
				int mma= Integer.parseInt(data.get("mma"));
				sb.append("[是否开启MMA]=" + mma + LINE);
				JniStatistic.setIntKV((short)5118, mma);
			}
			if (data.containsKey("hot_play_flag")) {
				int hotplayflag= Integer.parseInt(data.get("hot_play_flag"));
				sb.append("[是否热点播放]=" + hotplayflag + LINE);
				JniStatistic.setIntKV((short)1307, hotplayflag);
			}
			if (data.containsKey("source_type")) {
				int sourcetype= Integer.parseInt(data.get("source_type"));
				sb.append("[上级页面来源]=" + sourcetype + LINE);
				JniStatistic.setIntKV((short)1313, sourcetype);
			}
			if (data.containsKey("ckey_ver")) {
				int ckeyver= Integer.parseInt(data.get("ckey_ver"));
				sb.append("[ckey版本号]=" +ckeyver + LINE);
				JniStatistic.setIntKV((short)1314, ckeyver);
			}
		
			if (data.containsKey("biz_type")) {
				int player_confid = -1;
				try {
					player_confid = Integer.parseInt(data.get("biz_type"));
				} catch (Exception e) {
					Log.printTag("", 1264, 10, "点播上报"," throws exception in parsing player channel id");
				}

				sb.append("[点播上报][业务类型]=" + player_confid + LINE);
				JniStatistic.setIntKV((short) 80, player_confid);
			}
				
			 if (data.containsKey("confid")) {
				 int player_confid = 0;
				 try {
						player_confid = Integer.parseInt(data.get("confid"));
					} catch (Exception e) {
						Log.printTag("", 1264, 10, "点播上报"," throws exception in parsing player channel id");
					}				 
					
					sb.append("[点播上报][getmfomt配置id]=" + player_confid + LINE);
					JniStatistic.setIntKV((short) 73, player_confid);
			 }
				
			 if (data.containsKey("player_confid")) {
				 int player_confid = 0;
				 try{
					player_confid = Integer.parseInt(data.get("player_confid"));
				 } catch (Exception e) {
						Log.printTag("", 1264, 10, "点播上报"," throws exception in parsing KEY_PLAYER_CONF_ID");
					}
					sb.append("[点播上报][播放器配置id]=" + player_confid + LINE);
					JniStatistic.setIntKV((short) 75, player_confid);
			}
			
			if (data.containsKey("sdk_package")) {
				String sdk_package = data.get("sdk_package");
				sb.append("[点播上报][app包名]=" + sdk_package + LINE);
				JniStatistic.setStringKV((short) 74, sdk_package);
			}
			 
			if (data.containsKey("use_omx")) {
				// The decoder mode entries are parsed leniently and default to 0 on bad input,
				// unlike most keys in this branch.
				int useomx = 0;
				try{
					useomx = Integer.parseInt(data.get("use_omx"));
				}catch (Exception e) {
					Log.printTag("", 1264, 10, "点播上报"," throws exception in parsing KEY_USEOMX");
				}
				
				sb.append("[点播上报][首次尝试的解码模式]=" + useomx + LINE);
				JniStatistic.setIntKV((short) 5107, useomx);
			}
		
			if (data.containsKey("use_omx_ret")) {
				int omx_ret = 0;
				try{
					omx_ret  = Integer.parseInt(data.get("use_omx_ret"));
				}catch (Exception e) {
					Log.printTag("", 1264, 10, "点播上报"," throws exception in parsing KEY_USEOMXSUCCESS");
				}
				sb.append("[点播上报][最终成功的解码模式]=" + omx_ret + LINE);
				JniStatistic.setIntKV((short) 5108, omx_ret);	
			}
			 
			if (data.containsKey("blocktime_1")) {
				int first_block_time = 0;
				try{
					first_block_time  = Integer.parseInt(data.get("blocktime_1"));
				}catch (Exception e) {
					Log.printTag("", 1264, 10, "点播上报"," throws exception in parsing KEY_PLAYER_CONF_ID");
				}
				sb.append("[点播上报][硬件加速解码模式策略码]=" + first_block_time + LINE);
				JniStatistic.setIntKV((short) 201, first_block_time);	
			}	
			
			if (data.containsKey("HaPlayerErrorCode")) {
				int ha_error_code = 0;
				try{
					ha_error_code  = Integer.parseInt(data.get("HaPlayerErrorCode"));
				}catch (Exception e) {
					Log.printTag("", 1264, 10, "点播上报"," throws exception in parsing KEY_PLAYER_HA_ERROR_CODE");
				}
				sb.append("[点播上报][播放器硬件加速错误码]=" + ha_error_code + LINE);
				JniStatistic.setIntKV((short) 5119, ha_error_code);	
			}	
			
			if (data.containsKey("averageCpuUsage")) {
				// This value is parsed as a long and sent through setLongKV; bad input is logged
				// and sent as 0.
				long cpu_freq_avarage = 0;
				try{
					cpu_freq_avarage   = Long.parseLong(data.get("averageCpuUsage"));
				}catch (Exception e) {
					Log.printTag("", 1264, 10, "点播上报"," throws exception in parsing KEY_AVERAGE_CPU_FREQ");
				}
				sb.append("[点播上报][cpu的平均使用率]=" + cpu_freq_avarage + LINE);
				JniStatistic.setLongKV((short) 5120, cpu_freq_avarage);	
			}	
			if (data.containsKey("extraInfo")) {
				String extraInfo = data.get("extraInfo");
				sb.append("[点播上报][播放器额外信息]=" + extraInfo + LINE);
				JniStatistic.setStringKV((short) 76, extraInfo);
			}
			int type = VcSystemInfo.getNetworkClass(TencentVideo.getContext());
			sb.append("[点播上报]移动网络类型=" + type + LINE);
			JniStatistic.setIntKV((short) 72, type);
			

		}
			break;

		// 直播
		case 9: {
			Log.printTag(FILE_NAME, 0, 40, TAG, "直播播放质量上报");
			sb.append("直播上报" + LINE);

			if (data.containsKey("play")) {
				int liveplayDuration = -1;
				try {
					liveplayDuration = Integer.parseInt(data.get("play")); //根据key值获取hashmap中是否有播放时长信息
				} catch (Exception e) {
					sb.append("[播放时长]解析播放时长出现异常" + Statistic.LINE);
					Log.printTag(FILE_NAME, 1820, 40, TAG, "解析播放时长出现异常");

				}
				// -1 is also what a malformed play value turns into, so both cases are logged as
				// leaving before playback succeeded.
				if (liveplayDuration == -1) {
					Log.printTag(FILE_NAME, 1824, 40, TAG, "playintDuration=" + liveplayDuration);
					sb.append("[播放时长]没有播放成功就退出" + Statistic.LINE);
					Log.printTag(FILE_NAME, 1826, 40, TAG, "播放时长=-1,没有成功播放就退出播放器");
				} else {
					Log.printTag(FILE_NAME, 1830, 40, TAG, "播放时长=" + liveplayDuration);
					sb.append("[播放时长]playDuration=" + liveplayDuration + Statistic.LINE);
				}
				JniStatistic.setIntKV((short) 209, liveplayDuration);
			}
			long timestamp = instance.getJniReport().getClickPlayButtonTime();
			if (timestamp > 0) {
				sb.append("[点击播放按钮时间]=" + timestamp + LINE);
				long[] clickPlayButtonTimeVal = instance.getJniReport().getClickPlayButtonTimeVal();
				JniStatistic.setTimeVal((short) 14, clickPlayButtonTimeVal[0], clickPlayButtonTimeVal[1]);
			}
			if (data.containsKey("max")) {
				int maxSpeed = Integer.parseInt(data.get("max"));
				sb.append("[最大下载速度]maxSpeed=" + maxSpeed + LINE);
				JniStatistic.setIntKV((short) 307, maxSpeed);
			}
			if (data.containsKey("down")) {
				int averageSpeed = Integer.parseInt(data.get("down"));
				sb.append("[平均下载速度]averSpeed=" + averageSpeed + LINE);
				JniStatistic.setIntKV((short) 305, averageSpeed);
			}
			if (data.containsKey("ptick")) {
				int firstLoadDuration = Integer.parseInt(data.get("ptick"));
				sb.append("[首次缓冲耗时]firstLoadingDuration=" + firstLoadDuration + LINE);
				JniStatistic.setIntKV((short) 15, firstLoadDuration);
			}
			if (data.containsKey("get_vinfo_t")) {
				int connectFmsTime = Integer.parseInt(data.get("get_vinfo_t"));
				sb.append("[连接服务器时间]fetchUrlDuration=" + connectFmsTime + LINE);
				JniStatistic.setIntKV((short) 308, connectFmsTime);
			}
			if (data.containsKey("prog")) {
				String programId = data.get("prog");
				sb.append("[节目ID]programId=" + programId + LINE);
				JniStatistic.setStringKV((short) 303, programId);
			}
			if (data.containsKey("ad")) {
				int isPlayAd = Integer.parseInt(data.get("ad"));
				sb.append("[是否播放广告]isPlayAd=" + isPlayAd + LINE);
				JniStatistic.setIntKV((short) 306, isPlayAd);
			}
			if (data.containsKey("recnn")) {
				int reconnectTime = Integer.parseInt(data.get("recnn"));
				sb.append("[重连次数]liveReconnectTimes=" + reconnectTime + LINE);
				JniStatistic.setIntKV((short) 309, reconnectTime);
			}
			if (data.containsKey("blocking")) {
				int isBlocking = Integer.parseInt(data.get("blocking"));
				sb.append("[是否一直缓冲]liveBlocking=" + isBlocking + LINE);
				JniStatistic.setIntKV((short) 310, isBlocking);
			}
			if (data.containsKey("err_code")) {
				int errorCode = Integer.parseInt(data.get("err_code"));
				sb.append("[播放错误码]palyerErrCode=" + errorCode + LINE);
				JniStatistic.setIntKV((short) 304, errorCode);
			}
			if (data.containsKey("cdnid")) {
				int cdnId = Integer.parseInt(data.get("cdnid"));
				sb.append("[cdn标识符]cdnId=" + cdnId + LINE);
				JniStatistic.setIntKV((short) 16, cdnId);
			}
			if (data.containsKey("getvinfo_errcode")) {
				int geturlstatus = Integer.parseInt(data.get("getvinfo_errcode"));
				sb.append("[geturl状态]=" + geturlstatus + LINE);
				JniStatistic.setIntKV((short)1304, geturlstatus);
			}
			if (data.containsKey("play_status")) {
				int playstatus = Integer.parseInt(data.get("play_status"));
				sb.append("[播放状态]=" + playstatus + LINE);
				JniStatistic.setIntKV((short)10001, playstatus);
			}
			
			if (data.containsKey("adcall")) {
				int adcall = Integer.parseInt(data.get("adcall"));
				sb.append("[是否发起广告请求]=" + adcall + LINE);
				JniStatistic.setIntKV((short)10002, adcall);
			}
			if (data.containsKey("ad_time")) {
				int adtime = Integer.parseInt(data.get("ad_time"));
				sb.append("[广告总时长]=" + adtime + LINE);
				JniStatistic.setIntKV((short)10003, adtime);
			}
			if (data.containsKey("ad_play_time")) {
				int adplaytime = Integer.parseInt(data.get("ad_play_time"));
				sb.append("[广告实际播放时长]=" + adplaytime + LINE);
				JniStatistic.setIntKV((short)10004, adplaytime);
			}
			if (data.containsKey("skip_ad_flag")) {
				int skipadflag = Integer.parseInt(data.get("skip_ad_flag"));
				sb.append("[是否点击跳过]=" + skipadflag + LINE);
				JniStatistic.setIntKV((short)5101, skipadflag);
			}
			if (data.containsKey("click_ad_detail_flag")) {
				int skipaddetailflag = Integer.parseInt(data.get("click_ad_detail_flag"));
				sb.append("[是否点击广告详情]=" + skipaddetailflag + LINE);
				JniStatistic.setIntKV((short)5102, skipaddetailflag);
			}
			if (data.containsKey("player_inner_error")) {
				int playererrorcode = Integer.parseInt(data.get("player_inner_error"));
				sb.append("[播放器内部错误码]=" + playererrorcode + LINE);
				JniStatistic.setIntKV((short)5103, playererrorcode);
			}
			if (data.containsKey("down_last_error")) {
				int downlasterror = Integer.parseInt(data.get("down_last_error"));
				sb.append("[下载组件错误码]=" + downlasterror + LINE);
				JniStatistic.setIntKV((short)5104, downlasterror);
			}
			if (data.containsKey("proxy_ver")) {
				String proxyver = data.get("proxy_ver");
				sb.append("[下载组件版本号]=" + proxyver + LINE);
				JniStatistic.setStringKV((short)5105, proxyver);
			}
			if (data.containsKey("use_p2p")) {
				int usep2p = Integer.parseInt(data.get("use_p2p"));
				sb.append("[是否使用P2P]=" + usep2p + LINE);
				JniStatistic.setIntKV((short)5106, usep2p);
			}
			if (data.containsKey("cpu")) {
				String cpuname = data.get("cpu");
				sb.append("[CPU名称]=" + cpuname + LINE);
				JniStatistic.setStringKV((short)5109, cpuname);
			}
			if (data.containsKey("mma")) {
				int mma= Integer.parseInt(data.get("mma"));
				sb.append("[是否开启MMA]=" + mma + LINE);
				JniStatistic.setIntKV((short)5118, mma);
			}
		
			if (data.containsKey("block_count")) {
				int totalBuffering = -1;
				try {
					totalBuffering = Integer.parseInt(data.get("block_count"));
					sb.append("[总的缓冲次数，不包含首次缓冲]totalBufferNumForLive=" + totalBuffering + LINE);

				} catch (Exception e) {
					sb.append("[总的缓冲次数]解析时出现异常" + Statistic.LINE);
					Log.printTag(FILE_NAME, 1986, 40, TAG, "[总的缓冲次数]解析时出现异常" + e.toString());

				}
				JniStatistic.setIntKV((short) 200, totalBuffering);
			}
			if (data.containsKey("block_time")) {
				int totalBufferingDuration = -1;
				try {
					totalBufferingDuration = Integer.parseInt(data.get("block_time"));
					sb.append("[总的缓冲缓冲时长]totalBufferDurationForLive=" + totalBufferingDuration + LINE);

				} catch (Exception e) {
					sb.append("[总的缓冲缓冲时长]解析时出现异常" + LINE);
					Log.printTag(FILE_NAME, 1999, 40, TAG, "[总的缓冲缓冲时长]解析时出现异常" + e.toString());

				}
				JniStatistic.setIntKV((short) 202, totalBufferingDuration);
			}
			if (data.containsKey("net_strength")) {
				int netstrength = -1;
				try {
					netstrength = Integer.parseInt(data.get("net_strength"));
					sb.append("WifiSignalStrength=" + netstrength + LINE);

				} catch (Exception e) {
					sb.append("[网络信号强度]解析时出现异常" + LINE);
					Log.printTag(FILE_NAME, 2012, 40, TAG, "[网络信号强度]解析时出现异常" + e.toString());

				}
				JniStatistic.setIntKV((short) 212, netstrength);
			}
			if (data.containsKey("net_type")) {
				int networkType = Integer.parseInt(data.get("net_type"));
				sb.append("networkType=" + networkType + LINE);
				JniStatistic.setIntKV((short) 211, networkType);
			}
			if (data.containsKey("play_url")) {
				String jniPlayUrl = data.get("play_url");
				sb.append("[直播上报]播放地址=" + jniPlayUrl + LINE);
				JniStatistic.setStringKV((short) 215, jniPlayUrl);
			}
			if (data.containsKey("svr_ip")) {
				String jniReqIp = data.get("svr_ip");
				sb.append("[直播上报]服务器Ip=" + jniReqIp + LINE);
				JniStatistic.setStringKV((short) 143, jniReqIp);
			}
			if (data.containsKey("report_type")) {
				int jniReporttype = -1;
				try {
					jniReporttype = Integer.parseInt(data.get("report_type"));
				} catch (Exception e) {
					sb.append("[直播上报]上报类型 解析出现异常" + Statistic.LINE);
					Log.printTag(FILE_NAME, 1820, 40, TAG, "解析上报类型时出现异常");

				}
				// The report type is sent only when it parses to something other than -1, so both
				// a malformed value and a real -1 are left out.
				if (-1 != jniReporttype) {
					Log.printTag(FILE_NAME, 1830, 40, TAG, "[直播上报]上报类型=" + jniReporttype);
					sb.append("[直播上报]上报类型=" + jniReporttype + Statistic.LINE);
					JniStatistic.setIntKV((short) 1301, jniReporttype);
				}
			}
			if (data.containsKey("biz_type")) {
				int player_confid = -1;
				try {
					player_confid = Integer.parseInt(data.get("biz_type"));
				} catch (Exception e) {
					Log.printTag("", 1264, 10, "直播上报"," throws exception in parsing KEY_BIZ_TYPE");
				}

				sb.append("[直播上报][业务类型]=" + player_confid + LINE);
				JniStatistic.setIntKV((short) 80, player_confid);
			}
			 if (data.containsKey("confid")) {
				 int player_confid = 0;
				 try {
						player_confid = Integer.parseInt(data.get("confid"));
					} catch (Exception e) {
						Log.printTag("", 1264, 10, "直播上报"," throws exception in parsing KEY_CONF_ID");
					}				 
					
					sb.append("[直播上报][getmfomt配置id]=" + player_confid + LINE);
					JniStatistic.setIntKV((short) 73, player_confid);
			 }
				
			 if (data.containsKey("player_confid")) {
				 int player_confid = 0;
				 try{
					player_confid = Integer.parseInt(data.get("player_confid"));
				 } catch (Exception e) {
						Log.printTag("", 1264, 10, "直播上报"," throws exception in parsing KEY_PLAYER_CONF_ID");
					}
					sb.append("[直播上报][播放器配置id]=" + player_confid + LINE);
					JniStatistic.setIntKV((short) 75, player_confid);
			}
			
			if (data.containsKey("sdk_package")) {
				String sdk_package = data.get("sdk_package");
				sb.append("[直播上报][app包名]=" + sdk_package + LINE);
				JniStatistic.setStringKV((short) 74, sdk_package);
			}

			if (data.containsKey("extraInfo")) {
				String extraInfo = data.get("extraInfo");
				sb.append("[直播上报][播放器额外信息]=" + extraInfo + LINE);
				JniStatistic.setStringKV((short) 76, extraInfo);
			}		
		
			int type = VcSystemInfo.getNetworkClass(TencentVideo.getContext());
			sb.append("[直播上报]移动网络类型=" + type + LINE);
			JniStatistic.setIntKV((short) 72, type);
		
		}
			break;

		// 播放量上报(P2P)
		case 13: {
			Log.printTag("", 0, 40, "播放量上报(P2P)", "开始P2P上报");
			if (data.containsKey("net_type")) {
				int networkType = Integer.parseInt(data.get("net_type"));
				sb.append("[播放量上报]网络类型=" + networkType + LINE);
				JniStatistic.setIntKV((short) 211, networkType);
			}
			if (data.containsKey("net_ok")) {
				int networkAvailable = Integer.parseInt(data.get("net_ok"));
				sb.append("[播放量上报]是否有网络=" + networkAvailable + LINE);
				JniStatistic.setIntKV((short) 23, networkAvailable);
			}		
			if (data.containsKey("play_url")) {
				String jniUrl = data.get("play_url");
				sb.append("[播放量上报]播放地址=" + jniUrl + LINE);
				JniStatistic.setStringKV((short) 215, jniUrl);
			}
			if (data.containsKey("vod_type")) {
				int jniVodType = Integer.parseInt(data.get("vod_type"));
				sb.append("[播放量上报]节目类型=" + jniVodType + LINE);
				JniStatistic.setIntKV((short) 17, jniVodType);
			}
			if (data.containsKey("video_type")) {
				int videoDlType = Integer.parseInt(data.get("video_type"));
				sb.append("[播放量上报]视频格式（区分mp4和hls）=" + videoDlType + LINE);
				JniStatistic.setIntKV((short) 530, videoDlType);
			}
			if (data.containsKey("play_source")) {
				int playMode = Integer.parseInt(data.get("play_source"));
				sb.append("[播放量上报]观看模式:在线/离线=" + playMode + LINE);
				JniStatistic.setIntKV((short) 21, playMode);
			}
			if (data.containsKey("vodf")) {
				// Here vodf is sent as a string, so non-numeric values are accepted, unlike the
				// strict int parse in the cmd 8 branch.
				String jniVodFormat = data.get("vodf");
				sb.append("[播放量上报]视频格式=" + jniVodFormat + LINE);
				JniStatistic.setStringKV((short) 20, jniVodFormat);
			}
			if (data.containsKey("ablum")) {
				String jniCoverId = data.get("ablum");
				sb.append("[播放量上报]当前播放专辑id=" + jniCoverId + LINE);
				JniStatistic.setStringKV((short) 31, jniCoverId);
			}
			if (data.containsKey("vid")) {
				String jniVid = data.get("vid");
				sb.append("[播放量上报]视频vid=" + jniVid + LINE);
				JniStatistic.setStringKV((short) 19, jniVid);
			}
			if (data.containsKey("cdnid")) {
				int cdnID = Integer.parseInt(data.get("cdnid"));
				sb.append("[播放量上报]cdnId=" + cdnID + LINE);
				JniStatistic.setIntKV((short) 16, cdnID);
			}
			if (data.containsKey("report_type")) {
				int reportType = Integer.parseInt(data.get("report_type"));
				sb.append("[播放量上报]上报类型=" + reportType + LINE);
				JniStatistic.setIntKV((short) 1301, reportType);
			}
			if (data.containsKey("ad_report_status")) {
				int ad_report_status = Integer.parseInt(data.get("ad_report_status"));
				sb.append("[播放量上报]广告上报状态=" + ad_report_status + LINE);
				JniStatistic.setIntKV((short) 1306, ad_report_status);
			}
			if (data.containsKey("getvinfo_errcode")) {
				int geturlstatus = Integer.parseInt(data.get("getvinfo_errcode"));
				sb.append("[播放量上报]geturl状态码=" + geturlstatus + LINE);
				JniStatistic.setIntKV((short)1304, geturlstatus);
			}
			if (data.containsKey("play_status")) {
				int playstatus = Integer.parseInt(data.get("play_status"));
				sb.append("[播放量上报][播放状态]=" + playstatus + LINE);
				JniStatistic.setIntKV((short)10001, playstatus);
			}
			if (data.containsKey("adcall")) {
				int adcall = Integer.parseInt(data.get("adcall"));
				sb.append("[播放量上报][是否发起广告请求]=" + adcall + LINE);
				JniStatistic.setIntKV((short)10002, adcall);
			}
			if (data.containsKey("ad_time")) {
				int adtime = Integer.parseInt(data.get("ad_time"));
				sb.append("[播放量上报][广告总时长]=" + adtime + LINE);
				JniStatistic.setIntKV((short)10003, adtime);
			}
			if (data.containsKey("ad_play_time")) {
				int adplaytime = Integer.parseInt(data.get("ad_play_time"));
				sb.append("[播放量上报][广告实际播放时长]=" + adplaytime + LINE);
				JniStatistic.setIntKV((short)10004, adplaytime);
			}
			if (data.containsKey("skip_ad_flag")) {
				int skipadflag = Integer.parseInt(data.get("skip_ad_flag"));
				sb.append("[播放量上报][是否点击跳过]=" + skipadflag + LINE);
				JniStatistic.setIntKV((short)5101, skipadflag);
			}
			if (data.containsKey("click_ad_detail_flag")) {
				int skipaddetailflag = Integer.parseInt(data.get("click_ad_detail_flag"));
				sb.append("[播放量上报][是否点击广告详情]=" + skipaddetailflag + LINE);
				JniStatistic.setIntKV((short)5102, skipaddetailflag);
			}
			if (data.containsKey("serial_number")) {
				int serialnumber= Integer.parseInt(data.get("serial_number"));
				sb.append("[播放量上报][上报序列号]=" + serialnumber + LINE);
				JniStatistic.setIntKV((short)1308, serialnumber);
			}
			if (data.containsKey("hot_play_flag")) {
				int hotplayflag= Integer.parseInt(data.get("hot_play_flag"));
				sb.append("[播放量上报][是否热点播放]=" + hotplayflag + LINE);
				JniStatistic.setIntKV((short)1307, hotplayflag);
			}
			if (data.containsKey("th3_client_id")) {
				String th3clientid = data.get("th3_client_id");
				sb.append("[播放量上报][第三方渠道ID]=" + th3clientid + LINE);
				JniStatistic.setStringKV((short)1309, th3clientid);
			}
			if (data.containsKey("th3_netid")) {
				String th3netid = data.get("th3_netid");
				sb.append("[播放量上报][第三方网络ID]=" + th3netid + LINE);
				JniStatistic.setStringKV((short)1310, th3netid);
			}
			if (data.containsKey("th3_devid")) {
				String th3devid = data.get("th3_devid");
				sb.append("[播放量上报][第三方设备ID]=" + th3devid + LINE);
				JniStatistic.setStringKV((short)1311, th3devid);
			}
			if (data.containsKey("th3_vid")) {
				String th3vid= data.get("th3_vid");
				sb.append("[播放量上报][第三方视频ID]=" + th3vid + LINE);
				JniStatistic.setStringKV((short)1312, th3vid);
			}
			if (data.containsKey("source_type")) {
				int sourcetype= Integer.parseInt(data.get("source_type"));
				sb.append("[播放量上报][上级页面来源]=" + sourcetype + LINE);
				JniStatistic.setIntKV((short)1313, sourcetype);
			}
			if (data.containsKey("biz_type")) {
				int biz_type = -1;
				try{
					biz_type = Integer.parseInt(data.get("biz_type"));
				}catch (Exception e) {
					Log.printTag("", 1264, 10, "播放量上报", " throws exception in parsing player channel id");
				}
				sb.append("[播放量上报][业务类型]=" + biz_type + LINE);
				JniStatistic.setIntKV((short) 80, biz_type);
			}
			if (data.containsKey("sdk_package")) {
				String sdk_package = data.get("sdk_package");
				sb.append("[播放量上报][app包名]=" + sdk_package + LINE);
				JniStatistic.setStringKV((short)74, sdk_package);
			}
			if (data.containsKey("ssid")) {
				String ssid= data.get("ssid");
				sb.append("[播放量上报][ssid]=" + ssid + LINE);
				JniStatistic.setStringKV((short)1316, ssid);
			}
			if (data.containsKey("bssid")) {
				String bssid= data.get("bssid");
				sb.append("[播放量上报][bssid]=" + bssid + LINE);
				JniStatistic.setStringKV((short)1317, bssid);
			}
			if (data.containsKey("requestid")) {
				String requestid= data.get("requestid");
				sb.append("[播放量上报][requestid]=" + requestid + LINE);
				JniStatistic.setStringKV((short)1315, requestid);
			}
			if (data.containsKey("extraInfo")) {
				String extraInfo = data.get("extraInfo");
				sb.append("[播放量上报][播放器额外信息]=" + extraInfo + LINE);
				JniStatistic.setStringKV((short) 76, extraInfo);
			}
			int type = VcSystemInfo.getNetworkClass(TencentVideo.getContext());
			sb.append("[播放量上报]移动网络类型=" + type + LINE);
			JniStatistic.setIntKV((short) 72, type);
			break;
		}

		// 截图质量上报(P2P)
		case 14: {
			Log.printTag("", 0, 40, "截图质量上报(P2P)", "开始P2P上报");
			if (data.containsKey("snap_format")) {
				String snapFormat = data.get("snap_format");
				sb.append("[截图质量上报]截图格式=" + snapFormat + LINE);
				JniStatistic.setStringKV((short) 1, snapFormat);
			}
			if (data.containsKey("snap_width")) {
				int snapWidth = Integer.parseInt(data.get("snap_width"));
				sb.append("[截图质量上报]截图宽度=" + snapWidth + LINE);
				JniStatistic.setIntKV((short) 2, snapWidth);
			}
			if (data.containsKey("snap_heigth")) {
				int snapHeight = Integer.parseInt(data.get("snap_heigth"));
				sb.append("[截图质量上报]截图高度=" + snapHeight + LINE);
				JniStatistic.setIntKV((short) 3, snapHeight);
			}
			if (data.containsKey("snap_errcode")) {
				int snapErrCode = Integer.parseInt(data.get("snap_errcode"));
				sb.append("[截图质量上报]截图错误码=" + snapErrCode + LINE);
				JniStatistic.setIntKV((short) 4, snapErrCode);
			}
			if (data.containsKey("snap_duration")) {
				int snapDuration = Integer.parseInt(data.get("snap_duration"));
				sb.append("[截图质量上报]截图耗时=" + snapDuration + LINE);
				JniStatistic.setIntKV((short) 5, snapDuration);
			}
			if (data.containsKey("snap_filesize")) {
				int snapFileSize = Integer.parseInt(data.get("snap_filesize"));
				sb.append("[截图质量上报]截图文件大小=" + snapFileSize + LINE);
				JniStatistic.setIntKV((short) 6, snapFileSize);
			}
			if (data.containsKey("snap_source")) {
				int snapSource = Integer.parseInt(data.get("snap_source"));
				sb.append("[截图质量上报]截图来源=" + snapSource + LINE);
				JniStatistic.setIntKV((short) 7, snapSource);
			}
			if (data.containsKey("biz_type")) {
				int biz_type = -1;
				try{
					biz_type = Integer.parseInt(data.get("biz_type"));
				}catch (Exception e) {
					Log.printTag("", 1264, 10, "截图质量上报", " throws exception in parsing player channel id");
				}
				sb.append("[[截图质量上报][业务类型]=" + biz_type + LINE);
				JniStatistic.setIntKV((short) 80, biz_type);
			}
			if (data.containsKey("extraInfo")) {
				String extraInfo = data.get("extraInfo");
				sb.append("[截图质量上报][播放器额外信息]=" + extraInfo + LINE);
				JniStatistic.setStringKV((short) 76, extraInfo);
			}
			int type = VcSystemInfo.getNetworkClass(TencentVideo.getContext());
			sb.append("[截图质量上报]移动网络类型=" + type + LINE);
			JniStatistic.setIntKV((short) 72, type);
			break;
		}

		// 广告事件上报(P2P)
		case 32: {
			Log.printTag("", 0, 40, "广告事件上报(P2P)", "开始P2P上报");
			if (data.containsKey("report_type")) {
				int reportType = Integer.parseInt(data.get("report_type"));
				sb.append("[广告事件上报]事件ID=" + reportType + LINE);
				JniStatistic.setIntKV((short) 3201, reportType);
			}
			if (data.containsKey("duration")) {
				int duration=Integer.parseInt(data.get("duration"));
				sb.append("[广告事件上报]耗时=" + duration + LINE);
				JniStatistic.setIntKV((short)3202, duration);
			}
			if (data.containsKey("play_source")) {
				int playMode = Integer.parseInt(data.get("play_source"));
				sb.append("[广告事件上报]观看模式:在线/离线=" + playMode + LINE);
				JniStatistic.setIntKV((short) 21, playMode);
			}
			if (data.containsKey("video_type")) {
				int videoDlType = Integer.parseInt(data.get("video_type"));
				sb.append("[广告事件上报]视频格式:整段1,5分钟5=" + videoDlType + LINE);
				JniStatistic.setIntKV((short) 530, videoDlType);
			}
			if (data.containsKey("errcode")) {
				int errcode = Integer.parseInt(data.get("errcode"));
				sb.append("[广告事件上报]错误码=" + errcode + LINE);
				JniStatistic.setIntKV((short)3203, errcode);
			}
			if (data.containsKey("serial_number")) {
				int serialnumber= Integer.parseInt(data.get("serial_number"));
				sb.append("[广告事件上报]序号=" + serialnumber + LINE);
				JniStatistic.setIntKV((short)1308, serialnumber);
			}
			if (data.containsKey("play_url")) {
				String jniUrl = data.get("play_url");
				sb.append("[广告事件上报]播放地址=" + jniUrl + LINE);
				JniStatistic.setStringKV((short) 215, jniUrl);
			}
			if (data.containsKey("ad_time")) {
				int adtime = Integer.parseInt(data.get("ad_time"));
				sb.append("[广告事件上报]广告总时长=" + adtime + LINE);
				JniStatistic.setIntKV((short)10003, adtime);
			}
			if (data.containsKey("ad_play_time")) {
				int adplaytime = Integer.parseInt(data.get("ad_play_time"));
				sb.append("[广告事件上报]广告实际播放时长=" + adplaytime + LINE);
				JniStatistic.setIntKV((short)10004, adplaytime);
			}
			if (data.containsKey("vid")) {
				String jniVid = data.get("vid");
				sb.append("[广告事件上报]视频vid]=" + jniVid + LINE);
				JniStatistic.setStringKV((short) 19, jniVid);
			}
			if (data.containsKey("ad_use_p2p")) {
				int aduseP2P= Integer.parseInt(data.get("ad_use_p2p"));
				sb.append("[广告事件上报]使用下载组件]=" + aduseP2P + LINE);
				Log.printTag("", 0, 40, "[广告事件上报(p2p)]", "是否使用下载组件="+aduseP2P);
				JniStatistic.setIntKV((short)3204, aduseP2P);
			}
			if (data.containsKey("ad_type")) {
				int adtype = Integer.parseInt(data.get("ad_type"));
				sb.append("[广告事件上报]广告类型]=" + adtype + LINE);
				Log.printTag("", 0, 40, "[广告事件上报(p2p)]", "广告类型:1  片头广告  2：片末广告="+adtype);
				JniStatistic.setIntKV((short)3205, adtype);
			}
			if (data.containsKey("biz_type")) {
				int biz_type = -1;
				try{
					biz_type = Integer.parseInt(data.get("biz_type"));
				}catch (Exception e) {
					Log.printTag("", 1264, 10, "广告事件上报", " throws exception in parsing player channel id");
				}
				sb.append("[广告事件上报][业务类型]=" + biz_type + LINE);
				JniStatistic.setIntKV((short) 80, biz_type);
			}
			if (data.containsKey("sdk_package")) {
				String sdk_package = data.get("sdk_package");
				sb.append("[广告事件上报][app包名]=" + sdk_package + LINE);
				JniStatistic.setStringKV((short)74, sdk_package);
			}
			if (data.containsKey("extraInfo")) {
				String extraInfo = data.get("extraInfo");
				sb.append("[广告事件上报][播放器额外信息]=" + extraInfo + LINE);
				JniStatistic.setStringKV((short) 76, extraInfo);
			}
			int type = VcSystemInfo.getNetworkClass(TencentVideo.getContext());
			sb.append("[广告事件上报]移动网络类型=" + type + LINE);
			JniStatistic.setIntKV((short) 72, type);
			break;
		}

		default:
			sb.append("无此上报命令，不上报" + LINE);
			break;
		}
		
		// The upc flag applies to any command; a map with "upc" but no "upc_desc" sends a null
		// description.
		if (data.containsKey("upc")) {
			int upc = Integer.parseInt(data.get("upc"));
			String upc_desc = data.get("upc_desc");
			sb.append("免流量标志=" + upc + LINE);
			sb.append("免流量伪码值=" + upc_desc + LINE);
			Log.printTag("", 0, 40, "[cmd =" + resultCMD + "]免流量上报", "免流量标志upc =" + upc + ", 免流量伪码值upc_desc = " + upc_desc);
			JniStatistic.setIntKV((short) 2001, upc);
			JniStatistic.setStringKV((short) 2002, upc_desc);
		}
		sb.append("ReportTimeStamp=" + System.currentTimeMillis() + LINE);
		// Stamps the native report with the current time just before sending.
		JniStatistic.setTime((short) 29);
		// A non-zero errno means the send failed.
		int errno = instance.getJniReport().reportWithoutPrint(JniReport.REPORT_SERVER);
		if (errno != 0) {

			// 只有cmd为4、13，或cmd为8且开启重试时才重试上报
			int ifRetry = TencentVideo.getIfRetryVodReport();
			// Commands 4 and 13, and 8 when the retry flag is set, get one more attempt at the
			// primary server and then one at the backup server. For example, cmd 13 failing twice
			// on the primary and then succeeding on the backup returns true. Every other command
			// gets a single attempt.
			if (4 == resultCMD || 13 == resultCMD || (8 == resultCMD && 0 != ifRetry)) {
				errno = instance.getJniReport().reportWithoutPrint(JniReport.REPORT_SERVER);

				if (errno != 0) {
					isSuccess = false;
					sb.append(TencentVideo.getCurrentDate() + " resultCMD=" + resultCMD + " try again,report again Error,errno=" + errno + LINE);
					Log.printTag(FILE_NAME, 0, 40, TAG, "p2p last report again Error,errno=" + errno + ",使用备份域名重试");

					errno = instance.getJniReport().reportWithoutPrint(JniReport.REPORT_SERVER_BK);
					if (errno != 0) {
						sb.append(TencentVideo.getCurrentDate() + " resultCMD=" + resultCMD + " report with backupdomain Error,errno=" + errno + LINE);
						Log.printTag(FILE_NAME, 0, 40, TAG, "report with backupdomain Error,errno=" + errno + ",缓存起来");
					} else {
						isSuccess = true;
						sb.append(TencentVideo.getCurrentDate() + " resultCMD=" + resultCMD + " p2p last report again succesfully=" + errno + LINE);
						Log.printTag(FILE_NAME, 0, 40, TAG, "p2p report with backupdomain succesfully。");
					}
				} else {
					isSuccess = true;
					sb.append(TencentVideo.getCurrentDate() + " resultCMD=" + resultCMD + " p2p last report again succesfully=" + errno + LINE);
					Log.printTag(FILE_NAME, 0, 40, TAG, "p2p last report again succesfully");

				}
			} else {
				sb.append(TencentVideo.getCurrentDate() + " resultCMD=" + resultCMD + " p2p last report Error,errno=" + errno + LINE);
				Log.printTag(FILE_NAME, 0, 40, TAG, "p2p last report Error,errno=" + errno);
			}
		} else {
			isSuccess = true;
			sb.append(TencentVideo.getCurrentDate() + " resultCMD=" + resultCMD + " report succesfully" + LINE);
			Log.printTag(FILE_NAME, 0, 40, TAG, "p2p last report succesfully");
		}

		// Clears the native report after every send attempt, whatever the result, so the next
		// report starts empty. Keep this after the last send.
		instance.getJniReport().clear();

		String title = "";
		if (13 == resultCMD) {
			title = "播放量上报(P2P)";
		} else {
			title = "P2P report";
		}
		// The log entry is tagged with the file name and line taken from a fixed frame of the
		// current thread's stack trace.
		Log.printTag(Thread.currentThread().getStackTrace()[2].getFileName(), Thread.currentThread().getStackTrace()[2].getLineNumber(),
				40, title, sb.toString());
		// In debug builds the same text is appended to general.log in external storage.
		if (TVK_BuildConfig.isDebugMode()) {
			FileLog.write(Environment.getExternalStorageDirectory() + "/general.log", sb.toString());
		}

		return isSuccess;
	}
	
	
	/**
	 * Runnable that carries one report map to the looper thread and sends it there through
	 * postHttpRequest.
	 */
	static public class StatCmd implements Runnable {

		private HashMap<String, String>	mParams;
		private String					mUrl;

		public StatCmd(final HashMap<String, String> params, final String url) {
			mParams = params;
			mUrl = url;
		}

		@Override
		public void run() {
			postHttpRequest(mParams, mUrl);
		}
	}

	/**
	 * Builds a cmd 6 timing map, including the retry count, and queues it asynchronously. biz_type
	 * is added only when the player channel id is non-empty, while confid and player_confid are
	 * always added.
	 */
	public void reportDuration(int moduleId, int connectionTime, int readTime, int retryTimes, String requestUrl) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(Statistic.TAG_CMD, Integer.toString(6));
		params.put(Statistic.KEY_RETRY_TIMES, Integer.toString(retryTimes));
		params.put(Statistic.KEY_MODULE_ID, Integer.toString(moduleId));
		params.put(Statistic.KEY_CONNECTION_DURATION, Integer.toString(connectionTime));
		params.put(Statistic.KEY_READDATA_DURATION, Integer.toString(readTime));
		params.put(Statistic.KEY_REQUEST_URL, requestUrl);
		if (!TextUtils.isEmpty(PlayerStrategy.getPlayerChannelId())) {
			params.put("biz_type", PlayerStrategy.getPlayerChannelId());
		}
		params.put("confid", Integer.toString(TencentVideo.getConfid()));
		params.put("player_confid", String.valueOf(TencentVideo.getPlayerConfId()));
		if (!TextUtils.isEmpty(TencentVideo.getExtraInfo())) {
			params.put("extraInfo", TencentVideo.getExtraInfo());
		}
		postHttpRequestThread(params, JniReport.REPORT_SERVER);
	}

	/**
	 * Same as the other reportDuration but with no retry count, so the cmd 6 branch sends its
	 * default of 0.
	 */
	public void reportDuration(int moduleId, String requestUrl, int connectionTime, int readTime) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put(Statistic.TAG_CMD, Integer.toString(6));
		data.put(Statistic.KEY_MODULE_ID, Integer.toString(moduleId));
		data.put(Statistic.KEY_CONNECTION_DURATION, Integer.toString(connectionTime));
		data.put(Statistic.KEY_READDATA_DURATION, Integer.toString(readTime));
		data.put(Statistic.KEY_REQUEST_URL, requestUrl);
		if (!TextUtils.isEmpty(PlayerStrategy.getPlayerChannelId())) {
			data.put("biz_type", PlayerStrategy.getPlayerChannelId());
		}
		data.put("confid", Integer.toString(TencentVideo.getConfid()));
		data.put("player_confid", String.valueOf(TencentVideo.getPlayerConfId()));
		if (!TextUtils.isEmpty(TencentVideo.getExtraInfo())) {
			data.put("extraInfo", TencentVideo.getExtraInfo());
		}
		postHttpRequestThread(data, JniReport.REPORT_SERVER);
	}

	/**
	 * Reports a request exception with error number 0 and isLast 1.
	 */
	public void reportCgiException(int moduleId, String requestUrl, String exceptionDesc) {
		reportException(moduleId, 0, requestUrl, exceptionDesc, 1);
	}

	/**
	 * Delegates with isLast fixed at 1.
	 */
	public void reportException(int moduleId, int errno, String requestUrl, String exceptionDesc) {
		reportException(moduleId, errno, requestUrl, exceptionDesc, 1);
	}

	/**
	 * Unlike the int overload, this one stores spType under the description key and adds no isLast
	 * entry, so the cmd 7 branch skips that field.
	 */
	public void reportException(int moduleId, int errno, String requestUrl, String exceptionDesc, String spType) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put(Statistic.TAG_CMD, Integer.toString(7));
		data.put(Statistic.KEY_EXCEPTION_MODULE_ID, Integer.toString(moduleId));
		data.put(Statistic.KEY_EXCEPTION_ERROR_NO, Integer.toString(errno));
		data.put(Statistic.KEY_EXCEPTION_REQUEST_URL, requestUrl);
		data.put(Statistic.KEY_EXCEPTION_DESCRIPTION, spType);
		if (!TextUtils.isEmpty(PlayerStrategy.getPlayerChannelId())) {
			data.put("biz_type", PlayerStrategy.getPlayerChannelId());
		}
		 data.put("confid", Integer.toString(TencentVideo.getConfid()));
		 data.put("player_confid", String.valueOf(TencentVideo.getPlayerConfId()));
		 if (!TextUtils.isEmpty(TencentVideo.getExtraInfo())) {
				data.put("extraInfo", TencentVideo.getExtraInfo());
			}
		postHttpRequestThread(data, JniReport.REPORT_SERVER);
	}

	/**
	 * Builds a full cmd 7 map, including isLast as a decimal string, and queues it asynchronously
	 * through postHttpRequestThread.
	 */
	public void reportException(int moduleId, int errno, String requestUrl, String exceptionDesc, int IsLast) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put(Statistic.TAG_CMD, Integer.toString(7));
		data.put(Statistic.KEY_EXCEPTION_MODULE_ID, Integer.toString(moduleId));
		data.put(Statistic.KEY_EXCEPTION_ERROR_NO, Integer.toString(errno));
		data.put(Statistic.KEY_EXCEPTION_REQUEST_URL, requestUrl);
		data.put(Statistic.KEY_EXCEPTION_DESCRIPTION, exceptionDesc);
		data.put(Statistic.KEY_EXCEPTION_IS_LAST, Integer.toString(IsLast));
		if (!TextUtils.isEmpty(PlayerStrategy.getPlayerChannelId())) {
			data.put("biz_type", PlayerStrategy.getPlayerChannelId());
		}
		 data.put("confid", Integer.toString(TencentVideo.getConfid()));
		 data.put("player_confid", String.valueOf(TencentVideo.getPlayerConfId()));
		 if (!TextUtils.isEmpty(TencentVideo.getExtraInfo())) {
				data.put("extraInfo", TencentVideo.getExtraInfo());
			}
		postHttpRequestThread(data, JniReport.REPORT_SERVER);
	}

	public void reportWithoutPrint() {
	}
}
