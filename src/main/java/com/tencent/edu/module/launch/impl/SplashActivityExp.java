/*
 * Runs the app's launch screen: it either forwards at once or shows a splash that ends on a home,
 * login, ad-target or interest-guide page and then finishes. handleLaunchIntent picks the path
 * from the intent flags and the kernel state. The splash path runs onSplashDisplay, an optional
 * one-time video, protocol consent, the fourteen authorization, then the login, guide and interest
 * checks, which end in scheduleEnterPage. Page entry uses two timers in turn: scheduleEnterPage
 * pads to a minimum splash time, then enterPageInternal arms skipTimer, which an ad skip or click
 * can fire early.
 */
package com.tencent.edu.module.launch.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.APPStartPerformanceTracker;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.DataUtil;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.commonview.layout.BeginnersGuideLayoutView;
import com.tencent.edu.course.flutter.FlutterGrayStrategyManager;
import com.tencent.edu.flutter.EduFlutterEngine;
import com.tencent.edu.flutter.route.FlutterView;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.impl.TimeManager;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.config.AppConfig;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.login.fourteenauthorization.FourteenAuthorizationMgr;
import com.tencent.edu.module.login.mgr.LoginParams;
import com.tencent.edu.module.login.protocol.ProtocolMgr;
import com.tencent.edu.module.report.PerformanceMonitor;
import com.tencent.edu.module.splash.IAdContract;
import com.tencent.edu.module.splash.ZYGAdvertisePresenter;
import com.tencent.edu.module.splash.model.SplashVideoView;
import com.tencent.edu.module.splash.view.AdViewWrap;
import com.tencent.edu.module.userinterest.UserInterestGuideActivity;
import com.tencent.edu.module.userinterest.data.FitInterestMgr;
import com.tencent.edu.module.userinterest.data.UserInterestConfig;
import com.tencent.edu.module.userinterest.data.UserInterestInfo;
import com.tencent.edu.proto.push.PushMsgData;
import com.tencent.edu.proto.push.xg.XGPush;
import com.tencent.edu.webview.offline.TimerUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动活动
 */
@Deprecated
public class SplashActivityExp extends Activity {
    private static final String LOG_TAG = "[ak]edu_Splash";

    private static final int PAGE_HOME = 1;
    private static final int PAGE_LOGIN = 2;
    private static final int PAGE_USER_INTEREST = 3;
    private static final int PAGE_AD = 4;

    /**
     * Read only by scheduleEnterPage: 1 pads page entry to 1 s after the splash appeared and 2
     * pads it to 3 s; the initial -1 adds no padding unless videoFinished is set.
     */
    private long mCheckUpState = -1;
    private BeginnersGuideLayoutView guideView;
    /**
     * Wall time when onSplashDisplay ran. It stays 0 on paths that skip the splash, which makes
     * every elapsed-time check huge, so the delays clamp to their floors.
     */
    private long splashDisplayTime = 0;

    private IAdContract.IAdPresenter adPresenter;
    /**
     * Set from the splash video listener. When true, scheduleEnterPage pads entry to 1 s and
     * checkGuideAndInterest neither loads nor shows an ad.
     */
    private boolean videoFinished = false;
    private long startTime = 0;
    private long launchCost = 0;

    /**
     * While this is zero, enterPageInternal adds no hold beyond its 500 ms floor.
     */
    private long minDisplayTime;
    /**
     * Read only when the skipTimer task fires, so onAdEnterPage can still switch it to PAGE_AD
     * while the ad is on screen.
     */
    private int targetPage;
    /**
     * Armed by enterPageInternal; skipAd and onAdEnterPage act on it only while it exists and has
     * not timed out.
     */
    private TimerUtil.TimeTask skipTimer;
    /**
     * Push or ad destination, filled by parsePushData or onAdEnterPage. When non-null, the home
     * and ad cases go there instead of the plain home page.
     */
    private Uri launchUri;

