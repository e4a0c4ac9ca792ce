package com.tencent.edu.common.misc;

import java.lang.ref.ReferenceQueue;

public class WeakReference<T> extends java.lang.ref.WeakReference<T> {
    /**
     * Creates a new weak reference that refers to the given object.
     *
     * @param object The object to refer to.
     */
    public WeakReference(T object) {
        super(object);
    }

    /**
     * Creates a new weak reference that refers to the given object
     * and is registered with the given queue.
     *
     * @param object The object to refer to.
     * @param queue  The queue with which the reference is to be registered.
     */
    public WeakReference(T object, ReferenceQueue<? super T> queue) {
        super(object, queue);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        T thisT = get();
        T t = null;
        if (thisT == null) {
            return false;
        }

        if (obj instanceof WeakReference) {
            WeakReference<T> t2 = (WeakReference<T>) obj;
            t = t2.get();
        } else {
            t = (T) obj;
        }

        if (t == null) {
            return false;
        }
        return thisT.equals(t);
    }

    @Override
    public int hashCode() {
        T t = this.get();
        if (t == null) {
            // Hashes to 0 once cleared, so the value changes after collection.
            return 0;
        }
        return t.hashCode();
    }
}
