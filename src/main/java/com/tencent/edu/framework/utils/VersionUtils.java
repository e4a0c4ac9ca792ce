/*
 * Reads the channel id from the CHANNEL entry of the channel.ini asset and caches it in a static
 * field once found. Also reads the app's version code through a package-info monitor wrapper,
 * returning 0 when the context is null or the package is not found.
 */
package com.tencent.edu.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class VersionUtils {
    private static String channelId = null;

    public static String getChannelIdFromIni(Context ctx) {
        // Only a found id is cached, so when the asset is missing or has no usable CHANNEL line,
        // every call reads the file again and returns null.
        if (channelId != null) {
            return channelId;
        }
        if (ctx == null) {
            return null;
        }
        InputStreamReader is = null;
        BufferedReader reader = null;
        try {
            is = new InputStreamReader(ctx.getResources().getAssets().open("channel.ini"));
            reader = new BufferedReader(is);
            String line;
            while ((line = reader.readLine()) != null) {
                // split drops trailing empty strings, so "CHANNEL=" gives one element and is
                // skipped. A value containing '=' is cut at its first '=': "CHANNEL=a=b" gives
                // "a".
                String[] result = line.split("=");
                // 判断如果切分的长度
                if (result.length >= 2) {
                    if (result[0].compareTo("CHANNEL") == 0) {
                        // The loop keeps reading after a match, so a later CHANNEL line overrides
                        // an earlier one.
                        channelId = result[1];
                        Log.v("Report", String.format("channel id为：%s", result[1]));
                    }
                }
            }
        } catch (Exception e) {
            Log.v("Report", "设置渠道号失败");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return channelId;
    }

    public static int getVersionCode(Context ctx) {
        if (ctx == null) {
            return 0;
        }
        int version = 0;
        try {
            PackageInfo info = InstalledAppListMonitor.getPackageInfo(ctx.getPackageManager(),ctx.getPackageName(), 0);
            version = info.versionCode;// 版本号

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
