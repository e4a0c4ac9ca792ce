/*
 * Reports the login lifecycle (start, success, failure, timeout) and the uid-info and second-login
 * requests as real-time events, and logs each one. startLogin stores the sequence number that
 * later messages carry. loginTimeoutMonitor records the start time and arms a ten-second timeout
 * on a Handler. loginSucc and loginFail disarm it and report the elapsed time. All state is static
 * and shared, so only one login attempt is tracked at a time, and the first report that reads the
 * elapsed time consumes it. Abnormal reports are skipped while developer debugging is on.
 */
package com.tencent.edu.module.report;

import android.os.Handler;
import android.os.Message;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.dclog.ReportDcLogController;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.pbunsubscribe.PbUnsubscribe;
import com.tencent.pbuserinfo.pbuserinfo;

public class LoginMonitor {
    private static final String TAG = "edu_LoginMonitor";

    private static final int EVENT_LOGIN_START = 2731884;

    private static final int EVENT_LOGIN_SUCC = 2731885;

    private static final int EVENT_LOGIN_FAIL = 2731886;

    private static final int EVENT_LOGIN_TIMEOUT = 2801888;

    //特定错误码的登录失败单独上报
    private static final int EVENT_LOGIN_FAIL_SPECIAL = 3018665;

    private static final String CGI_LOGIN = "Login";

    private static final String CGI_LOGIN_TIMEOUT = "LoginTimeout";

    private static final String CGI_UID_INFO = "UidInfo";

    private static final String LOGIN_TYPE_QQ = "QQ";

    private static final String LOGIN_TYPE_WX = "WX";

    private static final String CGI_SECOND_LOGIN = "secondLogin";

    /**
     * Set only by loginTimeoutMonitor and cleared by consumeUseTime; zero means no measurement is
     * pending.
     */
    private static long loginStartTime = 0;  //开始登录的时间

    /**
     * Copied by startLogin and appended to every later success, failure and timeout message until
     * the next startLogin.
     */
    private static int loginSequence;

    /**
     * Created lazily by loginTimeoutMonitor and nulled by removeLoginTimeoutMonitor; while it
     * exists, it keeps the loginType captured when it was created.
     */
    private static Handler timeoutHandler = null;

    private static final int LOGIN_TIMEOUT_MS = 10 * 1000;

    private static final int MSG_LOGIN_TIMEOUT = 0x101;

    /**
     * Returns milliseconds since loginStartTime and resets it, so only the first report after a
     * start gets a duration and later ones get 0. For example, a start at 1000 and a call at 3500
     * returns 2500, and a second call returns 0. If no start is pending, or the clock reads
     * earlier than the start, it returns 0 and leaves loginStartTime unchanged.
     */
    private static long consumeUseTime() {
        long curTime = System.currentTimeMillis();
        long time = curTime - loginStartTime;
        if (loginStartTime <= 0 || time <= 0) {
            return 0;
        }
        loginStartTime = 0;
        return time;
    }

    /**
     * Maps 2 to the WX label and 0 to the QQ label; any other type yields null, which is passed on
     * as the report's login type.
     */
    private static String getLoginTypeName(int loginType) {
        switch (loginType) {
            case 2:
                return LOGIN_TYPE_WX;
            case 0:
                return LOGIN_TYPE_QQ;
            default:
                return null;
        }
    }

