/*
 * Static pass-throughs to the framework account manager for the cookie, keys, uin and login types.
 * It also has predicates that compare the current login type with fixed codes.
 */
package com.tencent.edu.eduvodsdk.player;

import com.tencent.edu.framework.EduFramework;

public class AccountMgr {
    /**
     * These fields are package-private and not final, so code in this package can change which
     * codes isMobileLogin and isKtThirdLogin accept.
     */
    static int mobileExtraLoginType = 1012; // 移动端登录类型
    static int ktThirdLoginType = 1008; // kt第三方登录


    public static String getCookie() {
        return EduFramework.getAccountManager().getCookie();
    }

    public static int getLoginType() {
        return EduFramework.getAccountManager().getLoginType();
    }

    public static String getMobileA2Key() {
        return EduFramework.getAccountManager().getA2Key();
    }

    public static int getOriginLoginType() {
        return EduFramework.getAccountManager().getOriginLoginType();
    }

    public static String getQQPsKey() {
        return EduFramework.getAccountManager().getQQPsKey();
    }

    public static String getUin() {
        return EduFramework.getAccountManager().getUin();
    }

    /**
     * Returns the same getA2Key value as getMobileA2Key.
     */
    public static String getWXA2Key() {
        return EduFramework.getAccountManager().getA2Key();
    }

    public static boolean isKtThirdLogin() {
        return EduFramework.getAccountManager().getLoginType() == ktThirdLoginType;
    }

    /**
     * True when the login type equals any of three codes. getLoginType is queried again for each
     * comparison, so up to three calls are made.
     */
    public static boolean isMobileLogin() {
        return EduFramework.getAccountManager().getLoginType() == 1002
                || EduFramework.getAccountManager().getLoginType() == 20000
                || EduFramework.getAccountManager().getLoginType() == mobileExtraLoginType;
    }

    public static boolean isWXLogin() {
        return EduFramework.getAccountManager().getLoginType() == 2;
    }
}
