package com.tencent.qqlive.mediaplayer.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileFilter;

/**
 * Device facts the player's requests and update checks carry. Identifiers that need a
 * permission the app lacks come back as "".
 */
public class DeviceUtil {

    /** CPU architecture codes. */
    public static final int CPU_UNKNOWN = 0;
    public static final int CPU_ARMV7 = 3;
    public static final int CPU_ARM64 = 4;
    public static final int CPU_X86 = 5;
    public static final int CPU_X86_64 = 6;

    /** The app's market (channel) id; 0 when unset. */
    private static volatile int sMarketId;

    public static void setMarketId(int marketId) {
        sMarketId = marketId;
    }

    public static int getMarketId(Context context) {
        return sMarketId;
    }

    public static String getDeviceId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id != null ? id : "";
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm != null ? tm.getDeviceId() : null;
            return imei != null ? imei : "";
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm != null ? tm.getSubscriberId() : null;
            return imsi != null ? imsi : "";
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm != null ? wm.getConnectionInfo() : null;
            String mac = info != null ? info.getMacAddress() : null;
            return mac != null ? mac : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Number of CPU cores (counted from /sys), at least 1.
     */
    public static int getNumCores() {
        try {
            File[] cpus = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return file.getName().matches("cpu[0-9]+");
                }
            });
            if (cpus != null && cpus.length > 0) {
                return cpus.length;
            }
        } catch (Exception e) {
            // fall back below
        }
        return Math.max(1, Runtime.getRuntime().availableProcessors());
    }

    /**
     * Highest CPU frequency in kHz; 0 when unknown.
     */
    public static long getMaxCpuFreq() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            String line = reader.readLine();
            return line != null ? Long.parseLong(line.trim()) : 0L;
        } catch (Exception e) {
            return 0L;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // nothing more to do
                }
            }
        }
    }

    public static int getCpuArch() {
        String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        if (abi.startsWith("arm64")) {
            return CPU_ARM64;
        }
        if (abi.startsWith("armeabi")) {
            return CPU_ARMV7;
        }
        if ("x86_64".equals(abi)) {
            return CPU_X86_64;
        }
        if ("x86".equals(abi)) {
            return CPU_X86;
        }
        return CPU_UNKNOWN;
    }
}
