package com.tencent.wns.util;

import com.qq.taf.jce.JceInputStream;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.util.compress.CompressionFactory;
import com.tencent.wns.util.compress.ICompression;
import com.tencent.wns.util.crypt.Cryptor;
import com.tencent.wns.util.crypt.EmptyCryptor;
import com.tencent.wns.util.crypt.WNSCryptor;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Reads one WNS packet. Layout (big-endian), shared with Request and WupBuffer:
 * <pre>
 *  0..2  "wns"         3  reserved
 *  4..7  total length  8  version (2)
 *  9..12 sequence     13  cryptor type (0 plain, 1 B2 GT key, 3 A2 ST key)
 * 14     flags        15  kind (0 data, 1 ping)
 * 16..23 uin          24..31 session id
 * 32..   body: the encrypted (and, with FLAG_COMPRESSED, zipped) JCE QmfDownstream
 * </pre>
 * A TLV chunk that follows a FLAG_TLV packet has a 9-byte header: a marker byte
 * (TLV_MARKER | TLV_COMPRESSED | TLV_LAST), the unpacked length and the body length.
 */
public class Parser {

    private static final String TAG = "Parser";

    public static final byte[] MAGIC = { 'w', 'n', 's' };
    public static final int HEADER_LENGTH = 32;
    public static final byte VERSION = 2;

    public static final int FLAG_TLV = 0x01;
    public static final int FLAG_PUSH_ACK = 0x02;
    public static final int FLAG_SESSION_ID = 0x04;
    public static final int FLAG_OVERLOAD = 0x08;
    public static final int FLAG_COMPRESSED = 0x10;
    public static final int FLAG_ERROR = 0x20;

    public static final int KIND_DATA = 0;
    public static final int KIND_PING = 1;

    public static final int TLV_HEADER_LENGTH = 9;
    public static final int TLV_MARKER = 0xA0;
    public static final int TLV_COMPRESSED = 0x01;
    public static final int TLV_LAST = 0x02;

    private byte[] data;
    private int seqNo;
    private long uin;
    private long sessionId;
    private byte cryptType;
    private int flags;
    private int kind;

    public void setDatas(byte[] data) {
        this.data = data;
        seqNo = 0;
        uin = 0;
        sessionId = 0;
        cryptType = 0;
        flags = 0;
        kind = KIND_DATA;
    }

    /** True when the bytes start like a WNS packet. */
    public static boolean isPacketStart(byte[] buf, int off, int len) {
        if (len < MAGIC.length) {
            return false;
        }
        for (int i = 0; i < MAGIC.length; i++) {
            if (buf[off + i] != MAGIC[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the header and body. Returns null for a ping reply, an error package or a body that
     * cannot be read; isPing tells the first case apart.
     */
    public QmfDownstream parse() throws IOException {
        if (data == null || data.length < HEADER_LENGTH || !isPacketStart(data, 0, data.length)) {
            throw new IOException("not a wns packet");
        }
        ByteBuffer bb = ByteBuffer.wrap(data);
        int total = bb.getInt(4);
        if (total != data.length) {
            throw new IOException("length mismatch " + total + " != " + data.length);
        }
        seqNo = bb.getInt(9);
        cryptType = data[13];
        flags = data[14] & 0xff;
        kind = data[15] & 0xff;
        uin = bb.getLong(16);
        sessionId = bb.getLong(24);

        if (kind == KIND_PING || (flags & FLAG_ERROR) != 0) {
            return null;
        }
        byte[] body = new byte[data.length - HEADER_LENGTH];
        System.arraycopy(data, HEADER_LENGTH, body, 0, body.length);

        Cryptor cryptor = createCryptor();
        if (cryptor == null) {
            WnsLog.e(TAG, "no cryptor for type " + cryptType);
            return null;
        }
        byte[] plain = cryptor.decrypt(body);
        if (plain == null) {
            WnsLog.e(TAG, "decrypt failed seq=" + seqNo);
            return null;
        }
        if ((flags & FLAG_COMPRESSED) != 0) {
            ICompression zip = CompressionFactory.createCompression(CompressionFactory.METHOD.ZIP);
            plain = zip == null ? null : zip.decompress(plain);
            if (plain == null) {
                WnsLog.e(TAG, "decompress failed seq=" + seqNo);
                return null;
            }
        }
        try {
            QmfDownstream stream = new QmfDownstream();
            stream.readFrom(new JceInputStream(plain));
            return stream;
        } catch (RuntimeException e) {
            WnsLog.e(TAG, "decode QmfDownstream failed seq=" + seqNo, e);
            return null;
        }
    }

    /** The cryptor named by the last header, keyed with the uin's local ticket. */
    public Cryptor createCryptor() {
        switch (cryptType) {
            case 0:
                return new EmptyCryptor();
            case 1: {
                B2Ticket b2 = TicketDB.getLocalB2Ticket(uin);
                return b2 == null || b2.getB2Gt() == null ? null : new WNSCryptor((byte) 1, b2.getB2Gt());
            }
            case 3: {
                A2Ticket a2 = TicketDB.getLocalA2Ticket(uin);
                return a2 == null || a2.getStKey() == null ? null : new WNSCryptor((byte) 3, a2.getStKey());
            }
            default:
                return null;
        }
    }

    public boolean isPing() {
        return kind == KIND_PING;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public long getUin() {
        return uin;
    }

    public long getSessionId() {
        return sessionId;
    }

    public boolean isTlvPack() {
        return (flags & FLAG_TLV) != 0;
    }

    public boolean isNeedPushAck() {
        return (flags & FLAG_PUSH_ACK) != 0;
    }

    public boolean IsSessionIdSupported() {
        return (flags & FLAG_SESSION_ID) != 0;
    }

    public boolean isOverload() {
        return (flags & FLAG_OVERLOAD) != 0;
    }
}
