package com.tencent.wns.session;

import com.tencent.wns.data.protocol.Request;

/** One unpacked TLV chunk of a long reply, on its way to the request that waits for it. */
public class TlvResponse {

    private final Request request;
    private final boolean isEnd;
    private final byte[] data;

    public TlvResponse(Request request, boolean isEnd, byte[] data) {
        this.request = request;
        this.isEnd = isEnd;
        this.data = data;
    }

    public Request getRequest() {
        return request;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public byte[] getData() {
        return data;
    }

    /** Hands the chunk to the request. */
    public void deliver() {
        if (request != null) {
            request.requestTlvSuccess(isEnd, data);
        }
    }
}
