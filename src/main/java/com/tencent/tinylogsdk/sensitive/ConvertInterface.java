/*
 * Supplies an object, such as a sensitive-data convertor, on request.
 */
package com.tencent.tinylogsdk.sensitive;

public interface ConvertInterface<T> {
    T getConvert();
}
