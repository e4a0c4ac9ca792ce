package com.tencent.rmonitor.fd.analysis;

import com.tencent.rmonitor.fd.analysis.data.FdLeakIssueResult;
import com.tencent.rmonitor.fd.dump.FdLeakDumpResult;

/**
 * Told of the steps of an fd leak analysis: the dump of the open fds, then the analysis.
 */
public interface IFdAnalyzeListener {

    void onDumpStart(int currentFd);

    void onDumpFinished(int currentFd, FdLeakDumpResult dumpResult);

    void onAnalyzeStart();

    void onAnalyzeFinished(FdLeakIssueResult fdLeakIssue);
}
