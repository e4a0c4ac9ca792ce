package com.tencent.rmonitor.common.util;

import android.content.Context;

import com.tencent.bugly.common.utils.ContextUtil;

import java.io.File;

/**
 * Files of the monitor.
 */
public class FileUtil {

    private static final String ROOT_DIR_NAME = "rmonitor";

    /**
     * The folder the monitor writes its files in, inside the app's files; empty before the app's
     * context is known.
     */
    public static String getRootPath() {
        Context context = ContextUtil.getGlobalContext();
        if (context == null) {
            return "";
        }
        return new File(context.getFilesDir(), ROOT_DIR_NAME).getAbsolutePath();
    }
}
