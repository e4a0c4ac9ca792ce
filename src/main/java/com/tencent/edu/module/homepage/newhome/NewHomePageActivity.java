/*
 * Runs the bottom-tab home screen and routes incoming links and jump commands into it. onCreate
 * stops early on an unsafe intent bundle or missing protocol agreement, then reads two remote
 * flags that choose Flutter or native fragments for the schedule and user-center tabs, records the
 * launch source and calls doStart, which builds the layout, tab pager, nav icons and event
 * observers. Every tab change goes through handlePageSelected, which keeps the user-center tab
 * behind login, updates the status bar, campaigns and exposure reports, and tracks currentTab and
 * previousTab. Observers and monitors started in doStart and loadData are released in onDestroy.
 * loadFlutterConfig must run before initTabPage, because the adapter takes both flags when it is
 * built.
 */
package com.tencent.edu.module.homepage.newhome;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.ILog;
import com.handmark.pulltorefresh.library.LogComponent;
import com.tencent.edu.R;
import com.tencent.edu.common.AppSharedPreferences;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.APPStartPerformanceTracker;
import com.tencent.edu.common.misc.ExtraUri;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.NotificationPermissionUtils;
import com.tencent.edu.common.utils.SerializeUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.widget.CustomViewPager;
import com.tencent.edu.commonview.widget.CustomizeTabPageIndicator;
import com.tencent.edu.course.flutter.CategoryFlutterFragment;
import com.tencent.edu.course.flutter.IndexFlutterFragment;
import com.tencent.edu.course.flutter.TrainingFlutterFragment;
import com.tencent.edu.flutter.FlutterDisplayMgr;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.flutter.route.NewHomePageNotification;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.config.ShiplyServerConfig;
import com.tencent.edu.kernel.dclog.FullLinkLogUploader;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.http.util.GsonUtil;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.login.requester.GuestLoginUtils;
import com.tencent.edu.kernel.mgr.LaunchSourceMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.SplashActivity;
import com.tencent.edu.module.campaign.HomePageCampaignPresenter;
import com.tencent.edu.module.campaign.TabCampaignDelegate;
import com.tencent.edu.module.coursebadge.ShortcutBadge;
import com.tencent.edu.module.coursebadge.impl.XiaomiHomeBadge;
import com.tencent.edu.module.homepage.HomePageDialogReport;
import com.tencent.edu.module.homepage.data.DataNetworkChangeFetcher;
import com.tencent.edu.module.homepage.data.HomepageTabRequester;
import com.tencent.edu.module.homepage.newhome.mine.MineFragment;
import com.tencent.edu.module.homepage.newhome.mine.MyHomePageDataFetcherMgr;
import com.tencent.edu.module.homepage.newhome.mineflutter.MineFlutterFragment;
import com.tencent.edu.module.homepage.newhome.schedule.ScheduleFlutterFragment;
import com.tencent.edu.module.homepage.newhome.studyplan.StudyPlanFragment;
import com.tencent.edu.module.homepage.widget.RocketTagItemView;
import com.tencent.edu.module.homepage.widget.TagItemView;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.login.mgr.LoginGuideMgr;
import com.tencent.edu.module.login.mgr.LoginParams;
import com.tencent.edu.module.login.protocol.ProtocolMgr;
import com.tencent.edu.module.rate.RateHelper;
import com.tencent.edu.module.report.LowMemoryMonitor;
import com.tencent.edu.module.report.PerformanceMonitor;
import com.tencent.edu.module.route.EduRouter;
import com.tencent.edu.module.setting.AccountCancellationRequester;
import com.tencent.edu.module.update.UpgradeMgr;
import com.tencent.edu.module.userinterest.data.UriInterceptForInterest;
import com.tencent.edu.utils.EduLog;
import com.tencent.flutter_armplayer.FarmVolume;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 新版主页，分tab页的形式
 */
public class NewHomePageActivity extends AsyncTaskLoaderActivity implements IHostCtrl, FarmVolume.CanListenVolumeKey, NewHomePageNotification {

