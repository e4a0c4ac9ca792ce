/*
 * Keeps byte arrays in an androidx LruCache weighed in whole kilobytes, which drops least recently
 * used entries once the total passes MAX_SIZE. Its methods are synchronized, so each
 * check-then-act step runs as one unit against the others.
 */
package com.tencent.edu.module.localdata.data;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.tencent.edu.common.utils.LogUtils;

/**
 * 内存缓存，基于LruCache实现
 */
public class LocalMemoryCacheImp {
    public static final String LOG_TAG = "LocalMemoryCacheImp";

    /**
     * sizeOf counts in kilobytes, so 65,536 units hold about 64 MB of values, with each entry
     * rounded up to a whole kilobyte.
     */
    private static final int MAX_SIZE = 1024 * 64; // 64M
    private LruCache<String, byte[]> cache;

    public LocalMemoryCacheImp() {
        cache = new LruCache<String, byte[]>(MAX_SIZE) {
            @Override
            protected int sizeOf(String key, byte[] value) {
                // Rounded up: a 3000-byte value weighs 3, and anything under 1024 bytes
                // weighs 1 and counts toward MAX_SIZE.
                return (value.length + 1023) / 1024;
            }
        };
    }

    public synchronized byte[] get(String key) {
        if (TextUtils.isEmpty(key) || null == cache) {
            LogUtils.i(LOG_TAG, "get from memorycache failed for key is null");
            return null;
        }
        return cache.get(key);
    }

    /**
     * Only a key with no current entry is stored, so an existing value is never replaced until
     * remove clears it. Empty and null values are ignored.
     */
    public synchronized void put(String key, byte[] value) {
        if (TextUtils.isEmpty(key) || null == value || value.length == 0 || null == cache) {
            return;
        }

        if (null == cache.get(key)) {
            byte[] oldEntry = cache.put(key, value);

            if (null == oldEntry || oldEntry.length == 0) {
                LogUtils.i(LOG_TAG, "put into memorycache failed " + key);
            } else {
                LogUtils.i(LOG_TAG, "put into memorycache success " + key);
            }
        }
    }

    public synchronized void remove(String key) {
        if (TextUtils.isEmpty(key) || null == cache) {
            LogUtils.i(LOG_TAG, "remove from memorycache failed for key is null");
            return;
        }
        if (null != cache.get(key)) {
            cache.remove(key);
        }
    }
}
