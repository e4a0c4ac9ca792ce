/*
 * Listener adding leak-detected and monitor-start callbacks to those inherited from its two parent
 * interfaces.
 */
package com.tencent.rmonitor.fd;

import com.tencent.rmonitor.base.plugin.listener.IBaseListener;
import com.tencent.rmonitor.fd.analysis.IFdAnalyzeListener;

public interface IFdLeakListener extends IFdAnalyzeListener, IBaseListener {
    void onFdLeakDetected();

    void onFdMonitorStart(int currentFd);
}
