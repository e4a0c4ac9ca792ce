/*
 * A size-bounded cache split into three LRU levels that share one capacity: level 0 gets half,
 * level 1 four tenths and level 2 one tenth. Entries start at level 1 or at a chosen level, and
 * get moves them up one level after 128 hits. Entries evicted from level 1 or 2 are moved down one
 * level instead of dropped, while evictions from level 0 leave the cache. get and remove search
 * levels 0 to 2 in order. insertEntry takes the key out of another level before storing it. Every
 * public method except the two puts is synchronized, and the puts go through the synchronized
 * insertEntry.
 */
package com.tencent.edu.common.misc;

import android.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Multiple Queue (MQ) based LruCache
 * This class try to use mutiple queue to make a layered LRU cache
 */
@SuppressWarnings("unused")
public class MQLruCache<K, O> {
    public static final byte LEVEL_0 = 0;
    public static final byte LEVEL_1 = 1;
    public static final byte LEVEL_2 = 2;


    /**
     * Number of hits at one level before get moves an entry up. The counter resets to 0 on every
     * move up or down.
     */
    private static final int MAX_HITS_PER_LEVEL = 128;

    private static final byte LEVEL_COUNT = LEVEL_2 + 1;

    private AsyncLruCache<K, MQLruCache<K, O>.Entry>[] caches;
    /**
     * pendingPromotions[level] collects entries evicted from caches[level] until insertEntry moves
     * them down a level.
     */
    private ArrayList<Pair<K, MQLruCache<K, O>.Entry>>[] pendingPromotions;

    private int[] maxSizes;

    public MQLruCache(int maxSize) {
        caches = null;
        pendingPromotions = null;
        maxSizes = null;

        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }

        caches = new AsyncLruCache[LEVEL_COUNT];
        pendingPromotions = new ArrayList[LEVEL_COUNT];
        maxSizes = new int[LEVEL_COUNT];


        // For example, maxSize 10 gives 5, 4 and 1. Integer division can lose capacity, so 7 gives
        // 3, 2 and 0.
        maxSizes[LEVEL_0] = maxSize * 5 / 10;
        maxSizes[LEVEL_1] = maxSize * 4 / 10;
        maxSizes[LEVEL_2] = maxSize * 1 / 10;

