/*
 * Helpers for the app's offline storage. They list usable volumes through reflection on
 * StorageManager, read total and free bytes with StatFs, derive an id for a storage directory, and
 * keep the chosen offline path and virtual devices in Settings. getStorageId ties an id to a
 * directory through a marker file named edu_guid_ plus the id, so the same directory yields the
 * same id on later calls. fmtSpace turns byte counts into short text.
 */
package com.tencent.edu.download.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import androidx.core.os.EnvironmentCompat;

import com.google.code.http4j.utils.IOUtils;
import com.tencent.edu.framework.settings.Settings;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.FileUtil;
import com.tencent.edu.utils.digest.DigestSignUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 磁盘设备管理
 */
public class StorageUtils {
    private static final String TAG = "edu_StorageUtils";
    /**
     * Shared by saveOfflineStorage and getOfflineStorage within the storage settings group, so
     * both use the same entry.
     */
    private static final String OFFLINE_STORAGE_KEY = "SystemSetting.Offline_storage";

    private static final int KB_THRESHOLD = 1000 * 1024;
    private static final int MB_THRESHOLD = 1000 * 1024 * 1024;
    /**
     * The divisors are binary, while fmtSpace switches units at 1000 times a power of 1024. For
     * example, 1,024,000 bytes already prints in MB: 1,024,000 / 1,048,576 ≈ 0.98, shown as 1.0MB.
     */
    private static final float KB_DIVISOR = 1024f;
    private static final float MB_DIVISOR = 1024f * 1024f;
    private static final float GB_DIVISOR = 1024f * 1024f * 1024f;

