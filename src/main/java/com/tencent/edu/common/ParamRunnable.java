/*
 * A Runnable that queues parameters under a lock. Each run takes and clears the whole queue in one
 * step, then calls runWithParam for each item in push order outside the lock.
 */
package com.tencent.edu.common;

import java.util.LinkedList;

public abstract class ParamRunnable<T> implements Runnable
{
    private LinkedList<T> mDataList = new LinkedList<T>();

    public void pushParam(final T data)
    {
        synchronized (mDataList)
        {
            mDataList.add(data);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run()
    {
        LinkedList<T> copy;
        synchronized (mDataList)
        {
            copy = (LinkedList<T>) mDataList.clone();
            mDataList.clear();
        }

        for (T params : copy)
        {
            runWithParam(params);
        }
    }

    public abstract void runWithParam(T data);
}
