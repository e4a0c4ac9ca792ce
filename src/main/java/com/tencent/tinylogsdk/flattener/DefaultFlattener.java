/*
 * Formats a log entry as just its message, ignoring time, level and tag; the short overload stamps
 * the current time and delegates.
 */
package com.tencent.tinylogsdk.flattener;

public class DefaultFlattener implements Flattener {
    @Override
    public CharSequence flatten(int logLevel, String tag, String msg) {
        return flatten(System.currentTimeMillis(), logLevel, tag, msg);
    }

    public CharSequence flatten(long timeMillis, int logLevel, String tag, String msg) {
        // The time, level and tag are dropped, so the output equals msg.
        return msg;
    }
}
