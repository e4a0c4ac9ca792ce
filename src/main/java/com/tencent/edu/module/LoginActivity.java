/*
 * Hosts the login screen and drives what follows a login result. A successful login starts a
 * 1.5-second timeout and asks FitInterestMgr whether a fitted-interest home page should open. A
 * result from request 258 may instead fetch the user-interest settings and then open either the
 * interest guide or the home page. Callbacks cancel the timeout before acting; if the timeout
 * fires first, it opens the home page. Each exit path finishes every login screen held in a static
 * stack of weak references. Intent extras read in onCreate configure init, which registers event
 * observers that onDestroy removes.
 */
package com.tencent.edu.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.login.action.LoginError;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.login.BindPhoneSuccessActivity;
import com.tencent.edu.module.login.LoginCustomView;
import com.tencent.edu.module.login.mgr.LoginParams;
import com.tencent.edu.module.login.mgr.LoginPendingIntent;
import com.tencent.edu.module.userinterest.UserInterestGuideActivity;
import com.tencent.edu.module.userinterest.data.FitInterestMgr;
import com.tencent.edu.module.userinterest.data.UserInterestConfig;
import com.tencent.edu.module.userinterest.data.UserInterestInfo;

import java.util.Stack;

public class LoginActivity extends BaseActivity {
    public static final String TAG = "LoginActivity";
    public static String EXTRA_TO_HOME_PAGE = "to_home_page";
    public static String EXTRA_LOGIN_VIEW_TYPE = "login_view_type";
    public static String EXTRA_ASSET_UID_TYPE = "asset_uid_type";
    public static String EXTRA_BIND_PHONE_FOR_SMS = "bind_phone_for_sms";
    public static String EXTRA_URI = "extra_uri";
    public static String EXTRA_REQUEST_CODE = "request_code";
    public static String EXTRA_FROM = "from";
    public static String BIND_MOBILE_TYPE = "bind mobile";
    /**
     * Shared by all instances. Each LoginActivity pushes itself in onCreate, and only
     * finishAllLoginActivities clears the stack. Entries are not popped on destroy, so get() can
     * return null and readers must check for it.
     */
    public static Stack<WeakReference<Activity>> activeActivities = new Stack<>();
    private static final String EXTRA_FROM_DIALOG = "from_dialog";    // 是否是从对话框打开的
    /**
     * Only reset to false in onDestroy; nothing in this class sets it to true.
     */
    public static boolean isLoginShowing = false;    // 当前登录页面是否打开
    /**
     * Read from the intent with default 0. Value 4 makes init skip observer registration.
     */
    private int loginViewType; // 当前页面样式

    private LoginCustomView customLoginView = null;
    private boolean isInterestShow = true;
    private boolean toHomePage = true;  // 是否跳转到首页
    private boolean fromDialog = false; //是否是从对话框打开
    private boolean bindPhoneForSms = false;
    private EventObserverHost eventObserverHost = new EventObserverHost();
    private LoginParams loginParams;
    private UserInterestConfig userInterestConfig;
    private LoginFitCallback fitInterestCallback;
    /**
     * Created lazily by startFetchTimeout and set back to null by cancelFetchTimeout, so null
     * means no timeout handler currently exists.
     */
    private Handler timeoutHandler;
    /**
     * Stays -1 when the intent carries no asset uid type extra.
     */
    private int assetUidType = -1;

