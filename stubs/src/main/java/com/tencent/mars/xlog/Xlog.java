// Stand-in for the xlog logging library (not served): no native log writer here, so writes are dropped.
package com.tencent.mars.xlog;

public class Xlog {
    public static class XLoggerInfo {
        public int level;
        public String tag;
        public String s_tag;
        public String t_tag;
        public long pid;
        public long tid;
        public long maintid;
        public String t_name;
    }

    public static void logWrite(XLoggerInfo info, String log) {
    }

    public void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays, String pubKey) {
    }

    public void appenderClose() {
    }

    public void appenderFlush(long instance, boolean isSync) {
    }

    public void setConsoleLogOpen(long instance, boolean isOpen) {
    }

    public void setMaxFileSize(long instance, long maxFileSize) {
    }

    public void setMaxAliveTime(long instance, long maxAliveSeconds) {
    }

    public void setMaxAliveFileSize(long instance, long maxAliveFileSize) {
    }
}
