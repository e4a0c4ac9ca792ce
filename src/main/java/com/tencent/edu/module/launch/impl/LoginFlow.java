/*
 * Launch step that reaches a logged-in state. An account that can auto-login moves straight to the
 * next flow; otherwise a guest login is tried once the login connection and requester are ready.
 * No network, a failed HTTP test, a failed guest login and a disconnect each jump to EnterPageFlow
 * with the login page index instead. onNext runs only after auto-login or a successful guest
 * login.
 */
package com.tencent.edu.module.launch.impl;

import android.os.Bundle;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.EduABTestUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.login.requester.GeneralLoginManager;
import com.tencent.edu.kernel.login.requester.LoginConnectListener;
import com.tencent.edu.kernel.login.requester.LoginPrepareListener;
import com.tencent.edu.module.launch.framework.LifecycleWorkFlow;
import com.tencent.edu.module.login.mgr.LoginReport;

/**
 * description: 启动流程
 */

public class LoginFlow extends LifecycleWorkFlow {

    public LoginFlow() {
    }

    /**
     * 降级到登录页
     */
    private void downgradeToLoginPage() {
        // Posted to the UI thread so the jump happens there, whichever thread the failure callback
        // fires on.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                // EnterPageFlow maps this index to LoginRouter.login.
                bundle.putInt(FlowExtra.pageIndexKey, FlowExtra.loginPageIndex);
                onNextFlow(FlowTag.tagEnterPage, bundle);
            }
        });
    }

    /**
     * 访客登录
     */
    private void tryGuestLogin() {
        LogUtils.d("EDU-Launch.", "LoginFlow-guestLogin");

        // 未联网，直接降级到登录页面
        if (!NetworkUtil.isNetworkAvailable()) {
            downgradeToLoginPage();
            return;
        }

        // 进行test后，如果失败则降级，成功才执行访客登录
        NetworkUtil.httpClientTest(new Callback() {
            @Override
            public void onError(int errorCode, String msg) {
                downgradeToLoginPage();
            }

            @Override
            public void onSucc(Object object) {
                LoginMgr.getInstance().visitorLogin(new LoginMgr.GuestLoginCallback() {
                    @Override
                    public void onFailed(int errorCode) {
                        LogUtils.d("EDU-Launch.", "LoginFlow-guestLogin failed downgrade to login page");
                        downgradeToLoginPage();
                    }

                    @Override
                    public void onLoginSuccess() {
                        LogUtils.d("EDU-Launch.", "LoginFlow-guestLogin success init tab sdk");
                        // The TAB SDK is initialised after the guest login succeeds and before
                        // onNext.
                        EduABTestUtil.initTABSDK();

                        onNext();
                    }
                });
            }
        });
    }

    private void handleGuestLogin() {
        // Three paths lead to tryGuestLogin: already connected; connected later with the requester
        // ready; or connected later and ready after that.
        boolean isTinyConnect = GeneralLoginManager.Companion.getInstance().isConnected();
        LogUtils.d("EDU-Launch.", "LoginFlow-handleGuestLogin isTinyConnect: " + isTinyConnect);
        if (isTinyConnect) {
            tryGuestLogin();
        } else {
            GeneralLoginManager.Companion.getInstance().addConnectListener(new LoginConnectListener() {
                @Override
                public void onConnected() {
                    LogUtils.d("EDU-Launch.", "LoginFlow-handleGuestLogin tiny onConnected");
                    // The listener removes itself before continuing, so a later connect event does
                    // not start another guest login through it.
                    GeneralLoginManager.Companion.getInstance().removeConnectListener(this);
                    boolean isTinyLoginReady = GeneralLoginManager.Companion.getInstance().isLoginRequesterReady();
                    LogUtils.d("EDU-Launch.", "LoginFlow-handleGuestLogin tiny onConnected isTinyLoginReady:  " + isTinyLoginReady);
                    if (isTinyLoginReady) {
                        tryGuestLogin();
                    } else {
                        GeneralLoginManager.Companion.getInstance().addLoginReadyListener(new LoginPrepareListener() {
                            @Override
                            public void onReady() {
                                LogUtils.d("EDU-Launch.", "LoginFlow-handleGuestLogin tinyLoginOnReady");
                                // Removed before the login attempt, in the same way as the connect
                                // listener.
                                GeneralLoginManager.Companion.getInstance().removeLoginReadyListener(this);
                                tryGuestLogin();
                            }
                        });
                    }
                }

                @Override
                public void onDisconnected() {
                    LogUtils.d("EDU-Launch.", "LoginFlow-handleGuestLogin tiny onDisconnected downgrade to login page.");
                    // A disconnect reported to this listener falls back to the login page.
                    downgradeToLoginPage();
                }
            });
        }

    }

    @Override
    public String getTag() {
        return FlowTag.tagLogin;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onProcess() {
        // Initialised first, before the auto-login check.
        LoginStatus.initLoginStatus();
        boolean canAutoLogin = AccountMgr.getInstance().isCanAutoLogin();
        LogUtils.d("EDU-Launch.", "LoginFlow-onProcess canAutoLogin: " + canAutoLogin);
        if (canAutoLogin) {
            // An auto-login account marks first login as done and skips the guest path.
            LoginReport.setNoMoreFirstLogin();
            LogUtils.d("EDU-Launch.", "LoginFlow-onProcess turn next flow");
            onNext();
        } else {
            handleGuestLogin();
        }
    }
}
