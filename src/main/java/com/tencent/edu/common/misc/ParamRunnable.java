/*
 * A Runnable that queues parameters through pushParam and, on each run, hands every queued one to
 * runWithParam in push order.
 */
package com.tencent.edu.common.misc;

import java.util.LinkedList;

public abstract class ParamRunnable<T> implements Runnable {
    private LinkedList<T> mDataList = new LinkedList<T>();

    public void pushParam(T obj) {
        synchronized (mDataList) {
            mDataList.add(obj);
        }
    }

    @Override
    public void run() {
        LinkedList<T> list;
        // The queue is copied and cleared under the lock and then processed outside it, so
        // pushParam is not blocked by runWithParam. Values pushed meanwhile wait for the next run.
        synchronized (mDataList) {
            list = (LinkedList<T>) mDataList.clone();
            mDataList.clear();
        }

        for (T t : list) {
            runWithParam(t);
        }
    }

    public abstract void runWithParam(T param);
}
