package com.tencent.wns.network;

/** What a connection reports to its session; all calls come from the connection's threads. */
public interface IConnectionCallback {

    boolean onStart();

    boolean OnConnect(boolean bSucceed, int socketStatus);

    boolean OnDisconnect();

    boolean onError(int socketStatus);

    boolean onSendBegin(int seqNo);

    boolean onSendEnd(int seqNo);

    boolean OnRecv(byte[] data);

    boolean OnTimeOut(int seqNo, int reason);
}
