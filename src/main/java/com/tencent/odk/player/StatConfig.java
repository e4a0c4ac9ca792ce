/*
 * Keeps process-wide reporting settings as static fields, each read through a getter and changed
 * through a setter that checks its range. An out-of-range or empty value is logged as a warning
 * and dropped, so the previous value stays in force. App key, install channel and custom user id
 * are kept in AppConfigStore, and the report strategy in ReportStrategyStore, rather than in
 * fields here. The static fields have no synchronization.
 */
package com.tencent.odk.player;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.odk.player.client.util.Logger;
import com.tencent.odk.player.client.repository.ReportStrategyStore;
import com.tencent.odk.player.client.repository.AppConfigStore;
import com.tencent.odk.player.client.repository.vo.ReportStrategy;

import java.net.URI;

public class StatConfig {

    /**
     * Default collector address, used until setStatReportUrl accepts a non-empty value.
     */
    private static String statReportUrl = "http://collector.example/mkvcollect";

    public static void setStatReportUrl(String url) {

        if (url == null || url.length() == 0) {
            Logger.warn("statReportUrl cannot be null or empty.");
            return;
        }

        // The URL is stored before it is parsed, so a string that fails URI parsing is still kept;
        // the parsed host is only used for the debug log below.
        statReportUrl = url;
        String domain = "";
        try {
            URI uri = new URI(statReportUrl);
            // getHost can return null, for example for a URL without a host, in which case the log
            // shows "null".
            domain = uri.getHost();
        } catch (Exception ex) {
            Logger.error(ex.getMessage(), ex);
        }
        Logger.debug("url:" + statReportUrl + ", domain:" + domain);
    }

    public static String getStatReportUrl() {
        return statReportUrl;
    }

    public static void setAppKey(String appkey) {
        if (TextUtils.isEmpty(appkey))
            return;

        // The check counts string characters: a 257-character key is rejected and the stored key
        // is left unchanged.
        if (appkey.length() > 256) {
            Logger.warn("appkey in StatConfig.setAppKey() is exceed 256 bytes");
            return;
        }
        AppConfigStore.saveAppKey(appkey);

    }

    /**
     * Reads the key from AppConfigStore with a context, while setAppKey saves it without one.
     */
    public static String getAppKey(Context context) {
        return AppConfigStore.getAppKey(context);
    }

    private static boolean debugEnable = false;

    public static boolean isDebugEnable() {
        return debugEnable;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    /**
     * Session timeout in milliseconds; the default of 30000 is 30 seconds.
     */
    private static int sessionTimoutMillis = 30000;

    public static int getSessionTimoutMillis() {
        return sessionTimoutMillis;
    }

    public static void setSessionTimoutMillis(int sessionTimoutMillis) {
        // Accepts 1000 through 86400000 (one day) inclusive; for example 500 or 90000000 is
        // rejected and the timeout stays as before.
        if (sessionTimoutMillis < 1000 || sessionTimoutMillis > 24 * 60 * 60 * 1000) {
            Logger.warn("setSessionTimoutMillis can not exceed the range of [1000, 24 * 60 * 60 * 1000].");
            return;
        }
        StatConfig.sessionTimoutMillis = sessionTimoutMillis;
    }

    private static boolean autoExceptionCaught = true;

    public static boolean isAutoExceptionCaught() {
        return autoExceptionCaught;
    }

    public static void setAutoExceptionCaught(boolean autoExceptionCaught) {
        StatConfig.autoExceptionCaught = autoExceptionCaught;
    }

    private static int maxStoreEventCount = 100000;

    public static int getMaxStoreEventCount() {
        return maxStoreEventCount;
    }

    public static void setMaxStoreEventCount(int maxStoreEventCount) {
        // Zero is allowed; the upper limit of 100000 equals the default.
        if (maxStoreEventCount < 0 || maxStoreEventCount > 100000) {
            Logger.warn("setMaxStoreEventCount can not exceed the range of [0, 100000].");
            return;
        }
        StatConfig.maxStoreEventCount = maxStoreEventCount;
    }


    private static int maxBatchReportCount = 30;

    public static int getMaxBatchReportCount() {
        return maxBatchReportCount;
    }

    public static void setMaxBatchReportCount(int count) {
        // The range is inclusive: 2 and 1000 are accepted, while 1 or 1001 is logged and ignored.
        if (count < 2 || count > 1000) {
            Logger.warn("setMaxBatchReportCount can not exceed the range of [2,1000].");
            return;
        }
        StatConfig.maxBatchReportCount = count;
    }

    private static int maxSendRetryCount = 10;

    public static void setMaxSendRetryCount(int count) {
        // At least one retry is required, so 0 is rejected.
        if (count < 1 || count > 1000) {
            Logger.warn("setMaxSendRetryCount can not exceed the range of [1,1000].");
            return;
        }
        StatConfig.maxSendRetryCount = count;
    }

    public static int getMaxSendRetryCount() {
        return maxSendRetryCount;
    }

    public static void setInstallChannel(String channel) {
        // A channel longer than 128 characters is not saved, and no earlier channel is changed.
        if (channel.length() > 128) {
            Logger.warn("the length of installChannel can not exceed the range of 128 bytes.");
            return;
        }
        AppConfigStore.saveInstallChannel(channel);
    }

    private static int maxReportEventLength = 4096;

    /**
     * 发送信息长度
     */
    public static int getMaxReportEventLength() {
        return maxReportEventLength;
    }

    /**
     * 设置发送信息长度，最小长度>0即可
     */
    public static void setMaxReportEventLength(int maxReportEventLength) {
        // Any positive length is accepted, with no upper bound.
        if (maxReportEventLength <= 0) {
            Logger.warn("maxReportEventLength on setMaxReportEventLength() must greater than 0.");
            return;
        }
        StatConfig.maxReportEventLength = maxReportEventLength;
    }

    public static String getCustomUserId(Context ctx) {
        return AppConfigStore.getUserId(ctx);
    }

    public static void setCustomUserId(Context ctx, String uid) {
        AppConfigStore.saveUserId(uid);
    }

    public static ReportStrategy getReportStrategy(Context ctx) {
        return ReportStrategyStore.getReportStrategy(ctx);
    }

    public static void setReportStrategy(Context ctx, int strategyInt) {
        // The integer is converted through ReportStrategy.fromValue before it is stored, so
        // callers pass the strategy's numeric value.
        ReportStrategyStore.saveReportStrategy(ctx, ReportStrategy.fromValue(strategyInt));
    }


}
