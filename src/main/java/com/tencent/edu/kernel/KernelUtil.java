/*
 * Builds the login cookie attached to requests, both as a `;`-separated string and as a JSON
 * object, from account, ticket and login-status data. It also picks command prefixes by auth type
 * and login state, and keeps a clock aligned to server time. genGeneralCookie prefers the token
 * string returned by AccountMgr and falls back to buildAuthCookie. getCookieToFlutter parses that
 * same cookie into JSON and falls back to buildCookieJson. All state lives in static fields shared
 * by the whole process, with no synchronization.
 */
package com.tencent.edu.kernel;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.login.action.LoginRspBean;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.mgr.TicketsMgr;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.tde.TdeEnvUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class KernelUtil {
    private static final String TAG = "KernelUtil";
    /**
     * Last cookie strings produced; they are compared only to log a change, and the log records
     * the new length, never the content.
     */
    private static String cachedFlutterCookie = "";
    private static String cachedGeneralCookie = "";
    private static boolean needUploadLog = false;
    private static long pushReminderTimeInterval;
    /**
     * Zero means no server time has been set, so currentTimeMillis uses the device clock instead.
     */
    private static long serverTime;

    // serverTime被同步的本地时间
    private static long elapsedRealtimeAtSync;

    /**
     * Produces
     * "uid_a2=<a2>;p_uin=o<id>;uin=o<id>;uid_uin=<id>;uid_type=<type>;uid_origin_uid_type=<origin>;auth_version=2.0".
     * The TDE cookie is then appended with no separator added here.
     */
    private static String buildAuthCookie() {
        String defaultTokenString = ";uid_uin=" + getAssetAccountId() + ";uid_type=" + getAssetLoginType()
                + ";uid_origin_uid_type=" + LoginStatus.getOriginLoginType() + ";auth_version=2.0"
                + TdeEnvUtil.getTdeCookie();
        StringBuilder sb = new StringBuilder();
        sb.append("uid_a2=");
        sb.append(getA2Key());
        sb.append(";p_uin=o");
        sb.append(getAssetAccountId());
        sb.append(";uin=o");
        sb.append(getAssetAccountId());
        return sb.toString() + defaultTokenString;
    }

    /**
     * Same fields as buildAuthCookie, but p_uin and uin carry the bare id without the "o" prefix,
     * and there is no TDE part. Returns "" if a JSONException occurs.
     */
    private static String buildCookieJson() {
        String cookieToFlutterInner = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid_uin", getAssetAccountId());
            jsonObject.put("uid_type", getAssetLoginType());
            jsonObject.put("uid_origin_uid_type", LoginStatus.getOriginLoginType());
            jsonObject.put("auth_version", "2.0");
            jsonObject.put("p_uin", getAssetAccountId());
            jsonObject.put("uin", getAssetAccountId());
            jsonObject.put("uid_a2", getA2Key());
            cookieToFlutterInner = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cookieToFlutterInner;
    }

    /**
     * 当前时间，为了容错，当网络未设置时间时，取系统时间
     *
     * @return 毫秒
     */
    public static long currentTimeMillis() {
        // Example: setServerTime(1_000_000) when elapsedRealtime is 5_000, then a call at
        // elapsedRealtime 8_000 returns 1_003_000. The monotonic clock keeps this unaffected by
        // changes to the device's wall clock.
        if (serverTime == 0) {
            return System.currentTimeMillis();
        }
        return SystemClock.elapsedRealtime() - elapsedRealtimeAtSync + serverTime;
    }

    /**
     * 生成 eduapp.cmd.subcmd
     *
     * @param authType
     * @param cmd
     */
    public static String genCmd(AuthType authType, String cmd) {
        // Example: WithAuth with "x" gives "eduapp.auth.x"; EitherAuth follows login state at call
        // time. A null authType fails every comparison and gets the noauth prefix.
        if (AuthType.Direct == authType) {
            return cmd;
        }
        if (AuthType.WithAuth == authType) {
            return "eduapp.auth." + cmd;
        } else if (AuthType.EitherAuth == authType) {
            // 未登录则走未登录的协议，登录则走登录的协议
            if (LoginMgr.getInstance().isLogin()) {
                return "eduapp.auth." + cmd;
            } else {
                return "eduapp.noauth." + cmd;
            }
        } else {
            return "eduapp.noauth." + cmd;
        }
    }

    /**
     * 通用cookie
     *
     * @return
     */
    @SuppressLint("NewApi")
    public static String genGeneralCookie() {
        // Never null, since both paths of genGeneralCookieInner build a string, so length() is
        // always safe here.
        String cookie = genGeneralCookieInner();

        if (!cachedGeneralCookie.equalsIgnoreCase(cookie)) {
            LogUtils.d(TAG, "genGeneralCookie changed, length:" + cookie.length());
            cachedGeneralCookie = cookie;
        }

        return cookie;
    }

    /**
     * 通用cookie
     *
     * @return
     */
    public static String genGeneralCookieInner() {
        String cookie = "";
        String serverTokenStr = AccountMgr.getInstance().getTokenData();
        // The server token is used only when it splits into more than one `;` piece. Example:
        // "uin=o1;pskey=abc" becomes "uin=o1;p_skey=abc;auth_version=2.0". A one-piece token falls
        // through to buildAuthCookie.
        if (!TextUtils.isEmpty(serverTokenStr)) {
            String[] tokenArray = serverTokenStr.split(";");
            if (tokenArray.length > 1) {
                cookie = serverTokenStr.replace("pskey", "p_skey").replace("plskey", "p_lskey");
                cookie += ";auth_version=2.0";
                return cookie;
            }
        }

        return buildAuthCookie();
    }

    /**
     * When LoginStatus.isOriginQQorWX() holds, the key comes from the stored login response ("" if
     * none is stored); otherwise it comes from TicketsMgr.
     */
    public static String getA2Key() {
        //微信，QQ登录获取a2Key
        if (LoginStatus.isOriginQQorWX()) {
            LoginRspBean loginRspBean = AccountMgr.getInstance().getLoginRspBean();
            if (loginRspBean == null) {
                return "";
            }

            return loginRspBean.getUidA2();
        } else {
            return TicketsMgr.getInstance().getA2Tickets();
        }
    }

    public static String getAssetAccountId() {
        return AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId();
    }

    public static int getAssetLoginType() {
        return AccountMgr.getInstance().getCurrentAccountData().getAssetLoginType();
    }

    @SuppressLint("NewApi")
    public static String getCookieToFlutter() {
        String cookieToFlutterInner = getCookieToFlutterInner();
        if (!cachedFlutterCookie.equalsIgnoreCase(cookieToFlutterInner)) {
            LogUtils.d(TAG, "getCookieToFlutter changed, length:" + cookieToFlutterInner.length());
            cachedFlutterCookie = cookieToFlutterInner;
        }

        return cookieToFlutterInner;

    }


    /**
     * Goes through genGeneralCookie, so it also refreshes cachedGeneralCookie. Only pieces that
     * split into exactly two parts on "=" are kept, with the key and value trimmed. Example:
     * "uid_a2=;uin=o5" gives {"uin":"o5"}, because "uid_a2=" splits to one part. Values containing
     * "=" are dropped, and a repeated key keeps its last value.
     */
    public static String getCookieToFlutterInner() {
        String cookie = genGeneralCookie();
        String cookieToFlutterInner = "";
        if (!TextUtils.isEmpty(cookie)) {
            JSONObject jsonObject = new JSONObject();
            String[] cookieItemArr = cookie.split(";");
            // A cookie with no `;` separator cannot be parsed into pairs, so the JSON is built
            // straight from the account fields.
            if (cookieItemArr.length <= 1) {
                return buildCookieJson();
            }
            for (String cookieItem : cookieItemArr) {
                String[] keyValues = cookieItem.split("=");
                if (keyValues.length == 2) {
                    try {
                        jsonObject.put(keyValues[0].trim(), keyValues[1].trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            cookieToFlutterInner = jsonObject.toString();
        } else {
            return buildCookieJson();
        }
        return cookieToFlutterInner;
    }

    public static boolean getIsNeedUploadLog() {
        return needUploadLog;
    }

    public static String getLogAccountId() {
        return AccountMgr.getInstance().getLogAccountId();
    }

    public static String getNickname() {
        return AccountMgr.getInstance().getCurrentAccountData().getNickName();
    }

    public static String getPhoneNumber() {
        return AccountMgr.getInstance().getCurrentAccountData().getPhoneNumber();
    }

    public static long getPushReminderTimeInterval() {
        return pushReminderTimeInterval;
    }

    /**
     * These three checks read the current account's login type on every call and compare it with
     * fixed values, so they follow account switches with no caching.
     */
    public static boolean isMobileAsset() {
        return getAssetLoginType() == 1012;
    }

    public static boolean isQQAsset() {
        return getAssetLoginType() == 0;
    }


    public static boolean isWXAsset() {
        return getAssetLoginType() == 2;
    }

    public static void setIsNeedUploadLog(boolean needUploadLog) {
        KernelUtil.needUploadLog = needUploadLog;
    }

    public static void setPushReminderTimeInterval(long pushReminderTimeInterval) {
        KernelUtil.pushReminderTimeInterval = pushReminderTimeInterval;
    }

    /**
     * 设置服务器时间
     *
     * @param serverTime 毫秒
     */
    public static void setServerTime(long serverTime) {
        // Both values are recorded together so the offset in currentTimeMillis counts from this
        // moment. Passing 0 makes currentTimeMillis return device time again.
        KernelUtil.serverTime = serverTime;
        KernelUtil.elapsedRealtimeAtSync = SystemClock.elapsedRealtime();
    }

    /**
     * The id of the account the app currently acts as (the asset account).
     */
    public static String getAccountId() {
        return getAssetAccountId();
    }

    /**
     * Whether the user logged in with WeChat.
     */
    public static boolean isWXLogin() {
        return LoginStatus.isOriginWXLogin();
    }

    /**
     * Runs r on the UI thread after delayMs milliseconds.
     */
    public static void runOnUITheadDelay(Runnable r, int delayMs) {
        ThreadMgr.postToUIThread(r, delayMs);
    }
}
