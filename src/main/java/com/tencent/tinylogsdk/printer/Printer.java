/*
 * Contract for outputs that receive one log item per println call.
 */
package com.tencent.tinylogsdk.printer;

import com.tencent.tinylogsdk.log.LogItem;

public interface Printer {
    void println(LogItem logItem);
}