    private EventObserver startLoginObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object pVoid) {
        }
    };

    private LogoutObserver logoutObserver = new LogoutObserver(null) {
        @Override
        public void onLogoutCompleted(LoginDef.ResultCode result, LoginDef.LoginParam data) {
        }
    };

    /**
     * 关闭登录页面缓冲对话框
     */
    public static void closeLoginLoadingDialog() {
        // A collected reference yields null, which fails the instanceof test, so dead entries and
        // other activity types are skipped.
        for (WeakReference<Activity> activityRef : activeActivities) {
            Activity activity = activityRef.get();
            if (activity instanceof LoginActivity) {
                LoginActivity loginActivity = (LoginActivity) activity;
                loginActivity.customLoginView.closeLoginLoadingDialog();
            }
        }
    }

    /**
     * 关闭所有界面
     */
    public static void finishAllLoginActivities() {
        for (WeakReference<Activity> activityRef : activeActivities) {
            if (activityRef.get() != null) {
                activityRef.get().finish();
            }
        }

        // Clearing after finishing stops a later call, such as the second call in handleFitResult,
        // from finishing the same screens again.
        activeActivities.clear();
    }

    /**
     * Bound to eventObserverHost, unlike the two observers above, which pass null.
     */
    private LoginObserver loginObserver = new LoginObserver(eventObserverHost) {
        /**
         * 登录完成
         */
        @Override
        public void onLoginCompleted(LoginDef.ResultCode result, final LoginDef.LoginParam param) {
            // The dialog is closed before the guest check, so it closes for every result,
            // including guest logins.
            closeLoginLoadingDialog();

            // 游客登录不影响正常流程
            if (LoginMgr.getInstance().isGuestLoginType()) {
                LogUtils.i(TAG, "mLoginObserver onLoginCompleted intercept by guest login");
                return;
            }

            if (result == LoginDef.ResultCode.SUCCESS) {
                /// 登录成功
                LogUtils.d(TAG, "login success");
                Tips.showShortToast(R.string.login_success);
                // Started before the fit request, so the home page still opens after 1.5 s if the
                // callback never arrives. handleFitResult cancels it.
                startFetchTimeout();
                // The callback keeps only a weak reference to this activity. This field is what
                // holds the callback itself until onDestroy clears it.
                fitInterestCallback = new LoginFitCallback(LoginActivity.this);
                FitInterestMgr.fetchIsFitInterestNeedShow(fitInterestCallback);
            } else if (result == LoginDef.ResultCode.FAIL_CANCEL) {
                /// 用户取消登录
                LogUtils.d(TAG, "login fail, user cancel login");
            } else {
                /// 登录失败
                LogUtils.d(TAG, "login fail");

                if (param != null) {
                    String errorMsg = LoginError.getErrorMsg(param.errorCode, param.errorMsg,
                            param.errorExtra);
                    Tips.showShortToast(errorMsg);
                    // Latest account data is cleared only when error details are present.
                    AccountMgr.getInstance().clearLatestAccountData();
                } else {
                    Tips.showShortToast(R.string.login_fail);
                }
            }

            // Runs for success, cancel and failure alike. It relies on loginParams having been set
            // in onCreate, which happens only when the intent is non-null.
            if (!TextUtils.isEmpty(loginParams.trace)) {
                // LoginActivity直接调用处理trace
                LoginPendingIntent.execute(loginParams.trace, result);
            }

        }
    };


    /**
     * 用户兴趣数据拉取回调
     */
    private UserInterestConfig.IUserInterestFetchCallback interestFetchCallback = new UserInterestConfig.IUserInterestFetchCallback() {
        /**
         * 用户兴趣数据拉取失败，直接进入首页
         */
        @Override
        public void onFetchError(int retCode, String errMsg) {
            goToHomePage();
        }

        /**
         * 用户兴趣数据拉取成功，显示用户兴趣选择界面
         */
        @Override
        public void onFetchSuccess(final UserInterestInfo interestInfo) {
            // 进入用户兴趣选择界面之前finish登录相关的所有界面
            UserInterestGuideActivity.startUserInterestGuideActivity(LoginActivity.this, interestInfo);
            // The guide is started before the login screens are finished, including this one,
            // whose context launched it.
            finishAllLoginActivities();
        }
    };

    private void init() {
        // Observers are registered only when the view type is not 4 and the screen was not opened
        // from a dialog. onDestroy removes them unconditionally.
        if (loginViewType != 4 && !fromDialog) {
            EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
            EventMgr.getInstance().addEventObserver("ev_Loginout", logoutObserver);
            EventMgr.getInstance().addEventObserver("ev_Start_Login", startLoginObserver);
        }

        // Must run after setContentView in onCreate; before that, the view lookup finds nothing.
        customLoginView = (LoginCustomView) findViewById(R.id.custom_loginview);

        customLoginView.initCustomLogin(this, new LoginCustomView.OnLoginActionListener() {
            @Override
            public void onStartLogin() {
            }
        }, toHomePage, fromDialog, loginViewType, assetUidType, bindPhoneForSms);
    }

    /**
     * 拉取user interest配置
     * 若isShow为0且本地未标记隐藏，拉取用户兴趣数据；
     * 否则进入首页
     */
    private void checkUserInterestShow() {
        // Both callbacks below cancel this timeout first, then return early if the activity is
        // finishing or destroyed, so a late reply does nothing.
        startFetchTimeout();

        if (userInterestConfig == null) {
            userInterestConfig = new UserInterestConfig();
        }

        // 设置拉取
        userInterestConfig.setUserInterestShowCallback(new UserInterestConfig.IUserInterestShowCallback() {
            @Override
            public void onFetchError(int retCode, String errMsg) {
                cancelFetchTimeout();
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                LogUtils.e(TAG, "fetch userinterestisshow error." + retCode);
                goToHomePage();
            }

            @Override
            public void onFetchSuccess(int isShow) {
                cancelFetchTimeout();
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                int localIsShow = UserDB.readIntValue("isShowInterest");     // 1, 表示需要隐藏用户兴趣选择
                LogUtils.e(TAG, "fetch userinterest isShow = " + isShow + ", UserDB read isShowInterest is " + localIsShow);
                // With server isShow 0 and local 0, the result is false, so interest data is
                // fetched. With isShow 1 or local 1, it is true, so the home page opens instead.
                isInterestShow = ((isShow != 0) || (localIsShow == 1));
                // The flag is written before branching, so it is recorded on both paths.
                UserDB.writeValue("interestIsFetched", "1");
                if (isInterestShow) {
                    goToHomePage();
                } else {
                    // 拉取用户兴趣选择数据
                    userInterestConfig.setDataFetchCallback(interestFetchCallback);
                    userInterestConfig.fetchUserInterest();
                }
            }
        });
        userInterestConfig.fetchUserInterestIsShow();
    }

    private void goToBindPhoneSuccess() {
        BindPhoneSuccessActivity.startBindPhoneSuccessActivity(this);
        finishAllLoginActivities();
    }

    private void goToHomePage() {
        if (toHomePage) {
            // Passes the intent's jump_uri extra, or null without an intent. Login screens are
            // finished even when toHomePage is false.
            NewHomePageActivity.startWithUri(getIntent() != null ? getIntent().getStringExtra("jump_uri") : null);
        }
        finishAllLoginActivities();
    }

    /**
     * Static and weakly referencing, so a pending fit request does not hold the activity. Results
     * for a collected, destroyed or finishing activity are logged and dropped.
     */
    private static class LoginFitCallback implements FitInterestMgr.FitCallback {
        private final WeakReference<LoginActivity> activityRef;

        public LoginFitCallback(LoginActivity loginActivity) {
            activityRef = new WeakReference<>(loginActivity);
        }

        @Override
        public void onResult(boolean showFit, String grayLevel) {
            if (activityRef == null || activityRef.get() == null) {
                LogUtils.e(TAG, "FitInterestCallback activity is recycled");
                return;
            } else {
                LoginActivity activity = activityRef.get();
                if (activity.isDestroyed() || activity.isFinishing()) {
                    LogUtils.e(TAG, "FitInterestCallback activity is finishing");
                    return;
                }
                activity.handleFitResult(showFit, grayLevel);
            }
        }
    }

    private void handleFitResult(boolean showFit, String grayLevel) {
        // Cancelled first so the pending timeout message cannot call goToHomePage a second time.
        cancelFetchTimeout();

        LogUtils.i(TAG, "onLoginFor930 showFit: " + showFit + " data effect: " + !TextUtils.isEmpty(grayLevel));
        FitInterestMgr.setAlreadyShowInterest();
        // Only a non-null grayLevel with showFit true takes the fitted jump; any other combination
        // falls back to goToHomePage.
        if (showFit && grayLevel != null) {
            FitInterestMgr.jump2HomePageWithFitUri(grayLevel);
        } else {
            goToHomePage();
        }
        finishAllLoginActivities();
    }

    private void cancelFetchTimeout() {
        if (timeoutHandler != null) {
            // Removes every pending message with what 0, including duplicates queued by repeated
            // starts. Nulling the field makes the next start build a fresh handler.
            timeoutHandler.removeMessages(0);
            timeoutHandler = null;
        }
    }

    /**
     * If a handler already exists, another delayed message is queued without removing the earlier
     * one. A success login followed by checkUserInterestShow can therefore queue two messages, and
     * cancelFetchTimeout removes both.
     */
    private void startFetchTimeout() {
        if (timeoutHandler == null) {
            // The no-argument Handler constructor binds to the Looper of the thread that calls
            // startFetchTimeout.
            timeoutHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        LogUtils.d(TAG, "fetchInterestIsShow has timeout , goto homepage just now");
                        goToHomePage();
                    }
                }
            };
        }
        // 1.5s后超时，直接进入首页
        timeoutHandler.sendEmptyMessageDelayed(0, 1500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // On request 259, a non-OK result closes the loading dialog and logs out with false, while
        // OK goes to the home page.
        if (requestCode == 259) {
            if (resultCode != RESULT_OK) {
                customLoginView.closeLoginLoadingDialog();
                LoginMgr.getInstance().logout(false);
                return;
            }
            goToHomePage();
        } else if (requestCode == 258) {
            // On request 258, a non-OK result does nothing. Because verify is checked first, it
            // wins over forbidSkip when both are true. With neither extra set, the interest check
            // runs.
            if (resultCode != RESULT_OK) {
                return;
            } else if (intent != null && intent.getBooleanExtra("verify", false)) {
                goToBindPhoneSuccess();
            } else if (intent != null && intent.getBooleanExtra("forbidSkip", false)) {
                LoginMgr.getInstance().logout(); // 强制退出要注销登录
            } else {
                checkUserInterestShow();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When loginParams asks for it, the back press is swallowed and the screen stays open.
        if (loginParams != null && loginParams.disableBack) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, because window features must be set
        // before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Pushed before the extras are read, so this screen is tracked however the intent turns
        // out.
        activeActivities.push(new WeakReference<Activity>(this));

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults apply when an extra is absent: go to the home page, not opened from a
            // dialog, view type 0, asset uid type -1, and no SMS phone binding.
            toHomePage = intent.getBooleanExtra(EXTRA_TO_HOME_PAGE, true);
            fromDialog = intent.getBooleanExtra(EXTRA_FROM_DIALOG, false);
            loginViewType = intent.getIntExtra(EXTRA_LOGIN_VIEW_TYPE, 0);
            assetUidType = intent.getIntExtra(EXTRA_ASSET_UID_TYPE, -1);
            bindPhoneForSms = intent.getBooleanExtra(EXTRA_BIND_PHONE_FOR_SMS, false);
            loginParams = LoginParams.getFromIntent(intent);
            if (!TextUtils.isEmpty(loginParams.loginReasonTips)) {
                Toast.makeText(LoginActivity.this, loginParams.loginReasonTips, Toast.LENGTH_LONG).show();
            }
        }
        WindowCompat.setStatusBarTranslucent(this);
        setContentView(R.layout.activity_logintips);
        MiscUtils.setNavigationBarColor(this, R.color.login_bg_color);

        // Runs last, because it needs both the inflated layout and the intent-derived flags.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (customLoginView != null) {
            customLoginView.unInit();
        }

        if (fitInterestCallback != null) {
            fitInterestCallback = null;
        }

        EventMgr.getInstance().delEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", logoutObserver);
        EventMgr.getInstance().delEventObserver("ev_Start_Login", startLoginObserver);
        // Any pending timeout is dropped, so goToHomePage cannot run after destruction.
        cancelFetchTimeout();
        isLoginShowing = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the menu key, so the superclass never sees it.
        if (keyCode == KeyEvent.KEYCODE_MENU) {     // 屏蔽MENU按键
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
