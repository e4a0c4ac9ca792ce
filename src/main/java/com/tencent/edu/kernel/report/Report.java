/*
 * Sends analytics events to the Beacon SDK and sets up crash, ANR and performance monitoring, all
 * through static methods and static state. The public report methods build a parameter map.
 * reportCustomData then adds common device and login fields, and sendToBeacon adds uin and
 * uin_type before posting the event. Elapsed-time events are timed by id: a start call stores an
 * ElapseRecord in elapseRecords, and endReportElapse turns it into a duration and removes it. init
 * should run first, because it creates elapseRecords, sets the session start time and reads the
 * flag that lets debug builds send to Beacon.
 */
package com.tencent.edu.kernel.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.beacon.event.open.BeaconConfig;
import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.misc.TGPADeviceId;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.NewSessionIdGenerator;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.config.ShiplyServerConfig;
import com.tencent.edu.kernel.dclog.ReportDcLogController;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.protocol.AndroidDebugAndDevelopHelper;
import com.tencent.edu.kernel.protocol.EduDevelopHelper;
import com.tencent.edu.module.develop.FlutterDevConfigReader;
import com.tencent.edu.module.login.mgr.LoginGuestCache;
import com.tencent.edu.module.report.ReportConstant;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.feedback.anr.ANRReport;
import com.tencent.feedback.eup.CrashHandleListener;
import com.tencent.feedback.eup.CrashReport;
import com.tencent.feedback.eup.CrashStrategyBean;
import com.tencent.feedback.upload.UploadHandleListener;
import com.tencent.qimei.sdk.Qimei;
import com.tencent.qimei.sdk.QimeiSDK;
import com.tencent.rdelivery.RDelivery;
import com.tencent.rmonitor.RMonitor;
import com.tencent.rmonitor.RMonitorConstants;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class Report {
    private static final String LOG_TAG = "data-hub-report";
    private static final String LOG_PREFIX = "[DataReport]";
    private static final String HOTFIX_TAG = "Hotfix";
    private static final String AUTO_REPORT_TAG = "Auto_Report";
    //只是用来调试报数,上次曝光的事件
    private static String lastDisplayEvent = "unknown";
    public static final String BEACON_APP_KEY = "YOUR_BEACON_APP_KEY";
    private static final String DEBUG_LOG_KEY = "YOUR_DEBUG_LOG_KEY";

    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    private static final String RMONITOR_APP_ID = "YOUR_RMONITOR_APP_ID";

    /**
     * One pending timer, stored in elapseRecords under its id until endReportElapse consumes it.
     */
    private static class ElapseRecord {
        ElapseRecord() {
            startTimeMillis = 0L;
        }

        public Long startTimeMillis;
        public String eventName;
    }

    /**
     * Null until init or startSpecificElapse creates it; while null, startReportElapse returns 0
     * and endReportElapse ignores every id.
     */
    private static Map<Integer, ElapseRecord> elapseRecords;
    /**
     * Incremented before each use, so generated ids start at 1001, well above the fixed ids 1 and
     * 2 that share the same map; 0 is never generated and means "not started".
     */
    private static int elapseIdSeed = 1000;

    /**
     * Fixed ids for startSpecificElapse; they are ended with endReportElapse like generated ids.
     */
    public static final int SPECIFIC_ELAPSE_SPLASH      = 1;        // APP冷启动时长
    public static final int SPECIFIC_ELAPSE_HOME        = 2;        // 主页，首页显示时长

    /**
     * Set once by init; updateSessionPath reuses it, so the session path keeps the same time part
     * when the uin changes.
     */
    private static long sessionStartTime;
    /**
     * Null until init runs; reportData and reportDataWithoutReportInfo copy it into
     * "session_path".
     */
    private static String sessionPath;

    /**
     * -1 marks "no elapsed time"; data goes through reportData rather than reportCustomData, so
     * the common device fields are not added.
     */
    public static void autoReportData(ReportExtraInfo reportInfo) {
        reportData(true, -1L, reportInfo, false);
    }

    /**
     * Returns null for any id other than the two fixed ones, which makes startSpecificElapse
     * ignore that id.
     */
    private static String getSpecificElapseName(Integer elapseIds) {
        switch (elapseIds) {
            case SPECIFIC_ELAPSE_SPLASH:
                return "app_splash_lanch";
            case SPECIFIC_ELAPSE_HOME:
                return "app_homePage_firstShow";
            default:
                return null;
        }
    }

    /**
     * Builds the crash callbacks that initCrashReport installs through CrashStrategyBean; the
     * start, end and saving hooks only write a log line.
     */
    protected static CrashHandleListener createCrashListener() {
        return new CrashHandleListener() {
            // 崩溃时附带的额外数据
            @Override
            public byte[] getCrashExtraData(boolean isNativeCrash, String crashType,
                                            String crashMessage, String crashStack,
                                            int memoryUsage, long fdCount) {
                byte[] result = new byte[10010];

                for (int i = 0; i < 10000; i++) {
                    result[i] = (byte) i;
                }

                return result;
            }

            // 崩溃时附带的额外信息
            @Override
            public String getCrashExtraMessage(boolean isNativeCrash, String crashType,
                                               String crashMessage, String crashStack,
                                               int memoryUsage, long fdCount) {
                String message = null;

                StringBuffer buf = new StringBuffer();
                for (int i = 0; i < 10000; i++) {
                    buf.append(i).append("my extra message");
                }
                message = buf.toString();

                return message;
            }

            @Override
            public boolean onCrashHandleEnd(boolean isNativeCrash) {
                LogUtils.i("myLog", (isNativeCrash ? "Native" : "Java") + " handle end");
                return true;
            }

            @Override
            public void onCrashHandleStart(boolean isNativeCrash) {
                LogUtils.i("myLog", (isNativeCrash ? "Native" : "Java") + " handle start");
            }

            @Override
            public boolean onCrashSaving(boolean isNativeCrash, String crashType, String crashMessage,
                                         String crashStack, int memoryUsage, long fdCount,
                                         String userId, String deviceId, String crashId, String processName) {
                LogUtils.i("myLog", "onCrashSaving");
                return true;
            }
        };
    }

    /**
     * Collects the parameters for one custom event; submit sends them through reportCustomData.
     * The map is created lazily as a TreeMap, so log and toast output lists keys in sorted order;
     * if no parameter is added it stays null and reportCustomData makes its own map. The default
     * elapsed time is 0, not -1, so every submit carries elapseTime "0" unless set.
     */
    public static class CustomDataReportBuilder {
        Map<String, String> params = null;
        boolean succeed = true;
        long elapseMillSeconds = 0;
        boolean realTime = false;

        public CustomDataReportBuilder addParam(String key, String value) {
            if (null == params) {
                // 新建一个参数map
                params = new TreeMap<String, String>();
            }
            params.put(key, value);
            return this;
        }

        public CustomDataReportBuilder setElapseMillSeconds(long milliSeconds) {
            elapseMillSeconds = milliSeconds;
            return this;
        }

        public CustomDataReportBuilder setIsRealTime(boolean isRealTime) {
            realTime = isRealTime;
            return this;
        }

        public CustomDataReportBuilder setScceed(boolean bSucc) {
            succeed = bSucc;
            return this;
        }

        /**
         * The same map is handed on and filled with the common fields by reportCustomData, so the
         * toast shows those fields too and a reused builder would carry them into its next submit.
         */
        public void submit(String eventName) {
            reportCustomData(eventName, succeed, elapseMillSeconds, params, realTime);
            showDebugToast(eventName, params);
        }

    }

    /**
     * 使用该方法上报数据
     *
     * @return 返回一个builder
     */
    public static CustomDataReportBuilder customDataBulider() {
        return new Report.CustomDataReportBuilder();
    }

    /**
     * Logs only uploads whose type is 206; every other type is ignored.
     */
    protected static UploadHandleListener createUploadListener() {
        return new UploadHandleListener() {
            @Override
            public void onUploadEnd(int uploadType, int uploadRet, long upLoadSize, long upLoadTime,
                                    boolean upLoadSuccess, String dumpFileName) {
                if (uploadType == 206) {
                    LogUtils.i("myLog", "上报异常数据结果：\n" + "上行流量：" + upLoadSize + "\n下行流量："
                            + upLoadTime + "\n成功与否："
                            + upLoadSuccess + "\n额外信息：" + dumpFileName);
                }
            }

            @Override
            public void onUploadStart(int uploadType) {
                if (uploadType == 206) {
                    LogUtils.i("myLog", "开始上报异常数据");
                }
            }
        };
    }

    /**
     * 初始化 bugly
     *
     * @param context
     */
    private static void initCrashReport(Context context) {
        // 先设置上报的 uid
        CrashReport.setUserId(context, KernelUtil.getAssetAccountId());
        // The user id set just above is the asset account id; initUin later replaces it with the
        // uin.
        CrashReport.setAllThreadStackEnable(context, true, true);
        String qimei = DevicePrivacyInfo.getInstance().getQIMEI();
        CrashReport.setDeviceId(context, qimei);
        String model = DevicePrivacyInfo.getInstance().getModel();
        CrashReport.setDeviceModel(context, model);
        CrashHandleListener crashHandleListener = createCrashListener();
        UploadHandleListener uploadListener = createUploadListener();
        // Crash identity and model are set before CrashReport.initCrashReport. Monitor properties,
        // native reporting, the ANR monitor and the RMonitor monitors are set up after it.
        CrashStrategyBean strategy = new CrashStrategyBean();

        strategy.setEnableNativeCrashMonitor(true);
        strategy.setEnableANRCrashMonitor(true);
        strategy.setEnableCatchAnrTrace(true);

        strategy.setCrashHandler(crashHandleListener);
        strategy.setUploadHandler(uploadListener);
        /*
         第一个参数 Context;
         第二个参数是Bugly平台上注册的应用id；
         第三个参数表示是否开启Debug模式；
         第四个参数是初始化相关配置，如使用自定义策略
         */
        CrashReport.initCrashReport(context, BUGLY_APP_ID, false, strategy);
        //其他crash监控
        initBuglyProperty(context);
        //native开关
        CrashReport.setNativeCrashReportAble(true);
        ANRReport.startANRMonitor();
        RMonitor.startMonitors(4);
        RMonitor.startMonitors(RMonitorConstants.R);
    }

    /**
     * An id of 0, which startReportElapse returns before init, is ignored, and so is an unknown or
     * already ended id. Duration is now minus the start time in milliseconds: start 10000 and end
     * 12500 report elapseTime "2500". With null exParams the event goes through reportElapse,
     * which always reports success, so succeed only counts when parameters are given.
     */
    public static void endReportElapse(Integer elapseId, boolean succeed, Map<String, String> exParams) {
        if (elapseId == 0 || elapseRecords == null) {
            return;
        }
        ElapseRecord elapseRec = elapseRecords.get(elapseId);

        if (elapseRec == null) {
            // 事件没有启动过，不做处理
            return;
        }

        long elapseSeconds;
        elapseSeconds = System.currentTimeMillis() - elapseRec.startTimeMillis;

        if (exParams == null) {
            reportElapse(elapseRec.eventName, elapseSeconds);
        } else {
            reportCustomData(elapseRec.eventName, succeed, elapseSeconds, exParams, false);
        }

        // Removing the record makes a second end call for the same id a no-op.
        elapseRecords.remove(elapseId);
    }

    /**
     * Persisted switch in the "debug" preferences. It gates parameter detail in logs, the extra
     * log lines and the debug toast.
     */
    private static boolean isDebugReportLogEnabled() {
        return SharedPrefsUtil.getBoolean("debug", "debug_report_log", false);
    }

    /**
     * Outside debug builds the parameters appear in the log only when the debug switch is on;
     * otherwise the log shows "".
     */
    private static String buildLogParams(Map<String, String> params) {
        if (!BuildDef.debugMode && !isDebugReportLogEnabled()) {
            return "";
        }
        return mapToString(params);
    }


    /**
     * Renders entries as "key = value; " in map order, e.g. {a=1, b=2} becomes "a = 1; b = 2; ";
     * null gives "".
     */
    private static String mapToString(Map<String, String> map) {
        if (map == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(entry.getKey());
            sb.append(" = ");
            sb.append(entry.getValue());
            sb.append("; ");
        }
        return sb.toString();

    }


    private static void logReport(String logStr) {
        LogUtils.d(LOG_PREFIX, logStr);
    }

    /**
     * The flag is read first because reportCustomData checks it on every event. It becomes true
     * only when the dev config value equals 1. QimeiSDK is initialised before Beacon, which is
     * told not to initialise it again, and the channel id is set before beaconReport.start.
     */
    public static void init(Context context) {
        // 开发配置打开时，调试包也上报数据
        ReportConstant.flag = FlutterDevConfigReader.getInstance().getLong("key_dev_data_hub", 0L) == 1L;
        LogUtils.i(LOG_TAG, "init isOpen Debug report: " + ReportConstant.flag);
        // init qimei 先设置log是否打印
        boolean result = QimeiSDK.getInstance(BEACON_APP_KEY)
                .setLogAble(false)
                .init(context);
        LogUtils.d(LOG_TAG, "init result : " + result);
        // 灯塔初始化
        BeaconConfig config = BeaconConfig.builder()
                .setNeedInitQimei(false)
                .setModel(DevicePrivacyInfo.getInstance().getModel())
                .setWifiMacAddress(DevicePrivacyInfo.getInstance().getMacAddress())
                .setOaid(TGPADeviceId.getInstance().getOaid())
                .build();

        BeaconReport beaconReport = BeaconReport.getInstance();
        beaconReport.setLogAble(false);
        String channelId = VersionUtils.getChannelIdFromIni(context);
        beaconReport.setChannelID(channelId);
        // 获取qimei36
        Qimei qimei = beaconReport.getQimei(BEACON_APP_KEY);
        if (qimei != null) {
            qimei.getQimei36();
        }
        beaconReport.start(context, BEACON_APP_KEY, config);

        initCrashReport(context);

        // An existing map is kept, so timers started by startSpecificElapse before init survive.
        if (elapseRecords == null) {
            elapseRecords = new HashMap<Integer, ElapseRecord>();
        }
        sessionStartTime = System.currentTimeMillis();
        // Before login the path has an empty uin part: a start time of 5000 gives "_5000".
        updateSessionPath("");
    }

    /**
     * Passes the application, app ids, app version, account id and device id to RMonitor; the
     * build number is set only when it is non-null.
     */
    public static void initBuglyProperty(Context context) {
        // application
        RMonitor.setProperty(107, AppRunTime.getInstance().getApplication());

        // app id
        RMonitor.setProperty(100, RMONITOR_APP_ID);
        // bugly app id
        RMonitor.setProperty(101, BUGLY_APP_ID);
        // app version
        RMonitor.setProperty(103, SettingUtil.getAppVersion(context));
        String buildNum = VersionUtils.getBuildNum();
        if (buildNum != null) {
            // build number
            RMonitor.setProperty(109, buildNum);
        }
        // 用户 uin
        RMonitor.setProperty(102, KernelUtil.getAssetAccountId());
        // device id
        RMonitor.setProperty(106, DevicePrivacyInfo.getInstance().getDeviceId());
        RMonitor.setProperty(104, RMonitorConstants.W);
        RMonitor.setProperty(112, "Debug");
    }

    /**
     * An empty uin changes nothing. Otherwise the uin goes to Beacon and crash reporting, and the
     * session path is rebuilt with the same start time, so "_5000" becomes "12345_5000" for uin
     * 12345.
     */
    public static void initUin() {
        String uin = EduFramework.getAccountManager().getUin();
        if (!TextUtils.isEmpty(uin)) {
            EduLog.w("voken_KernelSetup", "uin = " + uin);
            BeaconReport.getInstance().setQQ(uin);
            CrashReport.setUserId(EduFramework.getApplicationContext(), uin);
            // 设置session_path
            updateSessionPath(uin);
        }
    }

    /**
     * The Beacon user id is the QIMEI from DevicePrivacyInfo.
     */
    public static void initUserID() {
        BeaconReport.getInstance().setUserID(DevicePrivacyInfo.getInstance().getQIMEI());
    }

    /**
     * Writes into the caller's map, overwriting the "uin" that reportCustomData put there.
     * uin_type comes from the account's login type and is replaced only when the uin is empty and
     * the user is not logged in. If the uin is empty while the user is logged in, the empty value
     * is sent as is.
     */
    private static void sendToBeacon(String eventCode, Map<String, String> params) {
        params.put("uin_type", String.valueOf(EduFramework.getAccountManager().getLoginType()));
        String uinId = EduFramework.getAccountManager().getUin();
        if (TextUtils.isEmpty(uinId) && !LoginMgr.getInstance().isLogin()) {
            LogUtils.d(LOG_TAG, "reportData can't get uin from account and not login, makeUp guest uin");
            uinId = LoginGuestCache.getGuestUinCache();
            // 游客登录类型
            params.put("uin_type", String.valueOf(1001));

        }
        params.put("uin", uinId);
        BeaconEvent beaconEvent = BeaconEvent.builder()
                .withCode(eventCode)
                .withParams(params)
                .build();
        BeaconReport.getInstance().report(beaconEvent);
    }

    /**
     * Needs the persisted debug switch; a debug build alone does not show the toast. The text
     * reads like "event:x; k = v, ".
     */
    private static void showDebugToast(String eventName, Map<String, String> params) {
        if (isDebugReportLogEnabled()) {
            StringBuilder builder = new StringBuilder();
            builder.append("event:").append(eventName).append("; ");
            if (params != null) {
                for (Map.Entry<String, String> entryS : params.entrySet()) {
                    builder.append(entryS.getKey()).append(" = ").append(entryS.getValue()).append(", ");
                }
            }

            ToastUtil.showLongToast(builder.toString());
        }
    }

    /**
     * Updates only Beacon's QQ field; unlike initUin it leaves the crash user id and the session
     * path unchanged.
     */
    public static void onLoginCompleted(String uin) {
        BeaconReport.getInstance().setQQ(uin);
    }

    /**
     * Needs the remote config delivery; when it is missing nothing starts. When the
     * "bugly_gray_monitors" key is on, two extra RMonitor monitors start.
     */
    public static void openGrayMonitors() {
        RDelivery delivery = ShiplyServerConfig.Companion.getInstance().getDelivery();
        if (delivery == null) {
            LogUtils.d(LOG_TAG, "delivery is null");
            return;
        }
        boolean openGray = delivery.isOnByKey("bugly_gray_monitors", false, true);
        LogUtils.d(LOG_TAG, "open gray value is " + openGray);
        if (openGray) {
            RMonitor.startMonitors(1048576);
            RMonitor.startMonitors(2097152);
        }
    }

    /**
     * Reports that the element eventName was shown: an exposure without extra params.
     */
    public static void reportShow(String eventName) {
        reportExposed(eventName, null, false);
    }

    /**
     * -1 means no elapseTime is added. The toast gets null parameters, so it shows only the event
     * name and not the common fields.
     */
    public static void reportClick(String eventName) {
        if (BuildDef.debugMode || isDebugReportLogEnabled()) {
            logReport(String.format("触发上报成功,名称为:%s", eventName));
        }
        reportCustomData(eventName, true, -1L, null, false);
        showDebugToast(eventName, null);
    }

    /**
     * exParams is changed in place with the common fields, and -1 for the duration means "omit
     * elapseTime". Debug builds send to Beacon only when ReportConstant.flag is set, but the
     * develop helper receives every event. Any exception from a collector drops the whole event
     * and is only dumped.
     */
    public static void reportCustomData(String eventName, boolean succeed, long elapseSeconds, Map<String, String> exParams,
                                        boolean isRealTime) {
        // 新建或获取一个参数map
        Map<String, String> params = exParams != null ? exParams : new HashMap<String, String>();

        try {
            params.put("net_type", String.valueOf(NetworkUtil.getNetworkType()));
            params.put("login_type", String.valueOf(KernelUtil.getAssetLoginType()));
            params.put("identity", MiscUtils.getIdentity());
            params.put("uin", KernelUtil.getAssetAccountId());

            params.put("ts", String.valueOf(System.currentTimeMillis()));
            params.put("imei", DevicePrivacyInfo.getInstance().getQIMEI());
            params.put("newsessionid", NewSessionIdGenerator.instance.get());
            params.put("deviceinfo", DeviceInfo.isTabletDevice(AppRunTime.getApplicationContext()) ? "pad" : "phone");

            if (elapseSeconds != -1L) {
                params.put("elapseTime", String.valueOf(elapseSeconds));
            }

            logReport(String.format(Locale.getDefault(), LOG_PREFIX + "上报事件名称:%s,成功否:%b,耗时:%d,信息:%s", eventName, succeed, elapseSeconds, buildLogParams(params)));
            if (!BuildDef.debugMode || ReportConstant.flag) {
                sendToBeacon(eventName, params);
            }

            AndroidDebugAndDevelopHelper.OnDataReport(eventName, params);
        } catch (Exception e) {
            EduLog.dumpStack(e);
        }
    }

    /**
     * Unlike reportCustomData, this sends to Beacon in debug builds too and does not catch
     * exceptions. With null reportInfo an empty event code and an empty map are sent. The map
     * comes from reportInfo.paramsToMap and gets timestamp, session and platform fields. The event
     * is also sent in real time through ReportDcLogController, with "ver1" from the custom data,
     * or null when there is none.
     */
    public static void reportData(boolean succeed, long elapseSeconds, ReportExtraInfo reportInfo, boolean isRealTime) {
        String eventCode = "";
        Map<String, String> params = new HashMap<String, String>();
        String curTs = String.valueOf(System.currentTimeMillis());
        if (null != reportInfo) {
            // 获得所有需要上报的参数表
            params = reportInfo.paramsToMap();

            //投递系统的时间戳
            params.put("actiontimestamp", curTs);

            //session path, uin-ts
            params.put("session_path", sessionPath);
            params.put("newsessionid", NewSessionIdGenerator.instance.get());

            params.put("platform", "3");

            //埋点事件的name
            eventCode = reportInfo.getEventCode();
            ReportDcLogController.reportCgiRealTime("log_Beacon", reportInfo.getEventCode(), reportInfo.getModule(), 0, reportInfo.getPage(), 0,
                    reportInfo.getCustomDatas() == null ? null : (String) reportInfo.getCustomDatas().get("ver1"), 2, null, null, null,
                    reportInfo.toString());
        }
        logReport(String.format(Locale.getDefault(), LOG_PREFIX + "上报事件名称:%s,成功否:%b,耗时:%d,信息:%s", eventCode, succeed, elapseSeconds, buildLogParams(params)));
        sendToBeacon(eventCode, params);
        EduDevelopHelper.OnDataReport(eventCode, params);
    }

    /**
     * 上报data report 事件
     *
     * @param succeed     是否成功
     * @param elapsetime  耗时
     * @param Page        页面
     * @param Module      模块
     * @param eventCode   事件名
     * @param isRealTime
     */
    public static void reportDataWithoutReportInfo(boolean succeed, long elapsetime, String Page, String Module, String eventCode, boolean isRealTime) {
        Map<String, String> params = new HashMap<String, String>();
        String curTs = String.valueOf(System.currentTimeMillis());
        {
            //投递系统的时间戳
            params.put("actiontimestamp", curTs);

            //session path, uin-ts
            params.put("session_path", sessionPath);
            params.put("newsessionid", NewSessionIdGenerator.instance.get());

            params.put("platform", "3");

            params.put("page", Page);
            params.put("module", Module);
            ReportDcLogController.reportCgiRealTime("log_Beacon", eventCode, Module, 0, Page, 0,
                    null, 2, null, null, null,
                    null);
        }
        logReport(String.format(Locale.getDefault(), LOG_PREFIX + "上报事件名称:%s,成功否:%b,耗时:%d,信息:%s", eventCode, succeed, elapsetime, buildLogParams(params)));
        sendToBeacon(eventCode, params);
        AndroidDebugAndDevelopHelper.OnDataReport(eventCode, params);
    }

    @SuppressLint("DefaultLocale")
    public static void reportElapse(String eventName, long elapseSeconds) {
        Report.reportElapse(eventName, null, elapseSeconds);
    }

    /**
     * lastdisplay is read before lastDisplayEvent is updated. After showing A, reportExposed(B,
     * params, true) sends lastdisplay=A and then records B. reportShow passes false but still
     * updates the last name.
     */
    public static void reportExposed(String eventName, Map<String, String> exParams, boolean addLastDisplay) {
        // 新建一个参数map，需要传参时使用
        Map<String, String> params = exParams != null ? exParams : new HashMap<String, String>();
        if (addLastDisplay) {
            // 存放上次曝光的页面名
            params.put("lastdisplay", lastDisplayEvent);
        }

        reportCustomData(eventName, true, -1L, params, false);
        lastDisplayEvent = eventName;
        showDebugToast(eventName, params);
    }

    /**
     * Always reports success; the extra log line appears only in debug builds or with the debug
     * switch.
     */
    @SuppressLint("DefaultLocale")
    public static void reportElapse(String eventName, Map<String, String> exParams, long elapseSeconds) {
        if (BuildDef.debugMode || isDebugReportLogEnabled()) {
            logReport(String.format("时长上报成功,名称为:%s;时长:%d", eventName, elapseSeconds));
        }
        reportCustomData(eventName, true, elapseSeconds, exParams, false);
    }


    /**
     * Returns 0 before init; otherwise each call gets a new id, so two timers with the same name
     * never share a record.
     */
    public static Integer startReportElapse(String eventName) {
        if (elapseRecords == null) {
            return 0;
        }

        ElapseRecord elapseRec = new ElapseRecord();
        elapseRec.eventName = eventName;
        elapseRec.startTimeMillis = System.currentTimeMillis();
        elapseIdSeed++;
        elapseRecords.put(elapseIdSeed, elapseRec);
        logReport(String.format("上报时长计时开始，事件名称:%s", eventName));
        return elapseIdSeed;
    }

    /**
     * Unknown ids are ignored. Starting the same fixed id again overwrites its start time, and the
     * map is created here if init has not run yet.
     */
    public static void startSpecificElapse(Integer elapseId) {
        String name = getSpecificElapseName(elapseId);
        if (name == null) {
            return;
        }
        ElapseRecord elapseRec = new ElapseRecord();
        elapseRec.startTimeMillis = System.currentTimeMillis();
        elapseRec.eventName = name;
        if (BuildDef.debugMode || isDebugReportLogEnabled()) {
            logReport(String.format("上报时长计时开始，事件名称:%s", name));
        }

        if (elapseRecords == null) {
            elapseRecords = new HashMap<Integer, ElapseRecord>();
        }
        elapseRecords.put(elapseId, elapseRec);
    }

    /**
     * The result is "<uin>_<sessionStartTime>", e.g. uin 12345 and start 5000 give "12345_5000".
     */
    public static void updateSessionPath(String uin) {
        // 多账号，每次启动+uin 区分
        sessionPath = uin + "_" + sessionStartTime;
    }

}
