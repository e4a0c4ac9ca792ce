/*
 * Decides, from URL prefixes and extension substrings, whether online media should be cached and
 * which URL the player should open. shouldCacheVideo and getProxyUrl both ask ARMPlayer for the
 * cache path of online MP4, MP3 or M4A URLs. getProxyUrl returns .sqlite and m3u8 URLs unchanged,
 * and returns null for any other URL it cannot map.
 */
package com.tencent.edu.arm.player.proxy;

import android.text.TextUtils;

import com.tencent.edu.arm.player.ARMPlayer;
import com.tencent.edu.arm.player.log.ARMLog;

import java.io.File;

public class LocalFilePlayCache implements IPlayCache{
    private static final String TAG = "LocalFilePlayCache";

    private boolean fileExist(String path) {
        File file = new File(path);
        return file.exists();
    }

    private static boolean isHttpRequest(String url) {
        if (url.startsWith("http://")) {
            return true;
        }
        if (url.startsWith("https://")) {
            return true;
        }
        return false;
    }

    private static boolean isOnlineMP3(String url) {
        return isHttpRequest(url) && url.contains(".mp3");
    }

    private static boolean isOnlineM4A(String url) {
        return isHttpRequest(url) && url.contains(".m4a");
    }

    private static boolean isOnlineMP4(String url) {
        return isHttpRequest(url) && url.contains(".mp4");
    }

    private static boolean isLocalMP4(String url) {
        return url.endsWith(".mp4") && !isOnlineMP4(url);
    }

    private static boolean isARMDownloadedMP4(String url) {
        return url.endsWith("mp4.sqlite");
    }

    public static boolean isOnlineM3u8(String url) {
        return isHttpRequest(url) && url.contains(".m3u8");
    }

    @Override
    public boolean shouldCacheVideo(String url) {
        if (isOnlineMP4(url) || isOnlineMP3(url) || isOnlineM4A(url)) {
            String cachePath = ARMPlayer.getMediaCachePath(url);
            // A non-empty cache path from ARMPlayer makes this return false, so only online media
            // without one is reported.
            if (!TextUtils.isEmpty(cachePath)) {
                return false;
            }
            ARMLog.d(TAG, "shouldCacheVideo:%s", url);

            return true;
        }

        return false;
    }


    @Override
    public String getProxyUrl(String url) {
        if (url.endsWith(".sqlite")) {
            ARMLog.d(TAG, "getProxyUrl:%s", url);

            return url;
        }

        if (url.endsWith(".m3u8") || url.contains(".m3u8?")) {
            ARMLog.d(TAG, "getProxyUrl:%s", url);

            return url;
        }

        if (isOnlineMP4(url) || isOnlineMP3(url) || isOnlineM4A(url)) {
            String cachePath = ARMPlayer.getMediaCachePath(url);
            // A known path whose file is missing still yields null, so null means no local copy.
            if (!fileExist(cachePath)) {
                ARMLog.e(TAG,"cache file not exist");
                return null;
            }
            if (!TextUtils.isEmpty(cachePath)) {
                ARMLog.d(TAG, "getProxyUrl:%s", cachePath);

                return cachePath;
            }
            return null;
        }

        return null;
    }
}
