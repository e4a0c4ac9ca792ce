package com.tencent.tinylogsdk.formatter;

/**
 * A formatter that puts an arbitrary object to string.
 *
 */
public interface Formatter<T> {

    /**
     * Puts an object to string representing the object.
     * @param data object to be formatted
     *
     */
    String format(T data);
}
