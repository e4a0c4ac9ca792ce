/*
 * Hosts the phone-binding login view and decides where the user goes once a login-related result
 * comes back. onCreate reads intent extras into fields, registers the instance in a shared static
 * stack of weak references and hands the flags to the view. Results arriving in onActivityResult
 * lead to the home page, a bind-success screen, a logout or an interest check. The interest check
 * races a 1.5-second timeout against a server fetch, using timeoutHandler both as the timer and as
 * a sign that the race is still open. Whichever side finishes first navigates, and the navigation
 * paths end by finishing all stacked login activities.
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

import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.login.BindPhoneSuccessActivity;
import com.tencent.edu.module.login.LoginBindPhoneView;
import com.tencent.edu.module.login.mgr.LoginParams;
import com.tencent.edu.module.userinterest.UserInterestGuideActivity;
import com.tencent.edu.module.userinterest.data.UserInterestConfig;
import com.tencent.edu.module.userinterest.data.UserInterestInfo;

import java.util.Stack;

/**
 * 登录业务总入口
 */
public class LoginBindPhoneActivity extends BaseActivity {
    public static final String TAG = "LoginBindPhoneActivity";

    public static String TO_HOME_PAGE_KEY = "to_home_page";
    public static String LOGIN_VIEW_TYPE_KEY = "login_view_type";
    public static String ASSET_UID_TYPE_KEY = "asset_uid_type";
    public static String BIND_PHONE_FOR_SMS_KEY = "bind_phone_for_sms";
    public static String BIND_MOBILE_KEY = "bind mobile";
    private static final String FROM_DIALOG_KEY = "from_dialog";

    private LoginBindPhoneView loginView = null;

    /**
     * Shared by every instance: each onCreate pushes a weak reference, so finishAllLoginActivities
     * can close the whole login chain at once without keeping finished activities alive.
     */
    private static final Stack<WeakReference<Activity>> activityStack = new Stack<>();
    private UserInterestConfig userInterestConfig;
    /**
     * Non-null only while an interest check is waiting; the fetch callbacks treat null as timed
     * out or cancelled and ignore late results.
     */
    private Handler timeoutHandler;

    /**
     * Starts true and becomes false only when the server reports no interest choice and UserDB
     * holds no record of one.
     */
    private boolean interestChecked = true;
    /**
     * Read from TO_HOME_PAGE_KEY with default true; when false, goToHomePage only finishes the
     * login activities and opens nothing.
     */
    private boolean showHomePage = true;

    private boolean fromDialog = false;
    private int loginViewType;

    private boolean bindPhoneForSms = false;
    /**
     * Both the field and the intent default are -1, so it stays -1 when the extra is absent.
     */
    private int assetUidType = -1;

    /**
     * Stays null when the activity is started without an intent, which is why onBackPressed checks
     * it.
     */
    private LoginParams loginParams;

    /**
     * Finishes every instance still reachable, including the caller itself, then empties the
     * stack; references whose activity was already collected are skipped.
     */
    public static void finishAllLoginActivities() {
        for (WeakReference<Activity> activityWeakReference : activityStack) {
            if (activityWeakReference.get() != null) {
                activityWeakReference.get().finish();
            }
        }
        activityStack.clear();
    }

