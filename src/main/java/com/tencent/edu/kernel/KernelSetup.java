/*
 * Brings the app's kernel services up in stages and records which stages have run in instance
 * flags, so repeated calls are skipped. StartupInitKernels stores the context and, once the user
 * has agreed to the protocols, runs startupInitKernelsAfterUserAgreeProtocols. That method
 * prepares shared components and, only in the main app process, starts reporting, config, push,
 * ads and the downloader. splashInitKernels then sets up DNS, login, image loading, the debug
 * switches and the player, and homePageDelayInitKernels finishes web offline resources, message
 * receivers and the AV SDK. The flags are plain booleans with no locking.
 */
package com.tencent.edu.kernel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection;
import com.soltevio.vistaimage.loader.VistaImageLoader;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.tg.tangram.TangramAdManager;
import com.qq.e.tg.tangram.TangramManagerListener;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.edu.arm.player.ARMLibLoaderMgr;
import com.tencent.edu.arm.player.ARMPlayer;
import com.tencent.edu.arm.player.config.ARMConfig;
import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.ConfigEventMgr;
import com.tencent.edu.common.imageloader.ImageLoaderCenter;
import com.tencent.edu.common.misc.APPStartPerformanceTracker;
import com.tencent.edu.common.misc.BlockDetectByChoreographer;
import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.common.notification.BaseNotificationManager;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.eduvodsdk.EduVodSDKMgr;
import com.tencent.edu.eduvodsdk.config.EduVodConfig;
import com.tencent.edu.eduvodsdk.player.EduVodPlayerEventNotifyMgr;
import com.tencent.edu.eduvodsdk.player.arm.QCloudVodAuthInfo;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.component.AccountInfoHandler;
import com.tencent.edu.kernel.component.EduComponentInitHelper;
import com.tencent.edu.kernel.config.ShiplyServerConfig;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.kernel.csc.config.CSCHardPlayConfig;
import com.tencent.edu.kernel.csc.config.QCloudVodAppIdMgr;
import com.tencent.edu.kernel.dclog.ReportDcLogController;
import com.tencent.edu.kernel.imsdk.TIMChannelManager;
import com.tencent.edu.kernel.listdatacache.ListDataCacheMgr;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.login.requester.GeneralLoginManager;
import com.tencent.edu.kernel.magnifier.MagnifierHelper;
import com.tencent.edu.kernel.mgr.SystemScreenEventMgr;
import com.tencent.edu.kernel.performancemonitor.activitymonitor.ActivityMonitorMgr;
import com.tencent.edu.kernel.protocol.AndroidDebugAndDevelopHelper;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.rightly.RightlyMonitor;
import com.tencent.edu.kernel.tiny.WnsReport;
import com.tencent.edu.module.audiovideo.wns.VodSdkRecVideoProtocolAdapter;
import com.tencent.edu.module.audiovideo.wns.WnsProtocolAdapter;
import com.tencent.edu.module.chat.presenter.ChatMsgReceiver;
import com.tencent.edu.module.develop.EnvMgr;
import com.tencent.edu.module.external.KernelExtMgr;
import com.tencent.edu.module.httpdns.ARMHttpDNSWrapper;
import com.tencent.edu.module.kingcard.KingCardMgr;
import com.tencent.edu.module.log.LogMgr;
import com.tencent.edu.module.login.protocol.ProtocolMgr;
import com.tencent.edu.module.msgcenter.data.MsgCenterMsgReceiver;
import com.tencent.edu.module.report.ActivationMonitor;
import com.tencent.edu.module.report.AppUserRemainMonitor;
import com.tencent.edu.module.report.DownloadOfflineReport;
import com.tencent.edu.module.setting.SettingEnvActivity;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.shortvideo.util.ShortVideoDB;
import com.tencent.edu.module.ugcupload.videoupload.impl.TVCNetWorkStateReceiver;
import com.tencent.edu.module.update.UpgradeMgr;
import com.tencent.edu.module.vodplayer.playermonitor.EduPlayerMonitorMgr;
import com.tencent.edu.proto.push.xg.XGPush;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.video.preview.csc.VideoPreviewCscMgr;
import com.tencent.edu.web.WebOfflineManager;
import com.tencent.edu.webview.X5Environment;
import com.tencent.edu.webview.csc.IWebviewCscQuery;
import com.tencent.edu.webview.csc.WebviewCscQuery;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edulivesdk.adapt.IQueryConfigInfo;
import com.tencent.flutter_armplayer.FarmPlayerEventNotifyMgr;
import com.tencent.flutter_armplayer.FarmPlugin;
import com.tencent.kingkong.Common;
import com.tencent.rdelivery.RDelivery;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/**
 * Holds one context and a set of guard flags; the public entry points decide how much of the
 * startup chain runs, and the private helpers do the actual SDK setup.
 */
