package com.tencent.wns.session;

import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.util.Parser;

import java.nio.ByteBuffer;

/**
 * Collects the bytes a connection receives and cuts them into whole packets and TLV chunks
 * (layout in Parser), handing each to the sink. A packet longer than the capacity or a stream
 * that is neither breaks the session with error 530.
 */
public class WupBuffer {

    private static final String TAG = "WupBuffer";
    private static final int ERROR = 530;

    private final WupBufferSink sink;
    private final int capacity;
    private byte[] buf;
    private int len;
    private int timeoutAddedFor = -1;

    public WupBuffer(WupBufferSink sink, int capacity) {
        this.sink = sink;
        this.capacity = capacity;
        this.buf = new byte[Math.min(capacity, 4096)];
    }

    public synchronized void reset() {
        len = 0;
        timeoutAddedFor = -1;
    }

    public synchronized void append(byte[] data) throws WnsSocketExecption {
        if (data == null || data.length == 0) {
            return;
        }
        int off = 0;
        while (off < data.length) {
            int n = Math.min(data.length - off, capacity + Parser.HEADER_LENGTH - len);
            ensure(len + Math.max(n, 1));
            System.arraycopy(data, off, buf, len, n);
            len += n;
            off += n;
            drain();
        }
    }

    private void ensure(int need) throws WnsSocketExecption {
        if (need > capacity + Parser.HEADER_LENGTH) {
            reset();
            throw new WnsSocketExecption(ERROR, "buffer overflow " + need);
        }
        if (need > buf.length) {
            byte[] n = new byte[Math.min(Math.max(need, buf.length * 2), capacity + Parser.HEADER_LENGTH)];
            System.arraycopy(buf, 0, n, 0, len);
            buf = n;
        }
    }

    private void drain() throws WnsSocketExecption {
        while (len > 0) {
            int first = buf[0] & 0xff;
            int size;
            if (first == Parser.MAGIC[0]) {
                if (len < Parser.HEADER_LENGTH) {
                    return;
                }
                if (!Parser.isPacketStart(buf, 0, len)) {
                    fail("bad packet magic");
                }
                ByteBuffer bb = ByteBuffer.wrap(buf, 0, len);
                size = bb.getInt(4);
                if (size < Parser.HEADER_LENGTH || size > capacity) {
                    fail("bad packet length " + size);
                }
                if (len < size) {
                    int seq = bb.getInt(9);
                    if (timeoutAddedFor != seq) {
                        timeoutAddedFor = seq;
                        sink.OnAddTimeOut(seq);
                    }
                    return;
                }
                byte[] packet = take(size);
                sink.OnRecvDownStream(packet);
            } else if ((first & 0xF0) == Parser.TLV_MARKER) {
                if (len < Parser.TLV_HEADER_LENGTH) {
                    return;
                }
                ByteBuffer bb = ByteBuffer.wrap(buf, 0, len);
                int unpacked = bb.getInt(1);
                int body = bb.getInt(5);
                if (body < 0 || body > capacity) {
                    fail("bad tlv length " + body);
                }
                size = Parser.TLV_HEADER_LENGTH + body;
                if (len < size) {
                    return;
                }
                byte[] chunk = take(size);
                byte[] content = new byte[body];
                System.arraycopy(chunk, Parser.TLV_HEADER_LENGTH, content, 0, body);
                sink.OnRecvTlv((first & Parser.TLV_COMPRESSED) != 0, (first & Parser.TLV_LAST) != 0,
                        unpacked, content);
            } else {
                fail("unknown stream byte " + first);
            }
        }
    }

    private byte[] take(int size) {
        byte[] out = new byte[size];
        System.arraycopy(buf, 0, out, 0, size);
        System.arraycopy(buf, size, buf, 0, len - size);
        len -= size;
        timeoutAddedFor = -1;
        return out;
    }

    private void fail(String why) throws WnsSocketExecption {
        WnsLog.e(TAG, why);
        reset();
        throw new WnsSocketExecption(ERROR, why);
    }
}
