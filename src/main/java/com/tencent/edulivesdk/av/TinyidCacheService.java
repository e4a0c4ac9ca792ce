/*
 * Keeps an in-memory list that maps user identifiers to tinyids, capped at 100 entries. put first
 * drops entries with the same identifier (ignoring case) and entries idle for a minute or more,
 * then appends unless the list is still full. Both get methods scan the list in order and refresh
 * the matched entry's timestamp, so lookups keep an entry alive. The list is static and created by
 * instance(), which must run before put or get.
 */
package com.tencent.edulivesdk.av;

import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.List;

public class TinyidCacheService {

    private static String LOG_TAG = "AVTrace|TinyidCacheService|";

    private static TinyidCacheService sInstance;
    /**
     * Created together with the singleton in instance(); put and both get methods catch any
     * exception, and each get returns null when nothing matches.
     */
    private static List<TinyidContext> cacheTable;

    private long maxCacheSize = 100;
    /**
     * Idle time counts from insert or the last get, since both set the timestamp.
     */
    private long cacheTimeoutMs = 60 * 1000; //1分钟的超时

    private void releaseTinyid(long tinyid) {

    }

    private void evictEntries(String identifier) {
        // Walks backwards so removing at an index does not shift the elements still to visit.
        for (int index = cacheTable.size() - 1; index >= 0; --index) {
            TinyidContext element = cacheTable.get(index);
            if (element.identifier.equalsIgnoreCase(identifier)) {
                cacheTable.remove(index);
                EduLog.i(LOG_TAG, "mCacheTable.remove(index):" + index);
                // 同一个id的可以去掉
            } else if (System.currentTimeMillis() - element.timestamp >= cacheTimeoutMs) {
                cacheTable.remove(index);
                EduLog.i(LOG_TAG, "mCacheTable.remove(index);:" + index);
            }
        }
    }

    // 单件
    public static TinyidCacheService instance() {
        if (sInstance != null) {
            return sInstance;
        }

        sInstance = new TinyidCacheService();
        cacheTable = new ArrayList<TinyidContext>();

        EduLog.i(LOG_TAG, "Start Service TinyidCache.........");

        return sInstance;
    }

    // 插入缓存，同 identifier 及超时的旧项先去掉
    public void put(String identifier, long tinyid) {
        try {
            if (!isValidInput(identifier, tinyid)) {
                EduLog.i(LOG_TAG, "put.isValidCheck failed.");
                return;
            }

            evictEntries(identifier);

            // Checked after eviction, so only fresh entries count; when 100 remain, the new pair
            // is dropped and only the log shows it.
            if (cacheTable.size() >= maxCacheSize) {
                EduLog.i(LOG_TAG, "insert indentifier :" + identifier + " tinyid:" + tinyid + " failed. list size is full.");
                return;
            }

            cacheTable.add(new TinyidContext(tinyid, identifier));
            EduLog.i(LOG_TAG, "insert indentifier :" + identifier + " tinyid:" + tinyid + " ok.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TinyidContext get(long tinyid) {
        try {
            for (int i = 0; i < cacheTable.size(); i++) {
                TinyidContext element = cacheTable.get(i);
                if (element.tinyid == tinyid) {
                    // Postpones this entry's expiry to a full minute from now.
                    element.timestamp = System.currentTimeMillis();

                    EduLog.i(LOG_TAG, "TinyidContext get( long tinyid )" + tinyid + " indentifier:"
                            + element.identifier + " index:" + i + " element.mTimestamp:" + element.timestamp);
                    return element;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public TinyidContext get(String identifier) {
        try {
            for (int i = 0; i < cacheTable.size(); i++) {
                TinyidContext element = cacheTable.get(i);
                // The first match is returned; put keeps at most one entry per identifier,
                // ignoring case, because it evicts duplicates before adding.
                if (element.identifier.equalsIgnoreCase(identifier)) {
                    element.timestamp = System.currentTimeMillis();

                    EduLog.i(LOG_TAG, "TinyidContext get( long tinyid )" + element.tinyid + " indentifier:"
                            + element.identifier + " index:" + i + " element.mTimestamp:" + element.timestamp);
                    return element;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private boolean isValidInput(String identifier, long tinyid) {
        // Example: a 19-character identifier with tinyid 1 passes, while 20 characters or tinyid 0
        // fails.
        return !identifier.isEmpty() && tinyid > 0 && identifier.length() < 20;
    }

    public class TinyidContext {
        public long tinyid;
        public String identifier;
        public long timestamp;

        TinyidContext(long tinyid, String identifier) {
            this.tinyid = tinyid;
            this.identifier = identifier;
            this.timestamp = System.currentTimeMillis();
        }
    }
}
