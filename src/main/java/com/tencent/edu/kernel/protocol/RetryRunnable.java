/*
 * Re-sends the owning listener's request on the same executor. It reuses the given listener, so
 * the retry count kept by RetryingExecuteListener carries over across attempts.
 */
package com.tencent.edu.kernel.protocol;

import com.tencent.edu.protocol.IExecuteListener;

class RetryRunnable implements Runnable {
    final IExecuteListener listener;
    final RetryingExecuteListener owner;

    RetryRunnable(RetryingExecuteListener owner, IExecuteListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        owner.executor.execute(owner.request, listener);
    }
}
