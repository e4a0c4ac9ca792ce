/*
 * Contract for turning a level, tag and message into the text that gets logged.
 */
package com.tencent.tinylogsdk.flattener;

public interface Flattener {
    CharSequence flatten(int logLevel, String tag, String msg);
}
