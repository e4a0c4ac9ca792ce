/*
 * Decides whether the device is on a blacklist, by matching its brand first and then its brand and
 * model joined together. Both values are read once and cached in static fields.
 */
package com.tencent.edu.arm.player.misc;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor;

public class HttpsBlacklist {
    private static String[] MachineNameBlacklist = new String[]{
            "AllwinnerV2C",
            "AllwinnerV2"
    };

    private static String[] BrandBlackList = new String[]{
            "Allwinner"
    };

    /**
     * Empty means not yet read; if the platform gives null or empty, the value stays empty and is
     * read again on the next call.
     */
    private static String sBRAND = "";
    private static String sMODEL = "";

    public static String getBrand() {
        if (TextUtils.isEmpty(sBRAND)) {
            sBRAND = Build.BRAND;
        }
        return sBRAND;
    }

    public static String getMachineName() {
        // Joined with no separator, e.g. brand "Allwinner" plus model "V2C" gives "AllwinnerV2C".
        return getBrand() + getModel();
    }

    public static String getModel() {
        if (TextUtils.isEmpty(sMODEL)) {
            sMODEL = DeviceInfoMonitor.getModel();
        }
        return sMODEL;
    }

    public static boolean isHttpsBlacklistModel() {
        String brand = getBrand();
        for (String b : BrandBlackList) {
            if (b.equalsIgnoreCase(brand)) {
                return true;
            }
        }
        String m = getMachineName();

        // Needs a case-insensitive match on the whole string; a partial match does not count.
        for (String s : MachineNameBlacklist) {
            if (s.equalsIgnoreCase(m)) {
                return true;
            }
        }
        return false;
    }
}
