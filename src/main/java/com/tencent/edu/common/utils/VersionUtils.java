/*
 * Static helpers report the OS API level, this app's version code and name, the
 * signing-certificate digest, install times, CPU bitness, first-install and first-use state, and
 * the distribution channel. Most package lookups go through InstalledAppListMonitor.getPackageInfo
 * on the Application from AppRunTime, and they fall back to 0, "" or false when the lookup fails.
 * getVersionName caches a non-empty name in mVersionName, and getAppVersion, getBuildNum and
 * isFirstUseApp all derive from it. getChannelIdFromIni reads the channel id from the channel.ini
 * asset. For one special value it asks a content provider through getChannelIdFromTrackId, and it
 * records that case in the flag read by getIsFromHuaWeiMarket.
 */
package com.tencent.edu.common.utils;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.UserDB;
import com.tencent.qmethod.pandoraex.monitor.ContactsMonitor;
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 获取版本信息
 */
public final class VersionUtils {
    private static final String TAG = "VersionUtils";

    private VersionUtils() {
    }

    // is running on Android 2.2 device.
    public static boolean isrFroyo() {
        // Each of these checks is true at the named API level and at every later one, not only on
        // that release.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    // is running on Android 2.3 device.
    public static boolean isGingerBread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    // is running on Android 3.0 device.
    public static boolean isHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    // is running on Android 3.2 device.
    public static boolean isHoneycombMR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
    }

