/*
 * Facade over the persistent FieldCache, the cache thread and the network thread. report passes a
 * field to CacheManager, which calls back into save; RequestManager calls batchGet, update and
 * delete. It keeps an in-memory counter of stored fields, seeded from the cache and adjusted on
 * each save and delete. It also holds the report batch size and interval, which the server's
 * response can change.
 */
package com.tencent.reportsdk.manager;

import android.app.Application;
import android.os.Build;

import com.tencent.reportsdk.cache.FieldCache;
import com.tencent.reportsdk.cache.wcdb.DBCacheImpl;
import com.tencent.reportsdk.field.WrapperField;
import com.tencent.reportsdk.log.OEDReportLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 管理Field缓存，上报等流程
 */
public final class ReportManager {

    private static final String TAG = "ReportManager";
    // 一天
    private static final int TIME_OUT = 1 * 24 * 60 * 60 * 1000;

    private CacheManager mCacheManager;
    private RequestManager mRequestManager;

    private FieldCache mFieldCache;

    /**
     * Created lazily by whichever accessor runs first.
     */
    private AtomicInteger mCacheCount;

    /**
     * Volatile so that a batch size or interval set after a server response is visible to readers
     * on any thread; the defaults are 50 fields and 10,000 ms.
     */
    private volatile int mReportLimitCount = 50;
    private volatile int mReportLimitIntervalTime = 10 * 1000;

    public ReportManager(Application application) {
        // The cache must exist before CacheManager is built, because that constructor immediately
        // queues a count query that reads mFieldCache on another thread.
        mFieldCache = new DBCacheImpl(application);
        mCacheManager = new CacheManager(this);
        mRequestManager = new RequestManager(this);
    }

    public List<WrapperField> batchGet(int type) {
        return mFieldCache.batchGet(type);
    }

    public void delete(List<WrapperField> list) {
        mFieldCache.delete(list);
        // If the counter did not exist yet, it is created at zero and the deleted rows are not
        // subtracted.
        if (mCacheCount == null) {
            mCacheCount = new AtomicInteger();
            return;
        }
        mCacheCount.addAndGet(-list.size());
    }

    public void deleteDaleyReportWhenTimeout() {
        mRequestManager.deleteDelayReport(TIME_OUT);
    }

    public int getCacheCountFromFieldCache() {
        return mFieldCache.getCacheCount();
    }

    public int getCacheCountFromMemory() {
        if (mCacheCount == null) {
            mCacheCount = new AtomicInteger();
        }
        return mCacheCount.get();
    }

    public int getReportIntervalTime() {
        return mReportLimitIntervalTime;
    }

    public int getReportLimitCount() {
        return mReportLimitCount;
    }

    public void report(WrapperField wrapperField) {
        // On API level 23 or lower every report is dropped here, before anything is cached.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            OEDReportLog.e(TAG, "Build.VERSION.SDK_INT <= Build.VERSION_CODES.M");
            return;
        }
        mCacheManager.save(wrapperField);
    }

    public void save(WrapperField wrapperField) {
        mFieldCache.save(wrapperField);
        if (mCacheCount == null) {
            mCacheCount = new AtomicInteger();
        }
        mCacheCount.incrementAndGet();
    }

    public void setCacheCount(int cacheCount) {
        if (mCacheCount == null) {
            mCacheCount = new AtomicInteger();
        }
        mCacheCount.set(cacheCount);
    }

    public void startReportInterval() {
        mRequestManager.startReportInterval();
    }

    public void update(List<WrapperField> list) {
        mFieldCache.update(list);
    }

    public void updateReportCountAndInterval(int reportLimitCount, int reportIntervalTime) {
        OEDReportLog.i(TAG, "updateReportCountAndInterval count %s interval %s", reportLimitCount, reportIntervalTime);
        mReportLimitCount = reportLimitCount;
        mReportLimitIntervalTime = reportIntervalTime;
    }

    public List<WrapperField> batchGet(int type, int count) {
        return mFieldCache.batchGet(type, count);
    }
}
