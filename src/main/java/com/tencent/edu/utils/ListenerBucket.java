/*
 * Groups listeners into sets keyed by a type string, with null as the key of the default group
 * used by the one-argument methods.
 */
package com.tencent.edu.utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ListenerBucket<Listener> {

	/**
	 * Sets are created by get on the first request for a type (add goes through get) and returned
	 * as the stored objects, so callers see later additions and removals.
	 */
	private final Map<String, Set<Listener>> buckets = new HashMap<String, Set<Listener>>();

	public void add(Listener listener) {
		add(null, listener);
	}

	public void add(String type, Listener listener) {
		Set<Listener> listeners = get(type);
		synchronized (this) {
			listeners.add(listener);
		}
	}

	public void remove(Listener listener) {
		remove(null, listener);
	}

	public synchronized void remove(String type, Listener listener) {
		// An unknown type is ignored here and, unlike get, creates no empty set.
		Set<Listener> listeners = buckets.get(type);
		if (listeners != null) {
			synchronized (this) {
				listeners.remove(listener);
			}
		}
	}

	public synchronized void clear() {
		buckets.clear();
	}

	public Set<Listener> get() {
		return get(null);
	}

	public synchronized Set<Listener> get(String type) {
		Set<Listener> listeners = buckets.get(type);
		if (listeners == null) {
			synchronized (this) {
				listeners = buckets.get(type);
				if (listeners == null) {
					listeners = new HashSet<Listener>();
					buckets.put(type, listeners);
				}
			}
		}
		return listeners;
	}
}
