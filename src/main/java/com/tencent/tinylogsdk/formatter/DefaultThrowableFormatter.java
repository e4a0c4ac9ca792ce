package com.tencent.tinylogsdk.formatter;

import com.tencent.tinylogsdk.util.StackTraceUtil;

/**
 * A default formatter formats Throwable into its stack trace string.
 *
 * @see Formatter
 * @see #format(Throwable)
 */
public class DefaultThrowableFormatter implements Formatter<Throwable> {

    @Override
    public String format(Throwable data) {
        // What a null throwable produces is decided entirely by StackTraceUtil.
        return StackTraceUtil.getStackTraceString(data);
    }

}
