package com.tencent.rmonitor.fd.dump;

/**
 * The result of dumping the open fds: 0 when it succeeded, and the file the dump went to.
 */
public class FdLeakDumpResult {

    public int errorCode;
    public String dumpFilePath;

    public FdLeakDumpResult(int errorCode, String dumpFilePath) {
        this.errorCode = errorCode;
        this.dumpFilePath = dumpFilePath;
    }
}
