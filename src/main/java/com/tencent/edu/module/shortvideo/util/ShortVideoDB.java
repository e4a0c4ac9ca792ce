/*
 * Static entry point over one shared ShortVideoStorage. init must supply a context before getValue
 * or setValue can lazily open the database. Until then reads give null and writes give false, and
 * unInit closes the database and drops the context.
 */
package com.tencent.edu.module.shortvideo.util;

import android.content.Context;

/**
 * 内部储存，用于保存短视频列表数据
 */
public class ShortVideoDB {
    private static ShortVideoStorage storage = new ShortVideoStorage();

    public static final String LIST_KEY = "short_video_list";

    public static final String FIRST_CACHE_TIME_KEY = "short_video_list_first_cache_time";

    public static String getValue(String key) {
        return storage.getValue(key);
    }

    public static void init(Context context) {
        storage.init(context);
    }

    public static boolean setValue(String key, String value) {
        return storage.setValue(key, value);
    }

    public static void unInit() {
        storage.unInit();
    }
}
