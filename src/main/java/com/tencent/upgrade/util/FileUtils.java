package com.tencent.upgrade.util;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static boolean deleteFileIfExit(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /**
     * Creates the file and its folders; an existing file is replaced by an empty one.
     */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can not create " + parent);
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("can not replace " + file);
        }
        if (!file.createNewFile()) {
            throw new IOException("can not create " + file);
        }
        return file;
    }

    /**
     * Whether the folder the upgrade files go to (external files, else internal files) has room
     * for the given number of bytes.
     */
    public static boolean hasEnoughSpace(Context context, long size) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        try {
            return new StatFs(base.getAbsolutePath()).getAvailableBytes() > size;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
