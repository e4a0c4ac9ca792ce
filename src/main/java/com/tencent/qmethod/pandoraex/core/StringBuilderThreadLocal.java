/*
 * Gives each thread one reusable StringBuilder, pre-sized to a fixed capacity, which remove()
 * empties in place instead of discarding.
 */
package com.tencent.qmethod.pandoraex.core;

import androidx.annotation.NonNull;

public class StringBuilderThreadLocal extends ThreadLocal<StringBuilder> {

    private final int capacity;

    public StringBuilderThreadLocal(int capacity) {
        this.capacity = capacity;
    }

    @Override
    protected StringBuilder initialValue() {
        // Runs on a thread's first get, so each thread allocates its capacity once.
        return new StringBuilder(capacity);
    }

    // Clears the thread's builder for reuse instead of dropping it.
    @Override
    public void remove() {
        StringBuilder stringBuilder = super.get();
        if (stringBuilder != null) {
            stringBuilder.setLength(0);
        }
    }

    @NonNull
    @Override
    public StringBuilder get() {
        StringBuilder stringBuilder = super.get();
        // The fallback builder is never stored, so later calls won't reuse it.
        return stringBuilder == null ? new StringBuilder() : stringBuilder;
    }

}
