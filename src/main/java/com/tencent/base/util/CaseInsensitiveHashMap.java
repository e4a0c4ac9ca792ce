package com.tencent.base.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * HashMap with String keys that are matched without regard to case. Keys are stored lower-cased.
 */
public class CaseInsensitiveHashMap<V> extends HashMap<String, V> {

	private static final long serialVersionUID = 1L;

	public CaseInsensitiveHashMap() {
		super();
	}

	public CaseInsensitiveHashMap(Map<String, ? extends V> map) {
		super();
		putAll(map);
	}

	private static String lower(Object key) {
		return key instanceof String ? ((String) key).toLowerCase(Locale.US) : null;
	}

	@Override
	public V put(String key, V value) {
		return super.put(lower(key), value);
	}

	@Override
	public void putAll(Map<? extends String, ? extends V> map) {
		for (Map.Entry<? extends String, ? extends V> entry : map.entrySet()) {
			put(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public V get(Object key) {
		return super.get(lower(key));
	}

	@Override
	public boolean containsKey(Object key) {
		return super.containsKey(lower(key));
	}

	@Override
	public V remove(Object key) {
		return super.remove(lower(key));
	}

	/**
	 * Copies a two-level map so that keys match without case on both levels.
	 */
	public static <T> Map<String, Map<String, T>> transform(Map<String, Map<String, T>> map) {
		CaseInsensitiveHashMap<Map<String, T>> result = new CaseInsensitiveHashMap<Map<String, T>>();
		if (map == null) {
			return result;
		}
		for (Map.Entry<String, Map<String, T>> entry : map.entrySet()) {
			Map<String, T> inner = entry.getValue();
			result.put(entry.getKey(), inner == null ? null : new CaseInsensitiveHashMap<T>(inner));
		}
		return result;
	}
}
