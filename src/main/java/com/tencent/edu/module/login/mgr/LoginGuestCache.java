/*
 * Stores a guest uin string in its own shared-preferences file and reads it back, returning an
 * empty string when nothing has been cached. Each cacheGuestUin call overwrites the previous
 * value.
 */
package com.tencent.edu.module.login.mgr;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;

/**
 * 游客uin的本地缓存
 */
public class LoginGuestCache {

    private static final String TAG = "LoginGuestCache.";
    private static final String PREFS_NAME     = "LoginGuestCache";
    private static final String KEY_GUEST_UIN = "KEY_GUEST_UIN";

    public static void cacheGuestUin(String uin) {
        LogUtils.d(TAG, "cacheGuestUin : " + uin);
        SharedPrefsUtil.putSting(PREFS_NAME, KEY_GUEST_UIN, uin);
    }

    /**
     * @return
     *   缓存的uin, 没有缓存时为空串
     */
    public static String getGuestUinCache() {
        String cachedUin = SharedPrefsUtil.getString(PREFS_NAME, KEY_GUEST_UIN, "");
        LogUtils.d(TAG, "getGuestUinCache: " + cachedUin);
        return cachedUin;
    }
}