public class KernelSetup {
    private static final String TAG = "edu_KernelSetup";
    private static final String TENCENT_AD_APP_ID = "YOUR_AD_APP_ID";
    /**
     * Set only in StartupInitKernels; every later stage reads it, so that method must run before
     * any other entry point.
     */
    private Context mContext;

    /**
     * Set at the very end of homePageDelayInitKernels, so it stays false if that method throws
     * midway; isInitOK and ensureAllInit read it.
     */
    private boolean mDelayInitDone = false;
    /**
     * Set at the end of splashInitKernels and read by ensureSplashInitKernelsDone to decide
     * whether the splash stage still has to run.
     */
    private boolean mSplashInitDone = false;
    /**
     * Set at the start of initAvSdk, before any work, so a nested or repeated call returns at once
     * even while the first call is still running.
     */
    private boolean mAvSdkInited = false;
    private boolean mReportInited = false;
    /**
     * Unlike the AV flag, this one is set only after the debug values are applied, so the splash
     * stage and initAvSdk can both call applyWnsTestConfig and only the first call applies them.
     */
    private boolean mWnsTestInited;
    private boolean mX5Inited;
    private boolean mXgPushInited;
    /**
     * Default for the stored environment selection; 0 falls into the non-1 branch of initAvSdk,
     * i.e. the gray header and its app id.
     */
    public static final int DEFAULT_VALUE = 0;


    /**
     * Returns true when the installed version differs from the stored one, and on that path
     * deletes and rebuilds the biz offline files. The "Finish" tracking point is recorded only
     * when nothing changed.
     */
    private boolean checkFirstTimeRun(final Context context) {
        APPStartPerformanceTracker.track("FirstTimeRun_Start");
        int preVersion = SharedPrefsUtil.getInt("versionCode", "versionCode", 0);
        final int thisVersion = VersionUtils.getVersionCode();
        EduLog.d(TAG, "preVersion:%s, thisVersion:%s", preVersion, thisVersion);
        boolean result = false;
        // A stored code of 0 means no code was saved yet, e.g. a fresh install: preVersion 0 and
        // thisVersion 120 gives true, and both the new code and the new name are stored.
        if (preVersion == 0 || thisVersion != preVersion) {
            SharedPrefsUtil.putInt("versionCode", "versionCode", thisVersion);
            SharedPrefsUtil.putSting("versionName", "versionName", VersionUtils.getVersionName());
            result = true;
            refreshBizFiles();
        } else {
            // Same code but a different name (e.g. a rebuilt package keeping code 120) still
            // counts as a version change; only the name is rewritten.
            String storedVersion = SharedPrefsUtil.getString("versionName", "versionName", "");
            String currentVersion = VersionUtils.getVersionName();
            if (!TextUtils.equals(storedVersion, currentVersion)) {
                SharedPrefsUtil.putSting("versionName", "versionName", currentVersion);
                result = true;
                refreshBizFiles();
            }
        }
        if (!result) {
            APPStartPerformanceTracker.track("FirstTimeRun_Finish");
        }
        return result;
    }

    /**
     * 启动主线程阻塞检测
     */
    private void startBlockDetect() {
        // The detector runs only when the "debug_fps" switch in the "debug" preferences is on; it
        // defaults to off.
        if (SharedPrefsUtil.getBoolean("debug", "debug_fps", false)) {
            BlockDetectByChoreographer.start();
        }
    }

