/*
 * Splash entry activity that routes an app launch one of three ways. onCreate goes full screen,
 * fixes the orientation, preloads Flutter when the user has already agreed to the protocols, then
 * calls handleLaunchIntent. A relaunch that only brings the task to front forwards any push URI
 * and finishes. A start where the kernels are not yet initialised records timings and runs a
 * Launcher chain of flows; otherwise enterPage sends the user home, to a push URI or to login
 * after half a second. The launcher, once created, receives the activity's pause, resume and
 * destroy events.
 */
package com.tencent.edu.module;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.APPStartPerformanceTracker;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.launch.framework.DefaultLogger;
import com.tencent.edu.module.launch.framework.FlowListenerAdapter;
import com.tencent.edu.module.launch.framework.Launcher;
import com.tencent.edu.module.launch.impl.AdvertiseFlow;
import com.tencent.edu.module.launch.impl.EnterPageFlow;
import com.tencent.edu.module.launch.impl.FlutterPreload;
import com.tencent.edu.module.launch.impl.LicenseFlow;
import com.tencent.edu.module.launch.impl.LicenseHandler;
import com.tencent.edu.module.launch.impl.LoginFlow;
import com.tencent.edu.module.launch.impl.PushUriUtils;
import com.tencent.edu.module.launch.impl.SplashVideoFlow;
import com.tencent.edu.module.launch.impl.UserGuideFlow;
import com.tencent.edu.module.launch.impl.UserInterestFlow;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.login.mgr.LoginParams;
import com.tencent.edu.module.login.protocol.ProtocolMgr;
import com.tencent.edu.webview.offline.TimerUtil;

/**
 * 闪屏页
 *
 */
public class SplashActivity extends Activity {
    /**
     * Set in onSplashDisplay; startLaunchFlow measures the time elapsed since then to shorten the
     * splash video delay.
     */
    private long splashDisplayTime = 0;             //闪屏页显示时间计时

    /**
     * enterPage compares only against this value, so any other state, such as LOGGED_IN_STATE,
     * takes the logged-in path.
     */
    private static final int NOT_LOGGED_IN_STATE = 2;
    private Uri pendingUri;
    private FlutterPreload flutterPreload;
    private Launcher launcher;

    /**
     * Set only on the path where the kernels are not yet initialised; stays 0 otherwise.
     */
    private long startTime = 0;     //算startapp的时候用到
    /**
     * Time from startTime to onSplashDisplay, later passed to LicenseHandler.report.
     */
    private long splashDuration = 0;

    private static final String TAG = "[ak]edu_Splash";

    /**
     * 预加载flutter
     */
    private void preloadFlutter() {
        LogUtils.i(TAG, "start Flutter Preload");
        flutterPreload = new FlutterPreload();
        flutterPreload.initFlutterPre(this);
    }

    private static final  int LOGGED_IN_STATE = 1;

    private void enterPage(final int state) {
        // delayTime is fixed at 0, so the max below always yields a 500 ms wait.
        long delayTime = 0;
        LogUtils.i(TAG, "enterPageInternal delayTime:" + delayTime);
        TimerUtil.setTimeout(() -> {
            if (state != NOT_LOGGED_IN_STATE) {
                // A push URI in the launch intent takes priority over the home page.
                pendingUri = PushUriUtils.solvePushUri(getIntent());
                if (pendingUri != null) {
                    PushUriUtils.jumpWithPendingUri(this, pendingUri);
                } else {
                    LocalUri.jumpToEduUri("tencentedu://openpage/homepage");
                }
            } else {
                String uri = null;
                if (getIntent() != null) {
                    uri = getIntent().getStringExtra("jump_uri");
                }
                // Login opens with a guest option, no close button, and the intent's jump_uri,
                // possibly null, attached to the params.
                LoginRouter.login(this, LoginParams.getDefault().showGuest().hideClose().setUri(uri));
            }
            // Runs on both branches, so the splash is removed once the next screen has been
            // requested.
            finish();
        }, Math.max(delayTime, 500));
    }

