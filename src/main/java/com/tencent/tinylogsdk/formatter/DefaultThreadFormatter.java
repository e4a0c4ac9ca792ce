package com.tencent.tinylogsdk.formatter;

/**
 * A default thread formatter that simply log the thread's name.
 *
 * @see #format(Thread)
 */
public class DefaultThreadFormatter implements Formatter<Thread> {

    @Override
    public String format(Thread data) {
        // A null thread throws NullPointerException. Logger always passes the current thread.
        return "Thread: " + data.getName();
    }

}
