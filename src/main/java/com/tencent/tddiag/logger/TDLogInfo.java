/*
 * Mutable record of one log entry; XLogImpl copies every field, including caller-set thread id and
 * name, into Xlog.
 */
package com.tencent.tddiag.logger;

import com.tencent.tddiag.protocol.LogLevel;

public class TDLogInfo {
    public String message;
    public String sTag;
    public String tTag;
    public String tag;
    public Throwable throwable;
    @LogLevel
    public int level;
    public long threadId;
    public String threadName;
}