    /**
     * Writes the guid as the content of the marker file edu_guid_<guid> in path and returns the
     * guid. It returns null when the file cannot be written, and the stream is closed in either
     * case.
     */
    private static String writeStorageIdFile(String path, String guid) {
        String id = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path + "/" + "edu_guid_" + guid);
            fos.write(guid.getBytes());
            fos.flush();
            id = guid;
        } catch (IOException e) {
            EduLog.d(TAG, "createStorageIdFile failed:" + e.getMessage());
            e.printStackTrace();
        } finally {
            IOUtils.close(fos);
        }
        return id;
    }

    /**
     * 添加虚拟设备
     *
     * @param ctx    Context
     * @param device 设备实例
     */
    public static void addVirtualDevice(Context ctx, StorageDevice device) {
        // Stores the storage id as key and the data path as value in the storage_list settings
        // group.
        Settings.put("storage_list", device.getStorageId(), device.getDataPath());
    }

    /**
     * 格式化剩余空间
     *
     * @param s 字节
     * @return 具体到单位的文本
     */
    public static String fmtSpace(long s) {
        // Below 102.4 bytes the raw count is printed. For example, 100 gives 100B, 2,048 gives 2KB
        // by truncating 2.0 to an int, and 5,242,880 gives 5.0MB.
        if (s < 102.4f) {
            return String.format(Locale.CHINESE, "%dB", s);
        } else if (s < 1000 * 1024) {
            return String.format(Locale.CHINESE, "%dKB", (int) (s / KB_DIVISOR));
        } else if (s < 1000 * 1024 * 1024) {
            return String.format(Locale.CHINESE, "%.1fMB", s / MB_DIVISOR);
        } else if (s >= 1000 * 1024 * 1024) {
            return String.format(Locale.CHINESE, "%.1fGB", s / GB_DIVISOR);
        } else {
            return "0B";
        }
    }

    /**
     * 获得App的下载路径
     *
     * @param ctx      Context
     * @param rootPath 存储根路径
     * @return 存储路径
     */
    public static String getAppDataPath(Context ctx, String rootPath) {
        // Builds the per-app video folder under a volume root: /storage/emulated/0 gives
        // /storage/emulated/0/Android/data/<package>/files/video.
        return rootPath + "/Android/data/" + ctx.getPackageName() + "/files/video";
    }

    /**
     * 获得存储设备的可用字节
     *
     * @param rootPath 存储根路径
     * @return 可用字节数
     */
    public static long getAvailableSize(String rootPath) {
        long availableBlocks;
        long blockSize;

        try {
            StatFs fs = new StatFs(rootPath);

            // The long getters exist from API 18. Older releases use the int versions, which are
            // widened to long before multiplying.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = fs.getBlockSizeLong();
                availableBlocks = fs.getAvailableBlocksLong();
            } else {
                //noinspection deprecation
                blockSize = fs.getBlockSize();

                //noinspection deprecation
                availableBlocks = fs.getAvailableBlocks();
            }
        } catch (Exception e) {
            // Any failure, such as StatFs rejecting the path, reports 0 free bytes instead of
            // throwing.
            e.printStackTrace();
            return 0;
        }

        return availableBlocks * blockSize;
    }

    /**
     * 获得设备集合
     *
     * @param ctx Context
     * @return 设备集合
     */
    public static Set<MountedDevice> getMountedDevices(Context ctx) {
        StorageManager sm = (StorageManager) ctx.getSystemService(Context.STORAGE_SERVICE);
        try {
            // All volume access is reflective. Any lookup or invocation failure below jumps to the
            // catch, and the whole result is replaced by an empty set.
            Method getVolumeList = sm.getClass().getMethod("getVolumeList");
            Class<?> volumeClass = Class.forName("android.os.storage.StorageVolume");
            final Method getPath;
            // Above Android 10 the path is read as a File from getDirectory, and earlier as a
            // String from getPath. A null directory makes the loop skip that volume.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
                getPath = volumeClass.getMethod("getDirectory");
            } else {
                getPath = volumeClass.getMethod("getPath");
            }
            Method isRemovable = volumeClass.getMethod("isRemovable");
            Method getVolumeState = null;
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
                try {
                    getVolumeState = volumeClass.getMethod("getState");
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
            int sdcardCount = 0;
            int builtinCount = 0;
            Set<MountedDevice> mountedDevices = new HashSet<MountedDevice>();
            Object retval = getVolumeList.invoke(sm);
            int length = Array.getLength(retval);
            for (int i = 0; i < length; i++) {
                Object object = Array.get(retval, i);
                String pathName;
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
                    File directory = (File) getPath.invoke(object);
                    if (directory == null) {
                        continue;
                    }
                    pathName = directory.toString();
                } else {
                    pathName = (String) getPath.invoke(object);
                }
                boolean removable = (Boolean) isRemovable.invoke(object);

                // Mount state comes from the volume's getState when that method was found.
                // Otherwise it comes from Environment on KitKat and later, or from
                // EnvironmentCompat for removable volumes on older releases; non-removable volumes
                // on those releases are assumed mounted.
                String mounted = (getVolumeState != null)
                        ? (String) getVolumeState.invoke(object)
                        : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        ? Environment.getStorageState(new File(pathName))
                        : removable
                        ? EnvironmentCompat.getStorageState(new File(pathName))
                        : Environment.MEDIA_MOUNTED;

                // A volume is kept only if the app's Android/data folder already exists on it or
                // its files/video folder is writable. Skipped volumes do not advance the name
                // counters.
                File storageDir = new File(pathName + "/Android/data/" + ctx.getPackageName());
                if (storageDir.exists()) {
                    String name = null;
                    // The counters number volumes per kind across both branches: the first
                    // removable volume is SD卡, the next SD卡1, then SD卡2, and built-in volumes
                    // follow the same pattern.
                    if (removable) {
                        name = "SD卡";
                        if (sdcardCount != 0) {
                            name = name + sdcardCount;
                        }
                        sdcardCount++;
                    } else {
                        name = "手机存储";
                        if (builtinCount != 0) {
                            name = name + builtinCount;
                        }
                        builtinCount++;
                    }

                    MountedDevice md = new MountedDevice(name, pathName);
                    md.setMounted(mounted);
                    md.setRemovable(removable);

                    // The set drops a second volume with the same root path, because MountedDevice
                    // compares by rootPath.
                    mountedDevices.add(md);
                } else if (FileUtil.isPathWritable(getAppDataPath(ctx, pathName))) {
                    String name = null;
                    if (removable) {
                        name = "SD卡";
                        if (sdcardCount != 0) {
                            name = name + sdcardCount;
                        }
                        sdcardCount++;
                    } else {
                        name = "手机存储";
                        if (builtinCount != 0) {
                            name = name + builtinCount;
                        }
                        builtinCount++;
                    }

                    MountedDevice md = new MountedDevice(name, pathName);
                    md.setMounted(mounted);
                    md.setRemovable(removable);

                    mountedDevices.add(md);
                }
            }

            return mountedDevices;
        } catch (Exception e) {
            e.printStackTrace();

            return Collections.emptySet();
        }
    }

    /**
     * 获得Offline存储的路径
     *
     * @return 存储路径
     */
    public static String getOfflineStorage() {
        // Returns an empty string when saveOfflineStorage has stored nothing yet.
        return Settings.getString("storage", OFFLINE_STORAGE_KEY, "");
    }

    /**
     * 根据路径获得存储信息
     *
     * @param path 存储路径
     * @return 存储信息
     */
    public static String getStorageId(String path) {
        String id = null;
        // Only absolute paths are handled; null or relative paths skip straight to logging and
        // return null. A missing directory is created first so that the marker file can be written
        // into it.
        if (path != null && path.startsWith("/")) {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }

            if (file.isDirectory()) {
                String[] list = file.list();
                if (list != null) {
                    for (String name : list) {
                        if (name.startsWith("edu_guid_")) {
                            // Takes the text after the nine-character edu_guid_ prefix:
                            // edu_guid_abc gives abc. An entry named only edu_guid_ yields an
                            // empty id, so a new id is generated.
                            id = name.substring(9, name.length());
                            break;
                        }
                    }
                }
            }

            if (TextUtils.isEmpty(id)) {
                String absPath = new File(path).getAbsolutePath();
                // The long total size is joined to the absolute path before hashing, so 1000 and
                // /sdcard hash the string 1000/sdcard. The id is returned even if writing the
                // marker fails.
                id = DigestSignUtil.md5Hex(
                        StorageUtils.getTotalSize(absPath) + absPath
                );

                writeStorageIdFile(path, id);
            }
        }

        if (TextUtils.isEmpty(id)) {
            EduLog.d(TAG, "FileStorageManager getStorageId failed, path:" + path);
        }

        return id;
    }

    /**
     * 获得设备的总字节
     *
     * @param rootPath 存储根路径
     * @return 总字节数
     */
    public static long getTotalSize(String rootPath) {
        long blockCount;
        long blockSize;

        try {
            // Follows the same StatFs pattern as getAvailableSize but uses total rather than
            // available blocks; failures yield 0.
            StatFs fs = new StatFs(rootPath);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = fs.getBlockSizeLong();
                blockCount = fs.getBlockCountLong();
            } else {
                //noinspection deprecation
                blockSize = fs.getBlockSize();

                //noinspection deprecation
                blockCount = fs.getBlockCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return blockCount * blockSize;
    }

    /**
     * 保存Offline存储的路径
     *
     * @param path 路径
     */
    public static void saveOfflineStorage(String path) {
        Settings.put("storage", OFFLINE_STORAGE_KEY, path);
    }
}
