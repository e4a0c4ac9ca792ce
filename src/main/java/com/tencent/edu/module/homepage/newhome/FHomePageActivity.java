/*
 * The home activity, hosted on Flutter, with its route forced to "new_home". onCreate rejects
 * unsafe intent bundles and sends users who have not agreed to the protocols to SplashActivity.
 * Otherwise it tags the launch source from deep links, makes sure the kernel is ready, registers
 * event observers, and starts either auto login or guest login. Jump URIs and commands are
 * dispatched only after FlutterDisplayMgr reports ready. While the activity lives, selected
 * EventMgr events are relayed to Flutter through FEBroadcastChannel, and onDestroy removes the
 * observers. Each onResume retries the second-login check until it has passed and refreshes the
 * nickname. Exiting the app takes two back presses within 2 seconds.
 */
package com.tencent.edu.module.homepage.newhome;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.tencent.edu.R;
import com.tencent.edu.common.AppSharedPreferences;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.APPStartPerformanceTracker;
import com.tencent.edu.common.misc.ExtraUri;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NotificationPermissionUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.flutter.FlutterDisplayMgr;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.flutter.route.EduFlutterActivity;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.account.AccountLoginOrBindMgr;
import com.tencent.edu.kernel.dclog.FullLinkLogUploader;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.http.util.GsonUtil;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.requester.GuestLoginUtils;
import com.tencent.edu.kernel.mgr.LaunchSourceMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.SplashActivity;
import com.tencent.edu.module.homepage.FHomePresenter;
import com.tencent.edu.module.homepage.data.DataNetworkChangeFetcher;
import com.tencent.edu.module.login.protocol.ProtocolMgr;
import com.tencent.edu.module.rate.RateHelper;
import com.tencent.edu.module.report.PerformanceMonitor;
import com.tencent.edu.module.setting.AccountCancellationRequester;
import com.tencent.edu.module.update.UpgradeMgr;
import com.tencent.edu.module.userinterest.data.UriInterceptForInterest;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class FHomePageActivity extends EduFlutterActivity {
    public final String logTag = "FHomePageActivity";
    /**
     * 外跳link最终
     */
    public static final String JUMP_URI_EXTRA = "jump_uri";
    private FHomePresenter presenter;
    private ExtraUri extraUri;
    /**
     * Holds the time of the last back press that showed the exit toast. Because it starts at 0,
     * the first press always shows the toast.
     */
    private long startTime;
    private Boolean statusBarDark = true;
    /**
     * Set once the second-login request succeeds or fails with -1711. While it stays false, every
     * onResume sends the request again.
     */
    private boolean secondLoginPassed = false;
    /**
     * One observer serves all five registered keys and branches on the key to pick which Flutter
     * broadcast to send.
     */
    private EventObserver eventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object param) {

            if ("ev_refresh_interest".equals(key)) {
                // When param is null, the interest map stays null, so Flutter receives no
                // interestIds info.
                Map interestIdMap = null;
                if (null != param) {
                    interestIdMap = new HashMap<>();
                    interestIdMap.put("interestIds", param);
                }
                FEBroadcastChannel.broadcastEventWithInfo("EduInterestRefreshNotification", interestIdMap);
            } else if ("ev_change_status_bar_text_color".equals(key)) {
                // The param is unboxed as a boolean. true keeps dark status bar text, false makes
                // the bar translucent.
                statusBarDark = (boolean) param;
                setStatusBarDarkMode();
            } else if ("ev_refresh_personal_center".equals(key)) {
                // A Boolean param is forwarded as "tabFlag". Any other value, including null,
                // sends refreshScheduleData with no info. In both cases evRefreshPersonalCenter
                // follows.
                if (param == null || !(param instanceof Boolean)) {
                    FEBroadcastChannel.broadcastEventWithInfo("refreshScheduleData", null);
                } else {
                    Map scheduleDataMap = new HashMap();
                    scheduleDataMap.put("tabFlag", (boolean) param);
                    FEBroadcastChannel.broadcastEventWithInfo("refreshScheduleData", scheduleDataMap);
                }
                FEBroadcastChannel.broadcastEventWithInfo("evRefreshPersonalCenter");
            } else if ("ev_msgcenter_push_msg".equals(key)) {
                // The push message reaches Flutter only when isLoginWithGuest returns true.
                // Otherwise the event is dropped here.
                if (LoginMgr.getInstance().isLoginWithGuest()) {
                    FEBroadcastChannel.broadcastEventWithInfo("evMsgCenterPushMsg");
                }
            } else if ("ev_KickLogoutPush".equals(key)) {
                FEBroadcastChannel.broadcastEventWithInfo("EduLoginMgrDidLogoutNotification", null);
            }
        }
    };
    private DataNetworkChangeFetcher networkFetcher;

    /**
     * Reuses the inherited reportExtraInfo with the event code "app_exit". It reports only when
     * custom data exists and a session id is stored. Clearing the stored id afterwards means a
     * later exit report finds it empty and skips the report.
     */
    private void reportAppExit() {
        if (reportExtraInfo == null) {
            return;
        }
        reportExtraInfo.setEventCode("app_exit");
        if (reportExtraInfo.getCustomDatas() != null && !TextUtils.isEmpty(AppSharedPreferences.get().getSessionId())) {
            reportExtraInfo.getCustomDatas().put("sessionid", AppSharedPreferences.get().getSessionId());
            reportExtraInfo.getCustomDatas().put("timestamp", String.valueOf(System.currentTimeMillis()));
            Report.autoReportData(reportExtraInfo);
            AppSharedPreferences.get().setSessionId("");
        }
    }

    /**
     * 是否是打开页面的Intent
     */
    private boolean isOpenPageIntent(Intent intent) {
        // Only the hosts "openpage" and "http" count. For example, a URI with host "openpage"
        // returns true, while one with no host or any other host returns false.
        Uri uri = intent.getData();
        if (uri != null) {
            String host = uri.getHost();
            if (host != null && (host.equals("openpage") || host.equals("http"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * init launch source
     */
    private void initLaunchSource(Uri uri) {
        // A null URI, or a URI without a non-empty call_app_from_h5 parameter, gives source 0.
        // When the parameter is present, the source is 1 and the parameter's value is kept as an
        // extra.
        if (uri == null) {
            LaunchSourceMgr.getInstance().setSource(0);
            return;
        }
        String fromH5 = uri.getQueryParameter("call_app_from_h5");
        if (!TextUtils.isEmpty(fromH5)) {
            LaunchSourceMgr.getInstance().setSource(1);
            LaunchSourceMgr.getInstance().setExtra("call_app_from_h5", fromH5);
        } else {
            LaunchSourceMgr.getInstance().setSource(0);
        }
    }

    private void handleJumpCmd(final Intent intent) {
        // If the interest interceptor handles the intent, no jump command runs. extraUri is
        // created lazily and kept so that onDestroy can call unInit on it.
        if (UriInterceptForInterest.handleCmd(this, intent)) {
            return;
        }
        if (extraUri == null) {
            extraUri = new ExtraUri();
        }
        // The command runs only when checkFlutterJump calls back. It is skipped if the activity is
        // finishing or destroyed by then.
        FlutterDisplayMgr.checkFlutterJump(intent.getDataString(), () -> {
            if (isDestroyed() || isFinishing()) {
                return;
            }
            extraUri.executeCmd(FHomePageActivity.this, intent);
        });
    }

    private void fetchKeNickName() {
        // This runs on every onResume. On success, nick_name is stored on the current account
        // data.
        HttpModel.getKeNickName(new JsonDataObserver() {
            @Override
            public void onSuccessWithResult(@NotNull JsonObject result) {
                String nickname = GsonUtil.getString(result, "nick_name");
                AccountMgr.getInstance().getCurrentAccountData().setKeNickName(nickname);
                LogUtils.i(logTag, "nickname %s", nickname);
            }
        });
    }

    private void handleJumpUri() {
        if (getIntent() == null) {
            return;
        }
        // This is the extra that onCreate fills when it redirects to SplashActivity. An empty or
        // missing value means there is nothing to jump to.
        final String keyJumpLocalUri = getIntent().getStringExtra(JUMP_URI_EXTRA);
        LogUtils.d(logTag, "JumpLocalUri=" + keyJumpLocalUri);
        if (TextUtils.isEmpty(keyJumpLocalUri)) {
            return;
        }
        FlutterDisplayMgr.checkFlutterJump(keyJumpLocalUri, () -> {
            if (isDestroyed() || isFinishing()) {
                return;
            }
            LocalUri.jumpToEduUri(keyJumpLocalUri);
        });
    }

    private void initSourceParam(Intent intent) {
        // 设置默认
        initLaunchSource(null);
        if (intent == null) {
            return;
        }
        if (isOpenPageIntent(intent)) {
            Uri uri = intent.getData();
            if (uri != null) {
                // Query pairs are copied into extras before the path check. A URI whose path is
                // empty still contributes its extras, but it leaves the source at 0.
                putQueryExtras(uri, intent);
                LogUtils.i(logTag, "initSourceParam uri=" + uri);
                String path = uri.getPath();
                if (path == null || path.length() < 1) {
                    return;
                }
                // The leading slash is dropped and the rest is lowercased before lookup. For
                // example, "/CourseDetail" becomes "coursedetail".
                String name = LocalUri.getPageActivityName(path.substring(1).toLowerCase(), uri);
                // If the link targets NewHomePageActivity, sourcetype and the URI's extras go
                // straight onto the intent. For any other page, sourcetype is appended to the URI
                // as a query parameter, so it travels with the link data.
                if (NewHomePageActivity.class.getName().equals(name)) {
                    intent.putExtra("sourcetype", ReportExtraInfo.SourceType.APP_LINK);
                    LocalUri.extractExtraToIntent(intent, uri);
                } else {
                    Uri.Builder builder = uri.buildUpon();
                    builder.appendQueryParameter("sourcetype", ReportExtraInfo.SourceType.APP_LINK);
                    intent.setData(builder.build());
                }
                initLaunchSource(uri);
            }
        }
    }

    private void secondLoginCheck() {
        if (secondLoginPassed) {
            LogUtils.i(logTag, "secondLoginCheck intercept had checked");
            return;
        }
        AccountCancellationRequester.secondLogin(new Callback<Long>() {
            @Override
            public void onError(int errorCode, String msg) {
                LogUtils.e(logTag, "secondLoginCheck onError code: " + errorCode
                        + " msg: " + msg);
                // Only -1711 counts as passed among the errors. Any other error code leaves the
                // flag false, so the check runs again on the next resume.
                if (errorCode == -1711) {
                    secondLoginPassed = true;
                }
            }

            @Override
            public void onSucc(final Long ts) {
                try {
                    // The flag is set before the dialog is built. An exception thrown while
                    // showing the dialog is caught and does not undo it.
                    secondLoginPassed = true;
                    if (100001 == ts) {
                        DialogUtil.createOneBtnDialog(FHomePageActivity.this, null,
                                "注销锁定期内再次登录，已取消注销申请", "确认", EduCustomizedDialog.mDismissListener).setMsgMaxLines(5).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void putQueryExtras(Uri uri, Intent dstIntent) {
        // A null query throws and is ignored, so nothing is added. A pair without '=' is skipped,
        // and the pairs after it are still copied. For "a=1&b=2", a→"1" and b→"2" are put as
        // String extras.
        try {
            String query = uri.getQuery();
            String[] querys = query.split("&");
            for (String q : querys) {
                int pos = q.indexOf("=");
                if (pos < 0) {
                    continue;
                }
                // putExtra overwrites, so for a repeated key such as "a=1&a=2" the extra ends up
                // as "2".
                dstIntent.putExtra(q.substring(0, pos), q.substring(pos + 1));
            }
        } catch (Exception ignore) {
        }
    }

    public static void start(Context context, String routePage) {
        Intent intent = new Intent(context, FHomePageActivity.class);
        intent.putExtra("route", routePage);
        context.startActivity(intent);
    }

    /**
     * Each key is added once, from onCreate, after the protocol check has passed.
     */
    void registerEventObservers() {
        EventMgr.getInstance().addEventObserver("ev_KickLogoutPush", eventObserver);
        EventMgr.getInstance().addEventObserver("ev_refresh_interest", eventObserver);
        EventMgr.getInstance().addEventObserver("ev_change_status_bar_text_color", eventObserver);
        EventMgr.getInstance().addEventObserver("ev_refresh_personal_center", eventObserver);
        EventMgr.getInstance().addEventObserver("ev_msgcenter_push_msg", eventObserver);
    }

    /**
     * This also stops the network state listener if one was created, which ties it to the
     * activity's lifetime.
     */
    void unregisterEventObservers() {
        EventMgr.getInstance().delEventObserver("ev_refresh_interest", eventObserver);
        EventMgr.getInstance().delEventObserver("ev_change_status_bar_text_color", eventObserver);
        EventMgr.getInstance().delEventObserver("ev_change_status_bar_text_color", eventObserver);
        EventMgr.getInstance().delEventObserver("ev_refresh_personal_center", eventObserver);
        EventMgr.getInstance().delEventObserver("ev_msgcenter_push_msg", eventObserver);
        EventMgr.getInstance().delEventObserver("ev_KickLogoutPush", eventObserver);

        if (networkFetcher != null) {
            networkFetcher.delNetworkStateListener();
        }
    }

    /**
     * This runs before the protocol check, so presenter already exists even when onCreate
     * redirects to SplashActivity. Setting startTime to 0 makes the first back press show the
     * toast.
     */
    void initDelegate() {
        presenter = new FHomePresenter(this);
        startTime = 0;

        APPStartPerformanceTracker.track("HomePageActivity_onCreate");
        PerformanceMonitor.homeLoadStartTime = System.currentTimeMillis();
        // 第一次进入时检查是否有版本需要更新
        UpgradeMgr.Companion.getInstance().checkUpgradeFirstEnter();
        FlutterDisplayMgr.setEnterTime();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The route is put on the intent before super.onCreate, so it is already there when the
        // base onCreate runs.
        getIntent().putExtra("route", "new_home");
        super.onCreate(savedInstanceState);
        // Returning here leaves presenter null and no observers registered. onDestroy allows for
        // this by checking presenter before using it.
        if (!IntentUtil.isSafeUnparcelBundle(getIntent())) {
            return;
        }
        if (getIntent() != null && !IntentUtil.isSafeUnparcelBundle(getIntent())) {
            return;
        }
        initDelegate();
        boolean hasUserAgreeProtocols = ProtocolMgr.hasUserAgreeProtocols();
        // The original extras are copied to SplashActivity, and the link data string is carried as
        // JUMP_URI_EXTRA, which is the extra handleJumpUri reads.
        if (!hasUserAgreeProtocols) {
            Intent intent = new Intent(this, SplashActivity.class);
            if (getIntent() != null) {
                intent.putExtras(getIntent());
                intent.putExtra(JUMP_URI_EXTRA, getIntent().getDataString());
            }
            startActivity(intent);
            finish();
            return;
        }
        initSourceParam(getIntent());

        // On API 23 and above the status bar is made translucent. Older versions get a solid
        // primary_color bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowCompat.setStatusBarTranslucent(this);
        } else {
            WindowCompat.setStatusBarColor(this, R.color.primary_color);
        }


        // Kernel setup is ensured before the observers, the login calls and the jump handling
        // below depend on it.
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureAllInit();

        AppRunTime.getInstance().setCurrentActivity(this);
        AppRunTime.getInstance().setHomeActivity(this);

        registerEventObservers();

        handleJumpUri();

        // When auto login is possible, the user info and associated accounts are fetched.
        // Otherwise guest login starts.
        boolean canAuto = AccountMgr.getInstance().isCanAutoLogin();
        if (canAuto) { // 本地存有登录信息
            AccountLoginOrBindMgr.getUserAllInfo();
            AccountLoginOrBindMgr.getAllAssAccs();
        } else { // 试图使用Guest模式登录
            GuestLoginUtils.INSTANCE.startGuestLogin(null);
        }

        handleJumpCmd(getIntent());

        APPStartPerformanceTracker.track("HomePageActivity_onCreate_FINISH");

        networkFetcher = new DataNetworkChangeFetcher();
        networkFetcher.addNetworkStateListener();

        // 处理通知权限
        NotificationPermissionUtils.instance.handleNotificationPermission(null);

        try {
            // The value is parsed with Integer.valueOf, and a non-numeric value throws and is only
            // logged. Unlike onNewIntent, this path applies no 0–3 range check.
            String tabIndex = getIntent().getStringExtra("tabindex");
            if (tabIndex != null) {
                presenter.setTabIndex(Integer.valueOf(tabIndex));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // presenter is null when onCreate returned before initDelegate ran.
        if (presenter != null) {
            presenter.onDestroy();
        }
        unregisterEventObservers();
        if (extraUri != null) {
            extraUri.unInit();
        }
        FullLinkLogUploader.INSTANCE.unInit();
        FlutterDisplayMgr.clear();

        AppRunTime.getInstance().setHomeActivity(null);
        super.onDestroy();
    }

    // 监听 KeyDown 事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A press more than 2000 ms after the last toast shows the toast again and restarts the
        // window. A press within that window exits. For example, with a toast at 10,000 ms, a
        // press at 11,500 exits, while a press at 12,500 shows the toast again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (System.currentTimeMillis() - startTime > 2000) {
                Tips.showShortToast(getString(R.string.exit_app_confirm_tips));
                startTime = System.currentTimeMillis();
            } else {
                // When isSaveRateNeed returns true, the rate flags and the saved open and close
                // times are reset to 0 before the exit.
                if (RateHelper.isSaveRateNeed(this)) {
                    RateHelper.rateNeededFlag = false;
                    RateHelper.rateShownFlag = false;
                    RateHelper.saveTaskOpenTime(0);
                    RateHelper.saveTaskCloseTime(0);
                }
                // All activities are finished before the exit report is sent.
                AppRunTime.getInstance().getAppLife().finishAll();
                reportAppExit();
            }
            // Returning true consumes the back key, so the default back handling never closes this
            // activity.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            // The back key-up is consumed as well, so only onKeyDown decides what back does.
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        // An unsafe bundle is ignored completely: the intent is not stored and the selected tab is
        // not changed.
        if (intent != null && !IntentUtil.isSafeUnparcelBundle(intent)) {
            return;
        }
        // The tab defaults to 0. A missing, non-numeric or out-of-range tabindex all select tab 0,
        // so "2" selects tab 2 while "5" selects tab 0.
        int tabIndex = 0;
        try {
            initSourceParam(intent);
            // initSourceParam may already have changed the intent's extras or data. Storing it
            // afterwards means getIntent returns the updated version.
            setIntent(intent);
            handleJumpCmd(intent);
            String tabIndexStr = intent.getStringExtra("tabindex");
            if (tabIndexStr != null) {
                tabIndex = StringUtil.parseInt(tabIndexStr, 0);
                if (tabIndex < 0 || tabIndex > 3) {
                    tabIndex = 0;
                }
            }
        } catch (Exception e) {
            LogUtils.e(logTag, "getIntent error " + e);
        }
        presenter.setTabIndex(tabIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Report.endReportElapse(2, true, null);
        // The request is sent on every resume until secondLoginPassed becomes true, and is skipped
        // after that.
        secondLoginCheck();
        fetchKeNickName();
    }

    public void setStatusBarDarkMode() {
        if (statusBarDark) {
            WindowCompat.setStatusBarDarkMode(getActivity(), true);
        } else {
            WindowCompat.setStatusBarTranslucent(getActivity());
        }
    }

    /**
     * These tab positions, 0 to 3, match the range that onNewIntent accepts.
     */
    public interface TabIndex {
        int TAB_FIRST = 0;
        int TAB_SECOND = 1;
        int TAB_THIRD = 2;
        int TAB_FOURTH = 3;
    }
}
