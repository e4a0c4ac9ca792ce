/*
 * Drives an optional native library on Android API levels 14 through 19 and keeps its tuning
 * values in a private SharedPreferences file. A caller first hands over a context with SetContext,
 * then calls SetSafeStatus. On first use, SetSafeStatus loads the library on ARM devices only and
 * runs initLibrary, and any failure latches mLoadLibraryFail so every later call returns early.
 * initLibrary hashes a system library and resets the stored values when the hash changes;
 * otherwise it passes ten stored values to nativeSetParameters. The private report and
 * NotificationFromNative methods persist those values or an error flag, which shapes the next
 * initLibrary, and forward data to the running ReportThread.
 */
package com.tencent.kingkong;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;

public class Common {
    /**
     * Name of the private preferences file that holds the hash, the error flag and the ten stored
     * values; every method here opens this same file.
     */
    public static final String SHARED_PREFERENCE_NAME = "SHARED_PREFERENCE_FREAK_FIXER";

    @SuppressWarnings("unused")
    public static final int NOTIFICATION_TYPE_FUNCTION_SHA1 = 101;

    @SuppressWarnings("unused")
    public static final int NOTIFICATION_TYPE_FREAK_FIXER = 100;

    @SuppressWarnings("unused")
    public static final int NOTIFICATION_TYPE_EVIL_CATCHED = 102;

    /**
     * The only notification type this class acts on: NotificationFromNative persists the error
     * flag when it sees this value, which makes initLibrary refuse to run in later processes.
     */
    @SuppressWarnings("unused")
    public static final int NOTIFICATION_TYPE_DO_PATCH_ERROR = 103;

    /**
     * Values for SetSafeLibraryStatus; STATUS_DEFAULT (0) matches neither branch there and changes
     * nothing.
     */
    public static final int STATUS_DEFAULT = 0;

    public static final int STATUS_SKIP_LOAD_SO = 1;

    public static final int STATUS_DISABLE = 2;

    public static final String SHARED_PREFERENCE_LIBSSL_SHA1 = "SHARED_PREFERENCE_LIBSSL_SHA1";

    public static final String SHARED_PREFERENCE_ERROR_REPORTED = "SHARED_PREFERENCE_ERROR_REPORTED";

    /**
     * Joined with an index to rebuild the per-value keys, so prefix + 3 yields the same string as
     * SHARED_PREFERENCE_V3.
     */
    public static final String SHARED_PREFERENCE_V_PREFIX = "SHARED_PREFERENCE_V";

    public static final String SHARED_PREFERENCE_V0 = "SHARED_PREFERENCE_V0";
    public static final String SHARED_PREFERENCE_V1 = "SHARED_PREFERENCE_V1";
    public static final String SHARED_PREFERENCE_V2 = "SHARED_PREFERENCE_V2";
    public static final String SHARED_PREFERENCE_V3 = "SHARED_PREFERENCE_V3";
    public static final String SHARED_PREFERENCE_V4 = "SHARED_PREFERENCE_V4";
    public static final String SHARED_PREFERENCE_V5 = "SHARED_PREFERENCE_V5";
    public static final String SHARED_PREFERENCE_V6 = "SHARED_PREFERENCE_V6";
    public static final String SHARED_PREFERENCE_V7 = "SHARED_PREFERENCE_V7";
    public static final String SHARED_PREFERENCE_V8 = "SHARED_PREFERENCE_V8";
    public static final String SHARED_PREFERENCE_V9 = "SHARED_PREFERENCE_V9";

    /**
     * Number of keys the reset loop in initLibrary rewrites: indices 0 to 5, so
     * SHARED_PREFERENCE_V6 to V9 keep whatever was stored before.
     */
    public static final int SHARED_PREFERENCE_V_COUNT = 6;

    /**
     * As a Java int this literal is -1; it marks a value as unset, so a real stored -1 cannot be
     * told apart from a missing one and also blocks nativeSetParameters.
     */
    public static final int UINT32_MAX = 0xffffffff;

    /**
     * Application context set once by SetContext; SetSafeStatus returns early while it is null,
     * and the preference access in initLibrary, report and NotificationFromNative dereferences it.
     */
    private static Context mContext;
    private static ReportThread mReportThread;

    /**
     * Per-process latches: once the library is loaded or initialised it is not redone, and once
     * mLoadLibraryFail is set SetSafeStatus returns before doing anything.
     */
    private static boolean mLibraryLoaded = false;
    private static boolean mLibraryInitialed = false;
    private static boolean mLoadLibraryFail = false;

