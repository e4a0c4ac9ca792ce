package com.tencent.tinylogsdk.formatter;

import androidx.annotation.Nullable;

import com.tencent.tinylogsdk.util.TinyLogException;

/**
 * The exception to identify failure of a formatter.
 *
 * @see Formatter
 */
public class FormatException extends TinyLogException {

    /**
     * Held here because only the detail message is passed to the superclass. getCause returns this
     * field, so it is null after the one-argument constructor.
     */
    private Throwable cause;

    /**
     * Creates a FormatException with specified detail string.
     *
     * @param detailMessage the detail message.
     */
    public FormatException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Creates an FormatException with the specified detail message and causal
     * cause.
     *
     * @param detailMessage the detail message.
     * @param cause  the cause of this exception.
     */
    public FormatException(String detailMessage, Throwable cause) {
        super(detailMessage);
        this.cause = cause;
    }

    @Override
    @Nullable
    public Throwable getCause() {
        return this.cause;
    }

}
