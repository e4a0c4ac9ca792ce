/*
 * Coordinates app login. Each entry point first calls a GeneralLoginManager login method: QQ fast
 * login, WeChat code, phone or one-key phone, third-party A2, visitor, or automatic re-login at
 * start. The returned account data, token and A2 tickets are saved, unifiedConn is called with the
 * token, and the user's info is fetched through AccountLoginOrBindMgr before notifyLoginSuccess
 * announces the result. A failure along the chain usually goes through loginFail, which logs out
 * and posts FAIL tagged with a step number. start() registers the kick-out handler, the
 * activity-result listener and the ev_Login observer before queuing an automatic login. QQ and
 * WeChat ids are cached in fields and backed by UserDB.
 */
package com.tencent.edu.kernel.login.mgr;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.callback.VoidCallback;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.EduABTestUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.account.AccountLoginOrBindMgr;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.login.action.FastLogin;
import com.tencent.edu.kernel.login.action.KickOutLogin;
import com.tencent.edu.kernel.login.action.LoginNotify;
import com.tencent.edu.kernel.login.action.LoginRspBean;
import com.tencent.edu.kernel.login.action.Logout;
import com.tencent.edu.kernel.login.action.WeChatLogin;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.login.requester.GeneralLoginManager;
import com.tencent.edu.kernel.login.requester.IGeneralLoginCallback;
import com.tencent.edu.kernel.login.storage.AccountInfo;
import com.tencent.edu.kernel.login.storage.UserId;
import com.tencent.edu.kernel.protocol.EduDevelopHelper;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.login.mgr.LastLogin;
import com.tencent.edu.module.login.mgr.LoginGuideMgr;
import com.tencent.edu.module.login.mgr.LoginReport;
import com.tencent.edu.module.report.LoginMonitor;
import com.tencent.edu.module.update.UpgradeMgr;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.web.cookie.EduCookieMgr;
import com.tencent.pbgenerallogin.pbGeneralLogin;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * getInstance looks this manager up in the app core's manager registry. The login actions and the
 * id caches held here live as long as the manager does.
 */
public class LoginMgr extends AppMgrBase {
    private static final String TAG = "LoginMgr";

    /**
     * UserDB key for the generated general cookie. notifyLoginSuccess and the OAuth and visitor
     * callbacks all rewrite it.
     */
    public static final String USER_COOKIES_KEY = "user_cookies";

    /**
     * UserDB keys that back the QQ and WeChat id caches below.
     */
    private static final String QQ_OPEN_ID_KEY = "user_qq_open_id";
    private static final String QQ_APP_ID_KEY = "user_qq_app_id";
    private static final String WX_OPEN_ID_KEY = "user_wx_open_id";
    private static final String WX_APP_ID_KEY = "user_wx_app_id";

    private KickOutLogin kickOutLogin = new KickOutLogin();
    private FastLogin fastLoginAction = new FastLogin();
    private WeChatLogin weChatLoginAction = new WeChatLogin();
    public boolean started = false;
    /**
     * In-memory copies of the ids. The getters below decide, each in its own way, when UserDB wins
     * over these.
     */
    private String qqOpenIdCache = null;
    private String qqAppIdCache = null;
    private String wxOpenIdCache = null;
    private String wxAppIdCache = null;
    /**
     * Set true three seconds after each ev_Login event by loginResultObserver.
     */
    private boolean ticketRefreshEnabled;
    /**
     * True from autoLogin until a login result arrives. While it is true, checkUserInfoAndNotify
     * never forces phone binding. loginFail, checkUserInfoAndNotify on success and
     * loginResultObserver all clear it.
     */
    public boolean autoLoginInProgress;

    /**
     * wxLoginStep2 clears it as soon as a WeChat-style first step succeeds, before unifiedConn
     * runs.
     */
    private boolean wxLoginPending = false; // 为true时，微信来源的账号视为未登录


    /**
     * start() registers this listener for app-wide activity results. A RESULT_OK result goes to
     * the FastLogin action, which fastLogin(Activity) configured with handleTinyQqLogin as its
     * callback.
     */
    private LifeCycleListener lifeCycleListener = new LifeCycleListener(null) {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            super.onActivityResult(activity, requestCode, resultCode, data);

            LogUtils.i("EDU-LOGIN.", "onActivityResult requestCode: " + requestCode + " resultCode: " + resultCode);

            // Results for request code 258 are dropped before the status check. They never reach
            // the fast-login action and never post a failure event.
            if (requestCode == 258) {
                EduLog.i(TAG, "bind page result,ignore it");
                return;
            }

            if (Activity.RESULT_OK == resultCode) {
                fastLoginAction.handleActivityResult(requestCode, resultCode, data);
                // Type 0 is the login type the QQ path records in saveLoginResult.
                LoginMonitor.loginTimeoutMonitor(0);
                return;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                LogUtils.d(TAG, "qq login cancel");
                LoginNotify.notify(LoginDef.ResultCode.FAIL_CANCEL, requestCode, null, "ev_Login");
            } else {
                LogUtils.d(TAG, "qq login activity result errorcode:" + resultCode);
                LoginNotify.notify(LoginDef.ResultCode.FAIL, requestCode, null, "ev_Login");
                LoginMonitor.loginFail(0, "qq ActivityResult", resultCode, "result error", "");
            }

        }