    /**
     * Intent extra holding a local uri to open after the home page starts. handleJumpUri reads it,
     * copyQueryToIntent fills it from a jump_uri query parameter, and onCreate sets it when
     * redirecting to SplashActivity.
     */
    public static final String jumpUriKey = "jump_uri";
    /**
     * Static, so it is shared by all instances: it is set true only after onCreate passes the
     * protocol check, and any instance's onDestroy sets it back to false.
     */
    private static boolean created;
    /**
     * Remote-config keys read in loadFlutterConfig. Both switches default to off when the key is
     * absent.
     */
    private final String scheduleFlutterKey2 = "schedule_flutter_or_native";
    private final String userCenterFlutterKey = "user_center_flutter_type";
    /**
     * Time of the last back press that showed the exit tip. It is reset to 0 in doStart, so the
     * first back press after start always shows the tip.
     */
    private long lastBackPressTime;
    private CustomizeTabPageIndicator tabIndicator;
    private CustomViewPager viewPager;
    private boolean statusBarTranslucent;
    private HomepageTabRequester tabRequester;
    private HomepageTabAdapter pagerAdapter;
    /**
     * Used only to post setOffscreenLimitTask.
     */
    private static Handler handler = new Handler();
    /**
     * Stops secondLoginCheck from running again on every onResume once the server has answered. A
     * login event resets it to false, so the next resume checks the new account.
     */
    private boolean secondLoginChecked = false;
    private TabFloatController helper;
    /**
     * Chooses whether the schedule tab is ScheduleFlutterFragment or StudyPlanFragment, both in
     * the adapter and in isScheduleFragment.
     */
    private boolean scheduleFlutterEnabled = false;
    private boolean userCenterFlutterEnabled = false;
    /**
     * initTabPage starts the pager with an offscreen limit of 1. This task raises it to 3 once it
     * runs, so pages up to three positions from the current one stay alive after startup instead
     * of being rebuilt on each switch.
     */
    private Runnable setOffscreenLimitTask = new Runnable() {
        @Override
        public void run() {
            if (viewPager != null) {
                viewPager.setOffscreenPageLimit(3);
            }
        }
    };
    /**
     * -1 means no tab has been selected yet. handlePageSelected treats -1 as the first selection
     * and skips the pendant refetch and the home data fetch in that case.
     */
    private int currentTab = -1;
    /**
     * Changes only when the same tab is selected twice in a row. Example: select 1 (previous -1),
     * select 1 again (no refresh, previous becomes 1), then 0, then 1: previousTab is still 1, so
     * the course refresh broadcast fires.
     */
    private int previousTab = -1;
    private Dialog dialog = null;
    /**
     * Registered for four keys in doStart. A login resets the second-login check, closes any held
     * dialog and dismisses the login guide. Logout or kick clears every red point and the launcher
     * badge. ev_Start_Login matches neither branch.
     */
    private EventObserver loginEventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if (key.equals("ev_Login")) {
                secondLoginChecked = false;
                if (null != dialog) {
                    dialog.cancel();
                    dialog = null;
                }
                if (loginGuideMgr != null) {
                    loginGuideMgr.dismissOnLogin();
                }
            } else if (key.equals("ev_Loginout") || key.equals("ev_KickLogoutPush")) {
                clearRedPoints();
            }
        }
    };
    private EventObserver webMsgEventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
        }
    };
    /**
     * Forwards the app-foreground event to onAppForeground.
     */
    private EventObserver foregroundEventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            onAppForeground();
        }
    };
    private EventObserver backgroundEventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
        }
    };
    private LowMemoryMonitor lowMemoryMonitor;
    private DataNetworkChangeFetcher networkChangeFetcher;
    private LoginGuideMgr loginGuideMgr;
    private HomePageCampaignPresenter campaignPresenter;
    /**
     * Must run after setContentView and before initTabPage, which passes the tab class names to
     * campaignPresenter and shows the study guide through loginGuideMgr. Campaign views attach to
     * android.R.id.content, so they sit above the whole layout.
     */
    private void initGuideAndCampaign() {
        loginGuideMgr = LoginGuideMgr.getInstance();

        campaignPresenter = new HomePageCampaignPresenter(this);
        campaignPresenter.setRootView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content));
    }

    /**
     * 解析启动来源，并把openpage链接的参数写入intent
     *
     * @param intent
     */
    private void handleIntentSource(Intent intent) {
        // Resets the launch source to 0 first, so a source recorded from an earlier link does not
        // carry over to an intent that is not an openpage link.
        setLaunchSource(null);
        if (intent == null) {
            return;
        }
        if (isOpenPageIntent(intent)) {
            Uri uri = intent.getData();
            if (uri != null) {
                copyQueryToIntent(uri, intent);
                LogUtils.i("edu_NewHomePageActivity", "initSourceParam uri=" + uri);
                String host = uri.getPath();
                // The length check keeps substring(1) from running on an empty path.
                if (host != null && host.length() >= 1) {
                    host = host.substring(1);
                    host = host.toLowerCase();
                    String page = LocalUri.getPageActivityName(host, uri);
                    // If LocalUri maps the page to this activity, the source type and extras go
                    // straight into the intent. Otherwise the source type is appended to the uri
                    // data, so the later jump to the other page still carries it.
                    if (NewHomePageActivity.class.getName().equals(page)) {
                        intent.putExtra("sourcetype", ReportExtraInfo.SourceType.APP_LINK);
                        LocalUri.extractExtraToIntent(intent, uri);
                    } else {
                        Uri.Builder builder = uri.buildUpon();
                        builder.appendQueryParameter("sourcetype", ReportExtraInfo.SourceType.APP_LINK);
                        intent.setData(builder.build());
                    }
                    setLaunchSource(uri);
                }
            }
        }
    }

    private void initTabPage() {
        LogUtils.d("edu_NewHomePageActivity", "homepage initTabPage");
        //homepage page
        tabIndicator = (CustomizeTabPageIndicator) findViewById(R.id.course_tab_indicator);
        viewPager = (CustomViewPager) findViewById(R.id.course_tab_pager);
        // The adapter receives both Flutter flags here, so loadFlutterConfig has to have run
        // already.
        pagerAdapter = new HomepageTabAdapter(NewHomePageActivity.this, getSupportFragmentManager(), scheduleFlutterEnabled, userCenterFlutterEnabled);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setScrollable(false);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnTabReselectedListener(new CustomizeTabPageIndicator.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                onTabReselected2(position);
            }
        });
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.d("edu_NewHomePageActivity", "homepage onPageSelected:" + position);
                // The no-network toast is shown after handlePageSelected. A logged-in user landing
                // on the user-center tab gets that tab's own offline message, and every other case
                // gets the generic one.
                handlePageSelected(position);
                if (!NetworkUtil.isNetworkAvailable(AppRunTime.getInstance().getApplication().getApplicationContext())) {
                    if (position == TabIndex.TAB_USER_CENTER && LoginMgr.getInstance().isLogin()) {
                        Tips.showToast(R.string.personcenter_nonet);
                    } else {
                        Tips.showShortToast(R.string.network_noconnected);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Posted so the guide is created only once the indicator is attached and can serve as its
        // anchor.
        tabIndicator.post(new Runnable() {
            @Override
            public void run() {
                if (loginGuideMgr != null) {
                    loginGuideMgr.showStudyGuide(NewHomePageActivity.this, tabIndicator);
                }
            }
        });

        // Reads the tabindex extra. Anything outside 0..3 falls back to 0. For example "5" becomes
        // 0, and "abc" throws inside valueOf before any assignment, so position stays 0.
        int position = 0;
        try {
            String tabIndex = getIntent().getStringExtra("tabindex");
            if (tabIndex != null) {
                position = Integer.valueOf(tabIndex);
                if (position < 0 || position > 3) {
                    position = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (campaignPresenter != null) {
            // Delegates are created from the adapter's tab class names before the first
            // handlePageSelected, so campaignPresenter.onPageChanged already has them.
            campaignPresenter.initDelegatesByTab(pagerAdapter.getTabItemsClassName());
        }
        // First selection runs with currentTab == -1, so the status bar is set dark unless the
        // index tab is chosen.
        handlePageSelected(position);

        // Posting through the decor view and then the handler pushes the offscreen limit change
        // until after the first layout pass has been queued.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                handler.post(setOffscreenLimitTask);
            }
        });
        helper = new TabFloatController(this);
    }

    /**
     * The adapter holds either the Flutter or the native schedule fragment, depending on the flag,
     * so the type tested has to follow the same flag.
     */
    private boolean isScheduleFragment(Fragment f) {
        if (scheduleFlutterEnabled) {
            return f instanceof ScheduleFlutterFragment;
        }
        return f instanceof StudyPlanFragment;
    }

    private boolean isMineFragment(Fragment f) {
        if (userCenterFlutterEnabled) {
            return f instanceof MineFlutterFragment;
        }
        return f instanceof MineFragment;
    }

    /**
     * Applies icons serialized by an earlier run, so tabs show cached icons before the network
     * answer arrives. A missing file is only logged.
     */
    private void loadNavIconCache(String navIconFilePath) {
        File file = new File(navIconFilePath);
        if (file.exists()) {
            List navIconModels = (List) SerializeUtils.deserialization(navIconFilePath);
            if (navIconModels != null) {
                EduLog.i("edu_NewHomePageActivity", "navIcons:" + navIconModels);
                pagerAdapter.setNavIcons(navIconModels);
                pagerAdapter.notifyRedPointViewChange();
            }
        } else {
            EduLog.e("edu_NewHomePageActivity", "no navIcon cache file");
        }
    }

    /**
     * Only a reselected TAB_INDEX does anything: it asks the Flutter side to refresh the page
     * named "home" and replays the tab's gif animation.
     */
    private void onTabReselected2(int position) {
        if (position == TabIndex.TAB_INDEX) {
            LogUtils.d("edu_NewHomePageActivity", "refreshPageIfNeed position: " + position);
            Map<String, String> map = new HashMap<>();
            map.put("pageName", "home");
            FEBroadcastChannel.broadcastEventWithInfo("EduRefreshPageOfFlutter", map);
            if (pagerAdapter != null) {
                pagerAdapter.playGifAnimOnReSelected(position);
            }
        }
    }

    /**
     * Loads the cache first, then requests fresh icons. The result is applied on the UI thread. An
     * empty server list leaves the cached icons in place. Any exception here is logged and
     * ignored.
     */
    private void requestNavIcons() {
        try {
            String filePath = FileUtils.getSerializableCacheFilePath(this, "navIcons");
            if (!TextUtils.isEmpty(filePath)) {
                loadNavIconCache(filePath);
            }
            tabRequester.requestBottomTabIconWithOkHttp(this, new HomepageTabRequester.RequestBottomNavIconListener() {
                @Override
                public void onRequestNavIconSuccess() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List navIconModels = tabRequester.getNavIconModels();
                            if (navIconModels != null && pagerAdapter != null) {
                                boolean needUpdateTabIcon = navIconModels.isEmpty() ? false : true;
                                LogUtils.i("edu_NewHomePageActivity", "onRequestNavIconSuccess needUpdate: " + needUpdateTabIcon);
                                if (needUpdateTabIcon) {
                                    LogUtils.d("edu_NewHomePageActivity", "requestBottomTabIcon : \n " + navIconModels);
                                    pagerAdapter.setNavIcons(navIconModels);
                                    // The rocket tab view gets the new models as well, apart from
                                    // the adapter.
                                    RocketTagItemView rocketTagItemView = pagerAdapter.getRocketItemView();
                                    if (rocketTagItemView != null) {
                                        rocketTagItemView.setNavIconModels(navIconModels);
                                    }
                                    pagerAdapter.notifyRedPointViewChange();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onRequestNavIconError() {
                    EduLog.e("edu_NewHomePageActivity", "onRequestNavIconError");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every onResume until checked. A successful reply marks it checked and shows a
     * one-button notice only when the value is 100001. Error -1711 also marks it checked. Any
     * other error leaves it unchecked, so the next resume asks again.
     */
    private void secondLoginCheck() {
        if (secondLoginChecked) {
            LogUtils.i("edu_NewHomePageActivity", "secondLoginCheck intercept had checked");
            return;
        }
        AccountCancellationRequester.secondLogin(new Callback<Long>() {
            @Override
            public void onSucc(Long now) {
                try {
                    secondLoginChecked = true;
                    if (now.longValue() == 100001) {
                        DialogUtil.createOneBtnDialog(NewHomePageActivity.this, null, "注销锁定期内再次登录，已取消注销申请", "确认",
                                EduCustomizedDialog.mDismissListener).setMsgMaxLines(5).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                LogUtils.e("edu_NewHomePageActivity", "secondLoginCheck onError code: " + errorCode + " msg: " + msg);
                if (errorCode == -1711) {
                    secondLoginChecked = true;
                }
            }
        });
    }

    private void copyQueryToIntent(Uri uri, Intent intent) {
        try {
            String queryString = uri.getEncodedQuery();
            if (queryString == null) {
                return;
            }
            String[] params = queryString.split("&");
            for (String param : params) {
                int equalPos = param.indexOf("=");
                if (equalPos < 0) {
                    continue;
                }
                String key = Uri.decode(param.substring(0, equalPos));
                String value = Uri.decode(param.substring(equalPos + 1));
                intent.putExtra(key, value);
            }
        } catch (Exception e) {
        }
    }

    public static boolean isCreated() {
        return created;
    }

    /**
     * 上报应用退出
     */
    private void reportAppExit() {
        if (mReportInfos == null) {
            return;
        }
        mReportInfos.setEventCode("app_exit");
        if (mReportInfos.getCustomDatas() == null || TextUtils.isEmpty(AppSharedPreferences.get().getSessionId())) {
            return;
        }
        mReportInfos.getCustomDatas().put("sessionid", AppSharedPreferences.get().getSessionId());
        mReportInfos.getCustomDatas().put("timestamp", String.valueOf(System.currentTimeMillis()));
        Report.autoReportData(mReportInfos);
        AppSharedPreferences.get().setSessionId("");
    }

    private boolean isOpenPageIntent(Intent intent) {
        Uri uri = intent.getData();
        boolean isOpenPage = false;
        if (uri != null) {
            String scheme = uri.getHost();
            if (scheme != null) {
                if (scheme.equals("openpage") || scheme.equals("http")) {
                    isOpenPage = true;
                }

            }
        }
        return isOpenPage;
    }

    /**
     * Source 1 marks a launch from a web page: the call_app_from_h5 parameter is non-empty, and
     * its value is stored as an extra. Any other uri, or none, gives source 0.
     */
    private void setLaunchSource(Uri uri) {
        if (uri == null) {
            LaunchSourceMgr.getInstance().setSource(0);
            return;
        }
        String call_app_from_h5 = uri.getQueryParameter("call_app_from_h5");
        if (!TextUtils.isEmpty(call_app_from_h5)) {
            LaunchSourceMgr.getInstance().setSource(1);
            LaunchSourceMgr.getInstance().setExtra("call_app_from_h5", call_app_from_h5);
        } else {
            LaunchSourceMgr.getInstance().setSource(0);
        }
    }

    public static void startWithUri() {
        LocalUri.jumpToEduUri("tencentedu://openpage/homepage");
    }

    /**
     * The order matters: the layout must exist before initGuideAndCampaign and initTabPage look up
     * views, and requestNavIcons needs both pagerAdapter and tabRequester.
     */
    private void doStart() {
        LogUtils.d("edu_NewHomePageActivity", "homepage doStart");
        APPStartPerformanceTracker.track("HomePageActivity_onCreate");
        // 记录主页加载时间
        PerformanceMonitor.homeLoadStartTime = System.currentTimeMillis();
        FlutterDisplayMgr.setEnterTime();
        AppRunTime.getInstance().setCurrentActivity(this);
        AppRunTime.getInstance().setHomeActivity(this);
        setContentView(R.layout.activity_new_course_homepage);
        lastBackPressTime = 0;

        initGuideAndCampaign();

        initTabPage();
        requestNavIcons();

        // 检测更新
        UpgradeMgr.Companion.getInstance().checkUpgradeFirstEnter();

        // 登录、退出事件
        EventMgr.getInstance().addEventObserver("ev_Start_Login", loginEventObserver);
        EventMgr.getInstance().addEventObserver("ev_Login", loginEventObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", loginEventObserver);
        EventMgr.getInstance().addEventObserver("ev_KickLogoutPush", loginEventObserver);
        EventMgr.getInstance().addEventObserver("ev_HasMsgFromWeb", webMsgEventObserver);
        EventMgr.getInstance().addEventObserver("ev_InForeground", foregroundEventObserver);
        EventMgr.getInstance().addEventObserver("ev_InBackground", backgroundEventObserver);

        if (!NetworkUtil.isNetworkAvailable(AppRunTime.getInstance().getApplication().getApplicationContext())) {
            Tips.showShortToast(R.string.network_noconnected);
        }

        // Runs after the tabs exist, so any command that switches tabs or opens a page finds the
        // pager ready.
        handleJumpCmd(getIntent());

        APPStartPerformanceTracker.track("HomePageActivity_onCreate_FINISH");

        networkChangeFetcher = new DataNetworkChangeFetcher();
        networkChangeFetcher.addNetworkStateListener();

        // With the Flutter user center, its data is fetched once at start. Later fetches happen in
        // handlePageSelected when TAB_HOME is selected again.
        if (userCenterFlutterEnabled) {
            MyHomePageDataFetcherMgr.fetchData(this);
        }
    }

    private ExtraUri extraUri;

    /**
     * If UriInterceptForInterest handles the intent, nothing more happens. Otherwise one ExtraUri
     * is created lazily and reused. The command runs in the checkFlutterJump callback and is
     * dropped if the activity was destroyed or is finishing by then.
     */
    private void handleJumpCmd(Intent intent) {
        if (!UriInterceptForInterest.handleCmd(this, intent)) {
            //处理跳转指令
            if (extraUri == null) {
                extraUri = new ExtraUri();
            }
            FlutterDisplayMgr.checkFlutterJump(intent.getDataString(), () -> {
                if (isDestroyed()) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                extraUri.executeCmd(NewHomePageActivity.this, intent);
            });
        }
    }


    /**
     * Called on every onResume. It stores the server's nick_name field on the current account.
     */
    private void fetchKeNickName() {
        HttpModel.getKeNickName(new JsonDataObserver() {
            @Override
            public void onSuccessWithResult(@NotNull JsonObject result) {
                String nickname = GsonUtil.getString(result, "nick_name");
                AccountMgr.getInstance().getCurrentAccountData().setKeNickName(nickname);
                LogUtils.i("edu_NewHomePageActivity", "nickname %s", nickname);
            }
        });
    }

    /**
     * Both values are read only here, in onCreate, so a change in remote config takes effect only
     * on the next creation of this activity.
     */
    private void loadFlutterConfig() {
        scheduleFlutterEnabled = ShiplyServerConfig.Companion.getInstance().getDelivery().isOnByKey(scheduleFlutterKey2, false);
        userCenterFlutterEnabled = ShiplyServerConfig.Companion.getInstance().getDelivery().isOnByKey(userCenterFlutterKey, false);
        LogUtils.i("edu_NewHomePageActivity", "flutter schedule: " + scheduleFlutterEnabled + " userCenter: " + userCenterFlutterEnabled);
    }

    @Override
    public void restartActivity() {
        EduLog.e("edu_NewHomePageActivity", "rn 离线包有更新，重启首页()");
        finish();
        startActivity(getIntent());
    }

    /**
     * Handles the jump_uri extra set by copyQueryToIntent or by the SplashActivity redirect. An
     * empty value does nothing. The jump is dropped if the activity is destroyed or finishing when
     * the Flutter check calls back.
     */
    private void handleJumpUri() {
        if (getIntent() == null) {
            return;
        }
        String localUri = getIntent().getStringExtra(jumpUriKey);
        LogUtils.d("edu_NewHomePageActivity", "JumpLocalUri=" + localUri);
        if (TextUtils.isEmpty(localUri)) {
            return;
        }
        FlutterDisplayMgr.checkFlutterJump(localUri, () -> {
            if (isDestroyed()) {
                return;
            }
            if (isFinishing()) {
                return;
            }
            LocalUri.jumpToEduUri(localUri);
        });
    }

    @Override
    protected void initViews() {

    }

    /**
     * Hides the dot and the count on every tab. The launcher badge is reset to 0 except when
     * XiaomiHomeBadge.isMIUI6() is true.
     */
    private void clearRedPoints() {
        if (pagerAdapter != null) {
            int count = pagerAdapter.getCount();
            for (int i = 0; i < count; i++) {
                TagItemView tagItemView = pagerAdapter.getRedPointView(i);
                if (tagItemView != null) {
                    tagItemView.showRedPoint(false);
                    tagItemView.showRedPointNum(0, false);
                }
            }

            if (!XiaomiHomeBadge.isMIUI6()) {
                ShortcutBadge.applyCount(NewHomePageActivity.this, 0);
            }
        }
    }

    @Override
    protected void reportPageDurationEvent(long enterMs, long leaveMs) {

    }

    /**
     * The low-memory monitor started here is stopped in onDestroy, and the delayed memory report
     * is removed there too.
     */
    @Override
    protected void loadData() {
        PerformanceMonitor.delayReportMemory(0);

        lowMemoryMonitor = new LowMemoryMonitor();
        lowMemoryMonitor.start();

        // 设置PullToRefresh的日志组件
        LogComponent.get().set(new ILog() {
            @Override
            public void debug(String tag, String message) {
                EduLog.d(tag, message);
            }

            @Override
            public void error(String tag, String message) {
                EduLog.e(tag, message);
            }
        });
    }

    public static void startWithUri(String localUri) {
        if (AppRunTime.getInstance().getCurrentActivity() == null) {
            return;
        }
        LocalUri.jumpToEduUri("tencentedu://openpage/homepage?jump_uri=" + Uri.encode(localUri));
    }

    /**
     * Sends one exposure event and pushes one action path for the fragment type at that index.
     * Other types report nothing. "index" is pushed only when it is not already the current path,
     * so repeated index selections do not stack it.
     */
    public void exposePageReport(int index) {
        Fragment fragment = pagerAdapter.getItem(index);
        if (fragment != null) {
            if (fragment instanceof IndexFlutterFragment) {
                Report.reportExposed("index_display", null, true);
                if (!TextUtils.equals("index", UserActionPathReport.getCurrentPathAndAction())) {
                    UserActionPathReport.pushPath("index");
                }
            } else if (isScheduleFragment(fragment)) {
                Report.reportExposed("personalcenter_display", null, true);
                UserActionPathReport.pushPath("myplan");
            } else if (fragment instanceof CategoryFlutterFragment) {
                Report.reportExposed("cate_display", null, true);
                UserActionPathReport.pushPath("cate");
            } else if (isMineFragment(fragment)) {
                Report.reportExposed("my_expo", null, true);
                UserActionPathReport.pushPath("user");
            } else if (fragment instanceof TrainingFlutterFragment) {
                Report.reportExposed("training", null, true);
                UserActionPathReport.pushPath("training");
            }
        }
    }

    public HomePageCampaignPresenter getCampaignPresenter() {
        return campaignPresenter;
    }

    @Override
    public List<TabCampaignDelegate> getFloatableWrappers() {
        // Returns null when no campaign presenter exists.
        return campaignPresenter == null ? null : campaignPresenter.getTabFloatableWrappers();
    }

    @Override
    public void handlePageSelected(final int position) {
        LogUtils.d("edu_NewHomePageActivity", "homepage handlePageSelected:" + position);

        // The user-center tab requires login. A logged-out user is sent to login, the pager snaps
        // back to currentTab, and currentTab stays unchanged.
        if (position == TabIndex.TAB_USER_CENTER && !LoginMgr.getInstance().isLogin()) {
            LoginRouter.login(this, LoginParams.getDefault());
            if (viewPager != null) {
                viewPager.setCurrentItem(currentTab);
            }
            return;
        }

        // The study guide is visible only on TAB_HOME and hidden on every other tab.
        if (loginGuideMgr != null) {
            if (position == TabIndex.TAB_HOME) {
                loginGuideMgr.showStudyGuide(NewHomePageActivity.this, tabIndicator);
            } else {
                loginGuideMgr.hideStudyGuide(false);
            }
        }

        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }

        // Posted, so the adapter callback and exposure report run after this method and any nested
        // page-change callbacks have finished.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                if (pagerAdapter != null) {
                    pagerAdapter.onPageSelected(position);
                    exposePageReport(position);
                }
            }
        });

        if (campaignPresenter != null) {
            campaignPresenter.onPageChanged(position);
            // The pendant refetch is skipped on the first selection.
            if (currentTab != -1) {
                campaignPresenter.onReFetchZYGPendant(position);
            }
        }
        // The speed-course refresh fires only when previousTab already equals TAB_INDEX.
        // previousTab is updated only at the end of this method, so the check sees the value from
        // before this call.
        if (position == TabIndex.TAB_INDEX) {
            // 开启课程刷新处理逻辑
            if (previousTab == TabIndex.TAB_INDEX) {
                FEBroadcastChannel.broadcastEventWithInfo("EduSpeedCourseRefreshNotification", null);
            }
            if (pagerAdapter.getItem(TabIndex.TAB_INDEX) instanceof IndexFlutterFragment) {
                ((IndexFlutterFragment) pagerAdapter.getItem(TabIndex.TAB_INDEX)).setStatusBarDarkMode();
            }
        } else {
            if (currentTab == TabIndex.TAB_INDEX || currentTab == -1) { // 从index tab 切走、页面初始化（currentTab==-1时）
                WindowCompat.setStatusBarDarkMode(this, true);
            }
        }
        // 冷刷新情况下 此处 (currentTab != -1) 防止重复刷新
        if (position == TabIndex.TAB_HOME && currentTab != -1) {
            MyHomePageDataFetcherMgr.fetchData(this);
        }
        // previousTab changes only when the same tab is reselected. currentTab is then always
        // overwritten, and the position is published to AppRunTime.
        if (currentTab == position) {
            previousTab = currentTab;
        }
        currentTab = position;
        AppRunTime.getInstance().setCurrentTabPosition(position);
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return statusBarTranslucent;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the same guide rule as handlePageSelected for the item currently shown.
        int i = viewPager.getCurrentItem();
        if (loginGuideMgr != null) {
            if (i == TabIndex.TAB_HOME) {
                loginGuideMgr.showStudyGuide(NewHomePageActivity.this, tabIndicator);
            } else {
                loginGuideMgr.hideStudyGuide(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An unsafe bundle ends onCreate right after super, leaving created false and nothing
        // initialized.
        if (!IntentUtil.isSafeUnparcelBundle(getIntent())) {
            return;
        }

        if (getIntent() != null && !IntentUtil.isSafeUnparcelBundle(getIntent())) {
            return;
        }

        // Without protocol agreement, the intent's extras and its data string (as jump_uri) are
        // passed to SplashActivity, and this activity finishes.
        if (!ProtocolMgr.hasUserAgreeProtocols()) {
            Intent localIntent = new Intent(this, SplashActivity.class);
            if (getIntent() != null) {
                localIntent.putExtras(getIntent());
                localIntent.putExtra(NewHomePageActivity.jumpUriKey, getIntent().getDataString());
            }
            startActivity(localIntent);
            finish();
            return;
        }
        // Must come before doStart, because initTabPage builds the adapter from these flags.
        loadFlutterConfig();

        created = true;
        handleIntentSource(getIntent());
        LogUtils.d("edu_NewHomePageActivity", "flutter NewHomePageActivity onCreate():" + this);
        // 透明状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarTranslucent = WindowCompat.setStatusBarTranslucent(this);
        } else {
            statusBarTranslucent = false;
            WindowCompat.setStatusBarColor(this, R.color.primary_color);
        }
        // Kernel init has to be complete before tabRequester and doStart use network and login
        // services.
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureAllInit();
        tabRequester = new HomepageTabRequester();
        doStart();
        // Handled after doStart, so the jump starts from a fully built home page.
        handleJumpUri();
        // When no account can log in automatically, a guest login is started.
        if (!AccountMgr.getInstance().isCanAutoLogin()) {
            GuestLoginUtils.INSTANCE.startGuestLogin(null);
        }
        LogUtils.i("edu_NewHomePageActivity", "new KouLingDirectPresenter");

        //通知栏权限打开指引
        NotificationPermissionUtils.instance.handleNotificationPermission(null);
    }

    @Override
    protected void onDestroy() {
        LogUtils.d("edu_NewHomePageActivity", "NewHomePageActivity onDestroy():" + this);
        // Teardown mirrors doStart, loadData and initTabPage: observers, network listener, memory
        // monitors, campaigns, the float controller and ExtraUri are each released if they were
        // created.
        created = false;
        // 退出事件
        EventMgr.getInstance().delEventObserver("ev_Start_Login", loginEventObserver);
        EventMgr.getInstance().delEventObserver("ev_Login", loginEventObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", loginEventObserver);
        EventMgr.getInstance().delEventObserver("ev_KickLogoutPush", loginEventObserver);
        EventMgr.getInstance().delEventObserver("ev_HasMsgFromWeb", webMsgEventObserver);
        EventMgr.getInstance().delEventObserver("ev_InForeground", foregroundEventObserver);
        EventMgr.getInstance().delEventObserver("ev_InBackground", backgroundEventObserver);
        if (networkChangeFetcher != null) {
            networkChangeFetcher.delNetworkStateListener();
        }
        PerformanceMonitor.removeDelayReport(0);
        if (lowMemoryMonitor != null) {
            lowMemoryMonitor.stop();
        }
        if (campaignPresenter != null) {
            campaignPresenter.onDestroy();
        }
        if (helper != null) {
            helper.unregisterEventObserver();
        }
        if (null != extraUri) {
            extraUri.unInit();
        }
        LogUtils.i("edu_NewHomePageActivity", "KouLingDirectPresenter destroy");
        FullLinkLogUploader.INSTANCE.unInit();
        FlutterDisplayMgr.clear();
        AppRunTime.getInstance().setHomeActivity(null);

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. Presses more than 2000 ms apart only show the exit tip.
        // Example: last at 10000, press at 11500 (1500 ms later) exits, while a press at 13000
        // would show the tip again. Rate timers are reset if needed before every activity
        // finishes, and the exit is reported afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Tips.showShortToast(getString(R.string.exit_app_confirm_tips));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                if (RateHelper.isSaveRateNeed(this)) {
                    RateHelper.rateNeededFlag = false;
                    RateHelper.rateShownFlag = false;
                    RateHelper.saveTaskOpenTime(0);
                    RateHelper.saveTaskCloseTime(0);
                }
                AppRunTime.getInstance().getAppLife().finishAll();
                reportAppExit();
            }
            return true;
        }

        // Volume keys go to the listener registered through setVolumeKeyListener. Without one,
        // they fall through to the current tab.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
                keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            if (volumeKeyListener != null) {
                return volumeKeyListener.onVolumeKeyDown(keyCode, event);
            }
        }

        // The current tab's fragment gets the key first. The base class sees it only if the
        // adapter does not consume it.
        if (pagerAdapter != null && viewPager != null) {
            int position = viewPager.getCurrentItem();
            return pagerAdapter.onKeyDown(position, keyCode, event) || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consuming back on key up keeps the base Activity from turning it into onBackPressed,
        // which would bypass the double-press exit in onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        if (pagerAdapter != null && viewPager != null) {
            int position = viewPager.getCurrentItem();
            return pagerAdapter.onKeyUp(position, keyCode, event) || super.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            if (!IntentUtil.isSafeUnparcelBundle(intent)) {
                return;
            }
        }

        int position = 0;
        try {
            handleIntentSource(intent);
            setIntent(intent);
            handleJumpCmd(intent);
            super.onNewIntent(intent);
            String tabIndex = intent.getStringExtra("tabindex");
            if (tabIndex != null) {
                // Non-numeric tabindex values give the default 0, and values outside 0..3 also
                // become 0.
                position = StringUtil.parseInt(tabIndex, 0);
                if (position < 0 || position > 3) {
                    position = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 启动后跳到相应的选项卡
        handlePageSelected(position);
    }

    @Override
    protected void onResume() {
        // Each resume repeats the second-login check (until checked) and the nickname fetch. The
        // home-page dialog report starts only for a logged-in user.
        super.onResume();
        Report.endReportElapse(2, true, null);
        secondLoginCheck();
        fetchKeNickName();
        if (LoginStatus.isLogin()) {
            HomePageDialogReport.INSTANCE.homePageStart();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.d("edu_NewHomePageActivity", "homepage onStart");
    }

    @Override
    public void setVolumeKeyListener(FarmVolume.VolumeKeyListener listener) {
        this.volumeKeyListener = listener;
    }

    private FarmVolume.VolumeKeyListener volumeKeyListener;

    @Override
    public void showRedPoint(int id, boolean isShow) {
        if (pagerAdapter != null) {
            TagItemView tagItemView = pagerAdapter.getRedPointView(id);
            if (tagItemView != null) {
                tagItemView.showRedPoint(isShow);
            }
        }
    }

    @Override
    public void showRedPointNum(int id, int num, boolean isShow) {
        if (pagerAdapter != null) {
            TagItemView tagItemView = pagerAdapter.getRedPointView(id);
            if (tagItemView != null) {
                if (num >= 0) {
                    tagItemView.showRedPointNum(num, isShow);
                }
            }
        }
    }

    /**
     * 跳转我的动态列表页
     */
    @Override
    public void showMineFeeds() {
        EduRouter.jumpMineFeedsPage();
    }

    /**
     * Pager positions of the four tabs. The 0..3 clamp on the tabindex extra matches these values.
     */
    public interface TabIndex {
        int TAB_HOME = 0;
        int TAB_INDEX = 1;
        int TAB_USER_CENTER = 2;
        int TAB_TRAINING = 3;
    }

    private void onAppForeground() {

    }
}