        for (int i = 0; i < LEVEL_COUNT; ++i) {
            pendingPromotions[i] = new ArrayList<>();
            final int level = i;
            // Each level's cache queues its evicted entries for demotion, except at level 0 where
            // they are discarded. Each level measures entries through the outer sizeOf, so
            // overriding sizeOf changes all three levels.
            caches[i] = new AsyncLruCache<K, Entry>(maxSizes[i]) {
                @Override
                protected synchronized void entryRemoved(boolean evicted, K key, Entry oldValue, Entry newValue) {
                    if (evicted && level > 0) {
                        pendingPromotions[level].add(Pair.create(key, oldValue));
                    }
                }

                @Override
                protected synchronized int sizeOf(K key, Entry value) {
                    return MQLruCache.this.sizeOf(key, value.value);
                }
            };
        }
    }

    /**
     * Removes the key from the first other level that holds it and stores entry at its own level,
     * then drains the demotions this put caused. Each evicted entry drops one level, has its hits
     * reset and is put there, which may evict in turn. For example, a put at level 2 evicting X
     * moves X to level 1; if that evicts Y, Y goes to level 0. Returns the value just stored, not
     * a previous one.
     */
    private final synchronized O insertEntry(K key, Entry entry) {
        byte level = entry.level;

        for (int i = 0; i < LEVEL_COUNT; ++i) {
            if (i != level && caches[i].remove(key) != null) {
                break;
            }
        }
        caches[level].put(key, entry);


        while (level > LEVEL_0 && pendingPromotions[level].size() > 0) {

            for (int i = 0; i < pendingPromotions[level].size(); ++i) {
                Pair<K, Entry> p = pendingPromotions[level].get(i);
                --p.second.level;
                p.second.hitCount = 0;
                caches[p.second.level].put(p.first, p.second);
            }

            pendingPromotions[level].clear();

            --level;
        }


        return entry.value;
    }

    public final synchronized int cacheCount() {
        int count = 0;
        for (int i = 0; i < LEVEL_COUNT; ++i) {
            count += caches[i].cacheCount();
        }
        return count;
    }

    public final synchronized void evictAll() {
        for (int i = 0; i < LEVEL_COUNT; ++i) {
            caches[i].evictAll();
            pendingPromotions[i].clear();
        }
    }

    /**
     * Counts a hit on the first level that holds the key. At 128 hits below level 2, the entry is
     * removed and reinserted one level up with its count reset, which can push other entries down.
     * Returns null when no level has the key.
     */
    public final synchronized O get(K key) {
        Entry entry = null;
        for (int i = 0; i <= LEVEL_2; i++) {
            entry = caches[i].get(key);
            if (entry != null) {
                ++entry.hitCount;

                if (entry.hitCount >= MAX_HITS_PER_LEVEL && entry.level < LEVEL_2) {
                    caches[i].remove(key);
                    ++entry.level;
                    entry.hitCount = 0;
                    insertEntry(key, entry);
                }

                break;
            }
        }
        return entry != null ? entry.value : null;
    }

    /**
     * Sums each level cache's own hit counter, which is separate from the Entry.hitCount that get
     * uses for promotion.
     */
    public final synchronized int hitCount() {
        int count = 0;
        for (int i = 0; i < LEVEL_COUNT; ++i) {
            count += caches[i].hitCount();
        }
        return count;
    }

    public final synchronized int maxSize() {
        int maxSize = 0;
        for (int i = 0; i < LEVEL_COUNT; ++i) {
            maxSize += caches[i].maxSize();
        }
        return maxSize;
    }

    public final synchronized int missCount() {
        int count = 0;
        for (int i = 0; i < LEVEL_COUNT; ++i) {
            count += caches[i].missCount();
        }
        return count;
    }

    public final O put(K key, O value) {
        return insertEntry(key, new Entry(value, LEVEL_1));
    }
    /**
     * A level outside 0 to 2 falls back to LEVEL_0, whereas the two-argument put uses LEVEL_1.
     */
    public final O put(K key, O value,byte level){
        if (level < 0 || level > 2) {
            level =  LEVEL_0;
        }
        return insertEntry(key, new Entry(value, level));
    }


    public final synchronized O remove(K key) {
        Entry entry = null;
        for (int i = 0; i < LEVEL_COUNT; ++i) {
            entry = caches[i].remove(key);
            if (entry != null) {
                break;
            }
        }

        return entry != null ? entry.value : null;
    }

    public final synchronized int size() {
        int size = 0;
        for (int i = 0; i < LEVEL_COUNT; ++i) {
            size += caches[i].size();
        }
        return size;
    }

    /**
     * Copies levels 0, 1 and 2 into one new map in that order, then unwraps each Entry to its
     * value.
     */
    public final synchronized Map<K, O> snapshot() {
        Map<K, O> trueSnapshot = new LinkedHashMap<>();
        Map<K, Entry> map = new LinkedHashMap<>();
        for (int i = 0; i < LEVEL_COUNT; ++i) {
            map.putAll(caches[i].snapshot());
        }

        for (Map.Entry<K, Entry> e : map.entrySet()) {
            trueSnapshot.put(e.getKey(), e.getValue().value);
        }

        return trueSnapshot;
    }

    /**
     * Trims from the lowest level up. With level sizes 5, 4 and 1 and maxSize 6, needTrim is 4 and
     * only level 0 is cut to 1. With maxSize 3, level 0 is emptied and level 1 is cut to 2. The
     * pending lists are cleared afterwards, so entries evicted by trimming leave the cache instead
     * of moving down.
     */
    public final synchronized void trimToSize(int maxSize) {
        int currentSize = this.size();
        if (currentSize <= maxSize) {
            return;
        }

        int needTrim = currentSize - maxSize;
        int level = 0;
        do {
            int cacheSize = caches[level].size();
            if (cacheSize >= needTrim) {
                int tmpMaxSize = cacheSize - needTrim;
                caches[level].trimToSize(tmpMaxSize);
                break;
            }

            caches[level].trimToSize(0);
            needTrim -= cacheSize;
        } while (++level < LEVEL_COUNT && needTrim > 0);

        pendingPromotions[LEVEL_0].clear();
        pendingPromotions[LEVEL_1].clear();
        pendingPromotions[LEVEL_2].clear();
    }

    /**
     * The default weight of 1 makes every size and maxSize a count of entries; subclasses can
     * override it to weigh values.
     */
    protected int sizeOf(K key, O value) {
        return 1;
    }

    /**
     * Wraps a value with its current level and the hits counted at that level. The field default
     * of 1 for level is replaced by the constructor.
     */
    private class Entry {
        public Entry(O v, byte l) {
            value = v;
            level = l;
        }

        public O value;
        public byte level = 1;
        public int hitCount = 0;
    }
}
