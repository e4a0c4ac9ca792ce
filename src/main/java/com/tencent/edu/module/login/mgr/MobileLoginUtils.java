/*
 * Checks whether an account string is usable as a mobile number for its area code.
 */
package com.tencent.edu.module.login.mgr;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.RegexUtils;

public class MobileLoginUtils {
    private static final String logTag = "MobileLoginUtils";

    public static boolean checkIsMobile(String account, String areaCode) {
        LogUtils.d(logTag, "checkIsMobile mobile: " + account + " nationCode: " + areaCode);
        boolean isMobile = false;
        if (TextUtils.isEmpty(account)) {
            return isMobile;
        }

        // 仅国内号码（86）做格式校验
        if (!TextUtils.equals("86", areaCode)) {
            // Outside area code 86 any non-empty account passes, e.g. "12345" with code 1; a null
            // areaCode also lands here, and only 86 goes through RegexUtils.isMobile.
            isMobile = !TextUtils.isEmpty(account);
        } else {
            isMobile = RegexUtils.isMobile(account);
        }

        return isMobile;
    }
}
