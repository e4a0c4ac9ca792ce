/*
 * Weak reference whose equality and hash follow the referent while it is still reachable.
 */
package com.tencent.edu.utils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public class OnlyReference<T> extends WeakReference<T> {
	public OnlyReference(T object) {
		super(object);
	}

	public OnlyReference(T object, ReferenceQueue<? super T> queue) {
		super(object, queue);
	}

	@Override
	public boolean equals(Object o) {
		T object0 = null;
		if (o instanceof OnlyReference<?>) {
			@SuppressWarnings("unchecked")
			OnlyReference<T> other = (OnlyReference<T>) o;
			T object1 = other.get();
			object0 = get();
			if (object0 != null && object1 != null) {
				return object0.equals(object1);
			}
		}
		// Once either referent is cleared, comparison falls back to reference identity.
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		// The hash switches to the identity hash after the referent is collected.
		T object0 = get();
		if (object0 != null) {
			return object0.hashCode();
		}
		return super.hashCode();
	}
}
