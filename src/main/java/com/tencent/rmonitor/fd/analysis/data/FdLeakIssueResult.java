package com.tencent.rmonitor.fd.analysis.data;

/**
 * What an fd leak analysis found: the fd count and the kind of fd that holds the most.
 */
public class FdLeakIssueResult {

    public int fdCount;
    public String topFdType;

    public FdLeakIssueResult(int fdCount, String topFdType) {
        this.fdCount = fdCount;
        this.topFdType = topFdType;
    }
}
