package com.tencent.qqlive.mediaplayer.utils;

/**
 * Splits an app version "major.minor.patch.build" (e.g. "4.2.1.1234").
 */
public class VersionUtils {

    /**
     * The first three parts, e.g. "4.2.1"; the text itself when it has fewer; "" for null.
     */
    public static String getVersionName(String version) {
        if (version == null) {
            return "";
        }
        String[] parts = version.split("\\.");
        if (parts.length <= 3) {
            return version;
        }
        return parts[0] + "." + parts[1] + "." + parts[2];
    }

    /**
     * The build number, the fourth part, e.g. 1234; 0 when missing or not a number.
     */
    public static int getVersionCode(String version) {
        if (version == null) {
            return 0;
        }
        String[] parts = version.split("\\.");
        if (parts.length < 4) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[3].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
