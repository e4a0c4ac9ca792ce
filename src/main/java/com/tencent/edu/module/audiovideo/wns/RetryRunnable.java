/*
 * Runs one retry of a failed GetClientLiveDetails request by resending it through the adapter with
 * the listener's saved values.
 */
package com.tencent.edu.module.audiovideo.wns;

class RetryRunnable implements Runnable {
    RetryRunnable(ClientLiveDetailsListener listener) {
        this.listener = listener;
    }

    final ClientLiveDetailsListener listener;

    @Override
    public void run() {
        listener.adapter.getClientLiveDetails(listener.reqSeq, listener.info, listener.callback);
    }
}
