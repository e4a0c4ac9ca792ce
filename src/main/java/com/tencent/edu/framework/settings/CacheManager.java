/*
 * Two-level cache of CacheData entries grouped by namespace, with a small in-memory LRU per
 * namespace in front of the cachedata table of the shared SettingsDatabase. Reads try memory first
 * and copy database hits into memory, while writes and removals update both levels. onCreate must
 * run before any read or write because it opens the database.
 */
package com.tencent.edu.framework.settings;

import android.content.Context;

import androidx.collection.LruCache;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager extends PersistentAppComponent {
	private SettingsDatabase database;
	private final Map<String, LruCache<String, CacheData>> cacheMap = new ConcurrentHashMap<String, LruCache<String, CacheData>>();

	public static CacheManager getInstance() {
		return EduFramework.getAppComponent(CacheManager.class);
	}

	/**
	 * Double-checked locking ensures concurrent first calls for the same namespace share one
	 * LruCache, which holds up to 50 entries before evicting the least recently used. A null
	 * namespace fails here because ConcurrentHashMap rejects null keys.
	 */
	private LruCache<String, CacheData> getCacheFor(String namespace) {
		LruCache<String, CacheData> cache = cacheMap.get(namespace);
		if (cache == null) {
			synchronized (CacheManager.class) {
				cache = cacheMap.get(namespace);
				if (cache == null) {
					cache = new LruCache<String, CacheData>(50);
					cacheMap.put(namespace, cache);
				}
			}
		}
		return cache;
	}

	public void clearCache() {
		// 1：清理请求缓存
		remove("protocol_request_cache", null);
		// 2：清理协议队列请求缓存
		remove("offline_request", null);
	}

	@Override
	protected void onCreate(Context appContext) {
		super.onCreate(appContext);

		database = new SettingsDatabase(appContext, null);
	}

	public CacheData get(String namespace, String key) {
		if (namespace == null || key == null) {
			return null;
		}

		CacheData data = getCacheFor(namespace).get(key);
		if (data != null) {
			return data;
		}

		data = database.getCache(namespace, key);
		if (data != null) {
			getCacheFor(namespace).put(key, data);
		}
		return data;
	}

	public List<CacheData> get(String namespace, String label, String[] keys) {
		return new ArrayList<CacheData>();
	}

	/**
	 * Memory is written before the database, and the returned flag reflects only the database
	 * write.
	 */
	public boolean put(String namespace, String key, CacheData data) {
		if (namespace == null || key == null || data == null) {
			return false;
		}

		getCacheFor(namespace).put(key, data);
		return database.put(namespace, key, data);
	}

	public void put(String namespace, CacheData data, String label, String[] extra) {
	}

	/**
	 * A null key clears the whole namespace from both levels, which is how clearCache empties its
	 * two namespaces.
	 */
	public void remove(String namespace, String key) {
		if (key != null) {
			getCacheFor(namespace).remove(key);
		} else {
			getCacheFor(namespace).evictAll();
		}
		database.removeCache(namespace, key);
	}

	public void remove(String namespace, String key, String[] labels) {
	}
}
