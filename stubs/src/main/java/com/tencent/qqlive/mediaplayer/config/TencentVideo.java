// Stand-in for the TVK video player SDK's global state (not served): only the members the app calls.
package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's process-wide values: the context TVK_SDKMgr.initSdk was given, the guid and the
 * reporting settings (no report server: port 0).
 */
public final class TencentVideo {

    private static volatile Context sContext;
    private static volatile String sStaGuid = "";
    private static volatile String sQQ = "";
    private static volatile int sMarketId;
    private static volatile int sConfid;
    private static volatile int sPlayerConfId;
    private static volatile String sExtraInfo = "";

    private TencentVideo() {
    }

    public static void init(Context context, String guid) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sStaGuid = guid != null ? guid : "";
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getStaGuid() {
        return sStaGuid;
    }

    public static String getQQ() {
        return sQQ;
    }

    public static void setQQ(String qq) {
        sQQ = qq != null ? qq : "";
    }

    public static String getPackageName() {
        Context context = sContext;
        return context != null ? context.getPackageName() : "";
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static long getAppInstallTime() {
        PackageInfo info = packageInfo();
        return info != null ? info.firstInstallTime : 0L;
    }

    private static PackageInfo packageInfo() {
        Context context = sContext;
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getMarketId() {
        return sMarketId;
    }

    public static int getConfid() {
        return sConfid;
    }

    public static int getPlayerConfId() {
        return sPlayerConfId;
    }

    public static String getExtraInfo() {
        return sExtraInfo;
    }

    /** Whether a failed play report is retried: 0, no. */
    public static int getIfRetryVodReport() {
        return 0;
    }

    /** Whether reports are spread over time: 0, no. */
    public static int getRandomReportDuration() {
        return 0;
    }

    /** Port of the report server; 0, none. */
    public static int getStaPort() {
        return 0;
    }

    public static int getStaTimeout() {
        return 10000;
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
