/*
 * Provides a device ID kept in a file on external storage, plus sequence IDs for each report. init
 * must receive the Application before getDeviceID is called, or getDeviceID logs an error and
 * returns "". The first lookup needs a storage permission. It reads the stored ID if the file
 * exists; otherwise it makes one through the native library and saves it. The result is cached in
 * a static field.
 */
package com.tencent.reportsdk.guid;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.tencent.reportsdk.log.OEDReportLog;
import com.tencent.reportsdk.utils.FileUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

/**
 * GUID生成器，需要写SDCard权限
 *
 */
public class GUIDManager {
    private static final String TAG = "GUIDManager";

    private static String deviceID;
    public static GUIDManager instance;
    private static Application sApplication;
    /**
     * Process-wide counter appended to each sequence ID. It starts at 0, so the first ID ends in
     * 1.
     */
    private static AtomicLong sIndex = new AtomicLong(0L);

    private long mNativeAddress = 0;
    private String mFilePath = "/sdcard/.oed_report_device_id";


    static {
        // Loads the native library once, when the class initializes; the native methods below
        // depend on it. If loading fails, System.loadLibrary throws UnsatisfiedLinkError.
        System.loadLibrary("report-guid-lib");
    }

    private boolean checkPermissionGranted(Application application) {
        boolean isWriteStoragePermissionGranted = ContextCompat.checkSelfPermission(
                application,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean isReadStoragePermissionGranted = ContextCompat.checkSelfPermission(
                application,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // True when at least one of the two storage permissions is granted.
        return isWriteStoragePermissionGranted || isReadStoragePermissionGranted;
    }

    public static String getDeviceID() {
        if (sApplication == null) {
            OEDReportLog.e(TAG, "getDeviceID Application == null");
            return "";
        }

        // An empty result, such as when no permission is granted, is not cached. The lookup runs
        // again on the next call.
        if (TextUtils.isEmpty(deviceID)) {
            deviceID = getInstance().getGUID2(sApplication).trim();
        }
        return deviceID.trim();
    }

    /**
     * A native handle is created, used for one GUID and then released each time. mNativeAddress is
     * reset to 0, so the next call starts a new handle. A null or empty GUID becomes "".
     */
    private String generateGUID() {
        if (mNativeAddress == 0) {
            mNativeAddress = nativeInit();
        }
        String guid = nativeGenerateGUID(mNativeAddress);
        nativeRelease(mNativeAddress);
        mNativeAddress = 0;
        return TextUtils.isEmpty(guid) ? "" : guid;
    }

    private String getGUID2(Application application) {
        if (!checkPermissionGranted(application)) {
            OEDReportLog.e(TAG, "checkPermissionGranted EXTERNAL_STORAGE false");
            return "";
        } else if (FileUtil.isFileExists(mFilePath)) {
            return FileUtil.getFileContent(new File(mFilePath));
        } else {
            String guid = generateGUID();
            FileUtil.saveFile(mFilePath, guid);
            return guid;
        }
    }

    /**
     * Creates the single instance lazily, under the class lock.
     */
    private static GUIDManager getInstance() {
        if (instance == null) {
            synchronized (GUIDManager.class) {
                if (instance == null) {
                    instance = new GUIDManager();
                }
            }
        }
        return instance;
    }

    /**
     * Joins the current millis, the device ID and the counter. For example, time 1000, device ID
     * "abc" and counter 5 give "1000abc5". With an empty device ID, only the time and the counter
     * remain.
     */
    public static String getSeqID() {
        return (System.currentTimeMillis() + getDeviceID() + sIndex.incrementAndGet()).trim();
    }

    public static void init(Application application) {
        sApplication = application;
    }

    private native String nativeGenerateGUID(long address);
    private native long nativeInit();
    private native void nativeRelease(long address);
}
