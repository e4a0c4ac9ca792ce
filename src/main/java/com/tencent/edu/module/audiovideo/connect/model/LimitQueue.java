/*
 * FIFO queue over a LinkedList that holds at most limit elements and discards the oldest when a
 * new one would exceed that.
 */
package com.tencent.edu.module.audiovideo.connect.model;

import java.util.LinkedList;

/**
 * 有限队列
 *
 * @param <E> 元素
 */
public class LimitQueue<E> {
    /**
     * 最大值
     */
    private final int limit;

    /**
     * 队列数据
     */
    private final LinkedList<E> items = new LinkedList<>();

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    public void clear() {
        items.clear();
    }

    public int getLimit() {
        return limit;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * When full, the head is dropped first: with limit 10 and 10 held, a new element evicts the
     * oldest and the size stays 10.
     */
    public void offer(E e) {
        if (items.size() >= limit) {
            items.poll();
        }
        items.offer(e);
    }

    public E poll() {
        return items.poll();
    }

    public int size() {
        return items.size();
    }
}
