package com.tencent.edu.module.localdata.data;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;

/**
 * 管理通过内存和磁盘进行缓存的管理类，所有的交互都走这个类。
 */
public class EduLocalDataMgr {
    private static final String LOG_TAG = "EduLocalDataMgr";

    private static volatile EduLocalDataMgr instance = null;
    private LocalDataCacheProxy proxy = null;

    private EduLocalDataMgr() {
        proxy = new LocalDataCacheProxy(AppRunTime.getInstance().getApplication().getApplicationContext());
    }

    /**
     * Lazily creates the single instance on first call; the constructor builds the proxy from the
     * application context.
     */
    public static EduLocalDataMgr getInstance() {
        if (instance == null) {
            synchronized (EduLocalDataMgr.class) {
                if (instance == null) {
                    instance = new EduLocalDataMgr();
                }
            }
        }
        return instance;
    }

    /**
     * 为了方便调用者生成key值，这里提供此接口统一生成规则
     * 用法：由不定个String组成，各部分以"_"拼接，再去掉最后一个"_"
     *
     * @param tags 生成key值的输入参数，可以多个
     * @return 返回生成的key值
     */
    public String generateKey(String... tags) {
        // A single tag is returned as is. Otherwise each tag gets a "_" prefix and the first
        // character is dropped: ("a","b","c") gives "a_b_c". An empty array throws
        // StringIndexOutOfBoundsException at deleteCharAt(0).
        if (tags == null) return null;
        if (tags.length == 1) return tags[0];

        StringBuilder sb = new StringBuilder();
        for (String tag : tags) {
            sb.append("_").append(tag);
        }
        sb.deleteCharAt(0);
        return sb.toString();
    }

    /**
     * 根据key值获取对应的数据
     * 注意，可能获取到的数据为null，调用接口后请判断数据是否为null
     *
     * @param key 对应从内存或是磁盘获取数据的key值
     */
    public void getLocalData(String key, ILocalDataCallback callback) {
        LogUtils.i(LOG_TAG, "getLocalData " + key);
        if (proxy == null) {
            proxy = new LocalDataCacheProxy(AppRunTime.getInstance().getApplication());
        }
        proxy.getLocalData(key, callback);
    }

    /**
     * 判断给定key的数据是否存在缓存中
     *
     * @param key 给定的key值
     * @return true:存在， false:不存在
     */
    public boolean isExistLocalData(String key) {
        // Unlike get, put and remove, this never recreates the proxy; a missing proxy reads as
        // "not cached".
        if (null == proxy) {
            return false;
        }

        return proxy.isExistLocalData(key);
    }

    /**
     * 写对应key的缓存数据
     *
     * @param key   缓存的key值
     * @param value 缓存的数据
     */
    public void putLocalData(String key, byte[] value) {
        LogUtils.i(LOG_TAG, "putLocalData " + key);
        if (proxy == null) {
            proxy = new LocalDataCacheProxy(AppRunTime.getInstance().getApplication());
        }

        proxy.putLocalData(key, value);
    }

    /**
     * 根据给定key删除对应的缓存
     *
     * @param key 要删除的缓存的key值
     */
    public void removeLocalData(String key) {
        if (proxy == null) {
            proxy = new LocalDataCacheProxy(AppRunTime.getInstance().getApplication());
        }
        proxy.removeLocalData(key);
    }
}
