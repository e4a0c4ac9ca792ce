/*
 * A synchronized multimap that keeps a set of distinct values for each key.
 */
package com.tencent.edu.kernel.listdatacache;

import com.tencent.edu.common.utils.LogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public abstract class MemeryCache<K, V> {
	private static final String TAG = "MemeryCache";

	protected final Map<K, HashSet<V>> cacheMap = Collections.synchronizedMap(new HashMap<K, HashSet<V>>());

	public MemeryCache(int maxSize) {
	}

	public synchronized void clear() {
		cacheMap.clear();
	}

	public synchronized HashSet<V> get(K key) {
		return cacheMap.get(key);
	}

	/**
	 * The first value for a key creates its set, and a key mapped to null gets nothing added and
	 * returns null. Otherwise the value is returned, even when the set already held an equal one.
	 */
	public synchronized V put(K key, V value) {
		V returnVal = null;
		if (!cacheMap.containsKey(key)) {
			HashSet<V> tmpSet = new HashSet<V>();
			if (tmpSet.add(value)) {
				cacheMap.put(key, tmpSet);
				returnVal = value;
			} else {
				LogUtils.d(TAG,
						"set add value fail");
			}
		} else if (cacheMap.get(key) != null) {
			cacheMap.get(key).add(value);
			returnVal = value;
		}
		return returnVal;
	}

	/**
	 * Returns null when the key or the value is absent; a set emptied here stays in the map.
	 */
	public synchronized V remove(K key, V value) {
		HashSet<V> cacheValue = get(key);
		if (cacheValue == null) {
			return null;
		}
		if (!cacheValue.remove(value)) {
			return null;
		}
		return value;
	}

}
