/*
 * Turns raw response bytes into the typed result and may throw on bad data.
 */
package com.tencent.edu.protocol;

public interface IResponseHandler<T> {
    T handleResponse(byte[] data) throws Exception;
}