    /**
     * The timeout starts before the request, so a slow or lost response still reaches the home
     * page after 1.5 seconds.
     */
    private void checkUserInterest() {
        startTimeout();
        if (userInterestConfig == null) {
            userInterestConfig = new UserInterestConfig();
        }
        userInterestConfig.setUserInterestShowCallback(new UserInterestConfig.IUserInterestShowCallback() {
            @Override
            public void onFetchError(int resultCode, String reason) {
                // A null handler means the timeout already fired and navigated, or the activity
                // was destroyed, so a late error is dropped.
                if (timeoutHandler == null) {
                    return;
                }
                cancelTimeout();
                LogUtils.e(TAG, "fetch userinterestisshow error." + resultCode);
                goToHomePage();
            }

            @Override
            public void onFetchSuccess(int isShowInterest) {
                if (timeoutHandler == null) {
                    return;
                }
                cancelTimeout();
                int reportInterest = UserDB.readIntValue("isShowInterest");
                LogUtils.e(TAG, "fetch userinterest isShow = " + isShowInterest + ", UserDB read isShowInterest is " +
                        reportInterest);
                // Example: server 0 and stored 0 gives false, so the interest list is fetched and
                // the guide is shown; server 0 with stored 1, or any nonzero server value, gives
                // true and goes home.
                interestChecked = !(isShowInterest == 0 && reportInterest != 1); // 未选择过，但是数据库没保存过选择
                UserDB.writeValue("interestIsFetched", "1");
                if (interestChecked) {
                    goToHomePage();
                } else {
                    // No timer guards this second fetch, since the timeout was cancelled above;
                    // its callback alone decides the navigation.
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
        // uri stays null when there is no intent or no jump_uri extra, and is passed to
        // startWithUri as is.
        if (showHomePage) {
            String uri = null;
            if (getIntent() != null) {
                uri = getIntent().getStringExtra("jump_uri");
            }
            NewHomePageActivity.startWithUri(uri);
        }
        finishAllLoginActivities();
    }

    private void init() {
        loginView = (LoginBindPhoneView) findViewById(R.id.custom_loginview);
        // Must run after setContentView, since the view is looked up in the inflated layout; the
        // empty lambda hands the view a callback that does nothing.
        loginView.initCustomLogin(this, () -> {}, showHomePage, fromDialog, loginViewType, assetUidType,
                bindPhoneForSms);
    }

    /**
     * Used only for the second fetch in checkUserInterest: a result opens the interest guide, a
     * failure falls back to the home page.
     */
    private UserInterestConfig.IUserInterestFetchCallback interestFetchCallback =
            new UserInterestConfig.IUserInterestFetchCallback() {
                @Override
                public void onFetchSuccess(UserInterestInfo mInfo) {
                    UserInterestGuideActivity.startUserInterestGuideActivity(LoginBindPhoneActivity.this, mInfo);
                    // 跳转后关闭登录页面
                    finishAllLoginActivities();

                }

                @Override
                public void onFetchError(int resultCode, String reason) {
                    goToHomePage();
                }
            };

    private void cancelTimeout() {
        if (timeoutHandler != null) {
            // Removes every pending message 0, including any queued by repeated startTimeout
            // calls, then nulls the field so in-flight callbacks become no-ops.
            timeoutHandler.removeMessages(0);
            timeoutHandler = null;
        }
    }

    private void startTimeout() {
        if (timeoutHandler == null) {
            // 1.5s超时
            timeoutHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        LogUtils.d(TAG, "fetchInterestIsShow has timeout , goto homepage just now");
                        // Cleared before navigating so fetch callbacks that arrive later see null
                        // and return.
                        timeoutHandler = null;
                        goToHomePage();
                    }
                }
            };
        }
        // An existing handler is reused, so a second call before cancellation queues another
        // message with the same what.
        timeoutHandler.sendEmptyMessageDelayed(0, 1500);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 259: RESULT_OK goes home; any other result closes the loading dialog and
        // logs out with false.
        if (requestCode == 259) {
            if (resultCode == RESULT_OK) {
                goToHomePage();
            } else {
                loginView.closeLoginLoadingDialog();
                LoginMgr.getInstance().logout(false);
            }
        } else if (requestCode == 258)  {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getBooleanExtra("verify", false)) {
                    goToBindPhoneSuccess();
                } else if (data != null && data.getBooleanExtra("forbidSkip", false)) {
                    LoginMgr.getInstance().logout();
                } else {
                    checkUserInterest();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the menu key so it has no effect on this screen.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // When the params disable back, the press is swallowed and the activity stays open.
        if (loginParams != null && loginParams.disableBack) {
            return;
        }
        if (loginView != null) {
            // The view reacts first; super then runs its default back handling.
            loginView.onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before content is set, because Android rejects window features requested after
        // the content view exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Pushed before any intent parsing, so this instance is also closed by
        // finishAllLoginActivities.
        activityStack.push(new WeakReference<Activity>(this));
        Intent intent = getIntent();
        if (intent != null) {
            // 默认跳转首页
            showHomePage = intent.getBooleanExtra(TO_HOME_PAGE_KEY, true);
            fromDialog = intent.getBooleanExtra(FROM_DIALOG_KEY, false);
            loginViewType = intent.getIntExtra(LOGIN_VIEW_TYPE_KEY, 0);
            assetUidType = intent.getIntExtra(ASSET_UID_TYPE_KEY, -1);
            bindPhoneForSms = intent.getBooleanExtra(BIND_PHONE_FOR_SMS_KEY, false);
            loginParams = LoginParams.getFromIntent(intent);
            if (!TextUtils.isEmpty(loginParams.loginReasonTips)) { // 登录原因不为空则显示toast
                ToastUtil.showLongToast(loginParams.loginReasonTips);
            }
        }
        WindowCompat.setStatusBarTranslucent(this);
        setContentView(R.layout.activity_logintips);
        MiscUtils.setNavigationBarColor(this, R.color.login_bg_color);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (loginView != null) {
            loginView.unInit();
        }

        // Cancelling here keeps a pending timeout from navigating after the activity is gone.
        cancelTimeout();
    }
}
