package com.tencent.qqlive.mediaplayer.utils;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network and decoder facts of the device.
 */
public class DeviceUtils {

    /** Network types: 0 none, 1 Wi-Fi, 2 mobile, 3 other. */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            if (info == null || !info.isConnected()) {
                return NETWORK_NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }
            return NETWORK_OTHER;
        } catch (Exception e) {
            return NETWORK_NONE;
        }
    }

    /**
     * Hardware decoding level: 2 when an H.265 hardware decoder exists, 1 when only H.264 does,
     * 0 when neither.
     */
    public static int getHwDecVersion() {
        boolean avc = false;
        boolean hevc = false;
        try {
            MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
            for (MediaCodecInfo info : infos) {
                if (info.isEncoder() || info.getName().startsWith("OMX.google.") || info.getName().startsWith("c2.android.")) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if ("video/avc".equalsIgnoreCase(type)) {
                        avc = true;
                    } else if ("video/hevc".equalsIgnoreCase(type)) {
                        hevc = true;
                    }
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return hevc ? 2 : (avc ? 1 : 0);
    }

    public static int getCpuArch() {
        return DeviceUtil.getCpuArch();
    }
}