    /**
     * The preload cache directory is always set. The monitor and token settings depend on the
     * remote config delivery object and are skipped entirely when it is still null.
     */
    private void initPlayerConfig() {
        // 初始化播放器预加载缓存目录
        ARMPlayer.preloadInit(FileUtils.getInternalLogPath() + File.separator + "armplayer_cache");
        // 根据配置中心的开关决定是否启用播放器预加载监控
        RDelivery delivery = ShiplyServerConfig.Companion.getInstance().getDelivery();
        if (delivery == null) {
            return;
        }
        boolean isOpenPlayerMonitor = delivery.isOnByKey("open_player_cache_monitor", false);
        // The same monitor singleton is attached to both player stacks, as preload monitor and as
        // event listener, so it sees events from either.
        if (isOpenPlayerMonitor) {
            ARMPlayer.setPreloadMonitor(EduPlayerMonitorMgr.Companion.getInstance());
            EduVodPlayerEventNotifyMgr.getInstance().addPlayerListener(EduPlayerMonitorMgr.Companion.getInstance());
            FarmPlugin.setPreloadMonitor(EduPlayerMonitorMgr.Companion.getInstance());
            FarmPlayerEventNotifyMgr.getInstance().addPlayerListener(EduPlayerMonitorMgr.Companion.getInstance());
        }
        // getDelivery() is read again here, but the null check above already returned, so this
        // path runs only with a delivery present. The downgrade token setting receives the
        // negation of the "..._disable" flag.
        boolean tokenEnable = ShiplyServerConfig.Companion.getInstance().getDelivery()
                .isOnByKey("video_qcloud_token_dk_disable", false);
        EduVodSDKMgr.getInstance().setDownGradeToken(!tokenEnable);
    }

    /**
     * The account info handler is installed before the login status is initialised in clean mode.
     */
    private void initAccount() {
        EduLog.w(TAG, "initAccount");
        EduFramework.getAccountManager()
                .setIAccountInfoHandler(new AccountInfoHandler());
        LoginStatus.initLoginStatusWithCleanMode();
    }

