/*
 * Supplies app identity values from the context held by CrossingManager: the files directory path,
 * the package name and the first signing signature as a character string. Package info is fetched
 * once through InstalledAppListMonitor with the GET_SIGNATURES flag and then cached in a volatile
 * static field.
 */
package com.tencent.crossing.ports;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.tencent.crossing.CrossingManager;
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor;

class App {
    private static final String TAG = "App";
    private static volatile PackageInfo sOwnPackageInfo;

    App() {
    }

    private static PackageInfo getPackageInfo(Context context) {
        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully published value. A failed lookup leaves the field null, so later calls retry.
        if (sOwnPackageInfo == null) {
            synchronized (App.class) {
                if (sOwnPackageInfo == null) {
                    try {
                        sOwnPackageInfo = InstalledAppListMonitor.getPackageInfo(context.getPackageManager(),
                                context.getPackageName(),
                                PackageManager.GET_SIGNATURES);
                    } catch (Exception e) {
                        Log.e(TAG, "getPackageInfo error :" + e.toString());
                    }
                }
            }
        }
        return sOwnPackageInfo;
    }

    public static String getFilesDir() {
        return CrossingManager.getContext().getFilesDir().getAbsolutePath();
    }

    public static String getPackageName() {
        return CrossingManager.getContext().getPackageName();
    }

    public static String getPackageSign() {
        PackageInfo packageInfo = getPackageInfo(CrossingManager.getContext());
        if (packageInfo != null) {
            Signature[] signatures = packageInfo.signatures;
            if (signatures != null && signatures.length > 0) {
                // Only the first signature is used. With no signatures or no package info, the
                // method returns an empty string.
                return signatures[0].toCharsString();
            }
        }
        return "";
    }
}
