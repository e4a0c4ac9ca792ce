/*
 * Turns local files into content URIs through the app's FileProvider, whose authority is the
 * package name plus ".fileprovider", and grants other packages read access to those URIs.
 * getFileUri returns null for a null or missing file and lets FileProvider errors propagate, while
 * getUriForFile catches any failure, reports it under the caller's action label and returns null.
 */
package com.tencent.edu.common.storage;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileProviderHelper {
    /**
     * Sends one custom "GetUri_error" report event whose map carries the module label, the
     * exception message and the file path.
     */
    private static void reportError(String fileType, String msg, String filePath) {
        Map<String, String> maps = new HashMap<>();
        maps.put("module", fileType);
        maps.put("error_msg", msg);
        maps.put("file_path", filePath);
        Report.reportCustomData("GetUri_error", true, -1L, maps, false);
    }

    /**
     * Only read access is granted, and the grant is made on the application context.
     */
    public static void authOtherApp(Uri uri, String packageName) {
        AppRunTime.getApplicationContext().grantUriPermission(packageName,
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public static Uri getFileUri(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        String pkgName = AppRunTime.getApplicationContext().getPackageName();
        return FileProvider.getUriForFile(AppRunTime.getApplicationContext(), pkgName + ".fileprovider", file);
    }

    /**
     * action serves only as the module label in the error report; the URI itself does not depend
     * on it.
     */
    public static Uri getUriForFile(String action, File file) {
        Uri result = null;
        try {
            String pkgName = AppRunTime.getApplicationContext().getPackageName();
            result = FileProvider.getUriForFile(AppRunTime.getApplicationContext(), pkgName + ".fileprovider", file);
        } catch (Exception e) {
            reportError(action, e.getMessage(), file.getAbsolutePath());
        }
        return result;

    }
}
