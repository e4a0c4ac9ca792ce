/*
 * Resends a request through the executor of the given RequestExecuteListener, passing the listener
 * given at construction so the retry count carries over between attempts.
 */
package com.tencent.edu.protocol.impl;

import com.tencent.edu.protocol.IExecuteListener;

class RetryExecuteTask implements Runnable {
    final IExecuteListener listener;
    final RequestExecuteListener requestExecuteListener;

    RetryExecuteTask(RequestExecuteListener requestExecuteListener, IExecuteListener listener) {
        this.requestExecuteListener = requestExecuteListener;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.requestExecuteListener.executor.execute(this.requestExecuteListener.request, this.listener);
    }
}
