/*
 * Helper functions for the log module. They pick a log directory on external storage or in
 * app-private storage, build time-stamped names, and join the contents of several streams into one
 * text buffer with a banner before each. They also hold a LogPathModel loaded from log_path.json.
 * That model is static shared state: getLogPathModule returns whatever readFromJsonFile last
 * loaded, or an empty model if it has not been called yet.
 */
package com.tencent.edu.module.log;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
    private static final String logTag = "FileUtils";
    private static final String logPathFileName = "log_path.json";
    private static LogPathModel logPathModel = new LogPathModel();

    public static boolean checkPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Prepends "log_" to the current time formatted with the given pattern. For example, the
     * pattern "HHmm" at 09:05 gives "log_0905".
     */
    public static String dateToString(String format) {
        String nowTime = "log_";
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        Date date = new Date();
        nowTime += formatter.format(date);

        return nowTime;
    }

    /**
     * The external path is the external storage root followed by Android/data/<package>/.log, used
     * only when isExternalStorageAvailable passes. Otherwise getDir("log", 0) is used, which gives
     * a private app directory. The external directory is only named here and is not created.
     */
    public static String getLogDirectory(Context context) {
        String mLogDirectory;
        boolean mExternalStorageAvailable = isExternalStorageAvailable(context);
        if (mExternalStorageAvailable) {
            File sdcard = android.os.Environment.getExternalStorageDirectory();
            File androidData = new File(sdcard, "Android");
            File external_datapath = new File(androidData, "data");
            File mLogDirectoryFile = new File(external_datapath, context.getPackageName());
            mLogDirectoryFile = new File(mLogDirectoryFile, ".log");
            mLogDirectory = mLogDirectoryFile.getAbsolutePath();
        } else {
            mLogDirectory = context.getDir("log", 0).getAbsolutePath();
        }

        return mLogDirectory;
    }

    public static LogPathModel getLogPathModule() {
        return logPathModel;
    }

    /**
     * Reads the whole stream into memory, then appends a banner naming allFileName and the content
     * decoded as UTF-8. On IOException nothing is appended and the stream is closed.
     */
    public static void getStringStream(InputStream inputStream, StringBuilder sb, String allFileName) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            // Both streams are closed before decoding, so the caller must not use inputStream
            // after this method returns.
            baos.close();
            inputStream.close();

            byte[] byteArray = baos.toByteArray();
            //sb append 前4行描述的字符串
            sb.append("\r\n" + "\r\n");
            sb.append("************************************************************************************");
            sb.append("\r\n");
            sb.append("文件名称：" + allFileName);
            sb.append("\r\n");
            sb.append("************************************************************************************");
            sb.append("\r\n\r\n");
            //sb append 输入资源转化成utf-8格式的内容
            sb.append(new String(byteArray, "utf-8"));
        } catch (IOException e) {
            Log.e(logTag, "Transform stream to string fail:" + e);
            try {
                inputStream.close();
            } catch (IOException closeException) {
                Log.e(logTag, "Close stream fail:" + closeException);
            }
        }
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is granted, storage is mounted, and at least 8
     * KB is free. For example, with 4096-byte blocks, 1 free block gives 4096 < 8192 and fails,
     * while 2 free blocks give 8192 and pass.
     */
    public static boolean isExternalStorageAvailable(Context context) {
        boolean externalStorageWriteable = checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state) && externalStorageWriteable) {
            long available = 0;
            try {
                StatFs backupInfo = new StatFs(Environment.getExternalStorageDirectory().getPath());
                // available is a long before it is multiplied, so block size times block count is
                // computed in 64 bits and cannot overflow an int.
                available = backupInfo.getBlockSize();
                available *= backupInfo.getAvailableBlocks();
            } catch (IllegalArgumentException e) {
                Log.e(logTag, "calculate memory fail:" + e);
                return false;
            }

            if (available < 8 * 1024l) {
                return false;
            }
            return true;
        } else {
            Log.e(logTag, "No permisson!");
            return false;
        }
    }

    /**
     * Replaces the shared model with the parsed JSON. A null result resets it to an empty model
     * instead of keeping the previous one.
     */
    public static void readFromJsonFile(Context context) {
        Object obj = com.tencent.edu.common.utils.FileUtils.readFromJsonFile(context, FileUtils.logPathFileName,
                new TypeToken<LogPathModel>() {
                }.getType());
        if (obj != null) {
            logPathModel = (LogPathModel) obj;
        } else {
            logPathModel = new LogPathModel();
        }

    }
}