    /**
     * 事件处理
     */
    private void handleLaunchIntent() {
        // Set when an existing task is brought forward rather than freshly started; the splash
        // then only forwards a push URI and finishes.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            LogUtils.i(TAG, "SplashActivity.onCreate.Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            EduFramework.getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Without protocol agreement the push URI is ignored and the activity just
                    // finishes.
                    if (ProtocolMgr.hasUserAgreeProtocols()) {
                        pendingUri = PushUriUtils.solvePushUri(getIntent());
                        if (pendingUri != null) {
                            PushUriUtils.jumpWithPendingUri(SplashActivity.this, pendingUri);
                        }
                    }
                    finish();
                }
            }, 500);
            return;
        }
        // Kernels not yet initialised leads to the full launch flow; otherwise enterPage routes
        // directly.
        if (!AppRunTime.getInstance().getApplicationProxy().getKernelSetup().isInitOK()) {
            // If the intent's extras fail this check, nothing further runs here: no flow starts
            // and the activity is not finished.
            if (!IntentUtil.isSafeUnparcelBundle(getIntent())) {
                return;
            }

            startTime = System.currentTimeMillis();

            onSplashDisplay();
        } else {
            enterPage(LoginMgr.getInstance().isLogin() ? LOGGED_IN_STATE : NOT_LOGGED_IN_STATE);
        }
    }

    private void startLaunchFlow() {
        launcher = new Launcher("splash");
        Launcher attached = launcher.attach(this);
        // Phones always get the splash video; pads get it only while in portrait.
        if (!DeviceInfo.isPadDevice(this)) {
            // The delay is what remains of one second since splashDisplayTime: 300 ms elapsed
            // gives 700, and 1200 ms elapsed gives 0 through the max.
            attached.addFlow(new SplashVideoFlow().setDelayTime(Math.max(0, 1000 - (System.currentTimeMillis() - splashDisplayTime))));
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            attached.addFlow(new SplashVideoFlow().setDelayTime(Math.max(0, 1000 - (System.currentTimeMillis() - splashDisplayTime))));
        }

        // Flows are added in this order: license, login, user guide, interest, advertising, then
        // entering the home page.
        attached.addFlow(new LicenseFlow()) //许可协议
                .addFlow(new LoginFlow()) //登录
                .addFlow(new UserGuideFlow()) // 引导页
                .addFlow(new UserInterestFlow()) // 拉感兴趣弹窗
                .addFlow(new AdvertiseFlow(this)) // 广告
                .addFlow(new EnterPageFlow()) //跳转首页
                .log(new DefaultLogger())
                .listen(new FlowListenerAdapter() {
                    @Override
                    public void onError(String s) {
                        // Any flow error falls back to opening the home page URI.
                        super.onError(s);
                        LocalUri.jumpToEduUri("tencentedu://openpage/homepage");
                    }
                })
                .start();
    }

    private void onSplashDisplay() {
        LogUtils.i(TAG, "onSplashDisplay##");
        // splashDuration is computed here, so it covers the time from startTime in
        // handleLaunchIntent up to this point.
        splashDisplayTime = System.currentTimeMillis();
        splashDuration = System.currentTimeMillis() - startTime;
        // Kernel init and config reporting run here only for users who already agreed; the flow
        // starts either way.
        if (ProtocolMgr.hasUserAgreeProtocols()) {
            onAgreeProtocols(false);
        }

        startLaunchFlow();
    }

    private void updateOrientation() {
        // Phones are locked to portrait; pads are locked to whichever orientation they currently
        // have.
        if (!DeviceInfo.isPadDevice(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void onAgreeProtocols(boolean shouldGotoMain) {
        // true runs the post-agreement kernel init and the Flutter preload, then splash and
        // home-page kernel init back to back.
        if (shouldGotoMain) {
            LogUtils.i(TAG, "init sdk after agree protocol");
            AppRunTime.getInstance().getApplicationProxy().getKernelSetup().startupInitKernelsAfterUserAgreeProtocols();
            preloadFlutter();
            AppRunTime.getInstance().getApplicationProxy().getKernelSetup().splashInitKernels();
            AppRunTime.getInstance().getApplicationProxy().getKernelSetup().homePageDelayInitKernels();
        } else {
            AppRunTime.getInstance().getApplicationProxy().getKernelSetup().splashInitKernels();
            // false runs splash init now and defers home-page kernel init by 3 seconds on the UI
            // thread.
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppRunTime.getInstance().getApplicationProxy().getKernelSetup().homePageDelayInitKernels();
                }
            }, 3000);
            LogUtils.logTestStart();
        }

        // Both branches end by fetching the app config and reporting splashDuration and startTime.
        LicenseHandler.fetchAppConfig();
        LicenseHandler.report(splashDuration, startTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowCompat.setFullScreen(this);
        updateOrientation();

        // Flutter preloads here only when protocols are already agreed; the true branch of
        // onAgreeProtocols also calls preloadFlutter.
        if (ProtocolMgr.hasUserAgreeProtocols()) {
            preloadFlutter();
        }

        // Registered before handleLaunchIntent runs any launch path.
        AppRunTime.getInstance().setCurrentActivity(this);

        handleLaunchIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 结束掉整个流程
        APPStartPerformanceTracker.track("Splash_onDestroy");

        // launcher stays null on paths that never started the flow, hence the checks here and in
        // onPause and onResume.
        if (launcher != null) {
            launcher.dispose();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // flutterPreload stays null when no preload ran.
        if (flutterPreload != null) {
            flutterPreload.onPause();
        }

        if (launcher != null) {
            launcher.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (launcher != null) {
            launcher.onResume();
        }
    }
}
