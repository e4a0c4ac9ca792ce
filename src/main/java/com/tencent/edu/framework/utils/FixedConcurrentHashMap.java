/*
 * Makes null keys or values a silent no-op instead of the NullPointerException that
 * ConcurrentHashMap throws. put returns null for them, and putAll copies only the entries whose
 * key and value are both non-null.
 */
package com.tencent.edu.framework.utils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ConcurrentHashMap.put()
 * 检查key value空指针，为空时忽略
 */
public class FixedConcurrentHashMap<K, V> extends ConcurrentHashMap<K, V> {
    @Override
    public V put(K key, V value) {
        // Null is also what a first-time insert returns, so a caller cannot tell a dropped entry
        // from a new one.
        if (key == null || value == null) { //出现了空指针
            return null;
        }
        return super.put(key, value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        if (m == null) {
            return;
        }
        Set<? extends K> keys = m.keySet();
        if (keys.isEmpty()) {
            return;
        }
        for (K key : keys) {
            if (key == null) {
                continue;
            }
            V value = m.get(key);
            if (value == null) {
                continue;
            }
            put(key, value);
        }
    }
}
