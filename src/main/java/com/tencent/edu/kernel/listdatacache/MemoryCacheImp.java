/*
 * An in-memory response cache keyed by string, where each key holds a set of entries told apart by
 * command and request bytes. A removal strategy tracks every stored entry and decides evictions,
 * and its listener calls back into the base cache to drop one entry or clear everything. get scans
 * the key's set for the entry that matches both cmd and reqBody, checks its age against a validity
 * window in seconds, and reports the result. put refreshes a matching entry in place or adds a new
 * one. With a non-null callback, both methods call it exactly once on every path.
 */
package com.tencent.edu.kernel.listdatacache;

import com.tencent.edu.common.utils.LogUtils;

import java.util.Arrays;
import java.util.HashSet;

public class MemoryCacheImp extends MemeryCache<String, MemeryCustomLinkedList.CacheObject> {
    private static final String TAG5 = "MemoryCache";
    /**
     * Decides what to evict. Its listener is set in the constructor, and get and put keep it
     * informed through remove and access.
     */
    private MemeryRemoveStrategy removeStrategy = null;
    /**
     * Used only when the constructor gets a capacity of 0. The strategy then gets this limit while
     * the superclass still receives 0.
     */
    private static final int DEFAULT_MAX_CACHE_SIZE = 65536;

    public MemoryCacheImp(int capacity) {
        super(capacity);
        if (capacity == 0) {
            this.removeStrategy = new MemeryRemoveStrategy(DEFAULT_MAX_CACHE_SIZE, true);
        } else {
            this.removeStrategy = new MemeryRemoveStrategy(capacity, true);
        }
        // The listener goes to the superclass methods directly, so only the base store changes. A
        // type-0 result with a null node does nothing.
        this.removeStrategy.setRemoveStrategyListener(new MemeryRemoveStrategy.IRemoveStrategyListener() {

            @Override
            public void onCompleted(int solveType, MemeryCustomLinkedList.CacheObject node) {
                // 0：移除单个结点，其他：清空全部缓存
                if (solveType == 0) {
                    if (node != null) {
                        MemoryCacheImp.super.remove(node.getKey(), node);
                    }
                } else {
                    MemoryCacheImp.super.clear();
                }
            }
        });
    }

    /**
     * validTime is in seconds. error starts as FAIL and stays FAIL when no entry matches both
     * reqBody and cmd. If several entries match, each one overwrites error and body, so the last
     * one iterated decides the result.
     */
    public void get(final String key, final String cmd, final byte[] reqBody, long validTime,
                    final ListDataCacheCallBack.ICacheCallback cb) {
        if (cb == null) {
            LogUtils.i(TAG5, "callback is null");
            return;
        }

        // With a null key, cmd or reqBody, FAIL_NO_VALUE is returned before the cache is read.
        if (key == null || cmd == null || reqBody == null) {
            cb.OnCompleted(ListDataCacheCallBack.ErrorCode.FAIL_NO_VALUE, key, cmd,
                    reqBody, null);
            return;
        }

        HashSet<MemeryCustomLinkedList.CacheObject> node = this.get(key);
        if (node == null || node.isEmpty()) {
            cb.OnCompleted(ListDataCacheCallBack.ErrorCode.FAIL_MEMERY_NO_VALUE, key, cmd,
                    reqBody, null);
            return;
        }

        ListDataCacheCallBack.ErrorCode error = ListDataCacheCallBack.ErrorCode.FAIL;
        int size = node.size();
        byte[] body = null;
        // Expired entries are gathered here and removed from the set after the loop, because
        // removing from a HashSet while iterating it throws ConcurrentModificationException.
        HashSet<MemeryCustomLinkedList.CacheObject> needEvict = new HashSet<MemeryCustomLinkedList.CacheObject>();
        for (MemeryCustomLinkedList.CacheObject item : node) {
            if (item == null) {
                continue;
            }
            // Both the request body and cmd have to match.
            if (!Arrays.equals(item.getReqBody(), reqBody)) {
                continue;
            }

            if (!item.getCmd().equals(cmd)) {
                continue;
            }
            long time = item.getEnterTime();
            // Converts seconds to milliseconds, so validTime 60 gives vt 60000.
            long vt = validTime * 1000;
            LogUtils.d("DataCacheProxy",
                    "memery cache time: " + time + "validTime: " + vt + "time:"
                            + (System.currentTimeMillis() - item.getEnterTime()));
            // The absolute difference also treats an enter time in the future by its distance.
            // Example: an entry entered 61000 ms ago with vt 60000 is expired, and one entered
            // 59000 ms ago is served.
            if (Math.abs(System.currentTimeMillis() - item.getEnterTime()) > vt) {
                // 缓存过期，结点主动移除
                needEvict.add(item);
                // The strategy stops tracking the entry now, and the set entry goes in the loop
                // below.
                this.removeStrategy.remove(item);
                error = ListDataCacheCallBack.ErrorCode.FAIL_MEMERY_EXPIRED;
            } else {
                // A fresh hit is reported to the strategy as an access before its response body is
                // taken.
                this.removeStrategy.access(item);
                error = ListDataCacheCallBack.ErrorCode.SUCCESS;
                body = item.getRspBody();
            }
        }
        for (MemeryCustomLinkedList.CacheObject item : needEvict) {
            if (item == null) {
                continue;
            }
            node.remove(item);
        }

        // body stays null unless a fresh match was found.
        cb.OnCompleted(error, key, cmd, reqBody, body);

    }

