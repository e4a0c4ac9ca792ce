package com.tencent.tddiag.protocol;

import java.io.File;
import java.util.List;

/**
 * The app's log store, as the diagnose SDK sees it: flushing, listing the files of a time range
 * for upload, and writing the SDK's own lines.
 */
public interface LoggerAdapter {

    void flushLog();

    /**
     * The log files written between the two times (ms), or null.
     */
    List<File> getLogFiles(long startTs, long endTs);

    /**
     * Public key the logs are encrypted with; null (the default) when they are not.
     */
    default String getPubKey() {
        return null;
    }

    void printDiagnoseLog(String tag, String info, Throwable throwable);

    /**
     * Lowers the log level for a colouring (diagnose) session.
     */
    void setColorLevel(int level);
}
