package com.tencent.base.util;

/**
 * Lazily created single instance: {@link #create()} runs once, on the first {@link #get()}.
 */
public abstract class Singleton<T> {

	private volatile T instance;

	protected abstract T create();

	public final T get() {
		if (instance == null) {
			synchronized (this) {
				if (instance == null) {
					instance = create();
				}
			}
		}
		return instance;
	}
}
