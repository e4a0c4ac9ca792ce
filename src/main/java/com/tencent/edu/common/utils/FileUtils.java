package com.tencent.edu.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

/**
 * The app's directory layout and a few file helpers. Internal data lives under
 * files/tencentedu of the app's private storage; temporary and download files prefer external
 * storage when it is mounted.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";
    private static final String APP_DIR = "tencentedu";
    /**
     * Directory, relative to the external storage root, where images the user saves are put
     * (inside Pictures, so galleries list them).
     */
    public static final String SAVE_DIR = "Pictures/" + APP_DIR;

    private static Context context() {
        return AppRunTime.getApplicationContext();
    }

    private static String ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    // ---------------------------------------------------------------- storage roots

    /**
     * The app's private storage root (the parent of files/ and cache/).
     */
    public static String getInternalStoragePath() {
        return context().getFilesDir().getParent();
    }

    public static String getStorageDirectory() {
        return getInternalStoragePath();
    }

    public static boolean isSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getExternalDirectoryPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The app's directory on external storage, or its private files directory when there is none.
     */
    public static String getValidExternalDirectoryPath() {
        File external = isSDCardMounted() ? context().getExternalFilesDir(null) : null;
        if (external != null) {
            return ensureDir(external.getAbsolutePath());
        }
        return context().getFilesDir().getAbsolutePath();
    }

    /**
     * The root of a second external volume (a removable card), or null.
     */
    public static String getSecondSDCardRootPath() {
        File[] dirs = context().getExternalFilesDirs(null);
        if (dirs == null || dirs.length < 2 || dirs[1] == null) {
            return null;
        }
        return dirs[1].getAbsolutePath();
    }

    // ---------------------------------------------------------------- app directories

    public static String getAppDataPath() {
        return ensureDir(context().getFilesDir().getAbsolutePath() + File.separator + APP_DIR + File.separator + "data");
    }

    public static String getAppUsersPath() {
        return ensureDir(context().getFilesDir().getAbsolutePath() + File.separator + APP_DIR + File.separator + "users");
    }

    /**
     * The directory of the signed-in account ("0" when nobody is signed in).
     */
    public static String getAppUserPath() {
        String accountId = null;
        try {
            accountId = KernelUtil.getAssetAccountId();
        } catch (Exception e) {
            LogUtils.w(TAG, "no account: " + e.getMessage());
        }
        if (TextUtils.isEmpty(accountId)) {
            accountId = "0";
        }
        return ensureDir(getAppUsersPath() + File.separator + accountId);
    }

    public static String getInternalLogPath() {
        return ensureDir(context().getFilesDir().getAbsolutePath() + File.separator + APP_DIR + File.separator + "log");
    }

    public static String getUserLogPath() {
        return ensureDir(getAppUserPath() + File.separator + "log");
    }

    /**
     * Logs fetched for other users (support downloads).
     */
    public static String getOtherUserLogPath() {
        return ensureDir(getInternalLogPath() + File.separator + "other");
    }

    public static String getAppTempPath() {
        return ensureDir(context().getCacheDir().getAbsolutePath() + File.separator + APP_DIR);
    }

    public static String getAppSDCardTempPath() {
        File external = isSDCardMounted() ? context().getExternalCacheDir() : null;
        if (external == null) {
            return getAppTempPath();
        }
        return ensureDir(external.getAbsolutePath() + File.separator + APP_DIR);
    }

    /**
     * External temp directory when available, else the private one.
     */
    public static String getAppCanUseTempPath() {
        return isSDCardMounted() ? getAppSDCardTempPath() : getAppTempPath();
    }

    public static String getImagePath() {
        File pictures = isSDCardMounted() ? context().getExternalFilesDir(Environment.DIRECTORY_PICTURES) : null;
        if (pictures != null) {
            return ensureDir(pictures.getAbsolutePath());
        }
        return ensureDir(context().getFilesDir().getAbsolutePath() + File.separator + APP_DIR + File.separator + "image");
    }

    public static String getSDCardDownloadDirectory() {
        return ensureDir(getValidExternalDirectoryPath() + File.separator + "download");
    }

    public static String getPhoneStorageDownloadDirectory() {
        return ensureDir(context().getFilesDir().getAbsolutePath() + File.separator + "download");
    }

    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cache = isSDCardMounted() ? context.getExternalCacheDir() : null;
        if (cache == null) {
            cache = context.getCacheDir();
        }
        return new File(cache, uniqueName);
    }

    public static String getSerializableCacheFilePath(Context context, String name) {
        File dir = new File(context.getFilesDir(), "serializable");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name).getAbsolutePath();
    }

    // ---------------------------------------------------------------- sizes

    public static long getDevRemainingSize(String path) {
        try {
            StatFs stat = new StatFs(path);
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getSDCardRemainingSize() {
        if (!isSDCardMounted()) {
            return 0;
        }
        return getDevRemainingSize(getExternalDirectoryPath());
    }

    public static long getDirectorySize(String path) {
        return sizeOf(new File(path));
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    // ---------------------------------------------------------------- deleting and copying

    /**
     * Deletes the contents of a directory and keeps the directory.
     */
    public static void cleanDirectory(String path) {
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteRecursively(child);
        }
    }

    public static boolean deleteDirectory(String path) {
        if (path == null) {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Copies assets/assetDir/fileName into destDir. Returns false when the asset is missing or the
     * copy fails.
     */
    public static boolean copyAssets(Context context, String assetDir, String fileName, String destDir) {
        AssetManager assets = context.getAssets();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assets.open(TextUtils.isEmpty(assetDir) ? fileName : assetDir + "/" + fileName);
            File dest = new File(ensureDir(destDir), fileName);
            out = new FileOutputStream(dest);
            copy(in, out);
            return true;
        } catch (IOException e) {
            LogUtils.e(TAG, "copyAssets failed: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---------------------------------------------------------------- names and content

    /**
     * "a/b.txt" gives "txt"; a name without a dot gives "".
     */
    public static String getFileNameExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * The file's content in Base64, or null when it is larger than maxSize bytes (0: no limit) or
     * cannot be read.
     */
    public static String getFileBase64Content(File file, int maxSize) {
        if (file == null || !file.isFile() || (maxSize > 0 && file.length() > maxSize)) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            LogUtils.e(TAG, "read file failed: " + e.getMessage());
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * The file path of a file or media content uri, or null.
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                        null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "query uri failed: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
        return uri.getPath();
    }

    public static String getPath(Context context, Uri uri) {
        return getFilePathByUri(context, uri);
    }

    /**
     * Reads fileName as JSON into an object of type: the copy in the app's files directory when
     * there is one, otherwise the one in the assets. null when neither exists or parsing fails.
     */
    public static Object readFromJsonFile(Context context, String fileName, Type type) {
        if (context == null || TextUtils.isEmpty(fileName) || type == null) {
            return null;
        }
        String json = null;
        File local = new File(context.getFilesDir(), fileName);
        if (local.exists()) {
            try (InputStream in = new FileInputStream(local)) {
                json = readAll(in);
            } catch (IOException e) {
                LogUtils.e("FileUtils", "read " + local + " failed: " + e);
            }
        }
        if (json == null) {
            try (InputStream in = context.getAssets().open(fileName)) {
                json = readAll(in);
            } catch (IOException e) {
                // not shipped in the assets either
            }
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            LogUtils.e("FileUtils", "parse " + fileName + " failed: " + e);
            return null;
        }
    }

    /**
     * Writes obj as JSON to fileName in the app's files directory.
     */
    public static boolean writeToJsonFile(Context context, String fileName, Object obj) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
            out.write(new Gson().toJson(obj).getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            LogUtils.e("FileUtils", "write " + fileName + " failed: " + e);
            return false;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toString("UTF-8");
    }
}
