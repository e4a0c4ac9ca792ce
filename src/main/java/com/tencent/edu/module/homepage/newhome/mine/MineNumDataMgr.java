package com.tencent.edu.module.homepage.newhome.mine;

import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.kernel.KernelUtil;

/**
 * The numbers shown on the "mine" tab (unread messages, coupons, cash back, certificates) and the
 * "refresh recent browsing" flag, stored per account.
 */
public final class MineNumDataMgr {
    private static final String SP_NAME = "edu_mine_num_data";
    private static final String KEY_UNREAD_MSG = "unread_msg_num_";
    private static final String KEY_COUPON_MSG = "coupon_msg_num_";
    private static final String KEY_CASH_BACK = "cash_back_";
    private static final String KEY_CERTIFICATE_UNREAD = "certificate_unread_msg_num_";
    private static final String KEY_REFRESH_LATELY_BROWSE = "need_refresh_lately_browse";

    private MineNumDataMgr() {
    }

    private static String accountKey(String key) {
        return key + KernelUtil.getAssetAccountId();
    }

    public static int getUnReadMsgNum() {
        return SharedPrefsUtil.getInt(SP_NAME, accountKey(KEY_UNREAD_MSG), 0);
    }

    public static void saveUnReadMsgNum(int num) {
        SharedPrefsUtil.putInt(SP_NAME, accountKey(KEY_UNREAD_MSG), num);
    }

    public static void saveCouponMsgNum(int num) {
        SharedPrefsUtil.putInt(SP_NAME, accountKey(KEY_COUPON_MSG), num);
    }

    public static void saveCashBack(int cashBack) {
        SharedPrefsUtil.putInt(SP_NAME, accountKey(KEY_CASH_BACK), cashBack);
    }

    public static void saveCertificateUnReadMsgNum(int num) {
        SharedPrefsUtil.putInt(SP_NAME, accountKey(KEY_CERTIFICATE_UNREAD), num);
    }

    public static void saveIsNeedRefreshLatelyBrowse(boolean need) {
        SharedPrefsUtil.putBoolean(SP_NAME, KEY_REFRESH_LATELY_BROWSE, need);
    }
}