        @Override
        public void onStart(Activity activity) {
            super.onStart(activity);
            if (!LoginStatus.isOriginQQLogin()) {
                LogUtils.w(TAG, "not wtlogin account do not refresh tickets");
            }
        }
    };

    /**
     * Listens to ev_Login, which every LoginNotify call here posts, so success and failure alike
     * clear the auto-login flag. Ticket refresh is enabled only after a 3000 ms delay on the UI
     * thread.
     */
    private EventObserver loginResultObserver = new EventObserver(null) {
        @Override
        public void onEvent(String id, Object param) {
            autoLoginInProgress = false;
            LogUtils.i(TAG, "receive login result message, delay to enable refresh ticket");
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    ticketRefreshEnabled = true;
                }
            }, 3 * 1000);
        }
    };

    public static LoginMgr getInstance() {
        return getAppCore().getAppMgr(LoginMgr.class);
    }

    @Override
    protected void onTerminate() {
    }

    /**
     * The listener and observer are registered before checkAutoLogin runs. This way the activity
     * results and the ev_Login event produced by the queued login reach them.
     */
    public void start() {
        kickOutLogin.register();

        AppRunTime.getInstance().getAppLife().addLifeCycleListener(lifeCycleListener);
        EventMgr.getInstance().addEventObserver("ev_Login", loginResultObserver);
        started = true;
        checkAutoLogin();
    }

    /**
     * An AutoLoginTask is queued only when the account allows auto login and the network is up.
     * Without network the method just logs and returns; nothing here retries later.
     */
    public void checkAutoLogin() {
        if (AccountMgr.getInstance().isCanAutoLogin()) {
            if (!NetworkUtil.isNetworkAvailable()) {
                LogUtils.d(TAG, "no network");
                return;
            }
            LoginTaskController.getInstance().addTask(new AutoLoginTask());
        }
    }

    public void logout(boolean needReconnect) {

        Logout.logout(needReconnect);
    }

    public void logout() {
        Logout.logout();
    }

    /**
     * Re-logs in with the stored origin account and picks the route from the origin login type.
     * Type 0 goes through fastLoginByUin, 2 through tinyFastLogin, and 1012 waits for the
     * general-login connection before the phone connect step. Any other type, for example 1008,
     * takes the default branch: loginWns with the saved A2. Monitoring starts after the request is
     * issued, with the same type.
     */
    void autoLogin() {
        String accountId = AccountMgr.getInstance().getCurrentAccountData().getOriginAccountId();
        int loginType = LoginStatus.getOriginLoginType();
        LogUtils.i(TAG, "autoLogin origin accountId:" + accountId + ",origin type:" + loginType);
        // Set before the requests are sent. That way checkUserInfoAndNotify, reached later through
        // the callbacks, sees it and skips forced phone binding.
        autoLoginInProgress = true;
        EduABTestUtil.initTABSDK();

        // 按原始登录类型走对应的统一登录接口
        switch (loginType) {
            case 0:
                fastLoginByUin(accountId);
                break;

            case 2:
                tinyFastLogin();
                break;

            case 1012:
                waitForConnectionThenLogin();
                break;

            default:
                String a2 = AccountMgr.getInstance().getA2();
                LogUtils.i(TAG, "auto login thrid.account:" + accountId);
                loginWns(accountId, a2);
        }

        LoginMonitor.startLogin(loginType, 1);
        LoginMonitor.loginTimeoutMonitor(loginType);
    }

    /**
     * A Timer polls every 100 ms, starting after 100 ms, until GeneralLoginManager reports a
     * connection. It then runs phoneLoginConn with the stored token and asset type, on the timer's
     * thread rather than the UI thread. Until a connection is reported, the task keeps running.
     */
    private void waitForConnectionThenLogin() {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (GeneralLoginManager.Companion.getInstance().isConnected()) {
                    // Cancelling both the task and the timer stops further ticks and ends the
                    // timer thread, so the connect step runs at most once.
                    cancel();
                    timer.cancel();
                    pbGeneralLogin.TinyUserToken token = AccountMgr.getInstance().getToken();
                    int assetLoginType = AccountMgr.getInstance().getCurrentAccountData().getAssetLoginType();
                    phoneLoginConn(token, assetLoginType, 1012);
                }
            }
        };
        timer.schedule(task, 100, 100);
    }

    /**
     * Auto-login route for origin type 2. The stored login response fields are replayed through
     * fastLogin, then the code follows the same save-and-connect path as a fresh WeChat login.
     * Failures are tagged step 5 or 6.
     */
    private void tinyFastLogin() {
        LoginRspBean loginRspBean = AccountMgr.getInstance().getLoginRspBean();
        GeneralLoginManager.Companion.getInstance().fastLogin(loginRspBean.getUidUin(),
                loginRspBean.getUidType(),
                loginRspBean.getUidOriginUidType(),
                loginRspBean.getUidAppId(),
                loginRspBean.getUidA2(),
                loginRspBean.getUidOriginAuthType(), new IGeneralLoginCallback() {
                    @Override
                    public void onError(long seq, int channelCode, int errorCode, String message) {
                        LogUtils.e(TAG, "wxLogin tiny step1 error,errorCode:" + errorCode + "+,errorMsg:" + message);
                        loginFail(errorCode, 5);
                    }

                    @Override
                    public void onSuccess(pbGeneralLogin.LoginResp resp) {
                        saveLoginResult(resp, 2);
                        wxLoginStep2(resp.token.get(), resp.uid_type.get(), resp.uid_origin_uid_type.get());
                    }
                });
    }

    /**
     * Hands the logout to LoginTaskController as a LogoutTask instead of calling Logout directly
     * as logout() does. enqueueLogout() uses needReconnect true.
     */
    public void enqueueLogout(boolean needReconnect) {
        LoginTaskController.getInstance().addTask(new LogoutTask(needReconnect));
    }

    public void enqueueLogout() {
        enqueueLogout(true);
    }

    public KickOutLogin getKickOutManager() {
        return kickOutLogin;
    }

    /**
     * Configures the FastLogin action with the activity and a callback. The result arrives through
     * onActivityResult and then handleTinyQqLogin. checkUserInfoAndNotify ends the timing test
     * started here once the login succeeds.
     */
    public void fastLogin(Activity activity) {
        LoginTimeTest.startTest(LoginTimeTest.TYPE_FAST);
        LogUtils.d("EDU-LOGIN.", "fastLogin qq");
        fastLoginAction.setTinyCallBack(activity, result -> handleTinyQqLogin(result));
        LoginMonitor.startLogin(0, 0);
    }

    /**
     * Auto-login route for origin type 0. The stored response fields are replayed, and on success
     * the code goes straight to qqLoginConn. The step tag on failure is 3.
     */
    private void fastLoginByUin(String accountId) {
        EduLog.d(TAG, "Login:" + accountId);
        LoginRspBean loginRspBean = AccountMgr.getInstance().getLoginRspBean();

        GeneralLoginManager.Companion.getInstance().fastLogin(loginRspBean.getUidUin(),
                loginRspBean.getUidType(),
                loginRspBean.getUidOriginUidType(),
                loginRspBean.getUidAppId(),
                loginRspBean.getUidA2(),
                loginRspBean.getUidOriginAuthType(),
                new IGeneralLoginCallback() {
                    @Override
                    public void onError(long seq, int channelCode, int errorCode, String message) {
                        loginFail(errorCode, 3);
                    }

                    @Override
                    public void onSuccess(pbGeneralLogin.LoginResp resp) {
                        qqLoginConn(resp.token.get(), resp.uid_type.get(), resp.uid_origin_uid_type.get());
                    }
                });
    }

    /**
     * Three checks, in order. An empty framework uin means logged out. A WeChat-origin account
     * counts as logged out while wxLoginPending is true. Otherwise LoginStatus.isLogin() decides.
     */
    public boolean isLogin() {
        if (TextUtils.isEmpty(EduFramework.getAccountManager().getUin())) {
            return false;
        }
        if (wxLoginPending && LoginStatus.isOriginWXLogin()) {
            return false;
        }
        return LoginStatus.isLogin();
    }

    /**
     * First WeChat step: the authorization code is exchanged for a login response, which is saved
     * as type 2 before wxLoginStep2 connects. The timeout monitor starts right after the request
     * is sent, not in the callback.
     */
    public void weChatLogin(String appId, String code) {
        LoginTimeTest.startTest(LoginTimeTest.TYPE_WECHAT);
        GeneralLoginManager.Companion.getInstance().wxLogin(code, appId, "", "", new IGeneralLoginCallback() {
            @Override
            public void onError(long seq, int channelCode, int errorCode, String message) {
                LogUtils.e(TAG, "wxLogin tiny step1 error,errorCode:" + errorCode + "+,errorMsg:" + message);
                loginFail(errorCode, 5);
            }

            @Override
            public void onSuccess(pbGeneralLogin.LoginResp resp) {
                saveLoginResult(resp, 2);
                wxLoginStep2(resp.token.get(), resp.uid_type.get(), resp.uid_origin_uid_type.get());
            }
        });
        LoginMonitor.loginTimeoutMonitor(2);
    }

    /**
     * Second step shared by the WeChat, tiny fast-login and develop-helper routes. It connects
     * with the token and, on success, fetches user info. A connect failure is tagged step 6.
     */
    private void wxLoginStep2(pbGeneralLogin.TinyUserToken token,
                                                   int accountType,
                                                   int originType) {
        wxLoginPending = false;
        LogUtils.i(TAG, "wxLogin step2,token:" + token + ",assetUidType:" + accountType);
        GeneralLoginManager.Companion.getInstance().unifiedConn(token, new VoidCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.i(TAG, "wxLogin step2 error,errorCode:" + errorCode + ",errorMsg:" + errorMsg);
                loginFail(errorCode, 6);
            }

            @Override
            public void onSucc() {
                checkUserInfoAndNotify(accountType, originType);
            }
        });
    }

    /**
     * Passes the four values to GeneralLoginManager.phoneLogin. The shared phone callback handles
     * both outcomes.
     */
    public void phoneLogin(String code, String pwd, String codeId, String codeDesc) {
        LogUtils.i(TAG, "phoneLogin step1 tiny login," +
                "nationCode:" + code + ",phoneNum:" + pwd + ",phoneCodeType:" + codeId);

        GeneralLoginManager.Companion.getInstance().phoneLogin(code, pwd, codeId, codeDesc, createPhoneLoginCallback());
    }

    /**
     * Shared by phoneLogin and phoneLoginOneKey. On success it stores the account as origin
     * account with type 1012, saves it as the asset account with its token, and saves the A2
     * tickets, all before phoneLoginConn starts. First-step failures are tagged 7.
     */
    private IGeneralLoginCallback createPhoneLoginCallback() {
        return new IGeneralLoginCallback() {
            @Override
            public void onError(long appId, int channelCode, int errorCode, String message) {
                LogUtils.e(TAG, "phoneLogin step1 error,seqNo:" + appId + ",channelCode:" + channelCode + ",errorCode:" + errorCode + ",errorMsg:" + message);
                loginFail(errorCode, 7);
            }

            @Override
            public void onSuccess(pbGeneralLogin.LoginResp resp) {
                AccountInfo accountInfo = buildAccountInfo(resp);
                AccountMgr.getInstance().setOriginAccountData(accountInfo, 1012);
                saveAssAccInfoAndToken(accountInfo, resp.token.get());
                TicketsMgr.getInstance().saveA2Tickets(resp.uid_a2.get());

                phoneLoginConn(resp.token.get(), resp.uid_type.get(), resp.uid_origin_uid_type.get());
            }
        };
    }

    public void phoneLoginOneKey(String encryptMobile, String token, String msgId) {
        LogUtils.i(TAG, "phoneLogin onekey step1 tiny login,encryptedPhone:" + encryptMobile,
                ",token:" + token + ",msgId:" + msgId);

        GeneralLoginManager.Companion.getInstance().phoneLoginOneKey(encryptMobile, token, msgId, createPhoneLoginCallback());
    }

    /**
     * Connect step for phone logins and for the 1012 auto-login route. Failures are tagged 8;
     * success continues to checkUserInfoAndNotify.
     */
    private void phoneLoginConn(pbGeneralLogin.TinyUserToken token,
                                                     int accountType, int originType) {
        GeneralLoginManager.Companion.getInstance().unifiedConn(token, new VoidCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.e(TAG, "phoneLogin step2 error,errorCode:" + errorCode + ",errorMsg:" + errorMsg);
                loginFail(errorCode, 8);
            }

            @Override
            public void onSucc() {
                checkUserInfoAndNotify(accountType, originType);
            }
        });
    }

    /**
     * The visitor chain is carried by VisitorLoginCallback, VisitorConnCallback and
     * VisitorUserInfoCallback. Each reports to the optional callback given here.
     */
    public void visitorLogin(GuestLoginCallback callback) {

        LogUtils.i("EDU-GUEST.", "LoginMgr-visitorLogin");

        GeneralLoginManager.Companion.getInstance().visitorLogin(new VisitorLoginCallback(this, callback));
    }

    /**
     * Lets a caller report a WeChat failure to the WeChatLogin action and close the timing test
     * started by weChatLogin.
     */
    public void weChatLoginFail(String step, int errorCode, String errorMsg) {
        weChatLoginAction.loginFail(step, errorCode, errorMsg);
        LoginTimeTest.endTest();
    }

    /**
     * Expects the result as a JSONObject. optString turns missing openid, access_token or appid
     * values into empty strings, and those are passed on as they are. The ids are stored both in
     * AccountMgr and in this manager's caches before qqOAuth2Login runs. On success the response
     * is saved as type 0 and qqLoginConn connects. A non-JSON result is only logged, so no
     * ev_Login event follows it.
     */
    private void handleTinyQqLogin(Object result) {

        LogUtils.d("EDU-LOGIN.", "onTinyQQLogin");


        if (result instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) result;
            LogUtils.i(TAG, "onTinyLogin openid:" + jsonObject.optString("openid", ""));
            String openId = jsonObject.optString("openid", "");
            String accessToken = jsonObject.optString("access_token", "");
            String appId = jsonObject.optString("appid", "");

            AccountMgr.getInstance().saveQqOpenId(openId);
            AccountMgr.getInstance().saveQqAppId(appId);
            setQqOpenId(openId);
            setQqAppId(appId);
            LogUtils.d("EDU-LOGIN.", "qqOAuth2Login");

            GeneralLoginManager.Companion.getInstance().qqOAuth2Login(appId, "", openId, accessToken, new IGeneralLoginCallback() {
                @Override
                public void onError(long seq, int channelCode, int errorCode, String message) {
                    LogUtils.d("EDU-LOGIN.", "qqOAuth2Login err: " + errorCode + " channelCode: " +
                            channelCode + " errMsg: " + message);

                    // This failure posts FAIL directly instead of calling loginFail, so no logout
                    // runs. The auto-login flag is then cleared by loginResultObserver reacting to
                    // this event.
                    LoginNotify.notify(LoginDef.ResultCode.FAIL, errorCode, message, "ev_Login");
                    LoginMonitor.loginFail(0, "authFastLogin", errorCode, message,
                            AccountMgr.getInstance().getCurrentAccountData().getOriginAccountId());
                }

                @Override
                public void onSuccess(pbGeneralLogin.LoginResp resp) {
                    saveLoginResult(resp, 0);
                    qqLoginConn(resp.token.get(), resp.uid_type.get(), resp.uid_origin_uid_type.get());
                }
            });
        } else {
            LogUtils.e(TAG, "onTinyLogin %s ", result);
        }
    }

    /**
     * Connect step for both the interactive and the automatic QQ route. Failures are tagged step
     * 2.
     */
    private void qqLoginConn(pbGeneralLogin.TinyUserToken token, int accountType,
                                                  int originType) {
        LogUtils.i(TAG, "qqLogin step2,token:" + token + ",assetUidType:" + accountType);
        LogUtils.d("EDU-LOGIN.", "qqLoginStep2TinyConn");
        GeneralLoginManager.Companion.getInstance().unifiedConn(token, new VoidCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.e(TAG, "qqLogin step2 error,errorCode:" + errorCode + ",errorMsg:" + errorMsg);
                LogUtils.d("EDU-LOGIN.", "qqLoginStep2TinyConn errCode: " + errorCode + " errMsg: " + errorMsg);
                loginFail(errorCode, 2);
            }

            // unifiedConn成功，则获取用户信息
            @Override
            public void onSucc() {
                checkUserInfoAndNotify(accountType, originType);
            }
        });

    }

    /**
     * Common failure exit: log out without reconnect, clear the auto-login flag, post FAIL on
     * ev_Login with the server code and the step, and broadcast the failure to Flutter. Steps used
     * in this class: 2 QQ connect, 3 QQ auto fast login, 5 WeChat, tiny or develop-helper fast
     * login, 6 WeChat connect, 7 phone login, 8 phone connect, 9 user info.
     */
    public void loginFail(int tinyRsp, int failStep) {
        logout(false);
        autoLoginInProgress = false;
        LoginNotify.notify(LoginDef.ResultCode.FAIL, tinyRsp, null, failStep, "ev_Login");
        FEBroadcastChannel.broadcastEventWithInfo("EduLoginMgrLoginFailureNotification");
    }

    /**
     * Performs a custom A2 login with type 1008 using the account id and token. OAuthLoginCallback
     * saves the result and carries the chain on. autoLogin uses this for origin types without
     * their own route.
     */
    public void loginWns(String thirdAccount, String thirdToken) {
        LogUtils.i(TAG, "oAuthPassword tinyId:" + thirdAccount);
        GeneralLoginManager.Companion.getInstance().customA2Login(thirdAccount, 1008, thirdToken, new OAuthLoginCallback(this, thirdToken, thirdAccount));
    }

    /**
     * Last step for the QQ, WeChat and phone routes: it loads the user's info, then either forces
     * phone binding or announces success. Binding is forced only when the login is not automatic,
     * the server asks for a phone and the origin is not phone login, and then only if isAssGray
     * reports true. For example, a manual WeChat login with needBindPhone true and isAssGray true
     * opens the bind page instead of calling notifyLoginSuccess. Failures are tagged step 9.
     */
    private void checkUserInfoAndNotify(int accountType, int originType) {
        LogUtils.d("EDU-LOGIN.", "userLoginStep3UserInfo");
        AccountLoginOrBindMgr.getUserAllInfo(new Callback<Boolean>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.e(TAG, "userLogin step3 error,errorCode:" + errorCode + ",errorMsg:" + errorMsg);
                LogUtils.e("EDU-LOGIN.", "userLoginStep3UserInfo onError: " + errorCode + " errMsg: " + errorMsg);
                loginFail(errorCode, 9);

            }

            @Override
            public void onSucc(Boolean needBindPhone) {
                LogUtils.d("EDU-LOGIN.", "userLoginStep3UserInfo success");
                LoginTimeTest.endTest();

                boolean isOriginPhoneLogin = LoginStatus.isOriginMobileLogin();
                boolean needForceBind = !autoLoginInProgress && needBindPhone && !isOriginPhoneLogin;
                LogUtils.i(TAG, "userLogin step3 success,needBindPhone:" + needBindPhone +
                        ",autoLogin:" + autoLoginInProgress + " originMobile: " + isOriginPhoneLogin
                        + " forceBind: " + needForceBind);

                if (needForceBind) {
                    AccountLoginOrBindMgr.isAssGray((isAssGray) -> {
                        LogUtils.d(TAG, "userLoginStep3UserInfo force bind phone abTest result : " + isAssGray);

                        if (isAssGray) {
                            showBindPhone(accountType);
                        } else {
                            notifyLoginSuccess(accountType, null, originType);
                        }
                    }, false);

                } else {
                    notifyLoginSuccess(accountType, null, originType);
                }
                // needForceBind was computed above, so clearing the flag here does not change the
                // decision already taken.
                autoLoginInProgress = false;
            }

            // With no current activity the method returns: the bind page is not opened and no
            // success is announced.
            private void showBindPhone(int accountType) {
                Activity currentActivity = AppRunTime.getInstance().getCurrentActivity();
                if (currentActivity == null) {
                    return;
                }
                LoginRouter.login(currentActivity, LoginRouter.getBindPhoneParams().setAssetUidType(accountType));
            }
        });
    }

    /**
     * Fills an AccountInfo from the response uin. The UserId is attached only when the uin parses
     * as a long; for example "12345" gives uin 12345. A non-numeric uin prints the exception and
     * leaves the user id unset.
     */
    final AccountInfo buildAccountInfo(pbGeneralLogin.LoginResp resp) {
        AccountInfo info = new AccountInfo();
        info.setNameAccount(resp.uid_uin.get());
        info.setUin(info.getUin());

        try {
            UserId uid = new UserId();
            uid.uid = resp.uid_uin.get();
            uid.uin = Long.parseLong(resp.uid_uin.get());
            info.setUserId(uid);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return info;
    }

    private void saveAssAccInfo(pbGeneralLogin.LoginResp resp) {
        AccountInfo accountInfo = buildAccountInfo(resp);

        saveAssAccInfoAndToken(accountInfo, resp.token.get());
    }

    /**
     * Stores the account as asset account, saves the token under its uid, then calls
     * EduABTestUtil.initTABSDK.
     */
    public void saveAssAccInfoAndToken(AccountInfo accountInfo, pbGeneralLogin.TinyUserToken token) {
        AccountMgr.getInstance().setAssetAccountData(accountInfo);
        AccountMgr.getInstance().saveToken(token, accountInfo.getUid());
        EduABTestUtil.initTABSDK();
    }

    /* 保存登录结果 */
    final void saveLoginResult(pbGeneralLogin.LoginResp resp, int loginType) {
        AccountInfo accountInfo = buildAccountInfo(resp);
        AccountMgr.getInstance().updateOriginAccountData(accountInfo, loginType);
        saveAssAccInfo(resp);
        LoginStatus.setOriginLoginType(loginType);
        AccountMgr.getInstance().saveLoginInfo(resp);
        TicketsMgr.getInstance().saveA2Tickets(resp.uid_a2.get());

    }

    /**
     * Records the asset type, regenerates and plants the cookie, then posts SUCCESS on ev_Login
     * and to Flutter. For any type other than 1001 it also stores the last login type and reports
     * the success. For example, a stored asset type 1001 followed by accountType 0 triggers the
     * guest-to-login hand-over. The method ends by fetching the WeChat ids.
     */
    public void notifyLoginSuccess(int accountType, String data, int originType) {
        LogUtils.d("EDU-LOGIN.", "notifyLoginSuccess assetType: " + accountType + " msg: " + data + " rawType: " + originType);
        // Must be read before the next line replaces the stored asset type.
        boolean isFromGuest = LoginStatus.getAssetLoginType() == 1001 && accountType != 1001;
        AccountMgr.getInstance().setAssetLoginType(accountType);
        UserDB.writeUserValue(USER_COOKIES_KEY, KernelUtil.genGeneralCookie());
        EduCookieMgr.plantCookie();
        LoginNotify.notify(LoginDef.ResultCode.SUCCESS, 0, data, "ev_Login");
        notifyFlutterLoginSuccess();
        if (accountType != 1001) {
            LastLogin.setLastLoginType(originType);
            LoginReport.reportLoginSuccess();
        }
        if (isFromGuest) {
            GuestToLoginMgr.onLoginSuccess();
            LoginGuideMgr.setNeedMakeUpEnjoyCard();
        }
        LoginMonitor.loginSucc(LoginStatus.getOriginLoginType(), AccountMgr.getInstance().getCurrentAccountData().getOriginAccountId(), 0, null);

        String uin = EduFramework.getAccountManager().getUin();

        if (uin != null) {
            UpgradeMgr.Companion.getInstance().setUserId(uin);
        }

        fetchWxIds();

    }

    /**
     * Skipped when isLogin() is false, which includes a WeChat-origin account while wxLoginPending
     * is set. On success both ids are cached and also persisted in UserDB.
     */
    private void fetchWxIds() {
        if (!LoginMgr.getInstance().isLogin()) {
            return;
        }

        HttpModel.requestUserWxOpenId(new JsonDataObserver() {
            @Override
            public void onError(int errCode, @NotNull String errMsg) {
                LogUtils.e(TAG, "requestUserWxOpenId fail, code=" + errCode + ",msg=" + errMsg);
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject data) {
                LogUtils.i(TAG, "requestUserWxOpenId success");
                wxAppIdCache = data.get("wechat_app_id").getAsString();
                wxOpenIdCache = data.get("wechat_open_id").getAsString();
                UserDB.writeValue(WX_APP_ID_KEY, wxAppIdCache);
                UserDB.writeValue(WX_OPEN_ID_KEY, wxOpenIdCache);
            }
        });
    }

    /**
     * uin and account both carry the asset account id. loginOpenid is whatever getQqOpenId
     * resolves: the cached value, the UserDB value, or null.
     */
    public void notifyFlutterLoginSuccess() {
        AccountMgr.AccountData accountData = AccountMgr.getInstance().getCurrentAccountData();
        Map<String, Object> data = new HashMap<>();
        data.put("uin", accountData.getAssetAccountId());
        data.put("account", accountData.getAssetAccountId());
        data.put("head_url", accountData.getFaceUrl());
        data.put("account_type", accountData.getAssetLoginType());
        data.put("cookie", KernelUtil.getCookieToFlutter());
        data.put("name", KernelUtil.getNickname());
        data.put("origin_account_type", accountData.getOriginLoginType());
        data.put("loginOpenid", getQqOpenId());

        FEBroadcastChannel.broadcastEventWithInfo("EduLoginMgrLoginSuccessNotification", data);
    }

    /**
     * True for a full login, or for a 1001-type account that has a uin. For example, type 1001
     * with an empty uin returns false.
     */
    public boolean isLoginWithGuest() {
        //已登录
        if (isLogin()) {
            return true;
        }
        //自带的游客登录
        if (EduFramework.getAccountManager().getLoginType() == 1001) {
            return !TextUtils.isEmpty(EduFramework.getAccountManager().getUin());
        }
        return false;
    }

    /**
     * Same test as the second half of isLoginWithGuest, without the full-login check.
     */
    public boolean isGuestLogin() {
        if (EduFramework.getAccountManager().getLoginType() == 1001) {
            return !TextUtils.isEmpty(EduFramework.getAccountManager().getUin());
        }
        return false;
    }

    /**
     * Checks only the type, so it is true even when the uin is empty.
     */
    public boolean isGuestLoginType() {
        return 1001 == EduFramework.getAccountManager().getLoginType();
    }

    /**
     * Always reads UserDB first, then prefers a non-empty cache, and writes the result back to the
     * cache. For example, with a null cache and a stored "abc" it returns and caches "abc".
     */
    public String getQqOpenId() {
        String result = UserDB.readValue(QQ_OPEN_ID_KEY);
        if (!TextUtils.isEmpty(qqOpenIdCache)) {
            result = qqOpenIdCache;
        }
        qqOpenIdCache = result;
        return result;
    }

    public void setQqOpenId(String id) {
        qqOpenIdCache = id;
    }

    /**
     * Same resolution as getQqOpenId, applied to the app id.
     */
    public String getQqAppId() {
        String result = UserDB.readValue(QQ_APP_ID_KEY);
        if (!TextUtils.isEmpty(qqAppIdCache)) {
            result = qqAppIdCache;
        }
        qqAppIdCache = result;
        return qqAppIdCache;
    }

    private void setQqAppId(String qqAppId) {
        qqAppIdCache = qqAppId;
    }

    /**
     * Unlike the QQ getters, UserDB is read only when the cache is null or empty.
     */
    public String getWxOpenId() {
        String result = TextUtils.isEmpty(wxOpenIdCache) ? UserDB.readValue(WX_OPEN_ID_KEY) : wxOpenIdCache;
        wxOpenIdCache = result;
        return wxOpenIdCache;
    }

    public String getWxAppId() {
        String result = TextUtils.isEmpty(wxAppIdCache) ? UserDB.readValue(WX_APP_ID_KEY) : wxAppIdCache;
        wxAppIdCache = result;
        return wxAppIdCache;
    }

    /**
     * Fast login from explicit credentials given by a develop-helper command. It then follows the
     * WeChat path (type 2, then wxLoginStep2) and echoes the outcome to the remote console as a
     * toast.
     */
    public void DirectLoginByDevelopHelperCmd(String owner, int ownerType, int originOwnerType, String appId, String token, int originTokenType) {
        GeneralLoginManager.Companion.getInstance().fastLogin(owner, ownerType, originOwnerType, appId, token, originTokenType, new IGeneralLoginCallback() {
            @Override
            public void onError(long seq, int channelCode, int errorCode, String message) {
                LogUtils.e(TAG, "wxLogin tiny step1 error,errorCode:" + errorCode + "+,errorMsg:" + message);
                loginFail(errorCode, 5);
                EduDevelopHelper.OutputStringToRemoteConsoleUseToast("直接登录失败" + message);
            }

            @Override
            public void onSuccess(pbGeneralLogin.LoginResp resp) {
                saveLoginResult(resp, 2);
                wxLoginStep2(resp.token.get(), resp.uid_type.get(), resp.uid_origin_uid_type.get());
                EduDevelopHelper.OutputStringToRemoteConsoleUseToast("直接登录成功");
            }
        });
    }

    /**
     * Caller hook for visitorLogin. onFailed receives the error code of whichever step failed.
     */
    public interface GuestLoginCallback {
        void onLoginSuccess();

        void onFailed(int result);
    }

    /**
     * Times one login at a time in static fields. A second startTest before endTest replaces the
     * first measurement.
     */
    private static class LoginTimeTest {
        private final static int TYPE_NONE = 0;
        private final static int TYPE_FAST = 1;
        private final static int TYPE_PSW = 2;
        private final static int TYPE_VERIFY_CODE = 3;
        private final static int TYPE_WECHAT = 4;
        private static long startTime = 0;
        private static int currentType = TYPE_NONE;

        public static void startTest(int type) {
            currentType = type;
            startTime = System.currentTimeMillis();
        }

        public static void endTest() {
            // With no test running it only logs, so a later endTest call, such as from
            // weChatLoginFail after a success, does not log a time.
            if (currentType == TYPE_NONE) {
                LogUtils.d("LoginTimeTest", "no ");
                return;
            }
            LogUtils.d("LoginTimeTest", describeLoginType(currentType) + "time: " + (System.currentTimeMillis() - startTime));
            currentType = TYPE_NONE;
            startTime = 0;
        }

        private static String describeLoginType(int type) {
            switch (type) {
                case TYPE_FAST:
                    // Only fast-login timings go to Report, and the elapsed time is measured again
                    // here before endTest clears startTime.
                    Report.reportCustomData("fastlogin_report", true, System.currentTimeMillis() - startTime, null, false);
                    return "fast login ";
                case TYPE_PSW:
                    return "psw login ";
                case TYPE_VERIFY_CODE:
                    return "verify code login ";
                case TYPE_WECHAT:
                    return "wechat login ";
            }
            return "";
        }
    }

    /**
     * The id of the logged-in account; "" when nobody is logged in.
     */
    public String getUserId() {
        // Goes through isLogin, so a WeChat-origin account while wxLoginPending is set also yields
        // "". A null account id also maps to "".
        if (!isLogin()) {
            return "";
        }
        String id = AccountMgr.getInstance().getCurrentAccountData().getAccountId();
        return id == null ? "" : id;
    }

    /**
     * Whether start() has run.
     */
    public boolean isStarted() {
        return started;
    }
}
