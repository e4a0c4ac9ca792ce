/*
 * Describes a request: its routing authority and protocol, payload bytes, id, retry count,
 * sequence, and the handler that decodes its response.
 */
package com.tencent.edu.protocol;

public interface ICSRequest<T> {
    String getAuthority();

    byte[] getByteData();

    String getProtocol();

    String getRequestId();

    Object getRequestInfo();

    IResponseHandler<T> getResponseHandler();

    int getRetry();

    long getSequence();
}
