/*
 * Reads the current account's role type. For a QQ-asset account with a platform role, it also
 * derives a hex form of the origin account id; every other case yields an empty string.
 */
package com.tencent.edu.kernel.login.misc;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.AccountMgr;

public class RoleType {

    private static final String ROLE_TYPE_1 = "1";
    private static final String ROLE_TYPE_2 = "2";
    private static final String ROLE_TYPE_3 = "3";
    private static final String ROLE_TYPE_4 = "4";
    private static final String ROLE_TYPE_5 = "5";

    public static String getRoleType() {
        return AccountMgr.getInstance().getCurrentAccountData().getRoleType();
    }

    public static String getTUin() {
        if (KernelUtil.isQQAsset() && isPlatformRole(getRoleType())) {
            String uin = AccountMgr.getInstance().getCurrentAccountData().getOriginAccountId();
            if (!TextUtils.isEmpty(uin)) {
                try {
                    // The id is parsed as a decimal long and rendered as lowercase hex without
                    // leading zeros, e.g. "255" becomes "ff". A non-numeric id is logged and
                    // yields "".
                    return Long.toHexString(Long.parseLong(uin));
                } catch (Exception e) {
                    LogUtils.e("RoleType", "parse uin error, uin=" + uin);
                }
            }
        }

        return "";
    }

    /**
     * Roles "1", "2", "4" and "5" count as platform roles, while "3", null and any other value do
     * not.
     */
    public static boolean isPlatformRole(String role) {
        return ROLE_TYPE_1.equals(role) || ROLE_TYPE_2.equals(role) || ROLE_TYPE_4.equals(role) || ROLE_TYPE_5.equals(role);
    }
}
