/*
 * Puts an in-memory LRU cache and a disk LRU cache behind one key and byte-array interface. Reads
 * check memory first and fall back to disk, copying a disk hit into memory, while writes and
 * removals go to both layers. Results reach the ILocalDataCallback on the calling thread before
 * getLocalData returns. Both layers are built in the constructor through initCaches, and each
 * later call checks them for null.
 */
package com.tencent.edu.module.localdata.data;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;

/**
 * LocalDataCacheProxy 管理内存缓存和磁盘缓存的类
 * 读取时先查内存缓存，内存没有再查磁盘缓存
 * 给外面提供接口，供外面操作
 */
public class LocalDataCacheProxy {
    private static final String LOG_TAG = "LocalDataCacheProxy";
    private LocalMemoryCacheImp memoryCache = null;
    private LocalDiskCacheImp diskCache = null;

    public LocalDataCacheProxy(Context context) {
        initCaches();
    }

    /**
     * Every path except a null callback ends in exactly one onCompleted call: FAIL_NULL_POINTER
     * for an empty key, SUCCESS with bytes from memory or disk, or FAIL_READ_MEMERY or
     * FAIL_READ_DISC when a layer is missing or has no entry.
     */
    private void readFromCache(String key, ILocalDataCallback callback) {
        if (null == callback) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            callback.onCompleted(ILocalDataCallback.ErrorCode.FAIL_NULL_POINTER, null);
            return;
        }
        if (null == memoryCache) {
            callback.onCompleted(ILocalDataCallback.ErrorCode.FAIL_READ_MEMERY, null);
            return;
        }
        byte[] data = memoryCache.get(key);
        if (null == data) {
            if (null == diskCache) {
                callback.onCompleted(ILocalDataCallback.ErrorCode.FAIL_READ_DISC, null);
                LogUtils.e(LOG_TAG, "get data faile read disc" + key);
            } else {
                data = diskCache.get(key);
                if (data != null) {
                    // Copying a disk hit into memory lets the next read of this key skip the disk.
                    memoryCache.put(key, data);
                    callback.onCompleted(ILocalDataCallback.ErrorCode.SUCCESS, data);
                } else {
                    callback.onCompleted(ILocalDataCallback.ErrorCode.FAIL_READ_DISC, null);
                    LogUtils.e(LOG_TAG, "get data faile read disc" + key);
                }
            }
        } else {
            callback.onCompleted(ILocalDataCallback.ErrorCode.SUCCESS, data);
        }
        LogUtils.e(LOG_TAG, "get data from local cache when it's not exist. " + key);
    }

    /**
     * Both layers skip keys they already hold, so writing a key twice keeps the first value until
     * removeLocalData clears it.
     */
    private void writeToCache(String key, byte[] data) {
        if (TextUtils.isEmpty(key) || null == data) {
            LogUtils.assertCondition(false, LOG_TAG, "put data into local cache faile parmeter not valid");
            return;
        }
        // 内存和disc中都缓存
        if (null != memoryCache) {
            memoryCache.put(key, data);
        }
        if (null != diskCache) {
            diskCache.put(key, data);
        }
    }


    private void removeFromCache(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // 内存和disc中都删除
        if (null != memoryCache) {
            memoryCache.remove(key);
        }
        if (null != diskCache) {
            diskCache.remove(key);
        }
        LogUtils.e(LOG_TAG, "remove local cache when it's exist. ");
    }

    /**
     * On a repeat call the old disk cache is closed before both layers are replaced with new
     * instances.
     */
    private void initCaches() {
        if (null != diskCache) {
            diskCache.close();
        }
        memoryCache = null;
        diskCache = null;

        memoryCache = new LocalMemoryCacheImp();
        diskCache = new LocalDiskCacheImp(AppRunTime.getInstance().getApplication().getApplicationContext());
    }

    public void getLocalData(String key, ILocalDataCallback callback) {
        if (TextUtils.isEmpty(key)) {
            callback.onCompleted(ILocalDataCallback.ErrorCode.FAIL_NULL_POINTER, null);
            return;
        }
        readFromCache(key, callback);
    }

    /**
     * Gives the number of files in the disk cache directory, not bytes, and 0 when there is no
     * disk cache.
     */
    public int getSize() {
        if (null == diskCache) {
            return 0;
        }
        return diskCache.getDataSize();
    }

    /**
     * Unlike a read, a hit found only on disk is not copied into memory, and the disk check reads
     * the whole stored value.
     */
    public boolean isExistLocalData(String key) {
        boolean result = false;

        if (null != memoryCache) {
            result = memoryCache.get(key) == null ? false : true;
            if (result) {
                return result;
            }
        }

        if (null != diskCache) {
            result = diskCache.get(key) == null ? false : true;
            if (result) {
                return result;
            }
        }

        return result;
    }

    public void putLocalData(String key, byte[] value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        writeToCache(key, value);
    }

    public void removeLocalData(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        removeFromCache(key);
    }
}