    /**
     * Unlike get, put does not check key or cmd for null. Only a null reqBody is rejected, with
     * FAIL_NO_VALUE.
     */
    public void put(final String key, String cmd, byte[] reqBody, byte[] rspBody,
                    ListDataCacheCallBack.ICacheCallback cb) {
        if (cb == null) {
            LogUtils.i(TAG5, "callback is null");
            return;
        }

        if (reqBody == null) {
            cb.OnCompleted(ListDataCacheCallBack.ErrorCode.FAIL_NO_VALUE, key, cmd, null, rspBody);
            return;
        }

        ListDataCacheCallBack.ErrorCode error = ListDataCacheCallBack.ErrorCode.FAIL;
        HashSet<MemeryCustomLinkedList.CacheObject> node = this.get(key);
        if (node != null) {
            for (MemeryCustomLinkedList.CacheObject item : node) {
                if (item == null) {
                    continue;
                }
                // The first entry with equal cmd and equal request bytes is updated, and no new
                // entry is added.
                if ((item.getCmd().equals(cmd)) && Arrays.equals(reqBody, item.getReqBody())) {
                    // 命中，更新已有结点
                    item.setEnterTime(System.currentTimeMillis());
                    // Untracked at its old size first, so access counts it again at the new one.
                    this.removeStrategy.remove(item);
                    item.setRspBody(rspBody);
                    this.removeStrategy.access(item);
                    cb.OnCompleted(ListDataCacheCallBack.ErrorCode.SUCCESS, key, cmd, reqBody, rspBody);
                    return;
                } else {
                    continue;
                }
            }
        }


        // The entry's enter time is not set here.
        MemeryCustomLinkedList.CacheObject new_node = new MemeryCustomLinkedList.CacheObject();
        new_node.setKey(key);
        new_node.setCmd(cmd);
        new_node.setReqBody(reqBody);
        new_node.setRspBody(rspBody);

        // SUCCESS is reported only when the base put returns non-null. Otherwise the strategy is
        // not told about the entry and FAIL is reported.
        if (this.put(key, new_node) != null) {
            LogUtils.d(TAG5, "put success");
            this.removeStrategy.access(new_node);
            error = ListDataCacheCallBack.ErrorCode.SUCCESS;
        }
        cb.OnCompleted(error, key, cmd, reqBody, rspBody);
    }


}
