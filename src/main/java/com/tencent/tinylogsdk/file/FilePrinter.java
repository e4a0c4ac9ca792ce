/*
 * Decouples callers from a slower printer. println puts items into an unbounded
 * LinkedBlockingQueue and returns at once. A thread started in the constructor takes the items one
 * by one and passes them to the wrapped printer in arrival order, so that printer is only ever
 * called from that thread.
 */
package com.tencent.tinylogsdk.file;

import com.tencent.tinylogsdk.log.LogItem;
import com.tencent.tinylogsdk.printer.Printer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class FilePrinter implements Printer {
    private Printer printer;
    private BlockingQueue<LogItem> queue;
    public FilePrinter(Printer printer) {
        this.printer = printer;
        this.queue = new LinkedBlockingQueue<LogItem>();
        // background thread that hands queued items to the wrapped printer
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop has no exit. An exception from the wrapped printer is printed and the
                // next item is taken.
                while (true) {
                    try {
                        LogItem item = queue.take();
                        dispatch(item);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        t.start();
    }

    private void dispatch(LogItem item) {
        if(item == null) {
            return;
        }

        if (printer != null) {
            printer.println(item);
        }
    }

    @Override
    public void println(LogItem logItem) {
        // An unbounded queue accepts every item. LinkedBlockingQueue throws NullPointerException
        // on a null item.
        queue.offer(logItem);
    }
}
