/*
 * Reads and writes login-experiment flags held in shared preferences under the RomaTAB group, with
 * an in-memory cache for three known keys. getLoginFlowValue fills each cache lazily from
 * preferences, using a per-key default, and setLoginFlowValue updates the cache and preferences
 * together. The boolean helpers map the cached strings onto login behaviours. An empty cached
 * string counts as not yet loaded, so the next read goes back to preferences.
 */
package com.tencent.edu.module.login.mgr;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;

public class LoginExp {
    public static final String LOG_TAG = "LoginExp.";
    /**
     * Only echoed in setDefault's log line; it does not change which values are written.
     */
    private static final boolean DEBUG_ENABLED = false;

    // 登陆测试ID
    private static final String LOGIN_TEST_ID_KEY = "key_login_test_id";
    private static final String PATTERN_KEY = "loginpage_pattern";
    private static final String BLOCK_KEY = "login_block";
    private static final String OPTIMIZE_KEY = "little_optimize";

    private static final String VALUE_OLD = "old";
    private static final String VALUE_NEW = "new";
    private static final String VALUE_NONE = "none";
    private static final String VALUE_OPEN = "open";

    // 记录SP值
    private static String patternCache = "";
    private static String blockCache = "";
    private static String optimizeCache = "";


    public static String getLoginExpId() {
        return SharedPrefsUtil.getString("RomaTAB", LOGIN_TEST_ID_KEY, "");
    }

    public static String getLoginFlowValue(String key) {
        if (TextUtils.equals(PATTERN_KEY, key)) {
            if (TextUtils.isEmpty(patternCache)) {
                // With nothing stored, the pattern defaults to "new", so isNewLoginStyle is true
                // and isSplashBlockLogin is also true.
                patternCache = SharedPrefsUtil.getString("RomaTAB", key, VALUE_NEW);
            }
            return patternCache;
        } else if (TextUtils.equals(BLOCK_KEY, key)) {
            if (TextUtils.isEmpty(blockCache)) {
                blockCache = SharedPrefsUtil.getString("RomaTAB", key, VALUE_OLD);
            }
            return blockCache;
        } else if (TextUtils.equals(OPTIMIZE_KEY, key)) {
            if (TextUtils.isEmpty(optimizeCache)) {
                optimizeCache = SharedPrefsUtil.getString("RomaTAB", key, VALUE_NONE);
            }
            return optimizeCache;
        }

        // Any other key is read straight from preferences each time, with no cache and an empty
        // default.
        return SharedPrefsUtil.getString("RomaTAB", key, "");
    }

    /**
     * 阻塞式登陆流程
     */
    public static boolean isBlockingLogin() {
        // True when no block value is stored, because the default is "old".
        return VALUE_OLD.equals(getLoginFlowValue(BLOCK_KEY));
    }

    /**
     * 优化浮层登陆流程
     */
    public static boolean isFlowOptimize() {
        return VALUE_OPEN.equals(getLoginFlowValue(OPTIMIZE_KEY));
    }

    /**
     * 新的登陆样式
     */
    public static boolean isNewLoginStyle() {
        // new / none 都是新的登陆样式
        final String flowValue = getLoginFlowValue(PATTERN_KEY);
        return VALUE_NEW.equals(flowValue) || VALUE_NONE.equals(flowValue);
    }


    /**
     * 是否开始广告页阻塞登陆流程
     */
    public static boolean isSplashBlockLogin() {
        // Only the "none" pattern turns splash blocking off, so both "new" and "old" give true.
        return !VALUE_NONE.equals(getLoginFlowValue(PATTERN_KEY));
    }


    public static void setDefault() {
        boolean forceExpD = DEBUG_ENABLED;
        LogUtils.d(LOG_TAG, "setDefault forceExpD : " + forceExpD);
        // After setDefault the pattern is "old", so isNewLoginStyle is false while isBlockingLogin
        // and isSplashBlockLogin are true and isFlowOptimize is false.
        setLoginFlowValue(PATTERN_KEY, VALUE_OLD);
        setLoginFlowValue(BLOCK_KEY, VALUE_OLD);
        setLoginFlowValue(OPTIMIZE_KEY, VALUE_NONE);
    }

    public static void setLoginExpId(String id) {
        LogUtils.d(LOG_TAG, "setLoginExpId : " + id);
        SharedPrefsUtil.putSting("RomaTAB", LOGIN_TEST_ID_KEY, id);
    }

    public static void setLoginFlowValue(String key, String value) {
        LogUtils.d(LOG_TAG, "setLoginFlowValue key: " + key + " value: " + value);
        if (TextUtils.equals(PATTERN_KEY, key)) {
            // The cache is set before the write so that later reads in this process see the new
            // value without a preferences lookup.
            patternCache = value;
        } else if (TextUtils.equals(BLOCK_KEY, key)) {
            blockCache = value;
        } else if (TextUtils.equals(OPTIMIZE_KEY, key)) {
            optimizeCache = value;
        }
        SharedPrefsUtil.putSting("RomaTAB", key, value);
    }

}