    /**
     * Drops the event entirely while developer debugging. Otherwise it adds the current network
     * type and always sends CGI_LOGIN in the later slot, whatever cgiName is.
     */
    private static void reportAbnormal(int event, String cgiName, int errorid, String msg, int retcode, String retmsg, String loginType,
                                       String status) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        RealTimeReport.abnormalReport(event, cgiName, errorid, msg, retcode, retmsg, NetworkUtil.getNetworkType(),
                null, null, null, -1, CGI_LOGIN, loginType, status);
    }

    /**
     * Cancels a pending timeout and drops the handler, so the next loginTimeoutMonitor call builds
     * a new one that captures its own loginType.
     */
    static private void removeLoginTimeoutMonitor() {
        if (null != timeoutHandler) {
            timeoutHandler.removeMessages(MSG_LOGIN_TIMEOUT);
            timeoutHandler = null;
            LogUtils.d(TAG, "removeLoginTimeoutMonitor");
        }
    }


    /**
     * Runs on the timeout handler's thread when ten seconds pass without a success or failure. It
     * puts the fixed code 9001 in both error slots and consumes the elapsed time, so a later
     * loginSucc or loginFail for the same attempt reports a duration of 0.
     */
    static private void reportLoginTimeout(int loginType, String accountId) {
        long usetime = consumeUseTime();
        String msg = loginType + "_9001_0_TIMEOUT_" + accountId + "_" + usetime + "_" + loginSequence;

        reportAbnormal(EVENT_LOGIN_TIMEOUT, CGI_LOGIN_TIMEOUT, 9001, msg, 9001,
                null, getLoginTypeName(loginType), "error");
        LogUtils.v(TAG, "loginTimeout.loginType:" + loginType + ",message=" + msg +
                                      ",useTime:" + usetime);
    }

    static public void startLogin(int loginType, int sequence) {
        loginSequence = sequence;
        // For loginType 0 and sequence 5 this builds "0_0_0_START_0_0_5". The start time is not
        // recorded here; the duration is measured from loginTimeoutMonitor.
        String msg = loginType + "_0_0_START_0_0_" + loginSequence;
        reportAbnormal(EVENT_LOGIN_START, CGI_LOGIN, 0, msg, 0,
                null, getLoginTypeName(loginType), "start");
        LogUtils.v(TAG, "startLogin:" + msg);
    }

    static public void loginSucc(int loginType, String accountId, int retCode, String retMsg) {
        // Disarms the timeout first, so a success that lands near the ten-second mark does not
        // also produce a timeout report.
        removeLoginTimeoutMonitor();
        long usetime = consumeUseTime();
        String msg = loginType + "_0_0_SUCC_" + accountId + "_" + usetime + "_"
                + loginSequence;
        reportAbnormal(EVENT_LOGIN_SUCC, CGI_LOGIN, 0, msg, retCode,
                retMsg, getLoginTypeName(loginType), "success");
        LogUtils.v(TAG, "loginSucc:" + msg + ",useTime:" + usetime);
    }

    static public void loginFail(int loginType, String accountId, int errCode, String errMsg,
                                 String openId) {
        removeLoginTimeoutMonitor();
        long usetime = consumeUseTime();
        String msg = loginType + "_" + errCode + "_" + accountId + "_" + errMsg + "_" +
                openId + "_" + usetime + "_" + loginSequence;
        // The listed error codes go to the separate special failure event; every other code goes
        // to the general failure event with the same arguments.
        switch (errCode) {
            case 18:
            case 16:
            case 40:
            case 48:
            case 42:
            case 278:
                reportAbnormal(EVENT_LOGIN_FAIL_SPECIAL,
                        CGI_LOGIN, errCode, msg, errCode, errMsg,
                        getLoginTypeName(loginType), "error");
                break;
            default:
                reportAbnormal(EVENT_LOGIN_FAIL, CGI_LOGIN,
                        errCode, msg, errCode, errMsg,
                        getLoginTypeName(loginType), "error");
                break;
        }

        LogUtils.v(TAG, "loginFail:" + msg + ",useTime:" + usetime);
    }

    /**
     * Must run on a thread with a Looper, because the no-argument Handler binds to the calling
     * thread's looper. Each call also resets the start time, so the measured duration restarts.
     */
    static public void loginTimeoutMonitor(final int loginType) {
        loginStartTime = System.currentTimeMillis();

        if (null == timeoutHandler) {
            // Built only when none exists, so a repeat call before removeLoginTimeoutMonitor
            // reuses this handler and the loginType from its first call.
            timeoutHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_LOGIN_TIMEOUT) {
                        // The account id is read when the timeout fires, not when it is armed.
                        String accountId = AccountMgr.getInstance().getCurrentAccountData().getOriginAccountId();
                        reportLoginTimeout(loginType, accountId);
                    }
                }
            };
        }

        // Earlier pending timeout messages are removed, so only the latest call can fire a report.
        timeoutHandler.removeMessages(MSG_LOGIN_TIMEOUT);
        timeoutHandler.sendEmptyMessageDelayed(MSG_LOGIN_TIMEOUT, LOGIN_TIMEOUT_MS);
        LogUtils.d(TAG, "loginTimeoutMonitor post delay");
    }

    static public void getUidInfoRequest() {
        ReportDcLogController.reportCgiRealTime(CGI_LOGIN, CGI_UID_INFO, null, 0, null, 0, null, 0, null, null, "start", null);
    }

    static public void getUidInfoSuccess(int loginType, String openId, pbuserinfo.UidInfoRsp rsp) {
        String errMsg = null;
        int ret = 0;
        // A missing response or head leaves the result at 0 and the message null, and the success
        // report still goes out.
        if (rsp != null && rsp.head != null) {
            ret = rsp.head.uint32_result.get();
            errMsg = rsp.head.string_err_msg.get();
        }
        ReportDcLogController.reportCgiRealTime(CGI_LOGIN, CGI_UID_INFO, null, ret, errMsg, loginType, openId, 0, null, null, "success", null);
    }

    static public void getUidInfoError(int loginType, String openId, pbuserinfo.UidInfoRsp rsp) {
        String errMsg = null;
        int ret = 0;
        // Uses the same fallback as the success path: without a head, the error is reported with
        // result 0.
        if (rsp != null && rsp.head != null) {
            ret = rsp.head.uint32_result.get();
            errMsg = rsp.head.string_err_msg.get();
        }
        ReportDcLogController.reportCgiRealTime(CGI_LOGIN, CGI_UID_INFO, null, ret, errMsg, loginType, openId, 0, null, null, "error", null);
    }

    static public void secondLoginRequest() {
        ReportDcLogController.reportCgiRealTime(CGI_LOGIN, CGI_LOGIN, CGI_SECOND_LOGIN, 0, null, 0, null, 0, null, null, "start", null);
    }

    static public void secondLoginSuccess(int loginType, String openId, PbUnsubscribe.LoginRsp rsp) {
        // The response code is narrowed to int; a null response reports 0.
        int ret = rsp != null ? (int) rsp.ret.get() : 0;
        ReportDcLogController.reportCgiRealTime(CGI_LOGIN, CGI_LOGIN, CGI_SECOND_LOGIN, ret, null, loginType, openId, 0, null, null, "success", null);
    }

    static public void secondLoginError(int loginType, String openId, PbUnsubscribe.LoginRsp rsp) {
        int ret = rsp != null ? (int) rsp.ret.get() : 0;
        ReportDcLogController.reportCgiRealTime(CGI_LOGIN, CGI_LOGIN, CGI_SECOND_LOGIN, ret, null, loginType, openId, 0, null, null, "error", null);
    }
}
