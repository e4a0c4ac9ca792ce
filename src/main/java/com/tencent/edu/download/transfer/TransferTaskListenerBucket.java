/*
 * Fans transfer progress and status events out to the registered listeners. Delivery happens later
 * on ThreadPoolManager's sub-thread handler, not on the caller's thread.
 */
package com.tencent.edu.download.transfer;

import com.tencent.edu.framework.component.impl.ThreadPoolManager;
import com.tencent.edu.utils.ListenerBucket;

import java.util.Set;

class TransferTaskListenerBucket extends ListenerBucket<ITransferTaskListener> {

    public void onProgress(final long offsetSize, final long totalSize, final int normalSpeed, final int accelerateSpeed, final TransferTask task) {
        // Reads the listener set when the event is raised. If the set is empty, nothing is posted.
        final Set<ITransferTaskListener> listeners = get();

        if (!listeners.isEmpty()) {
            ThreadPoolManager.getInstance().getSubThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        for (ITransferTaskListener listener : listeners) {
                            listener.onProgress(offsetSize, totalSize, normalSpeed, accelerateSpeed, task);
                        }
                    }
                }
            });
        }
    }

    public void onStatus(final int state, final int error, final String message, final TransferTask task) {
        // Delivered the same way as onProgress: every listener is called in turn inside one posted
        // runnable, in the set's iteration order.
        final Set<ITransferTaskListener> listeners = get();

        if (!listeners.isEmpty()) {
            ThreadPoolManager.getInstance().getSubThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        for (ITransferTaskListener listener : listeners) {
                            listener.onStatus(state, error, message, task);
                        }
                    }
                }
            });
        }
    }
}
