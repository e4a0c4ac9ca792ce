// Stand-in for the xlog logging library (not served): no native log writer here, so writes are dropped.
package com.tencent.mars.xlog;

public class Xlog {
    public static class XLoggerInfo {
    }
}
