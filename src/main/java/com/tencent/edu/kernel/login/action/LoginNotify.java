/*
 * Carries login results to the UI thread. Each call packs the values into a holder and posts a
 * runnable to the UI thread handler. When the runnable runs, it builds a LoginParam stamped with
 * the current account's asset account id and sends it as the named event through EventMgr. The two
 * overloads differ only in the scene value, and the shorter one uses -1.
 */
package com.tencent.edu.kernel.login.action;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.ParamRunnable;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;

/**
 * 登录的通知，用于统一管理对外的通知，并转到主线程
 *
 */
public class LoginNotify {
    private static final String TAG = "LoginNotify";

    /**
     * Only the static methods are meant to be used.
     */
    private LoginNotify() {
    }

    /**
     * Holder that carries the values from the calling thread to the UI thread. scene is final and
     * set only by the constructor.
     */
    public static final class LoginParamForThread {
        public LoginDef.ResultCode resultCode = LoginDef.ResultCode.UNKOWN;
        public int errCode;
        public String msg = null;
        public String eventName = null;
        private final int scene;

        /**
         * The subtype argument is stored as scene.
         */
        public LoginParamForThread(LoginDef.ResultCode resultCode, int errcode, String message, int subtype, String event) {
            this.errCode = errcode;
            this.resultCode = resultCode;
            this.msg = message;
            this.eventName = event;
            this.scene = subtype;
        }
    }

    public static void notify(final LoginDef.ResultCode resultCode, final int errCode, final String msg,
                              final int scene, final String eventName) {
        LogUtils.d("EDU-LOGIN.", "login notify resultCode: " + resultCode + " errCode: " + errCode + " msg: " + msg
                + " scene: " + scene);
        LoginParamForThread paramForThread = new LoginParamForThread(resultCode, errCode, msg, scene, eventName);
        ParamRunnable<LoginParamForThread> paramRunnable = new ParamRunnable<LoginParamForThread>() {
            @Override
            public void runWithParam(LoginParamForThread param) {
                // The else branch only logs, and no event is sent.
                if (param != null) {
                    LoginDef.LoginParam loginParam = new LoginDef.LoginParam();
                    // The account id is read when the runnable runs on the UI thread, so it
                    // reflects the account at delivery time, not at the notify call.
                    loginParam.accountId = AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId();
                    loginParam.errorCode = param.errCode;
                    loginParam.resultCode = param.resultCode;
                    loginParam.errorMsg = param.msg;
                    // scene reaches listeners as errorExtra.
                    loginParam.errorExtra = param.scene;
                    EventMgr.getInstance().notify(param.eventName, loginParam);
                } else {
                    LogUtils.e(TAG, "oh my god what happened~");
                }

            }
        };
        paramRunnable.pushParam(paramForThread);
        // notify returns at once, and the event fires later, in the order the UI thread handles
        // its posts.
        ThreadMgr.getInstance().getUIThreadHandler().post(paramRunnable);
    }

    public static void notify(final LoginDef.ResultCode resultCode, final int errCode, final String msg, final String eventName) {
        LogUtils.d("EDU-LOGIN.", "login notify resultCode: " + resultCode + " errCode: " + errCode + " msg: " + msg);
        // -1 is used as the scene for this overload.
        LoginParamForThread paramForThread = new LoginParamForThread(resultCode, errCode, msg, -1,
                eventName);
        ParamRunnable<LoginParamForThread> paramRunnable = new ParamRunnable<LoginParamForThread>() {
            @Override
            public void runWithParam(LoginParamForThread param) {

                if (null != param) {
                    LoginDef.LoginParam loginParam = new LoginDef.LoginParam();
                    loginParam.accountId = AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId();
                    loginParam.errorCode = param.errCode;
                    loginParam.resultCode = param.resultCode;
                    loginParam.errorMsg = param.msg;
                    loginParam.errorExtra = param.scene;
                    EventMgr.getInstance().notify(param.eventName, loginParam);
                } else {
                    LogUtils.e(TAG, "oh my god what happened~");
                }
            }
        };
        paramRunnable.pushParam(paramForThread);
        ThreadMgr.getInstance().getUIThreadHandler().post(paramRunnable);
    }
}