    private static final boolean ENABLE_FREAK_FIXER = false;
    private static final boolean ENABLE_PNG_FIXER = true;

    private Common() {}

    private static void NotificationFromNative(int type, int param1, int param2) {
        Log.d("FixerLog", "Notification From Native " + type + ", " + param1 + ", " + param2);
        // Reads the field once into a local, so a SetSafeStatus(false) that clears mReportThread
        // between the null check and the call cannot cause a NullPointerException.
        ReportThread reportThread = mReportThread;
        if (reportThread != null) {
            reportThread.report(type, param1, param2);
        }

        if (type == NOTIFICATION_TYPE_DO_PATCH_ERROR) {
            SharedPreferences preference = mContext.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            // commit writes synchronously, so the flag is on disk before returning, and the next
            // initLibrary that reads it gives up.
            editor.putBoolean(SHARED_PREFERENCE_ERROR_REPORTED, true);
            editor.commit();
        }
    }

    /**
     * Lets the caller preset the latches: STATUS_SKIP_LOAD_SO marks the library as already loaded
     * so SetSafeStatus skips loadSecureLibrary, and STATUS_DISABLE makes every later SetSafeStatus
     * return early.
     */
    public static void SetSafeLibraryStatus(int status) {
        if (status == STATUS_SKIP_LOAD_SO)
            mLibraryLoaded = true;
        else if (status == STATUS_DISABLE)
            mLoadLibraryFail = true;
    }

    public static synchronized void SetSafeStatus(boolean safe) {
        Log.d("FixerLog", "setSafeUxssStatus:" + safe);
        // Only API levels 14 through 19 proceed; for example SDK 19 continues, while SDK 21 or 13
        // returns without touching the library.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return;
        }

        if (mContext == null) {
            return;
        }

        if (mLoadLibraryFail) {
            return;
        }

        // Load and initialisation each run at most once per process; a failure in either latches
        // mLoadLibraryFail so neither is retried.
        if (!mLibraryLoaded) {
            if (!loadSecureLibrary()) {
                mLoadLibraryFail = true;
                return;
            } else {
                mLibraryLoaded = true;
            }
        }

        if (!mLibraryInitialed) {
            if (!initLibrary()) {
                mLoadLibraryFail = true;
                return;
            } else {
                mLibraryInitialed = true;
            }
        }

