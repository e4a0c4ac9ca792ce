/*
 * Logs in anonymously through the shared WnsClient and, when the login result code is 0, registers
 * the anonymous account with registerAnonymous. Both callbacks only log their outcome, and the
 * private constructor leaves the class for static use only.
 */
package com.tencent.edu.kernel.login.action;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

/**
 * 匿名登录
 */
public class AnonymousLogin {

    private static final String TAG = "AnonymousLogin";

    private AnonymousLogin() {
    }


    /**
     * 匿名登录
     */
    public static void login() {
        WnsClientWrapper.getInstance().getWnsClient().loginAnonymous(new RemoteCallback.LoginCallback() {
            @Override
            public void onLoginFinished(RemoteData.LoginArgs loginArgs, RemoteData.LoginResult loginResult) {
                // Registration runs only on code 0, but the log line below runs for every result.
                if (loginResult.getResultCode() == 0) {
                    AnonymousLogin.register();
                }
                LogUtils.i(TAG, "AnonymousLogin result code:" + loginResult.getResultCode() + ",T_UID:" +
                        loginArgs.getUid());
            }
        });
    }

    public static void register() {
        // The callback only logs the result code and account name.
        WnsClientWrapper.getInstance().getWnsClient().registerAnonymous(new RemoteCallback.AuthCallback() {
            @Override
            public void onAuthFinished(RemoteData.AuthArgs args, RemoteData.AuthResult result) {
                LogUtils
                        .i(TAG, "Anonymous push register result code:" + result.getResultCode() + ",account:" + args.getNameAccount());
            }
        }, null);
    }
}
