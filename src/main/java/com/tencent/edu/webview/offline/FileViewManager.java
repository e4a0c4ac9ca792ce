/*
 * App component that owns a docs directory on external storage and starts document downloads into
 * it. onCreate sets and creates the directory; getOfflineDir returns null before that.
 * getFileExtensionFromUrl is a static helper independent of that state. downloadFile hands off to
 * FileDownloader and does not keep the returned task.
 */
package com.tencent.edu.webview.offline;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.utils.EduLog;

import java.io.File;
import java.util.regex.Pattern;

public class FileViewManager extends PersistentAppComponent {

    private static final String TAG = "FileViewManager";

    public static FileViewManager get() {
        return EduFramework.getAppComponent(FileViewManager.class);
    }

    private String docsDir;


    /**
     * A failed mkdirs is only logged, so later writes into docsDir may fail.
     */
    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);
        String extPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        String rootDir = extPath + "/Android/data/com.tencent.edu/files/tencentedu/biz/";
        docsDir = rootDir + "docs/";
        EduLog.i(TAG, "update dir:" + docsDir);

        File rootFile = new File(docsDir);
        if (!rootFile.exists() && !rootFile.mkdirs()) {
            EduLog.e(TAG, "rootDir not exists and mkdirs fail: " + docsDir);
        }

    }

    public static String getFileExtensionFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Remove fragment identifier
            int fragmentIndex = url.lastIndexOf('#');
            if (fragmentIndex > 0) {
                url = url.substring(0, fragmentIndex);
            }

            // Remove query
            int queryIndex = url.lastIndexOf('?');
            if (queryIndex > 0) {
                url = url.substring(0, queryIndex);
            }

            // Get last path name.
            int filenamePos = url.lastIndexOf('/');
            if (filenamePos >= 0) {
                url = url.substring(filenamePos + 1);
            }

            // Only plain file names yield an extension
            if (!url.isEmpty() && Pattern.matches("[a-zA-Z_0-9\\.\\-\\(\\)\\%]+", url)) {
                // Get the part after the last '.'
                int dotPos = url.lastIndexOf('.');
                if (dotPos >= 0) {
                    return url.substring(dotPos + 1);
                }
            }
        }

        return "";
    }

    /**
     * The callback receives all progress and completion events.
     */
    public void downloadFile(String pkgUrl, String saveFile, FileDownloader.DownloadCallback cb) {
        FileDownloader.startDownload(pkgUrl, saveFile, cb);
    }


    public String getOfflineDir() {
        return docsDir;
    }
}
