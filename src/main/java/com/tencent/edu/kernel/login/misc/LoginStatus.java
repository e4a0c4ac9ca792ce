/*
 * Holds two login types in memory, the current (asset) type and the origin type. Each is persisted
 * as a decimal string in both shared preferences and the user database, and reads prefer the
 * preferences, falling back to the database. The init methods load both types before using them.
 * NONE means not logged in, so isLogin depends only on the asset type, while the origin checks
 * compare against the other LoginType constants.
 */
package com.tencent.edu.kernel.login.misc;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.msgqueue.MessageQueueMgr;

public class LoginStatus {
    private static final String TAG = "LoginStatus";
    private static final String LOGIN_INFO_PREFS = "login_info";
    private static final String LOGIN_UID_TYPE_KEY = "login_uid_type";
    private static final String ORIGIN_LOGIN_UID_TYPE_KEY = "origin_login_uid_type";

    // 当前的登录态
    private static volatile int assetLoginType = LoginType.NONE;

    /**
     * Kept apart from the asset type; the isOrigin checks read it, and setOriginLoginType changes
     * it.
     */
    private static volatile int originLoginType = LoginType.NONE;
    //登录注册类型
    public static class LoginType {
        /**
         * NONE is a separate value from every real login type, and isLogin and both init methods
         * compare against it.
         */
        public static final int NONE = 1001;
        public static final int QQ = 0;
        public static final int WX = 2;
        public static final int MOBILE = 1012;
        public static final int SSO = 1008;
    }

    /**
     * Both types are loaded together, so a caller never sees one refreshed and the other stale
     * after init.
     */
    protected static void loadLoginTypes() {
        loadAssetLoginType();
        loadOriginLoginType();
    }

    private static void loadAssetLoginType() {
        String sType = read(LOGIN_UID_TYPE_KEY);
        LogUtils.i(TAG, "load sType:" + sType);
        // The type is reset to NONE first, so an empty or unparsable stored value leaves the user
        // logged out instead of keeping an older type. For example, a stored "abc" throws
        // NumberFormatException, which is caught, and the type stays 1001.
        assetLoginType = LoginType.NONE;
        if (!TextUtils.isEmpty(sType)) {
            try {
                assetLoginType = Integer.parseInt(sType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void loadOriginLoginType() {
        String sType = read(ORIGIN_LOGIN_UID_TYPE_KEY);
        LogUtils.i(TAG, "origin load sType:" + sType);
        // Same reset-then-parse pattern as the asset type: a missing or bad value yields NONE.
        originLoginType = LoginType.NONE;
        if (!TextUtils.isEmpty(sType)) {
            try {
                originLoginType = Integer.parseInt(sType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static int getAssetLoginType() {
        return assetLoginType;
    }

    public static int getOriginLoginType() {
        return originLoginType;
    }

    /**
     * Full startup: current account data is restored only when the stored asset type is a real
     * login. The message queue and report uin are then initialised either way.
     */
    public static void initLoginStatus() {
        loadLoginTypes();
        LogUtils.i(TAG, "login status,origin:" + originLoginType + ",asset" + assetLoginType);
        if (assetLoginType != LoginType.NONE) {
            AccountMgr.getInstance().initCurrentAccountData();
        }

        MessageQueueMgr.init();
        Report.initUin();
    }

    /**
     * Same as initLoginStatus except that the message queue is not initialised.
     */
    public static void initLoginStatusWithCleanMode() {
        loadLoginTypes();
        LogUtils.i(TAG, "login status,origin:" + originLoginType + ",asset" + assetLoginType);
        if (assetLoginType != LoginType.NONE) {
            AccountMgr.getInstance().initCurrentAccountData();
        }

        Report.initUin();
    }

    public static boolean isLogin() {
        return assetLoginType != LoginType.NONE;
    }

    public static boolean isOriginMobileLogin() {
        return originLoginType == LoginType.MOBILE;
    }

    public static boolean isOriginQQLogin() {
        return originLoginType == LoginType.QQ;
    }

    public static boolean isOriginQQorWX() { return isOriginQQLogin() || isOriginWXLogin(); }

    public static boolean isOriginSSOLogin() {
        return originLoginType == LoginType.SSO;
    }

    public static boolean isOriginWXLogin() {
        return originLoginType == LoginType.WX;
    }

    /**
     * 从SP读取数据
     */
    public static String read(String key) {
        // The empty-string default sends both a missing preference and an empty stored one to the
        // database. A null from the database becomes "", so read never returns null.
        String value = SharedPrefsUtil.getString(LOGIN_INFO_PREFS, key, "");
        if (TextUtils.isEmpty(value)) {
            value = UserDB.readValue(key);
            return value == null ? "" : value;
        }
        return value;
    }

    /**
     * The in-memory value changes first, then its decimal form is written, e.g. WX is stored as
     * "2", which loadAssetLoginType later parses back.
     */
    public static void setAssetLoginType(int type) {
        assetLoginType = type;
        LogUtils.i(TAG, "set login type:" + assetLoginType);
        write(LOGIN_UID_TYPE_KEY, String.valueOf(assetLoginType));
    }

    public static void setOriginLoginType(int type) {
        originLoginType = type;
        LogUtils.i(TAG, "set origin login type:" + originLoginType);
        write(ORIGIN_LOGIN_UID_TYPE_KEY, String.valueOf(originLoginType));
    }

    /**
     * 保存key对应的数据
     */
    public static void write(String key, String s) {
        // An empty key is rejected before anything is written to either store.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("the key is null");
        }

        // Only the preferences write is synchronized on the class; the database write follows
        // outside that lock.
        synchronized (LoginStatus.class) {
            SharedPrefsUtil.putSting(LOGIN_INFO_PREFS, key, s);
        }

        // Writing the same value to the database keeps read's fallback in step with the
        // preferences.
        UserDB.writeValue(key, s);
    }

}
