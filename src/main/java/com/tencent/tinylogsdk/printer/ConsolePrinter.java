/*
 * Prints log items to the Android system log: a Flattener formats each item's level, tag and
 * message, and the result is written with Log.println under the item's own level and tag.
 */
package com.tencent.tinylogsdk.printer;

import android.util.Log;

import com.tencent.tinylogsdk.flattener.DefaultFlattener;
import com.tencent.tinylogsdk.flattener.Flattener;
import com.tencent.tinylogsdk.log.LogItem;

public class ConsolePrinter implements Printer {

    private Flattener mFlattener;

    public ConsolePrinter() {
        this.mFlattener = new DefaultFlattener();
    }

    public ConsolePrinter(Flattener flattener) {
        this.mFlattener = flattener;
    }

    @Override
    public void println(LogItem logItem) {
        //格式化
        String content = mFlattener.flatten(logItem.logLevel(), logItem.tag(), logItem.msg()).toString();
        //调用系统打印
        Log.println(logItem.logLevel(), logItem.tag(), content);
    }
}