    // is running on Android 4.0 device.
    public static boolean isIceScreamSandwich() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    // is running on Android 2.1 device.
    public static boolean isECLAIR_MR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
    }

    // is running on Android 4.1 device.
    public static boolean isJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    // get system version info
    public static int getSystemVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * @param
     * @return int
     * @brief 获取升级前版本号
     */
    public static int getPreSaveVersionCode() {
        AppRunTime.getInstance().getApplication();
        // Reads the int that SharedPrefsUtil holds for the pair of versionCode arguments, with 0
        // as the default when none is stored.
        return SharedPrefsUtil.getInt("versionCode", "versionCode", 0);
    }

    /**
     * @param
     * @return int
     * @brief 获取当前版本号
     */
    /**
     * The version code of the given context's package.
     */
    public static int getVersionCode(Context context) {
        try {
            // Looks up this context's own package with no flags; a missing package gives 0 rather
            // than an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The version name of the given context's package, or "".
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // PackageInfo.versionName can be null when the manifest sets none, so null is turned
            // into an empty string.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Gives the same result as getVersionCode(Context) but uses the Application from AppRunTime
     * and InstalledAppListMonitor; a failed lookup is printed and leaves 0.
     */
    public static int getVersionCode() {
        // 取versionCode
        int iversionCode = 0;
        // 获取包信息
        Application application = AppRunTime.getInstance()
                .getApplication();
        PackageInfo pi;
        try {
            pi = InstalledAppListMonitor.getPackageInfo(application.getPackageManager(),
                    application.getPackageName(), 0);
            iversionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return iversionCode;
    }

    /**
     * Cache for getVersionName; only a non-empty value short-circuits later calls, so an empty or
     * null name is looked up again on each call.
     */
    private static String mVersionName = "";  // 当前版本名
    /**
     * @return String
     * @brief 获取当前版本名
     */
    public static String getVersionName() {
        if (!TextUtils.isEmpty(mVersionName)) {
            return mVersionName;
        }

        // 获取包信息
        PackageInfo pi;
        Application application = AppRunTime.getInstance().getApplication();

        try {
            pi = InstalledAppListMonitor.getPackageInfo(application.getPackageManager(),
                    application.getPackageName(), 0);
            mVersionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return mVersionName;
    }

    /**
     * @return String
     * @brief 获取app version
     * 如，当前版本名为4.7.0.12563，返回4.7.0
     */
    public static String getAppVersion() {
        // Drops the last dot-separated segment and its dot. For 4.7.0.12563 the split gives four
        // parts and the last has length 5, so substring(0, 11 - 5 - 1) yields 4.7.0. A name
        // without a dot yields null.
        String appVersion = null;
        String versionName = getVersionName();
        String[] versions = versionName.split("\\.");
        if (versions.length > 1) {
            appVersion = versionName.substring(0, versionName.length() - versions[versions.length - 1].length() - 1);
        }
        return appVersion;
    }

    /**
     * @return String
     * @brief 获取当前版本号
     * 如，当前版本名为4.7.0.12563，返回12563
     */
    public static String getBuildNum() {
        String buildNum = null;
        String versionName = getVersionName();
        String[] versions = versionName.split("\\.");
        // The length check covers names such as "." whose split is empty. Otherwise the last
        // segment is returned, e.g. 12563 from 4.7.0.12563, or the whole name when it has no dot.
        if (versions.length > 0) {
            buildNum = versions[versions.length - 1];
        }
        return buildNum;
    }

    // 从证书获取签名
    public static String getSignature() {
        try {
            final Application app = AppRunTime.getInstance().getApplication();
            // GET_SIGNATURES fills packageInfo.signatures; only the first signature is hashed with
            // MD5 via StringUtil and returned as hex, and any failure, including an empty array,
            // gives an empty string.
            PackageInfo packageInfo = InstalledAppListMonitor.getPackageInfo(app.getPackageManager(),
                    app.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
            byte[] signByte = sign.toByteArray();
            String signStr = StringUtil.toHexString(StringUtil.getMD5(signByte));
            return signStr;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取应用APK第一次安装时间
     *
     * @return 应用APK包安装时间
     */
    public static long getFirstInstallTime() {
        // firstInstallTime is in milliseconds since the epoch; 0 is returned when the package
        // manager is null or the lookup fails.
        long firstInstallTime = 0;

        PackageManager pm = AppRunTime.getApplicationContext().getPackageManager();
        if (pm == null) {
            return firstInstallTime;
        }
        try {
            PackageInfo packageInfo = InstalledAppListMonitor.getPackageInfo(pm,
                    AppRunTime.getApplicationContext().getPackageName(), 0);
            if (packageInfo != null) {
                firstInstallTime = packageInfo.firstInstallTime;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getPackageInfo catch Exception: " + e.getMessage());
        }
        return firstInstallTime;
    }

    // 是不是64位系统
    public static boolean is64bit() {
        // From API 23 the process reports its own bitness; on earlier releases os.arch is checked
        // for "64", so aarch64 counts and armv7l does not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return android.os.Process.is64Bit();
        } else {
            // 6.0以下系统，如果系统架构包含64则认为是64位系统
            String arch = System.getProperty("os.arch");
            return arch != null && arch.contains("64");
        }
    }

    /**
     * @param context
     * @return boolean
     * 是不是第一次安装应用
     */
    public static boolean isFirstInstall(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return false;
        }

        PackageInfo packageInfo = null;
        try {
            packageInfo = InstalledAppListMonitor.getPackageInfo(pm, context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (packageInfo == null) {
            return false;
        }

        // Equal times mean the package has not been updated since it was installed; a null package
        // manager or a failed lookup counts as not a first install.
        return (packageInfo.lastUpdateTime == packageInfo.firstInstallTime);
    }


    private static final String USE_APP_VERSION_KEY = "use_app_version";
    private static final int STATE_FIRST_USE = 1;
    private static final int STATE_NOT_FIRST_USE = 2;
    /**
     * Per-process cache for isFirstUseApp: 0 means not yet checked, and it becomes STATE_FIRST_USE
     * or STATE_NOT_FIRST_USE once decided.
     */
    private static int sFirstUseState = 0;
    /**
     * @return boolean
     * 当前版本是不是第一次使用
     */
    public static boolean isFirstUseApp() {
        if (sFirstUseState == STATE_FIRST_USE) {
            return true;
        } else if (sFirstUseState == STATE_NOT_FIRST_USE) {
            return false;
        }

        String lastUseVersion = UserDB.readValue(USE_APP_VERSION_KEY);
        if (!TextUtils.isEmpty(lastUseVersion) && lastUseVersion.equals(getVersionName())) {
            sFirstUseState = STATE_NOT_FIRST_USE;
            return false;
        }

        // The current version name is written on the first call, so without this cached state
        // later calls in the same process would find a matching value and return false; caching
        // keeps the answer true for the whole run.
        sFirstUseState = STATE_FIRST_USE;
        UserDB.writeValue(USE_APP_VERSION_KEY, getVersionName());
        return true;
    }

    /**
     * Last channel id found by getChannelIdFromIni; it stays null until a CHANNEL line is read and
     * keeps its old value if a later read fails.
     */
    private static String mChannelId = null;
    /**
     * Zero-based column of the provider row whose text is parsed as the trackId JSON.
     */
    private static final int CHANNEL_COLUMN_INDEX = 4;
    private static final String CHANNEL_URI = "content://com.huawei.appmarket.commondata/item/5";
    /**
     * Set true only when getChannelIdFromIni takes the channel from the trackId; nothing resets
     * it.
     */
    private static boolean mIsFromHuaWeiMarket;

    /**
     * @return String
     * 返回渠道号
     */
    public static String getChannelIdFromIni(Context context) {
        LogUtils.i(TAG, "enter getChannelIdFromIni");
        BufferedReader reader = null;
        InputStreamReader inputStreamReader = null;
        try {
            // channel.ini is read line by line as KEY=VALUE; for CHANNEL=12345 the id becomes
            // 12345, and with several CHANNEL lines the last one wins unless the early return
            // below fires.
            inputStreamReader = new InputStreamReader(context.getResources().getAssets().open("channel.ini"));
            reader = new BufferedReader(inputStreamReader);
            String tmp;
            String[] array;
            String channelIdFromTrackId;
            while ((tmp = reader.readLine()) != null) {
                array = tmp.split("=");
                // Only the text between the first and second '=' is kept, and the key must match
                // CHANNEL exactly.
                if (array.length >= 2 && array[0].compareTo("CHANNEL") == 0) {
                    mChannelId = array[1];
                    if ("70124".equals(array[1])) {
                        // 华为市场渠道 70124 特殊处理，直接从trackId中取得真实的channelId
                        channelIdFromTrackId = getChannelIdFromTrackId(context);
                        LogUtils.i(TAG, "huawei market channelIdFromTrackId:" + channelIdFromTrackId);
                        if (!TextUtils.isEmpty(channelIdFromTrackId)) {
                            mChannelId = channelIdFromTrackId;
                            mIsFromHuaWeiMarket = true;
                            // Returning here still runs the finally block, so both readers are
                            // closed.
                            return channelIdFromTrackId;
                        }
                    }
                    LogUtils.i(TAG, String.format("channel id为：%s", mChannelId));
                }
            }
        } catch (Exception e) {
            // A missing asset or a read error is only logged; the method then returns whatever
            // mChannelId already held, possibly null.
            LogUtils.e(TAG, "设置渠道号失败");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtils.i(TAG, "getChannelIdFromIni mChannelId: " + mChannelId);
        return mChannelId;
    }

    public static boolean getIsFromHuaWeiMarket() {
        return mIsFromHuaWeiMarket;
    }

    private static String getChannelIdFromTrackId(Context context) {
        String channelIdFromTrackId = "";
        Uri uri = Uri.parse(CHANNEL_URI);
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Queries the provider for this package with a null projection; column
            // CHANNEL_COLUMN_INDEX of the first row holds JSON whose channel field is the id.
            cursor = ContactsMonitor.query(resolver, uri, null, context.getPackageName(), null, null);
            if (cursor != null) {
                // If the cursor has no rows, getString throws and the outer catch keeps the result
                // empty.
                cursor.moveToFirst();
                String trackId = cursor.getString(CHANNEL_COLUMN_INDEX);
                if (!TextUtils.isEmpty(trackId)) {
                    try {
                        JSONObject jsonObject = new JSONObject(trackId);
                        // getString throws JSONException when channel is absent, which also leaves
                        // the result empty.
                        channelIdFromTrackId = jsonObject.getString("channel");
                    } catch (JSONException e) {
                        LogUtils.e(TAG, "trackId json catch JSONException: " + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "content query catch Exception: " + e.getMessage());
        } finally {
            if (cursor != null) {
                // The cursor is closed on every path, including query and parse failures.
                cursor.close();
            }
        }
        LogUtils.i(TAG, "channelIdFromTrackId: " + channelIdFromTrackId);
        return channelIdFromTrackId;
    }
}