    /**
     * Each SDK is initialised in its own sub-thread task, so there is no ordering between the two.
     * The listener only logs success or the error code.
     */
    private void initAdSdks() {
        // 初始化广告联盟服务
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                TangramAdManager tangramAdManager = TangramAdManager.getInstance(); // 获取SDK单例实例
                tangramAdManager.init(mContext, TENCENT_AD_APP_ID, new TangramManagerListener() {
                    @Override
                    public void onSuccess() {
                        LogUtils.i(TAG, "TangramAdManager init success");
                    }

                    @Override
                    public void onError(int i) {
                        LogUtils.i(TAG, "TangramAdManager init fail, errCode: " + i);
                    }
                });
            }
        });
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                // 初始化广点通SDK
                GDTADManager.getInstance().initWith(mContext, TENCENT_AD_APP_ID);
            }
        });
    }


    /**
     * The live SDK's debug output is on only in a debug build with the AV quality report flag off.
     * Cloud config lookups are forwarded to CSCMgr, and the WNS and recorded-video request
     * adapters are installed.
     */
    private void initLiveSdkConfig(int iSdkId) {
        EduLiveManager.getInstance().setDebug(BuildDef.debugMode && !SettingUtil.getAVQualityReportFlag());
        EduLiveManager.getInstance().setCloudConfigImpl(new IQueryConfigInfo() {

            @Override
            public Map<String, String> queryValue(String name) {
                return CSCMgr.getInstance().queryValue(name);
            }

            @Override
            public String queryString(String name, String key) {
                return CSCMgr.getInstance().queryString(name, key);
            }
        });

        EduLiveManager.getInstance().setWnsRequest(new WnsProtocolAdapter());
        EduVodSDKMgr.getInstance().setRecVideoProtocolRequest(new VodSdkRecVideoProtocolAdapter());

        EduVodSDKMgr.getInstance().setHardCodeConfigListener(CSCHardPlayConfig.getInstance().setCSCHardPlayConfig(true));

        // 给上层设置上报窗口，供vod直播时请求降级上报使用
        EduVodSDKMgr.getInstance().setReport(new EduVodSDKMgr.IOnDownGradeInterface() {
            @Override
            public void report(String fileId, String termId, int streamId, int retCode) {
                // Builds the downgrade report body. For example, streamId 2, termId "t1", fileId
                // null and retCode -5 give module=2, termid=t1, error_code=-5, platform=3, with no
                // fileid key, because null ids are left out.
                Map<String, String> body = new HashMap<>();
                body.put("module", String.valueOf(streamId));
                if (null != termId) {
                    body.put("termid", termId);
                }

                if (null != fileId) {
                    body.put("fileid", fileId);
                }

                body.put("error_code", String.valueOf(retCode));
                body.put("platform", "3");
                Report.reportCustomData("edu_rec_video_request", true, 0, body, false);
            }
        });
    }

    private void applyDebugFloatViewConfig() {
        // Maps the stored boolean to 1 or 0 on the shared debug config.
        boolean isLimitedClose = SharedPrefsUtil.getBoolean("debug", "debug_float_view_close_limit", false);
        KernelConfig.DebugConfig.floatViewCloseLimit = isLimitedClose ? 1 : 0;
    }

    /**
     * AV SDK 相关初始化，用到时进行初始化，提高启动速度
     */
    private void initAvSdk() {
        // Shared by ensureAVSDKRelatedInited and homePageDelayInitKernels; whichever runs first
        // does the work.
        if (mAvSdkInited) {
            return;
        }
        mAvSdkInited = true;
        // The WNS test environment and the selected environment index are applied before the AV
        // environment is chosen.
        applyWnsTestConfig();
        // 判断当前是否是测试环境
        if (SharedPrefsUtil.getSharedPreferences("debug").getBoolean("debug_video", false)) {
            int selectedResult = SharedPrefsUtil.getInt("debug", "debug_select_result", DEFAULT_VALUE);
            EduLiveManager.getInstance().setTestEnv(true);
            EduLiveManager.getInstance().setDebug(false);
            EduVodConfig.setEnableProxy(true);
            EduVodConfig.setEnableMultiDownload(true);
            EduVodConfig.setProxy(SettingEnvActivity.defaultHost);
            // 预发布环境和测试环境的appId不同
            if (selectedResult == 1) {
                int appId = 1258712167;
                QCloudVodAuthInfo.setQCloudAppId(appId);
                String noHost = SettingEnvActivity.preReleaseHeader;
                EduVodConfig.setProxyExtraHeader(noHost);
                LogUtils.i(TAG, "预发布环境, appId:%s, nohost:%s", appId, noHost);
            } else {
                int appId = 1251502357;
                QCloudVodAuthInfo.setQCloudAppId(appId);
                String noHost = SettingEnvActivity.grayReleaseHeader;
                EduVodConfig.setProxyExtraHeader(noHost);
                LogUtils.i(TAG, "测试环境, appId:%s, nohost:%s", appId, noHost);
            }
            // In the test environment, IP resolution over HTTP DNS is turned off and a toast warns
            // that production live courses cannot be entered.
            EduVodConfig.setEnableIPOverHttpDNS(false);
            Tips.showShortToast("进入音视频测试环境! 正式环境的直播课程将无法进入");
        } else {
            EduLiveManager.getInstance().setTestEnv(false);
            // When a native library fails to load, the stack trace is reported from a sub thread
            // after a 3000 ms delay rather than in the failing call.
            EduVodConfig.setLoadSoException(new ARMLibLoaderMgr.IOnLoadLibError() {
                @Override
                public void loadSoError(final String stackTrace) {
                    ThreadMgr.postToSubThread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, String> body = new HashMap<>();
                            body.put("eventcode", "ARMLibLoader");
                            body.put("platform", "Android");
                            body.put("stackTrace", stackTrace);
                            Report.reportCustomData("ARMLibLoader", true, -1, body, false);
                        }
                    }, 3000);
                }
            });
            // The production path takes the app id and the multi-download switch from
            // QCloudVodAppIdMgr, disables the proxy and sets a 15000 ms HTTP timeout.
            QCloudVodAuthInfo.setQCloudAppId(QCloudVodAppIdMgr.getInstance().getRealCloudVodAppId());
            EduVodConfig.setEnableProxy(false);
            // 从视频配置中心取下来的值
            EduVodConfig.setEnableMultiDownload(QCloudVodAppIdMgr.getInstance().getEnableMultiDownload());

            ARMConfig.setHttpTimeoutMs(15000);
            LogUtils.i(TAG, "正式环境, appId:%s", 1251502357);
        }

        // The IM SDK is started with the environment's SDK id before the live SDK config is
        // applied.
        int iSdkId = EnvMgr.getIMSdkId();
        TIMChannelManager.getInstance().initTIMSDK(mContext, iSdkId);

        initLiveSdkConfig(iSdkId);
    }

    private void applyMoaDebugConfig() {
        // Copies the stored MOA proxy value to the shared debug config; the toast appears only for
        // the value 1.
        KernelConfig.DebugConfig.moaProxyEnv = SharedPrefsUtil.getInt("debug", "debug_moa", 0);
        if (KernelConfig.DebugConfig.moaProxyEnv == 1) {
            Tips.showShortToast("正处于MOA代理环境");
        }
    }

    /**
     * Installs a global OkDownload singleton whose connections use an OkHttp builder restricted to
     * HTTP/1.1, with a 5 s connect timeout, 10 s read and write timeouts, and retry on connection
     * failure.
     */
    private void initDownloader() {
        DownloadOkHttp3Connection.Factory builder = new DownloadOkHttp3Connection.Factory();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        clientBuilder.connectTimeout(5 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .build();
        builder.setBuilder(clientBuilder);
        OkDownload.Builder okBuilder = new OkDownload.Builder(mContext);
        okBuilder.connectionFactory(builder);
        OkDownload.setSingletonInstance(okBuilder.build());
    }

    private void initReport() {
        // Guarded because reporting is started from startupInitKernelsAfterUserAgreeProtocols,
        // which has no guard of its own.
        if (mReportInited) {
            LogUtils.i(TAG, "isReportInited is true and return!");
            return;
        }
        mReportInited = true;
        // 注册数据上报服务
        Report.init(mContext);
        // 初始化user id
        Report.initUserID();
        // The report service and user id are set up first, since the delayed active report and the
        // two monitors use them.
        reportAppActive();
        // 激活上报监控
        ActivationMonitor.getInstance().init();
        // 留存上报监控
        AppUserRemainMonitor.getInstance()
                .init();
    }

    private void applyAdBanConfig() {
        // Maps the stored ad-ban switch to 1 or 0 on the shared debug config.
        boolean isBan = SharedPrefsUtil.getBoolean("debug", "debug_ad_ban_limit", false);
        KernelConfig.DebugConfig.adBanLimit = isBan ? 1 : 0;
    }

    private void applyWnsTestConfig() {
        if (mWnsTestInited) {
            return;
        }
        // The selected environment is read with DEFAULT_VALUE, so an unset preference gives 0.
        SharedPreferences sharedPreferences = SharedPrefsUtil.getSharedPreferences("debug");
        // 初始化所选环境
        SettingEnvActivity.selectedEnv = sharedPreferences.getInt("debug_select_result", DEFAULT_VALUE);
        // 判断当前是否是wns测试环境
        if (sharedPreferences.getBoolean("wns_test", false)) {
            KernelConfig.DebugConfig.wnsTestEnv = 1;
            Tips.showShortToast("正处于wns测试环境");
        } else {
            KernelConfig.DebugConfig.wnsTestEnv = 0;
        }
        mWnsTestInited = true;
    }

    /**
     * Guarded so repeated protocol-agreement startups register push only once.
     */
    private void initXgPush() {
        if (mXgPushInited) {
            return;
        }
        mXgPushInited = true;
        XGPush.getInstance().init();

        // 根据配置决定信鸽是否允许拉起其他应用
        int enable = CSCMgr.getInstance().queryInt("misc", "enable_open_xg_pull_up");
        // Only a config value of exactly 1 lets push pull up other apps; any other result disables
        // it.
        LogUtils.i(TAG, "enablePullUpOtherApp:" + enable);
        XGPushConfig.enablePullUpOtherApp(mContext, enable == 1);
    }

    /**
     * 版本变化后删除biz目录，并重新初始化离线资源
     */
    private void refreshBizFiles() {
        // 删除biz 目录
        StringBuilder bizDir = new StringBuilder(FileUtils.getValidExternalDirectoryPath());
        bizDir.append("/biz");
        File bizDirFile = new File(bizDir.toString());
        if (bizDirFile.exists()) {
            deleteRecursively(bizDirFile);
        }

        // 如果存在sd 卡，则异步初始化
        if (FileUtils.isSDCardMounted()) {
            ThreadMgr.getInstance().executeOnSubThread(new Runnable() {
                @Override
                public void run() {
                    WebOfflineManager.getInstance().init(false);
                }
            });
        } else {
            // 如果不存在sd卡，则同步初始化
            WebOfflineManager.getInstance().init(false);
        }
    }

    /**
     * Deletes depth first, so a directory is empty before its own delete is attempted. listFiles
     * returns null for a plain file or on an I/O error, which skips the loop and deletes only the
     * file itself.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    private void registerNetworkReceivers() {
        // Receivers are registered only on API 26 (O) and above; older devices return here without
        // registering either one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NetworkState.register(mContext);
        TVCNetWorkStateReceiver.register(mContext);
    }

    private void reportAppActive() {
        // 延时5s上报
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                Report.reportCustomData("app_active_open", true, 0, null, false);
            }
        }, 5 * 1000);
    }

    /**
     * Runs in every process, before the app-process check in the caller: network receivers,
     * notification channel, run-time preparation, then the account.
     */
    private void prepareAppComponents(final Context context) {
        registerNetworkReceivers();
        BaseNotificationManager.createChannel(context);

        AppRunTime.getInstance().prepared();

        // 初始化账号
        initAccount();
    }


    /**
     * 如果发生了crash，上传log
     */
    private void uploadCrashLogIfNeeded() {
        // A missing or empty value counts as 0. Only "1" triggers the upload, after which the flag
        // is reset to "0" so the next start does not upload again.
        String crashStr = UserDB.readUserValue("crash");
        int crash = TextUtils.isEmpty(crashStr) ? 0 : Integer.parseInt(crashStr);
        if (crash == 1) {
            LogUtils.d("crash", "crash so need to upload log");
            LogMgr.getInstance().autoUploadLog(null, null);
            UserDB.writeUserValue("crash", "0");
        }
    }

    /**
     * The framework and the private API monitor are attached on every start. The rest of the setup
     * waits until the user has agreed to the protocols; if they have not,
     * startupInitKernelsAfterUserAgreeProtocols must be called later.
     */
    public void StartupInitKernels(Context context) {
        EduLog.i(TAG, "EduApplication onCreate KernelSetup context:" + context);
        mContext = context;
        EduFramework.attachApplication(AppRunTime.getInstance().getApplication(), "tencentedu", false);

        // 初始化私有API监控
        RightlyMonitor.instance.addPrivateApiCache();
        RightlyMonitor.instance.initRightlyMonitor(AppRunTime.getInstance().getApplication());

        if (ProtocolMgr.hasUserAgreeProtocols()) {
            startupInitKernelsAfterUserAgreeProtocols();
        }
    }

    /**
     * Has no guard flag, so a second call repeats the unguarded steps such as the ad SDKs and the
     * downloader; initReport and initXgPush skip themselves. Everything after prepareAppComponents
     * runs only in the main app process.
     */
    public void startupInitKernelsAfterUserAgreeProtocols() {
        // The monitor is told that the policy is allowed before any component starts.
        RightlyMonitor.instance.notifyRightlyAllowPolicy();

        prepareAppComponents(mContext);
        if (AndroidUtil.isAppProcess(mContext)) {
            initReport();
            EduComponentInitHelper.initComponent(AppRunTime.getInstance().getApplication());

            // 初始化短视频数据库
            ShortVideoDB.init(mContext);

            // 初始化CSC
            CSCMgr.getInstance().initCSC();

            // 配置中心接口调用
            ShiplyServerConfig.Companion.getInstance().initConfigSDK(mContext);

            // Gray monitors are opened after reporting and the config SDK have been initialised
            // above.
            Report.openGrayMonitors();

            initXgPush();
            initAdSdks();
            initDownloader();

            // Deferred component init runs on a sub thread at minimum priority, so it competes
            // less with startup work.
            ThreadMgr.postToSubThread(new Runnable() {
                @Override
                public void run() {
                    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                    EduComponentInitHelper.delayInitComponent(AppRunTime.getInstance().getApplication());
                }
            });

            startBlockDetect();

            // 腾讯分享的权限管控，默认允许
            Tencent.setIsPermissionGranted(true);

            // Image loading is initialised with the application context rather than the stored
            // one.
            VistaImageLoader.Companion.init(AppRunTime.getApplicationContext());
        }
    }


    /**
     * Public entry for screens that need the AV SDK before the home page stage has run it.
     */
    public void ensureAVSDKRelatedInited() {
        initAvSdk();
    }

    /**
     * Once the home page stage has finished, this returns at once. Otherwise the splash stage runs
     * synchronously and the home page stage is posted to the UI thread 2000 ms later, where its
     * own flag prevents a double run.
     */
    public void ensureAllInit() {
        if (isInitOK()) {
            return;
        }
        splashInitKernels();
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                APPStartPerformanceTracker.track("DelayInitKernels_Start");
                homePageDelayInitKernels();
                APPStartPerformanceTracker.track("DelayInitKernels_Finish");
            }
        }, 2 * 1000);
    }

    public void ensureSplashInitKernelsDone() {
        if (!mSplashInitDone) {
            // Reaching here means the splash stage was skipped; the failed assertion is logged and
            // the stage is run now.
            LogUtils.assertCondition(false, "KernelSetup", "进程启动后没进入闪屏页？赶紧初始化一把");
            splashInitKernels();
        }
    }

    public void ensureWebViewInited() {
        // Initialises offline resources, then attaches the download report and the device info
        // provider.
        WebOfflineManager.getInstance().init(false);
        WebOfflineManager.getInstance().setReport(new DownloadOfflineReport());
        WebOfflineManager.getInstance().setDevInfo(DevicePrivacyInfo.getInstance());
    }

    /**
     * Runs once; the flag is set only at the end, so an exception partway through leaves it unset
     * for a later retry.
     */
    public void homePageDelayInitKernels() {
        if (mDelayInitDone) {
            return;
        }

        // 非首次运行时初始化离线资源
        if (!checkFirstTimeRun(mContext)) {
            ensureWebViewInited();
        } else {
            WebOfflineManager.getInstance().setReport(new DownloadOfflineReport());
            WebOfflineManager.getInstance().setDevInfo(DevicePrivacyInfo.getInstance());
        }

        // Web view and video preview config lookups are both routed to CSCMgr.
        WebviewCscQuery.setCscQuery(new IWebviewCscQuery() {
            @Override
            public String queryString(String key, String defaultValue) {
                return CSCMgr.getInstance().queryString(key, defaultValue);
            }
        });
        VideoPreviewCscMgr.setCscQuery(new VideoPreviewCscMgr.IVideoPreviewCscQuery() {
            @Override
            public boolean queryBoolean(String key, String defaultValue) {
                return CSCMgr.getInstance().queryBoolean(key, defaultValue);
            }
        });

        // 开启APM monitor
        SharedPreferences pref = SharedPrefsUtil.getSharedPreferences("debug");
        // The APM inspector starts only when the "debug_sng_apm" switch is on.
        boolean isDebugOn = pref.getBoolean("debug_sng_apm", false);
        if (isDebugOn) {
            // 启动
            MagnifierHelper.startMagnifierInspect();
            Tips.showShortToast("SNP APM 监控中....");
        }

        // The AV SDK is initialised here unless ensureAVSDKRelatedInited already did it.
        initAvSdk();

        KernelExtMgr.getInstance()
                .start();

        // 初始化聊天消息接收器
        ChatMsgReceiver.getInstance()
                .register();
        MsgCenterMsgReceiver.getInstance()
                .register();
        // The chat and message center receivers and the DC log controller are registered before
        // the crash log check.
        ReportDcLogController.register();

        // 如果crash了，上传一下log
        uploadCrashLogIfNeeded();

        KingCardMgr.init(mContext);

        // Updating the monitor property comes last, just before the stage is marked done.
        RightlyMonitor.instance.updateRightlyProperty();

        mDelayInitDone = true;
    }

    /**
     * The flag is set before the work starts, so a concurrent second call returns even if the
     * first has not finished. The async path runs at minimum priority on a sub thread; the sync
     * path runs on the caller's thread.
     */
    public void initX5(boolean isAsync) {
        if (mX5Inited) {
            return;
        }
        mX5Inited = true;
        if (!isAsync) {
            X5Environment.init(DevicePrivacyInfo.getInstance().getModel());
            return;
        }
        Runnable pRunnable = new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                X5Environment.init(DevicePrivacyInfo.getInstance().getModel());
            }
        };
        ThreadMgr.getInstance().executeOnSubThread(pRunnable);
    }

    /**
     * True only after homePageDelayInitKernels has run to its end; the splash stage alone does not
     * count.
     */
    public boolean isInitOK() {
        return mDelayInitDone;
    }

    public void splashInitKernels() {
        EduLog.i(TAG, "EduApplication splashInitKernels SplashInitKernelsFinished：" + mSplashInitDone);

        // Returns early once the stage has finished; the flag is set only at the end, so a failed
        // run can be repeated.
        if (mSplashInitDone) {
            return;
        }

        // 初始化HttpDNS
        ARMHttpDNSWrapper.initHttpDNS(mContext);

        // 初始化登录管理模块
        GeneralLoginManager.Companion.getInstance().init(mContext);

        // 启动tdw上报功能
        WnsReport.init();

        // 启动界面管理
        ActivityMonitorMgr.getInstance().start();
        ActivityMonitorMgr.getInstance().startReportMonitor();

        // 初始化image loader
        ImageLoaderCenter.initImageLoader(mContext);

        // The native component receives the context and has its safe status set to true.
        Common.SetContext(mContext);
        Common.SetSafeStatus(true);

        // Marks the debug helper as running in the app process only when this is the main process.
        if (AndroidUtil.isAppProcess(mContext)) {
            AndroidDebugAndDevelopHelper.setInAppProgress();
        }

        // The sub thread initialises X5 synchronously within itself, and clears the list cache on
        // the first use of the app.
        ThreadMgr.getInstance().executeOnSubThread(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread()
                        .setPriority(Thread.MIN_PRIORITY);

                initX5(false);

                // 如果是第一次安装，将数据库的缓存数据清除。
                if (VersionUtils.isFirstUseApp()) {
                    LogUtils.i(TAG, "first time clean cache");
                    ListDataCacheMgr.getInstance()
                            .clearPBCache();
                }
            }
        });

        // ListDataCacheMgr.init runs on this thread and is not ordered against the cache clear on
        // the sub thread.
        ListDataCacheMgr.getInstance()
                .init(mContext);

        // 启动配置事件的分发
        ConfigEventMgr.getInstance()
                .start();

        // 初始化系统屏幕事件监听
        SystemScreenEventMgr.getInstance()
                .init(mContext);

        // 初始化环境配置
        EnvMgr.init();

        // The debug switches are applied after EnvMgr.init, and the player config comes after
        // them.
        applyWnsTestConfig();
        applyMoaDebugConfig();
        applyAdBanConfig();
        applyDebugFloatViewConfig();

        // 初始化播放器配置
        initPlayerConfig();

        // The upgrade SDK is initialised last; the stage is then marked done.
        UpgradeMgr.Companion.getInstance().initUpgradeSDK(mContext);

        mSplashInitDone = true;
    }
}
