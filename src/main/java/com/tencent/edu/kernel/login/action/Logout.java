/*
 * Logs out through GeneralLoginManager with an empty payload. The boolean variant passes the
 * server result into finishLogout, which runs on the UI thread. On success, finishLogout clears
 * the latest account data, cookies and the guide-closed flag, broadcasts the logout to the Flutter
 * channel, notifies "ev_Loginout" and then starts a visitor login. On failure, it only logs and
 * notifies FAIL. The callback variant just reports true or false and does no local cleanup.
 */
package com.tencent.edu.kernel.login.action;

import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.callback.ResultCallback;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.EduABTestUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.login.requester.GeneralLoginManager;
import com.tencent.edu.kernel.login.requester.LoginReqListener;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.login.mgr.LoginGuideMgr;

/**
 * @Note 注销实现类
 */
public class Logout {

    private static final String TAG = "edu_Logout";

    private Logout() {
    }

    /**
     * Shows the success toast.
     */
    public static void logout() {
        logout(true);
    }

    public static void logout(final boolean showToast) {
        LogUtils.d(TAG, "logout()--");

        // Sends an empty payload. The error callback passes its errorCode on as the result
        // code, so the success path runs whenever that value is 0.
        GeneralLoginManager.Companion.getInstance().logout("".getBytes(), new LoginReqListener() {
            @Override
            public void onError(long seqNo, String cmd, int channelCode, int errorCode, String errorMsg, byte[] reqData, byte[] rspData) {
                finishLogout(errorCode, null, showToast);
            }

            @Override
            public void onMessage(long seqNo, String cmd, byte[] reqData, byte[] rspData) {
                // Any message reply counts as success, whatever rspData holds.
                finishLogout(0, null, showToast);
            }
        });
    }

    public static void logout(final ResultCallback<Boolean> callback) {
        LogUtils.d(TAG, "logout()--");

        GeneralLoginManager.Companion.getInstance().logout("".getBytes(), new LoginReqListener() {
            @Override
            public void onError(long seqNo, String cmd, int channelCode, int errorCode, String errorMsg, byte[] reqData, byte[] rspData) {
                // This variant clears no local state, whatever the outcome.
                callback.onResult(false);
            }

            @Override
            public void onMessage(long seqNo, String cmd, byte[] reqData, byte[] rspData) {
                callback.onResult(true);
            }
        });
    }

    /**
     * Both callers in this class pass a null accountId, so the log shows "all".
     */
    private static void finishLogout(final int resultCode, final String accountId, final boolean showToast) {
        LogUtils.d(TAG, "accountId: " + (TextUtils.isEmpty(accountId) ? "all" : accountId) + ""
                + "resultCode " + resultCode);
        ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                LoginDef.ResultCode resultCodeLogout = LoginDef.ResultCode.SUCCESS;
                // Only 0 is success. Any other value, negative ones included, takes the failure
                // branch.
                if (resultCode == 0) {
                    AccountMgr.getInstance().clearLatestAccountData();
                    LoginStatus.setAssetLoginType(1001);

                    if (showToast) {
                        Tips.showToast(R.string.logout_success);
                    }
                    // 登出的时候需要清除cookie
                    MiscUtils.clearCookie();
                    //重置登录引导用户关闭的标识
                    LoginGuideMgr.setIsUserClose(false);
                    FEBroadcastChannel.broadcastEventWithInfo("EduLoginMgrDidLogoutNotification");
                } else {
                    resultCodeLogout = LoginDef.ResultCode.FAIL;
                    LogUtils.e(TAG, "logout resultCode:" + resultCode);
                }
                // Sent after the cleanup, so listeners see the cleared state. The error code and
                // scene are both -1.
                LoginNotify.notify(resultCodeLogout, -1, null, "ev_Loginout");
                if (resultCode == 0) {
                    // A visitor login starts only after a successful logout. If it fails, the
                    // login page opens unless it is already the current page.
                    LoginMgr.getInstance().visitorLogin(new LoginMgr.GuestLoginCallback() {
                        @Override
                        public void onFailed(int errCode) {
                            if (LoginRouter.isCurrentLoginPage()) {
                                LogUtils.i(TAG, "logoutInternal onFailed go login intercept by " +
                                        "already login page");
                                return;
                            }
                            LoginRouter.login(AppRunTime.getInstance().getCurrentActivity());
                        }

                        @Override
                        public void onLoginSuccess() {
                            // After a successful visitor login, the AB test SDK is initialized.
                            EduABTestUtil.initTABSDK();
                        }
                    });
                }
            }
        });
    }


}
