package com.tencent.wns.session;

/** Receives what a WupBuffer cuts out of the incoming stream. */
public interface WupBufferSink {

    /** One whole packet (header included). */
    boolean OnRecvDownStream(byte[] pData);

    /** A packet has started but not finished arriving; its reader may wait longer. */
    boolean OnAddTimeOut(int seqNo);

    /** One TLV chunk of a long reply: compressed flag, last flag, unpacked length, body. */
    boolean OnRecvTlv(boolean compressed, boolean last, int uncompressLen, byte[] data);
}
