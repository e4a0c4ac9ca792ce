package com.tencent.qqlive.mediaplayer.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * The app's private files folder; null without a context.
     */
    public static File getAppFilesDir(Context context) {
        return context != null ? context.getFilesDir() : null;
    }
}
