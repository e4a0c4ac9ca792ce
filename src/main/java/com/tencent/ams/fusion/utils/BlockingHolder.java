package com.tencent.ams.fusion.utils;

/**
 * Holds one value that another thread sets later: get waits for it up to a timeout, peek does not wait.
 */
public class BlockingHolder<T> {
    private T value;

    public synchronized void set(T value) {
        this.value = value;
        notifyAll();
    }

    public synchronized T peek() {
        return value;
    }

    /**
     * The value, waiting at most timeoutMs for one to be set; null when none came in time. A timeout of 0 or less
     * does not wait.
     */
    public synchronized T get(long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (value == null) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            wait(left);
        }
        return value;
    }
}
