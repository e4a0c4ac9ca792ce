/*
 * Reads an A/B experiment assignment, stores it in shared preferences, and decides from it whether
 * the recommendation feeds should show. getMineFeedsExp works asynchronously: for a non-default
 * result it stores 1 when the assignment is group B, and it always stores the gray id.
 * needShowMineFeeds reads the stored flag once into a static cache and returns true only for 1 on
 * non-tablet devices. getMineFeedsExpId returns the stored id so reports can tag events with it.
 */
package com.tencent.edu.module.homepage.newhome.mine.feeds;

import android.content.Context;

import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.EduABTestUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.kernel.AppRunTime;

public class MineFeedsExp {

    private static final String LOG_TAG = "MineFeedsExp.";

    private static final String KEY_MINE_FEEDS_VALUE = "key_mine_feeds_value";
    private static final String KEY_MINE_FEEDS_TEST_ID = "key_mine_feeds_test_id";

    private static final String EXPERIMENT_ID = "edu_ketang_webcenter_course_test";
    private static final String GROUP_B_ASSIGNMENT = "edu_ketang_webcenter_course_test_B";

    /**
     * -1 means not loaded yet. Once needShowMineFeeds has loaded the value, this process never
     * reloads it, so a later group-B result takes effect only after the cache is reset, for
     * example when the process restarts.
     */
    private static int cachedExpValue = -1;

    private static void setMineFeedsExpId(String testId) {
        LogUtils.d(LOG_TAG, "setMineFeedsExpId : " + testId);
        SharedPrefsUtil.putSting("RomaTAB", KEY_MINE_FEEDS_TEST_ID, testId);
    }

    public static void getMineFeedsExp() {
        LogUtils.d(LOG_TAG, "getMineFeedsExp from tab execute");
        EduABTestUtil.getExpById(EXPERIMENT_ID, expEntity -> {
            if (EduABTestUtil.isDefault(expEntity)) {
                LogUtils.i(LOG_TAG, "getMineFeedsExp result default");
                return;
            }
            String assignment = expEntity.getAssignment();
            // 1: B组实验组
            if (GROUP_B_ASSIGNMENT.equals(assignment)) {
                SharedPrefsUtil.putInt("RomaTAB", KEY_MINE_FEEDS_VALUE, 1);
            }
            String testId = expEntity.getGrayId();
            setMineFeedsExpId(testId);
            LogUtils.i(LOG_TAG, "getMineFeedsExp result testId: " + testId + " assignment: " + assignment);
        });
    }

    public static String getMineFeedsExpId() {
        return SharedPrefsUtil.getString("RomaTAB", KEY_MINE_FEEDS_TEST_ID, "");
    }

    public static boolean needShowMineFeeds() {
        Context context = AppRunTime.getApplicationContext();
        // Tablets return false before the cache is touched. A null context skips the tablet check.
        if (context != null && DeviceInfo.isTabletDevice(context)) {
            LogUtils.i(LOG_TAG, "needShowMineFeeds hit pad device don't show");
            return false;
        }
        if (cachedExpValue == -1) {
            cachedExpValue = SharedPrefsUtil.getInt("RomaTAB", KEY_MINE_FEEDS_VALUE, 0);
        }
        return cachedExpValue == 1;
    }
}