    /**
     * Gives the activity a strong reference to the callback it passed to FitInterestMgr; onDestroy
     * drops it.
     */
    private FitInterestCallback fitCallback;
    private boolean configFetching;
    private UserInterestInfo userInterestInfo;
    private FlutterView flutterView;

    private void fetchAppConfig() {
        // Lets onSplashDisplay and initKernelsAndLogin both call this while only the first call
        // per activity fetches; nothing resets the flag.
        if (configFetching) {
            return;
        }
        configFetching = true;
        AppConfig.fetchAppConfigEvenFailed(new AppConfig.OnAppConfigFetchCallback() {
            @Override
            public void onFetchedSuccess(AppConfig.AppConfigInfo config) {
                // The config's server time goes to both the time manager and the kernel; a failed
                // fetch leaves these values as they were.
                TimeManager.getInstance().setServerTime(config.serverTime);
                KernelUtil.setServerTime(config.serverTime);
                KernelUtil.setIsNeedUploadLog(config.shouldReport);
                KernelUtil.setPushReminderTimeInterval(config.planTipsInterval);
            }

            @Override
            public void onFetchedError(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * 检查同道服务端是否需要显示兴趣页
     */
    private void checkUserInterest() {
        UserInterestConfig userInterestConfig = new UserInterestConfig();
        userInterestConfig.setUserInterestShowCallback(new UserInterestConfig.IUserInterestShowCallback() {
            @Override
            public void onFetchError(int errorCode, String errorMsg) {
                // A failed check never blocks launch; it falls back to home.
                LogUtils.e(LOG_TAG, "fetch userinterestisshow error");
                enterPage(PAGE_HOME);
            }

            @Override
            public void onFetchSuccess(int isShow) {
                LogUtils.e(LOG_TAG, "fetch userinterest isShow = "
                        + isShow + ", UserDB read isShowInterest is "
                        + UserDB.readIntValue("isShowInterest"));
                // Recording the fetch lets checkGuideAndInterest go straight home on later
                // launches instead of asking FitInterestMgr.
                UserDB.writeValue("interestIsFetched", "1");
                if (isShow == 0) {
                    // 需要显示兴趣标签，先拉取兴趣数据
                    fetchUserInterestData();
                } else {
                    enterPage(PAGE_HOME);
                }
            }
        });
        userInterestConfig.fetchUserInterestIsShow();
    }

    private void fetchFitInterest() {
        // The callback is stored in fitCallback in the same expression; its result comes back
        // through onFitInterestResult.
        FitInterestMgr.fetchIsFitInterestNeedShow(fitCallback = new FitInterestCallback(this));
    }

    private void checkGuideAndInterest() {
        if (!BeginnersGuideLayoutView.isNeedDisplayBeginnersGuide(this)) { // 无需显示新手引导页
            String isInterestFetched = UserDB.readValue("interestIsFetched");
            if (TextUtils.equals(isInterestFetched, "1")) { // 兴趣标签获取过
                LogUtils.d(LOG_TAG, "interestIsFetched is true, direct to main");
                // If no video played, the ad is loaded now and scheduleEnterPage is told to show
                // it. After a video there is no ad, and entry is padded to 1 s instead.
                if (!videoFinished) {
                    loadAd();
                }
                scheduleEnterPage(PAGE_HOME, !videoFinished);
            } else {
                // 兴趣标签没获取过
                fetchFitInterest();
            }
        } else {
            // 显示新手引导页
            guideView = new BeginnersGuideLayoutView(this);
            // The guide replaces the splash content. Finishing it marks the guide as displayed, so
            // later launches skip it, and goes home without the interest check or the ad.
            setContentView(guideView);
            guideView.setGuideListener(new BeginnersGuideLayoutView.OnBeginnersGuideListener() {
                @Override
                public void onFinishGuide() {
                    BeginnersGuideLayoutView.setBeginnersGuideDisplayed(SplashActivityExp.this);
                    enterPage(PAGE_HOME);
                }
            });
        }
    }

    private boolean hasShownSplashVideo() {
        // Same preference file and key that SplashVideoFlow reads and writes.
        return SharedPrefsUtil.getBoolean("edu_normal_data", "has_show_splash_video", false);
    }

    private void preloadFlutterView() {
        // On x86, flutterView stays null, so onPause does nothing.
        if (FlutterGrayStrategyManager.isCPUx86()) {
            LogUtils.i(LOG_TAG, "x86 not support flutter");
            return;
        }
        // Posting defers the view creation until after the current onCreate pass.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Nothing is built while the shared engine does not exist.
                    if (EduFlutterEngine.getInstance().getFlutterEngine() == null) {
                        return;
                    }
                    flutterView = new FlutterView(SplashActivityExp.this);
                    flutterView.attachToFlutterEngine(EduFlutterEngine.getInstance().getFlutterEngine());

                    ViewGroup contentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
                    // A 1x1 view in the content frame attaches the shared engine to this window
                    // without taking visible space; onPause detaches it.
                    contentView.addView(flutterView, new ViewGroup.LayoutParams(1, 1));
                } catch (Exception e) {
                    // Any failure is logged and launch goes on without the preloaded view.
                    LogUtils.e(LOG_TAG, "flutterView pre exception:" + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    // 处理启动拉起过来的intent
    private void handleLaunchIntent() {
        // A brought-to-front launch shows no splash. After 500 ms, any notification link is
        // followed if protocols are agreed, and this activity finishes either way.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            LogUtils.i(LOG_TAG, "SplashActivity.onCreate.Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            EduFramework.getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ProtocolMgr.hasUserAgreeProtocols()) {
                        SplashActivityExp.this.parseLaunchData(); // 处理通知面板上的点击数据
                        if (launchUri != null) {
                            jumpByPushIntent();
                        }
                    }
                    finish();
                }
            }, 500);
        } else if (AppRunTime.getInstance().getApplicationProxy().getKernelSetup().isInitOK()) {
            // With kernels already set up there is no splash, video or consent step.
            // splashDisplayTime is still 0, so the chosen page opens after the 500 ms floor.
            enterPage(LoginMgr.getInstance().isLogin() ? PAGE_HOME : PAGE_LOGIN);
        } else {
            if (ProtocolMgr.hasUserAgreeProtocols() && WindowCompat.allowStatusBarTranslucentInSplash()) {
                WindowCompat.setStatusBarTranslucent(this);
            }
            if (!IntentUtil.isSafeUnparcelBundle(this.getIntent())) { // 非法启动直接返回
                return;
            }
            // startTime anchors launchCost and the launch time report.
            startTime = System.currentTimeMillis();
            onSplashDisplay();
        }

    }

    private String convertCourseRemindUrl(String schema) {
        Uri schemeUri = Uri.parse(schema);
        String courseRemindId = schemeUri.getQueryParameter("from");
        LogUtils.i("EduPush", "isFromCourseRemindPush:" + courseRemindId);

        // Only the from value compared here is rewritten into a coursetask URL, renaming CourseId,
        // tid, lsnid, rmid and tskid to courseid, termid, lessonid, abstractid and task_id; any
        // other schema returns unchanged.
        if ("800002201".equals(courseRemindId)) {
            StringBuilder pushUrl = new StringBuilder("tencentedu://openpage/coursetask");
            pushUrl.append("?courseid=").append(schemeUri.getQueryParameter("CourseId"));
            pushUrl.append("&termid=").append(schemeUri.getQueryParameter("tid"));
            pushUrl.append("&lessonid=").append(schemeUri.getQueryParameter("lsnid"));
            pushUrl.append("&abstractid=").append(schemeUri.getQueryParameter("rmid"));
            pushUrl.append("&task_id=").append(schemeUri.getQueryParameter("tskid"));
            // source=14, the original from value and the from_push marker are fixed into the
            // rewritten URL.
            pushUrl.append("&source=14&from=").append(courseRemindId);
            pushUrl.append("&from_push=").append("isFromPush");
            return pushUrl.toString();
        } else {
            return schema;
        }
    }

    private void jumpByPushIntent() {
        String schemeUri = launchUri.toString();
        // Without a pending notification-click result, the from and pushid query parameters
        // already on launchUri feed the report and the URI opens unchanged. With one, the pushId
        // comes from the message.
        PushMsgData msg = XGPush.getInstance().abortNotificationClickedResult();
        String pushId = "";
        if (msg == null) {
            String destUrl = schemeUri;
            String source = launchUri.getQueryParameter("from");
            pushId = launchUri.getQueryParameter("pushid");
            reportPushClick(destUrl, pushId, source);
            LocalUri.jumpToEduUri(destUrl);
        } else {
            LogUtils.i("EduPush", "pushId:" + msg.get("pushId"));
            pushId = msg.get("pushId");
            String destUrl = schemeUri;
            String source = "";
            // The destination is handed with the launch intent to LocalUri.extractExtraToIntent
            // before the from extra is read.
            extractUriExtras(getIntent(), destUrl);
            if (getIntent().hasExtra("from")) {
                LogUtils.i("EduPush", "from:" + getIntent().getStringExtra("from"));
                source = getIntent().getStringExtra("from");
            }
            if (destUrl.contains("?")) {
                destUrl = destUrl + "&push_id=" + pushId + "&sourcefrom=" + source + "&sourcetype=apppush";
            } else {
                destUrl = destUrl + "?push_id=" + pushId + "&sourcefrom=" + source + "&sourcetype=apppush";
            }
            reportPushClick(destUrl, pushId, source);
            LocalUri.jumpToEduUri(destUrl);
        }
    }

    private void loadAd() {
        // The presenter and view are built once per activity; later calls only reload.
        if (adPresenter == null) {
            AdViewWrap adView = new AdViewWrap(this);
            adPresenter = new ZYGAdvertisePresenter(this);
            adView.setPresenter(adPresenter);
            adPresenter.setView(adView);
            adPresenter.setListener(new IAdContract.OnAdListener() {
                @Override
                public void onLoadCompleted() {
                }

                @Override
                public void onSkip() {
                    // Skip and click both act through skipTimer, so they only take effect after
                    // enterPageInternal has armed it.
                    skipAd();
                }

                @Override
                public void onEnterPage(String url) {
                    onAdEnterPage(url);
                }

            });
        }
        adPresenter.load();
    }

    private void fetchUserInterestData() {
        UserInterestConfig userInterestConfig = new UserInterestConfig();
        userInterestConfig.setDataFetchCallback(new UserInterestConfig.IUserInterestFetchCallback() {
            @Override
            public void onFetchError(int errorCode, String errorMsg) {
                LogUtils.d(LOG_TAG, "fetch userInterestData failed, errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                // As with the show check, an error here falls back to home.
                enterPage(PAGE_HOME);
            }

            @Override
            public void onFetchSuccess(UserInterestInfo TagInfoList) {
                LogUtils.d(LOG_TAG, "fetch userInterestData success.");
                // Kept for PAGE_USER_INTEREST, which passes it to UserInterestGuideActivity.
                userInterestInfo = TagInfoList;
                enterPage(PAGE_USER_INTEREST);
            }
        });
        userInterestConfig.fetchUserInterest();
    }

    private void playSplashVideo() {
        SplashVideoView splashVideoView = new SplashVideoView(this);
        splashVideoView.setSplashVideoFinishListener(new SplashVideoView.OnSplashVideoFinishListener() {
            @Override
            public void onFinish(boolean isVideoShown) {
                // isVideoShown becomes videoFinished. Consent follows the video, and the shown
                // flag is then stored as true whatever the outcome.
                videoFinished = isVideoShown;
                checkProtocolAgreement();
                markSplashVideoShown();
            }
        });
        splashVideoView.load();
    }

    private void skipAd() {
        // There is nothing to skip before the timer exists or after it has fired.
        if (skipTimer == null || skipTimer.isTimeout()) {
            return;
        }
        LogUtils.i(LOG_TAG, "onAdSkip");
        // Asks the pending enter-page task to time out now rather than after the ad's remaining
        // time.
        skipTimer.timeout();
    }

    private void initKernelsAndLogin() {
        LoginStatus.initLoginStatus();
        // Without auto login, the login page is chosen at once, skipping the guide, interest and
        // ad steps.
        if (AccountMgr.getInstance().isCanAutoLogin()) { // 可自动登录则检查新手引导与兴趣标签
            checkGuideAndInterest();
        } else {
            enterPage(PAGE_LOGIN);
        }
        // This repeats the kernel init, config fetch and launch report that onSplashDisplay does
        // when protocols were already agreed. Here it runs when the check reports them not agreed,
        // with all three kernel stages back to back and no 3 s gap.
        if (!ProtocolMgr.hasUserAgreeProtocols()) {
            LogUtils.i(LOG_TAG, "init sdk after agree protocol");
            AppRunTime.getInstance().getApplicationProxy().getKernelSetup().startupInitKernelsAfterUserAgreeProtocols();
            AppRunTime.getInstance().getApplicationProxy().getKernelSetup().splashInitKernels();
            AppRunTime.getInstance().getApplicationProxy().getKernelSetup().homePageDelayInitKernels();
            fetchAppConfig();
            reportLaunch();
        }
    }

    private void onAdEnterPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LogUtils.i(LOG_TAG, "onEnterAdPage url= " + url);
        // Too late once the page switch has fired, and too early before it is armed.
        if (skipTimer == null || skipTimer.isTimeout()) {
            return;
        }
        // targetPage and launchUri are set before the timeout, so the firing task takes the
        // PAGE_AD case with this URL.
        targetPage = PAGE_AD;
        launchUri = Uri.parse(url);
        LogUtils.i(LOG_TAG, "onEnterAdPage url= " + launchUri.toString());
        skipTimer.timeout();
    }

    private void onFitInterestResult(boolean show, String data) {
        LogUtils.i(LOG_TAG, "onFitInterestResult showFit: " + show + " data effect: " + !TextUtils.isEmpty(data));
        // FitInterestMgr is told the interest step happened before the branch, so both outcomes
        // record it.
        FitInterestMgr.setAlreadyShowInterest();
        // A positive result with data leaves through FitInterestMgr and finishes here, bypassing
        // scheduleEnterPage, the ad and any push link.
        if (show && data != null) { // 需要进入
            FitInterestMgr.jump2HomePageWithFitUri(data);
            finish();
        } else {
            scheduleEnterPage(PAGE_HOME, false);
        }
    }

    private void onSplashDisplay() {
        LogUtils.i(LOG_TAG, "onSplashDisplay##");
        final long SPLASH_DURATION_THRESH = 1000L; // 防闪屏时间
        splashDisplayTime = System.currentTimeMillis();
        // launchCost is the time from startTime in handleLaunchIntent to here; reportLaunch sends
        // it.
        launchCost = System.currentTimeMillis() - startTime;
        if (ProtocolMgr.hasUserAgreeProtocols()) { // 用户已同意协议时初始化内核
            AppRunTime.getInstance().getApplicationProxy().getKernelSetup().splashInitKernels();
            // The home-page kernel stage waits 3 s after the splash stage.
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppRunTime.getInstance().getApplicationProxy().getKernelSetup().homePageDelayInitKernels();
                }
            }, 3000);
            LogUtils.logTestStart();
            fetchAppConfig();
            reportLaunch();
        }
        // The video delay is what remains of the 1 s window after the init above. If init took 300
        // ms, the video is posted 700 ms later; after more than 1 s, it is posted with no delay.
        long splashShowTime = System.currentTimeMillis() - splashDisplayTime;
        // 闪屏最少显示1s
        long splashShowThisTime = Math.max(0,SPLASH_DURATION_THRESH - splashShowTime);
        // On the video path, checkProtocolAgreement is reached from the video's finish listener,
        // so consent always comes after the video.
        if (!hasShownSplashVideo()) {
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    playSplashVideo();
                }
            }, splashShowThisTime);
        } else {
            // 检查用户是否同意协议
            checkProtocolAgreement();
        }
    }

    private void parsePushData(String deflate, String pushId) {
        try {
            // A missing schema key or bad JSON throws JSONException, which is only printed and
            // leaves launchUri unchanged.
            String pushUrl = new JSONObject(deflate).getString("schema");

            LogUtils.i("EduPush", "Splash.pushUrl:" + pushUrl);
            // Only schemas starting with tencentedu or http become launchUri; anything else is
            // ignored.
            if (null != pushUrl && (pushUrl.startsWith("tencentedu") || pushUrl.startsWith("http"))) {
                // 课程提醒点击跳转处理
                pushUrl = convertCourseRemindUrl(pushUrl);

                // Both markers go through DataUtil.appendUrlParams. Notification-panel data from
                // parseLaunchData passes an empty pushId.
                String url = DataUtil.appendUrlParams(pushUrl, "from_push", "isFromPush");
                url = DataUtil.appendUrlParams(url, "pushid", pushId);
                LogUtils.i("EduPush", "url:" + url);
                launchUri = Uri.parse(url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parse extras to the intent.
     */
    private static void extractUriExtras(Intent wakeUpIntent, String destUrl) {
        if (TextUtils.isEmpty(destUrl)) {
            return;
        }
        try {
            Uri uri = Uri.parse(destUrl);
            // Any exception here is logged and swallowed, so the caller carries on building the
            // URL.
            LocalUri.extractExtraToIntent(wakeUpIntent, uri);
        } catch (Exception e) {
            LogUtils.e(LOG_TAG, "parseUri error : " + e.getMessage());
        }
    }

    // 上报启动数据
    private void reportLaunch() {
        // launchCost is set by onSplashDisplay, which runs before both callers of this method.
        Report.reportCustomData("application_create", true, launchCost, null, false);
        Report.startSpecificElapse(2);
        Report.reportClick("app_open");
        PerformanceMonitor.reportLaunchTime(startTime);
    }

    // 上报点击推送事件
    private void reportPushClick(String destUrl, String pushId, String source) {
        ReportExtraInfo reportInfo = new ReportExtraInfo.Builder(this)
                .setEventCode("operation_push_clk")
                .build();
        // hookid and materialid from the destination's query default to empty strings; materialid
        // is reported as url_hookid.
        Map<String, String> params = LocalUri.getUriParamsMap(destUrl);
        String hookId = params.containsKey("hookid") ? params.get("hookid") : "";
        String url_hookId = params.containsKey("materialid") ? params.get("materialid") : "";
        Map<String, String> customDatas = reportInfo.getCustomDatas();
        // If the built info carries no custom data, a fresh map is filled and then written back
        // below.
        if (null == customDatas) {
            customDatas = new HashMap<>();
        }
        if (destUrl != null) {
            customDatas.put("ver1", destUrl); // 推送的schema
            customDatas.put("pushid", pushId);
            customDatas.put("sourcefrom", source); // 推送来源
            customDatas.put("sourcetype", "apppush");

            customDatas.put("hookid", hookId);
            customDatas.put("url_hookid", url_hookId);
        }
        reportInfo.setCustomDatas(customDatas);
        Report.autoReportData(reportInfo);
    }

    private void markSplashVideoShown() {
        // Stored as true whether or not the video played, so hasShownSplashVideo returns true on
        // every later launch.
        SharedPrefsUtil.putBoolean("edu_normal_data", "has_show_splash_video", true);
    }

    private void parseLaunchData() {
        Intent intent = getIntent();
        final Uri data = intent.getData();
        if (data != null) {
            String dataString = data.toString();
            String[] split = dataString.split("data=");
            String deflate = null;
            if (split.length > 1) {
                deflate = split[1];
            }
            LogUtils.i("EduPush", "url:" + dataString);
            LogUtils.i("EduPush", "data:" + deflate);
            if (null != deflate) {
                parsePushData(deflate, "");
            }
        } else {
            // With no intent data, the XGPush notification-click result is used instead.
            solvePushUri();
        }
    }

    private void setupTransparentStatusBar() {
        // On Lollipop and later, the translucent flags are cleared and the layout flags let
        // content draw under both bars. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets the
        // transparent bar colours take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
        }
    }

    private void solvePushUri() {
        // 处理通知的urI
        PushMsgData msg = XGPush.getInstance().abortNotificationClickedResult();
        LogUtils.i("EduPush", "solvePushUri:" + msg);

        if (msg != null) {
            // Only a message with a data field yields a launch URI, and its pushId is appended to
            // it.
            String deflate = msg.get("data");
            if (null != deflate) {
                String pushId = msg.get("pushId");
                LogUtils.i("EduPush", "pushId:" + pushId);
                parsePushData(deflate, pushId);
            }
        }
    }

    private void checkFourteenAuthorization() {
        LogUtils.i(LOG_TAG, "checkout fourteen authorization");

        // agree continues to initKernelsAndLogin; disagree finishes and ends the process.
        FourteenAuthorizationMgr.makeSureUserAgreeAuthorization(new FourteenAuthorizationMgr.FourteenAuthorizationCallback() {

            @Override
            public void agree() {
                LogUtils.i(LOG_TAG, "agree fourteen authorization");

                initKernelsAndLogin();
            }

            @Override
            public void disagree() {
                LogUtils.i(LOG_TAG, "disagree fourteen authorization");

                finish();
                System.exit(0);
            }
        });
    }

    private void checkProtocolAgreement() {
        // Protocol consent comes first and the fourteen authorization only after it; refusing
        // either one exits the process.
        ProtocolMgr.makeSureUserAgreeProtocols(new ProtocolMgr.ProtocolAgreeCallback() {
            @Override
            public void agree() {
                checkFourteenAuthorization();
            }

            @Override
            public void disagree() {
                finish();
                System.exit(0);
            }
        });
    }

    private void enterPage(int page) {
        // Plain entry never shows the ad.
        scheduleEnterPage(page, false);
    }

    private void scheduleEnterPage(final int page, final boolean enterAd) {
        targetPage = page;
        // Elapsed time is counted from when the splash appeared, so the padding only covers the
        // rest. A finished video with 400 ms elapsed waits 600 ms; mCheckUpState 2 with 400 ms
        // elapsed waits 2600 ms.
        long timeSpan = System.currentTimeMillis() - splashDisplayTime;
        long delayTime;
        if (mCheckUpState == 1 || videoFinished) {
            delayTime = 1000L - timeSpan;
        } else if (mCheckUpState == 2) {
            delayTime = 3000L - timeSpan;
        } else {
            delayTime = 0;
        }
        if (delayTime < 0) {
            delayTime = 0;
        }
        LogUtils.i(LOG_TAG, "enterPage delayTime:" + delayTime + " mCheckUpState:" + mCheckUpState);
        // 启动广告，以及登录页，home页
        TimerUtil.setTimeout(new Runnable() {
            @Override
            public void run() {
                enterPageInternal(enterAd);
            }
        }, delayTime);
    }

    private void enterPageInternal(boolean enterAd) {
        long remainTime = 0;
        // The splash is held until minDisplayTime minus 300 ms since it appeared, and a negative
        // elapsed value counts as 500 ms. For example, minDisplayTime 3000 with 1200 ms spent
        // leaves 1500 ms.
        if (minDisplayTime > 0) {
            long spendTime = System.currentTimeMillis() - splashDisplayTime;
            if (spendTime < 0) {
                spendTime = 500; // 时间异常时按500ms处理
            }
            remainTime = minDisplayTime - spendTime - 300;
            remainTime = Math.max(remainTime, 0);
        }
        if (enterAd && adPresenter != null) {
            // When the ad was requested, its display duration is added on top.
            remainTime += adPresenter.displayIfNeedWithDuration();
        }
        LogUtils.i(LOG_TAG, "enterPageInternal delayTime:" + remainTime);
        // The task runs at least 500 ms after arming, unless skipAd or onAdEnterPage fires it
        // earlier.
        skipTimer = TimerUtil.setTimeout(new Runnable() {
            @Override
            public void run() {
                if (adPresenter != null) {
                    // The ad is dismissed before any navigation, whatever the page.
                    adPresenter.onDismiss();
                }
                switch (targetPage) {
                    case PAGE_HOME:
                    default:
                        // Push data is parsed only here, so only home entry, which is also the
                        // default for unknown values, follows a notification link.
                        parseLaunchData(); // 处理通知面板上的点击数据
                        if (launchUri != null) {
                            jumpByPushIntent();
                        } else {
                            LocalUri.jumpToEduUri("tencentedu://openpage/homepage");
                        }
                        break;
                    case PAGE_LOGIN:
                        String jumpUri = null;
                        Intent intent = getIntent();
                        if (intent != null) {
                            // An optional jump_uri extra is passed on to the login flow.
                            jumpUri = intent.getStringExtra("jump_uri");
                        }
                        LoginRouter.login(SplashActivityExp.this, LoginParams.getDefault().showGuest().setUri(jumpUri));
                        break;
                    case PAGE_AD:
                        if (launchUri != null) {
                            NewHomePageActivity.startWithUri(launchUri.toString());
                        } else {
                            LocalUri.jumpToEduUri("tencentedu://openpage/homepage");
                        }
                        break;
                    case PAGE_USER_INTEREST:
                        UserInterestGuideActivity.startUserInterestGuideActivity(SplashActivityExp.this, userInterestInfo);
                        break;
                }
                // Every case finishes the splash after starting its page.
                finish();
            }
        }, Math.max(remainTime, 500));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar and the Flutter preload are set up before the launch path is chosen.
        setupTransparentStatusBar();
        preloadFlutterView();
        AppRunTime.getInstance().setCurrentActivity(this);
        handleLaunchIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        APPStartPerformanceTracker.track("Splash_onDestroy");
        // Releases the guide and the ad presenter, then drops the callback reference.
        if (guideView != null) {
            guideView.onDestroy();
        }
        if (adPresenter != null) {
            adPresenter.onDestroy();
        }
        if (fitCallback != null) {
            fitCallback = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (flutterView != null) {
            // Detaches the preloaded view from the shared engine once the splash leaves the
            // foreground.
            flutterView.detachFromFlutterEngine();
        }
    }

    /**
     * Reaches the activity through the project's WeakReference wrapper.
     */
    private static class FitInterestCallback implements FitInterestMgr.FitCallback {
        private WeakReference<SplashActivityExp> activityRef;

        public FitInterestCallback(SplashActivityExp activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult(boolean showFit, String pbDataDeflate) {
            // Results are dropped when get() returns null or the activity is destroyed or
            // finishing.
            if (activityRef == null || activityRef.get() == null) {
                LogUtils.e(LOG_TAG, "FitInterestCallback activity is recycled");
                return;
            }
            SplashActivityExp activity = activityRef.get();
            if (activity.isDestroyed() || activity.isFinishing()) {
                LogUtils.e(LOG_TAG, "FitInterestCallback activity is finishing");
                return;
            }
            activity.onFitInterestResult(showFit, pbDataDeflate);
        }
    }
}
