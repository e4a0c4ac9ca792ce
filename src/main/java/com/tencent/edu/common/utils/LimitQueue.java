package com.tencent.edu.common.utils;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * A queue of at most limit elements: offering to a full queue drops the oldest element first.
 *
 * @param <E> element type
 */
public class LimitQueue<E> {
    private final int limit;
    private final LinkedList<E> items = new LinkedList<>();

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    public synchronized void offer(E e) {
        if (items.size() >= limit) {
            items.poll();
        }
        items.offer(e);
    }

    public synchronized E poll() {
        return items.poll();
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    public synchronized void clear() {
        items.clear();
    }

    public int getLimit() {
        return limit;
    }

    /**
     * A copy of the elements, oldest first; iterating it is safe while others offer.
     */
    public synchronized ArrayList<E> getArrayList() {
        return new ArrayList<>(items);
    }
}
