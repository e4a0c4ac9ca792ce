/*
 * Serialises field saves onto a dedicated "report-sdk-cache" HandlerThread and caps how many
 * fields ReportManager keeps. On construction it first queues a count refresh that seeds
 * ReportManager's in-memory counter from the persistent cache. Each later save is queued behind
 * that refresh, so the cap check on the looper sees the seeded count. Saves past the cap are
 * dropped with a log entry, not queued again or retried.
 */
package com.tencent.reportsdk.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.tencent.reportsdk.field.WrapperField;
import com.tencent.reportsdk.log.OEDReportLog;

public class CacheManager {

    private static final String TAG = "CacheManager";
    // 最大缓存数
    private static final int MAX_CACHE_COUNT = 5000;

    private static final int MSG_SAVE = 0;
    private static final int MSG_COUNT = 1;

    private ReportManager mReportManager;

    private Handler mHandler;
    private HandlerThread mHandlerThread;

    public CacheManager(ReportManager reportManager) {
        mReportManager = reportManager;
        mHandlerThread = new HandlerThread("report-sdk-cache");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case MSG_SAVE:
                        handleSaveField((WrapperField) msg.obj);
                        break;
                    case MSG_COUNT:
                        handleGetCacheCount();
                        break;
                }
                return true;
            }
        });
        OEDReportLog.i(TAG, "Create");
        // Queued before any save message can exist, so the looper loads the stored count before it
        // checks the first save against the cap.
        postGetCacheCount();
    }

    private void handleGetCacheCount() {
        int count = mReportManager.getCacheCountFromFieldCache();
        mReportManager.setCacheCount(count);
        OEDReportLog.i(TAG, "handleGetCacheCount %s", count);
    }

    /**
     * Runs on the cache thread; the cap check uses the in-memory counter rather than a fresh query
     * of storage.
     */
    private void handleSaveField(WrapperField wrapperField) {
        int cacheCountFromMemory = mReportManager.getCacheCountFromMemory();
        if (cacheCountFromMemory > MAX_CACHE_COUNT) {
            OEDReportLog.i(TAG, "out of max cache count %s max count %s",
                    cacheCountFromMemory, MAX_CACHE_COUNT);
            return;
        }
        mReportManager.save(wrapperField);
    }

    private void postGetCacheCount() {
        mHandler.sendEmptyMessage(MSG_COUNT);
    }

    private void postSaveField(WrapperField wrapperField) {
        OEDReportLog.d(TAG, "postSaveField");
        Message message = Message.obtain();
        message.obj = wrapperField;
        message.what = MSG_SAVE;
        mHandler.sendMessage(message);
    }

    public void save(WrapperField wrapperField) {
        postSaveField(wrapperField);
    }
}
