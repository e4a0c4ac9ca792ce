package com.tencent.edu.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.tencent.edu.kernel.AppRunTime;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class VersionUtils {
    /**
     * Once set, it is returned without reading the asset again, whatever context is passed.
     */
    private static String channelId = null;

    private VersionUtils() {

    }

    public static String getChannelIdFromIni(Context context) {
        if (channelId != null) {
            return channelId;
        }

        // Nothing is cached here, so a later call with a context still reads the file.
        if (context == null) {
            return null;
        }

        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            inputStreamReader = new InputStreamReader(context.getResources().getAssets().open("channel.ini"));
            reader = new BufferedReader(inputStreamReader);
            String line = "";

            while ((line = reader.readLine()) != null) {
                // "CHANNEL=a=b" yields "a". "CHANNEL=" splits to length 1 and is skipped. Keys
                // must match exactly, so " CHANNEL=1" does not match.
                String[] className = line.split("=");
                if (className.length >= 2) {
                    // All lines are scanned, so if CHANNEL appears more than once the last one
                    // wins.
                    if (className[0].compareTo("CHANNEL") == 0) {
                        channelId = className[1];
                        Log.v("Report", String.format("channel id为：%s", className[1]));
                    }
                }
            }
        } catch (Exception e) {
            // A missing asset or read error leaves channelId null, unless a line already matched,
            // so the next call retries.
            Log.v("Report", "设置渠道号失败");
        } finally {
            try {
                // Closing the reader also closes inputStreamReader, so the second close finds it
                // already closed.
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (inputStreamReader != null)
                    inputStreamReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return channelId;
    }

    public static int getVersionCode() {
        // 0 is returned when the package lookup fails.
        int versionCode = 0; // 应用的版本号
        try {
            android.app.Application application = AppRunTime.getInstance().getApplication();
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            versionCode = info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName() {
        // null is returned when the package lookup fails.
        String versionName = null; // 应用的版本名
        try {
            android.app.Application application = AppRunTime.getInstance().getApplication();
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Each check is true on the named release and every later one, not only on that release.
     */
    public static boolean isECLAIR_MR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
    }

    public static boolean isGingerBread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean isHoneycomb() {
        // Can use static final constants like HONEYCOMB, declared in later versions
        // of the OS since they are inlined at compile time. This is guaranteed behavior.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isHoneycombMR2() {
        // Can use static final constants like VERSION_CODES.HONEYCOMB_MR2, declared in later versions
        // of the OS since they are inlined at compile time. This is guaranteed behavior.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
    }

    public static boolean isIceScreamSandwich() {
        // Can use static final constants like VERSION_CODES.ICE_CREAM_SANDWICH, declared in later versions
        // of the OS since they are inlined at compile time. This is guaranteed behavior.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isrFroyo() {
        // Can use static final constants like FROYO, declared in later versions
        // of the OS since they are inlined at compile time. This is guaranteed behavior.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }
}
