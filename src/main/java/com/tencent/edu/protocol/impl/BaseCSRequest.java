/*
 * Base request that acts as its own response handler and keeps the authority, retry count and
 * sequence, leaving payload and protocol to subclasses.
 */
package com.tencent.edu.protocol.impl;

import com.tencent.edu.protocol.ICSRequest;
import com.tencent.edu.protocol.IResponseHandler;
import com.tencent.edu.utils.digest.DigestSignUtil;

public abstract class BaseCSRequest<T> implements ICSRequest<T>, IResponseHandler<T> {
    private String authority;
    private int retry;
    private long sequence;

    public BaseCSRequest(String authority) {
        this.authority = authority;
    }

    @Override
    public String getAuthority() {
        return this.authority;
    }

    @Override
    public String getRequestId() {
        // The same authority and payload bytes always give the same id, which keys both the
        // response cache and the offline queue. Each call runs getByteData again.
        return this.authority + "@" + DigestSignUtil.getFNVHash(getByteData());
    }

    @Override
    public Object getRequestInfo() {
        return "[" + getClass().getSimpleName() + '@' + Integer.toHexString(hashCode()) + ']';
    }

    @Override
    public IResponseHandler<T> getResponseHandler() {
        return this;
    }

    /**
     * Zero unless setRetry is called, which means no retries after the first error.
     */
    @Override
    public int getRetry() {
        return this.retry;
    }

    @Override
    public long getSequence() {
        return this.sequence;
    }

    /**
     * Returns null, which the cache lookup treats as a miss.
     */
    @Override
    public T handleResponse(byte[] data) throws Exception {
        return null;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }
}
