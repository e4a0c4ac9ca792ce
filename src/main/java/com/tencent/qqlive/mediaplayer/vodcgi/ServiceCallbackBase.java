/*
 * Holds the cancelled flag for one request's callback and passes a cancel on to the last attached
 * Cancellable, such as a Processor. One lock guards both the flag and the cancellable, so
 * attaching and cancelling cannot interleave.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

public abstract class ServiceCallbackBase {
    private boolean cancelled;
    private final Object cancelLock = new Object();
    private Cancellable lastCancellable;

    /**
     * Only the first call does any work; later calls return true without touching the cancellable.
     * The result is the cancellable's own answer, or true when none is attached.
     */
    protected boolean cancel() {
        synchronized (this.cancelLock) {
            boolean result = true;
            if (!this.cancelled) {
                this.cancelled = true;
                if (this.lastCancellable != null) {
                    result = this.lastCancellable.cancel();
                }
            }
            return result;
        }
    }

    public abstract void onFailure(int playerId, int sdkErrorCode, int cgiErrorCode,
                                   String errorMessage, Throwable error);

    protected boolean isCancelled() {
        synchronized (this.cancelLock) {
            return this.cancelled;
        }
    }

    final void setCancellable(Cancellable cancellable) {
        synchronized (this.cancelLock) {
            // Attaching the same object again does nothing, so it is never cancelled twice by this
            // method.
            if (cancellable != this.lastCancellable) {
                this.lastCancellable = cancellable;
                // a cancellable attached after cancellation is cancelled at once
                if (this.cancelled) {
                    cancellable.cancel();
                }
            }
        }
    }

}
