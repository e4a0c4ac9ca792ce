/*
 * Fans each leak-monitor callback out to a list of listeners, so a caller can hold a single
 * IFdLeakListener. Every method walks the list in order and forwards the same call with the same
 * arguments to each non-null entry, skipping null elements. A null list is replaced by an empty
 * one, which makes every callback a no-op. The list is stored by reference, not copied, so later
 * changes by its owner are seen here.
 */
package com.tencent.rmonitor.fd;

import com.tencent.rmonitor.fd.analysis.IFdAnalyzeListener;
import com.tencent.rmonitor.fd.analysis.data.FdLeakIssueResult;
import com.tencent.rmonitor.fd.dump.FdLeakDumpResult;

import java.util.Collections;
import java.util.List;

class FdLeakListenerDispatcher implements IFdLeakListener {

    private final List<IFdLeakListener> listeners;

    FdLeakListenerDispatcher(List<IFdLeakListener> listeners) {
        if (listeners == null) {
            this.listeners = Collections.emptyList();
        } else {
            this.listeners = listeners;
        }
    }

    @Override
    public void onAnalyzeFinished(FdLeakIssueResult fdLeakIssue) {
        // The loop variable is typed as the supertype that declares this callback; each listener's
        // own implementation is still the one that runs.
        for (IFdAnalyzeListener listener : listeners) {
            if (listener != null) {
                listener.onAnalyzeFinished(fdLeakIssue);
            }
        }
    }

    @Override
    public void onAnalyzeStart() {
        for (IFdAnalyzeListener listener : listeners) {
            if (listener != null) {
                listener.onAnalyzeStart();
            }
        }
    }

    @Override
    public void onDumpFinished(int currentFd, FdLeakDumpResult dumpResult) {
        // An exception thrown by one listener ends the loop, so listeners after it miss this
        // event.
        for (IFdLeakListener listener : listeners) {
            if (listener != null) {
                listener.onDumpFinished(currentFd, dumpResult);
            }
        }
    }

    @Override
    public void onDumpStart(int currentFd) {
        for (IFdLeakListener listener : listeners) {
            if (listener != null) {
                listener.onDumpStart(currentFd);
            }
        }
    }

    @Override
    public void onFdLeakDetected() {
        for (IFdLeakListener listener : listeners) {
            if (listener != null) {
                listener.onFdLeakDetected();
            }
        }
    }

    @Override
    public void onFdMonitorStart(int currentFd) {
        for (IFdLeakListener listener : listeners) {
            if (listener != null) {
                listener.onFdMonitorStart(currentFd);
            }
        }
    }
}
