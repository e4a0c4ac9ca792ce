package com.tencent.wns.data.protocol;

/** What a RequestManager asks of the session that owns it. */
public abstract class RequestManagerSink {

    public abstract int getSessionNo();

    public abstract boolean isSendDone(int seqNo);

    public abstract void onSessionError(int error);

    public abstract boolean reSend(Request r);
}
