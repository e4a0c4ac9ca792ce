/*
 * Wraps the A/B testing SDK for the app. initTABSDK configures it once with an environment read
 * from a developer setting and the account id, starts it, tells the Flutter plugin it is ready,
 * and then fetches two experiments whose groups are written as int codes to the PREF_NAME
 * preference file. isIsVersion7 and isSeriesExp read those codes back through lazily filled static
 * caches, so they answer from whatever was stored earlier, not from a fetch still in progress.
 * getExpById always ends in a listener call, substituting a default entity on failure, while
 * getAllRomaExpEntities calls back only on success.
 */
package com.tencent.edu.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.flutter.EduFlutterChannel;
import com.tencent.edu.flutter.plugin.FEABTestPlugin;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.develop.FlutterDevConfigReader;
import com.tencent.edu.module.homepage.newhome.mine.feeds.MineFeedsExp;
import com.tencent.mtt.abtestsdk.ABTestApi;
import com.tencent.mtt.abtestsdk.entity.ABTestConfig;
import com.tencent.mtt.abtestsdk.entity.ExpEntity;
import com.tencent.mtt.abtestsdk.listener.GetExperimentListener;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class EduABTestUtil {
    private static final String TAG = "EduABTestUtil";
    private static final String appId = "YOUR_APP_ID";
    private static final String appKey = "YOUR_APP_KEY";

    private static final String ENV_DEBUG = "DEBUG";
    private static final String ENV_RELEASE = "RELEASE";
    public static final String DEFAULT_ASSIGNMENT = "default";
    public static final String PREF_NAME = "RomaTAB";

    private static final String envKey = "Env";
    private static final String version7Key = "version7";
    private static final String seriesExpKey = "series_exp";

    /**
     * 0 means not yet read from preferences; the first isIsVersion7 call fills it.
     */
    private static int version7Cache = 0;
    /**
     * -1 means not yet read; setSeriesExp or the first isSeriesExp call fills it.
     */
    private static int seriesExpCache = -1;

    private static boolean sdkInitialized;
    /**
     * Passed unchanged as the last argument of every SDK fetch in this class.
     */
    private static final int fetchCount = 5;

    private static void initExperiments() {
        getExpById(EduABTestConstants.app7Vs6Exp, entity -> {
            // A default result leaves the stored code untouched, so isIsVersion7 keeps its earlier
            // value, or falls back to valueTwo when nothing was ever stored.
            if (isDefault(entity)) {
                return;
            }

            if (entity.getAssignment().equals("app_index_7_vs_6_B")) {
                LogUtils.d(TAG, "命中实验组，进入新版本首页和培训页");
                setIsVersion7(EduABTestConstants.valueTwo);
            } else {
                // 命中对照组
                setIsVersion7(EduABTestConstants.valueOne);
            }
        });

        getExpById(EduABTestConstants.seriesVideoNewExp, entity -> {
            // Unlike the version experiment, a default result here is written as valueOne, so
            // isSeriesExp then returns false.
            if (isDefault(entity)) {
                LogUtils.i(TAG, "ab exp key: " + EduABTestConstants.seriesVideoNewExp + " fetch default");
                setSeriesExp(EduABTestConstants.valueOne);
                return;
            }
            String expValue = entity.getAssignment();
            boolean isExp = expValue.equals(EduABTestConstants.seriesVideoNewExpB);
            if (isExp) { // 命中实验
                setSeriesExp(EduABTestConstants.valueTwo);
            } else {
                setSeriesExp(EduABTestConstants.valueOne);
            }
            LogUtils.i(TAG, "ab exp key: " + EduABTestConstants.seriesVideoNewExp + "  value: " + expValue + " isExp: " + isExp);
        });

        MineFeedsExp.getMineFeedsExp();
    }

    /**
     * Builds an entity for expId whose assignment is DEFAULT_ASSIGNMENT, so isDefault on it
     * returns true and callers take their default path.
     */
    private static void fallbackToDefault(String expId, EduABTestListener listener) {
        ExpEntity entity = new ExpEntity(expId);
        entity.setAssignment(DEFAULT_ASSIGNMENT);
        listener.onResult(entity);
    }

    public interface EduABTestListener {
        void onResult(ExpEntity entity);
    }

    public interface EduGetAllABTestListener {
        void onResult(List<ExpEntity> list);
    }

    /**
     * Delivers the full experiment list only when the SDK returns a non-empty one; failures, empty
     * results and thrown exceptions are only logged, and the listener is not called.
     */
    public static void getAllRomaExpEntities(EduGetAllABTestListener listener) {
        try {
            ABTestApi.getAllExperiments(new GetExperimentListener() {
                @Override
                public void getExperimentFailed(int errorCode, String errorMsg) {
                    LogUtils.i(TAG, "getAllExperiments Failed: errorCode:" + errorCode + ",errorMsg:" + errorMsg);
                }

                @Override
                public void getExperimentSucceed(List<ExpEntity> list) {
                    if (list == null || list.isEmpty()) {
                        getExperimentFailed(-1, "result is null or empty");
                        return;
                    }
                    LogUtils.i(TAG, "getAllExperiments Result:" + Arrays.toString(list.toArray()));
                    listener.onResult(list);
                }
            }, fetchCount);
        } catch (Exception e) {
            LogUtils.i(TAG, "getAllExperiments Exception: " + e.getMessage());
        }
    }

    /*
     * appId为“平台侧”在“ABTest后台”申请的app的唯一标识
     * appKey为app唯一的秘钥，密钥来自TAB后台的app管理里
     */
    public static void initTABSDK() {
        if (sdkInitialized) {
            return;
        }
        // Set before the SDK init runs, so a repeated call returns at once.
        sdkInitialized = true;
        ABTestConfig config = new ABTestConfig();
        config.setAppId(appId);
        config.setAppKey(appKey);
        // 设置当前运行环境：
        // DEBUG：使用测试环境的参数进行命中实验分配
        // RELEASE：使用正式环境的参数进行命中实验分配
        LogUtils.i(TAG, "env:" + (EduABTestUtil.isTestEnv() ? ENV_DEBUG : ENV_RELEASE) + ",uin:" + KernelUtil.getAssetAccountId());
        config.setCurEnv(EduABTestUtil.isTestEnv() ? ENV_DEBUG : ENV_RELEASE);
        config.setGuid(KernelUtil.getAssetAccountId());

        ABTestApi.init(AppRunTime.getApplicationContext(), config);
        FEABTestPlugin.sdkReady();
        initExperiments();
    }

    /**
     * Asks the SDK for one experiment by name and hands only the first returned entity to the
     * listener. A failure callback, a null or empty list, or an exception thrown by the call each
     * end in a default entity, so every path reaches the listener.
     */
    public static void getExpById(String expId, EduABTestListener listener) {
        LogUtils.i(TAG, "getExpById:" + expId);
        try {
            ABTestApi.getExpByName(expId, new GetExperimentListener() {
                @Override
                public void getExperimentFailed(int errorCode, String errorMsg) {
                    LogUtils.i(TAG, "getExperimentFailed:" + expId + ",errorCode:" + errorCode + ",errorMsg:" + errorMsg);
                    fallbackToDefault(expId, listener);
                }

                @Override
                public void getExperimentSucceed(List<ExpEntity> list) {
                    if (list == null || list.isEmpty()) {
                        // Reuses the failure path with code -1, so an empty answer also yields the
                        // default entity.
                        getExperimentFailed(-1, "result is null or empty");
                        return;
                    }
                    LogUtils.i(TAG, "getExperimentSucceed:" + expId + ",Result:" + Arrays.toString(list.toArray()));
                    listener.onResult(list.get(0));
                }
            }, fetchCount);
        } catch (Exception e) {
            LogUtils.e(TAG, "getExperimentException:" + expId + ",Exception:" + e);
            fallbackToDefault(expId, listener);
        }
    }

    public static String getTrainingTestId() {
        return "app_index_7_vs_6_B";
    }

    public static boolean isIsVersion7() {
        // Read once. setIsVersion7 writes only the preference, so later calls keep returning the
        // cached code. With nothing stored, the default valueTwo makes this return true.
        if (version7Cache == 0) {
            version7Cache = SharedPrefsUtil.getInt(PREF_NAME, version7Key, EduABTestConstants.valueTwo);
        }
        return version7Cache == EduABTestConstants.valueTwo;
    }

    public static void setIsVersion7(int isVersion7) {
        SharedPrefsUtil.putInt(PREF_NAME, version7Key, isVersion7);
    }

    public static boolean isSeriesExp() {
        // With nothing stored, the default valueOne makes this return false; after a default fetch
        // stores 1, the check 1 == 2 also gives false.
        if (seriesExpCache == -1) {
            seriesExpCache = SharedPrefsUtil.getInt(PREF_NAME, seriesExpKey, EduABTestConstants.valueOne);
        }
        return seriesExpCache == EduABTestConstants.valueTwo;
    }

    public static void setSeriesExp(int isSeries) {
        // Updates the cache as well as the preference, so isSeriesExp reflects the new code at
        // once.
        seriesExpCache = isSeries;
        SharedPrefsUtil.putInt(PREF_NAME, seriesExpKey, isSeries);
    }

    public static boolean isTestEnv() {
        // A developer config value of 1 selects the DEBUG environment in initTABSDK; any other
        // value, including the default 0, selects RELEASE.
        long value = FlutterDevConfigReader.getInstance().getLong("key_dev_abtest", 0L);
        return value == 1L;
    }

    @Deprecated
    public static void setEnv(boolean isTest) {

    }

    /**
     * Builds a debug dump of every experiment the SDK knows: its index, a dot and line break, its
     * JSON, then a blank line. Two ids give "0.\n{...}\n\n1.\n{...}\n\n", and no ids give an empty
     * string.
     */
    public static String getAllTest() {
        List<String> allExpIds = ABTestApi.getAllExpIds();

        if (allExpIds.isEmpty()) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < allExpIds.size(); i++) {
            String id = allExpIds.get(i);
            stringBuilder.append(i);
            stringBuilder.append(".\n");
            stringBuilder.append(new Gson().toJson(ABTestApi.getExpById(id)));
            stringBuilder.append("\n\n");
        }
        return stringBuilder.toString();
    }

    public static boolean isDefault(ExpEntity entity) {
        // A missing entity, an empty assignment and the literal DEFAULT_ASSIGNMENT all count as
        // default.
        if (entity == null || TextUtils.isEmpty(entity.getAssignment())) {
            return true;
        }
        return DEFAULT_ASSIGNMENT.equals(entity.getAssignment());
    }

    public static void setFlutter(Map<String, Map<String, Object>> allExp) {
        // The Dart call is posted to the UI thread because Flutter platform channel calls must be
        // made from the main thread.
        ThreadMgr.postToUIThread(() -> {
            EduFlutterChannel.callDartWithModule("ABTest", "setAllABTest", allExp);
        });
    }
}
