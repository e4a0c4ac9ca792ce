package com.tencent.crossing;

/**
 * Log levels of the crossing native log; a higher code is more severe.
 */
public enum LogLevel {
    kVerbose(0),
    kDebug(1),
    kInfo(2),
    kWarning(3),
    kError(4),
    kNone(5);

    private final int code;

    LogLevel(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
