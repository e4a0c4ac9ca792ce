/*
 * A stopwatch built on SystemClock.uptimeMillis: getTimeInMs returns uptime minus mBaseTime.
 * reStart makes it read 0, addTimeInMs(n) lowers later readings by n, and refreshTimeInMs(b) makes
 * it read -b at once. One lock guards mBaseTime across threads.
 */
package com.tencent.qqlive.mediaplayer.utils;

import android.os.SystemClock;

import java.util.concurrent.locks.ReentrantLock;

public class SystemClockUtil
{
    private long mBaseTime = 0;
    
    ReentrantLock lock = new ReentrantLock();

    public void addTimeInMs(long addBaseTime)
    {
        lock.lock();

        mBaseTime += addBaseTime;

        lock.unlock();
    }

    public long getTimeInMs()
    {
        lock.lock();

        long time = SystemClock.uptimeMillis() - mBaseTime;

        lock.unlock();

        return time;
    }

    public void reStart()
    {
        lock.lock();

        mBaseTime = SystemClock.uptimeMillis();

        lock.unlock();
    }
    
    public void refreshTimeInMs(long baseTimeInMs)
    {
        lock.lock();

        mBaseTime = SystemClock.uptimeMillis();

        mBaseTime += baseTimeInMs;

        lock.unlock();
    }

}