        // nativeSetSafeStatus is called only when a new report thread is created, so repeated
        // calls with true after the first do nothing; false stops and drops the thread without any
        // native call.
        if (safe) {
            if (mReportThread == null) {
                Log.d("FixerLog", "Create Report Thread!...");
                mReportThread = new ReportThread();
                mReportThread.start();
                nativeSetSafeStatus(safe);
            }
        } else {
            if (mReportThread != null) {
                mReportThread.stopThread();
                mReportThread = null;
            }
        }
        Log.d("FixerLog", "setSafeStatus " + safe + " OK");
    }

    /**
     * Only the first call takes effect and stores the application context rather than the passed
     * one; it must come before SetSafeStatus, and a null argument throws while mContext is unset.
     */
    public static void SetContext(Context context) {
        if (mContext == null)
            mContext = context.getApplicationContext();
    }

    /**
     * Streams the file in 1024-byte chunks into SHA-1 and returns the 20-byte digest as 28 Base64
     * characters without a line break; a null or empty path, a missing file or any other Throwable
     * yields an empty string.
     */
    private static String getSHA1StringBase64(String file) {
        if (file != null && file.length() > 0) {
            InputStream stream = null;
            BufferedInputStream bufferedStream = null;
            try {
                if (file.length() > 0) {
                    stream = new FileInputStream(file);
                    bufferedStream = new BufferedInputStream(stream);
                    int read;
                    byte[] buffer = new byte[1024];
                    MessageDigest digest = MessageDigest.getInstance("SHA1");
                    digest.reset();
                    // read returns -1 at end of stream, which ends the loop.
                    while ((read = bufferedStream.read(buffer)) > 0) {
                        digest.update(buffer, 0, read);
                    }
                    return new String(Base64.encode(digest.digest(), Base64.NO_WRAP));
                }
            } catch (Throwable e) {
                // Do nothing
            } finally {
                // Both streams are closed separately, so the FileInputStream is still released if
                // the buffered wrapper was never created.
                if (bufferedStream != null) {
                    try {
                        bufferedStream.close();
                    } catch (IOException e) {
                        // Do nothing
                    }
                }

                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        // Do nothing
                    }
                }
            }
        }
        return "";
    }

    /**
     * Decides whether the stored values still fit this system image: a recorded error aborts with
     * false, a changed hash of libandroid_runtime.so resets the values, and an unchanged hash with
     * all ten values set passes them to nativeSetParameters.
     */
    private static boolean initLibrary() {

        SharedPreferences preference = mContext.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // The error flag persists across processes, so once report or NotificationFromNative sets
        // it, initialisation fails on every later run until the preferences are cleared.
        if (preference.getBoolean(SHARED_PREFERENCE_ERROR_REPORTED, false)) {
            Log.d("FixerLog", "Give up for error reported from native");
            return false;
        }

        String curSHA1 = getSHA1StringBase64("/system/lib/libandroid_runtime.so");
        String preSHA1 = preference.getString(SHARED_PREFERENCE_LIBSSL_SHA1, "");

        // A changed hash, including a first run with nothing stored, means the saved values came
        // from another system build; they are reset to the unset marker, the new hash is saved,
        // and the method still returns true.
        if (!curSHA1.equals(preSHA1)) {
            StringBuilder buffer = new StringBuilder();
            buffer.append("PreSHA1 : ").append(preSHA1);
            buffer.append(", CurSHA1 : ").append(curSHA1).append(" ;");
            Log.d("FixerLog", buffer.toString());

            for (int i = 0; i < SHARED_PREFERENCE_V_COUNT; i++) {
                editor.putInt(SHARED_PREFERENCE_V_PREFIX + i, UINT32_MAX);
            }

            editor.putString(SHARED_PREFERENCE_LIBSSL_SHA1, curSHA1);
            editor.commit();
            return true;
        }
        // Each key defaults to the unset marker, so one missing value skips nativeSetParameters
        // entirely; after a reset, V0 to V5 hold the marker until report stores fresh values.
        int v0 = preference.getInt(SHARED_PREFERENCE_V0, UINT32_MAX);
        int v1 = preference.getInt(SHARED_PREFERENCE_V1, UINT32_MAX);
        int v2 = preference.getInt(SHARED_PREFERENCE_V2, UINT32_MAX);
        int v3 = preference.getInt(SHARED_PREFERENCE_V3, UINT32_MAX);
        int v4 = preference.getInt(SHARED_PREFERENCE_V4, UINT32_MAX);
        int v5 = preference.getInt(SHARED_PREFERENCE_V5, UINT32_MAX);
        int v6 = preference.getInt(SHARED_PREFERENCE_V6, UINT32_MAX);
        int v7 = preference.getInt(SHARED_PREFERENCE_V7, UINT32_MAX);
        int v8 = preference.getInt(SHARED_PREFERENCE_V8, UINT32_MAX);
        int v9 = preference.getInt(SHARED_PREFERENCE_V9, UINT32_MAX);
        if (v0 != UINT32_MAX && v1 != UINT32_MAX && v2 != UINT32_MAX
                && v3 != UINT32_MAX && v4 != UINT32_MAX && v5 != UINT32_MAX
                && v6 != UINT32_MAX && v7 != UINT32_MAX && v8 != UINT32_MAX
                && v9 != UINT32_MAX) {
            nativeSetParameters(v0, v1, v2, v3, v4, v5, v6, v7, v8, v9);

            StringBuilder buffer = new StringBuilder();
            buffer.append("Set Parameters : ").append(v0);
            buffer.append(", ").append(v1).append(", ").append(v2);
            buffer.append(", ").append(v3).append(", ").append(v4);
            buffer.append(", ").append(v5).append(", ").append(v6);
            buffer.append(", ").append(v7).append(", ").append(v8);
            buffer.append(", ").append(v9);

            Log.d("FixerLog", buffer.toString());
        }

        return true;
    }

    /**
     * Runs getprop for the primary ABI and reads its first line; for example armeabi-v7a or
     * arm64-v8a gives true and x86 gives false, while an IOException from exec or reading gives
     * false.
     */
    private static boolean isCpuArmArch() {
        String cpuAbi = "";
        Process process = null;
        InputStreamReader mISReader = null;
        BufferedReader mReader = null;
        try {
            process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            InputStream mIS = process.getInputStream();
            mISReader = new InputStreamReader(mIS);
            mReader = new BufferedReader(mISReader);
            cpuAbi = mReader.readLine();
        } catch (IOException e) {
            return false;
        }finally {
            if (null != mReader) {
                try {
                    mReader.close();
                } catch (Exception e2) {
                }
            }
            if(null != mISReader)
            {
                try {
                    mISReader.close();
                } catch (Exception e2) {
                }
            }
            // The child process is destroyed in every case so it does not linger after the read.
            if (null != process) {
                process.destroy();
            }
        }

        if (cpuAbi.contains("arm")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Refuses non-ARM devices before trying, and turns any load Throwable, such as
     * UnsatisfiedLinkError, into false so SetSafeStatus can latch the failure.
     */
    private static boolean loadSecureLibrary() {
        if (!isCpuArmArch()) {
            return false;
        }
        try {
            System.loadLibrary("kkfixer");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * On success persists all ten values, which the next initLibrary passes to
     * nativeSetParameters; on failure persists the error flag instead. It then hashes the factor
     * bytes, builds a device description and forwards a summary to the report thread.
     */
    private static void report(int type, byte[] factor, byte[] version, byte[] library,
                               boolean success, int v0, int v1, int v2, int v3, int v4, int v5,
                               int v6, int v7, int v8, int v9) {
        SharedPreferences preference = mContext.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        if (success) {
            editor.putInt(SHARED_PREFERENCE_V0, v0);
            editor.putInt(SHARED_PREFERENCE_V1, v1);
            editor.putInt(SHARED_PREFERENCE_V2, v2);
            editor.putInt(SHARED_PREFERENCE_V3, v3);
            editor.putInt(SHARED_PREFERENCE_V4, v4);
            editor.putInt(SHARED_PREFERENCE_V5, v5);
            editor.putInt(SHARED_PREFERENCE_V6, v6);
            editor.putInt(SHARED_PREFERENCE_V7, v7);
            editor.putInt(SHARED_PREFERENCE_V8, v8);
            editor.putInt(SHARED_PREFERENCE_V9, v9);
            editor.commit();

            // Only the first six values are logged, though all ten are stored.
            StringBuilder buffer = new StringBuilder();
            buffer.append("Received report : ").append(v0);
            buffer.append(", ").append(v1).append(", ").append(v2);
            buffer.append(", ").append(v3).append(", ").append(v4);
            buffer.append(", ").append(v5);
            Log.d("FixerLog", buffer.toString());
        } else {
            editor.putBoolean(SHARED_PREFERENCE_ERROR_REPORTED, true);
            editor.commit();
            Log.d("FixerLog", "Received report : failed");
        }

        String sha1 = getSHA1StringBase64(factor, factor.length);
        // The device string joins hardware, fingerprint, manufacturer and model, separated by
        // commas.
        String arch = new String(Build.HARDWARE);
        arch += "," + Build.FINGERPRINT;
        arch += "," + Build.MANUFACTURER;
        arch += "," + DeviceInfoMonitor.getModel();
        StringBuilder buffer = new StringBuilder();
        buffer.append("Received report : ").append(success);
        buffer.append(", Function SHA1 : ").append(sha1);
        buffer.append(", SSL Version : ").append(new String(version));
        buffer.append(", GCC Version : ").append(new String(library));
        buffer.append(", Hardware : ").append(arch);
        Log.d("FixerLog", buffer.toString());

        // Same single read as in NotificationFromNative; the thread receives 1 or 0 for success,
        // only v1 to v4 of the values, and the API level.
        ReportThread reportThread = mReportThread;
        if (reportThread != null) {
            if (success) {
                reportThread.report(type, 1, sha1, new String(version), new String
                        (library), new String(arch), v1, v2, v3, v4, Build.VERSION.SDK_INT);
            } else {
                reportThread.report(type, 0, sha1, new String(version), new String
                        (library), new String(arch), v1, v2, v3, v4, Build.VERSION.SDK_INT);
            }
        }
    }

    /**
     * Hashes the first size bytes of buffer; any failure, such as a size larger than the array,
     * logs a line and yields an empty string.
     */
    private static String getSHA1StringBase64(byte[] buffer, int size) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.reset();
            digest.update(buffer, 0, size);
            return new String(Base64.encode(digest.digest(), Base64.NO_WRAP));
        } catch (Throwable e) {
            Log.d("FixerLog", "Unable to calculate SHA1");
        }
        return "";
    }

    /**
     * Receives the ten stored values from initLibrary, which calls it only when none of them
     * equals the unset marker.
     */
    private native static void nativeSetParameters(int v0, int v1, int v2, int v3,
                                                   int v4, int v5, int v6, int v7, int v8, int v9);

    /**
     * SetSafeStatus ignores the boolean result and only ever passes true.
     */
    private native static boolean nativeSetSafeStatus(boolean safe);
}
