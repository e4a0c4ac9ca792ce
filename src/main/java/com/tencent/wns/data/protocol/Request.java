package com.tencent.wns.data.protocol;

import com.qq.jce.wup.UniAttribute;
import com.qq.taf.jce.JceOutputStream;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.Client;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfBusiControl;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfTokenInfo;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.util.Parser;
import com.tencent.wns.util.compress.CompressionFactory;
import com.tencent.wns.util.compress.ICompression;
import com.tencent.wns.util.crypt.Cryptor;
import com.tencent.wns.util.crypt.EmptyCryptor;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One command sent to the WNS server and the wait for its reply. A subclass supplies the body
 * (getBusiData), may add extra attributes and choose a cryptor, and handles success and failure.
 * executeRequest packs it in the layout described in Parser; the body is the JCE upstream:
 * 0 seq, 1 appId, 2 uin, 3 QUA, 4 command, 5 token, 6 business bytes, 7 extra attributes,
 * 8 session id, 9 reset-session flag, 10 open id.
 */
public abstract class Request {

    private static final String TAG = "Request";
    private static final AtomicInteger seqGenerator = new AtomicInteger(0);

    /** Default wait for a reply, in milliseconds. */
    public static final int DEFAULT_TIMEOUT = 60 * 1000;

    private final int seqNo;
    private long uin;
    private long responseUin;
    private String command = "";
    private String openId;
    private int loginType;
    private int protocol;
    private byte priority;
    private boolean needResponse = true;
    private boolean needCompress;
    private int requestTimeout = DEFAULT_TIMEOUT;
    private long addedTimeout;
    private boolean hasAddTimeout;
    private final long initTime = System.currentTimeMillis();
    private long sendBeginTime;
    private long sendEndTime;
    private long pushQueueTime;
    private long recvBeginTime;
    private long recvTime;
    private long recvEndTime;
    private boolean sent;
    private String serverIP;
    private int serverPort;
    private int tlvLength;
    private int requestSize;
    private QmfTokenInfo tokenInfo;

    protected OnDataSendListener mCallback;
    protected int mSessionNO;
    protected boolean mHasTlv;
    protected A2Ticket a2ticket;
    protected B2Ticket b2ticket;
    protected QmfDownstream stream;
    protected String anonymousId;

    public Request(long uin) {
        this.uin = uin;
        this.responseUin = uin;
        int s = seqGenerator.incrementAndGet();
        if (s <= 0) {
            seqGenerator.set(1);
            s = 1;
        }
        this.seqNo = s;
    }

    // ---- what subclasses supply ----

    /** The encoded business body; null means the request cannot be packed. */
    abstract byte[] getBusiData();

    /** The reply arrived with WnsCode 0; the default passes the stream to the callback. */
    void requestSuccess(QmfDownstream stream) {
        if (mCallback != null) {
            mCallback.onDataSendSuccess(getResponseUin(), 0, stream, mHasTlv);
        }
    }

    /** The request failed; the default tells the callback. */
    void requestFailed(int errCode, String errMsg) {
        if (mCallback != null) {
            mCallback.onDataSendFailed(getResponseUin(), errCode, errMsg);
        }
    }

    /** Adds attributes to the extra part of the upstream. */
    protected void buildExtraData(UniAttribute buf) {
    }

    /** The cryptor of the body; plain unless a subclass chooses a ticket key. */
    protected Cryptor getCryptor() {
        return new EmptyCryptor();
    }

    /** A chunk of a long (TLV) reply; the default hands the last chunk on as the business body. */
    public void requestTlvSuccess(boolean isEnd, byte[] data) {
        if (mCallback != null) {
            mCallback.onDataSendProgress(getResponseUin(), isEnd, data);
        }
    }

    // ---- packing ----

    /**
     * Builds the packet to send, or null when the body cannot be built or encrypted.
     */
    public byte[] executeRequest(long sessionId, boolean resetSessionId) {
        try {
            byte[] busi = getBusiData();
            if (busi == null) {
                WnsLog.e(TAG, String.format("[S:%d] ", seqNo) + command + " has no body");
                return null;
            }
            UniAttribute extra = new UniAttribute();
            if (needCompress && busi.length > 0) {
                ICompression zip = CompressionFactory.createCompression(CompressionFactory.METHOD.ZIP);
                byte[] packed = zip == null ? null : zip.compress(busi);
                if (packed != null) {
                    busi = packed;
                    QmfBusiControl ctl = new QmfBusiControl();
                    ctl.compFlag = 1;
                    extra.put("busiCompCtl", ctl);
                }
            }
            buildExtraData(extra);

            Cryptor cryptor = getCryptor();
            if (cryptor == null) {
                cryptor = new EmptyCryptor();
            }
            tokenInfo = new QmfTokenInfo();
            tokenInfo.Type = cryptor.getType();
            tokenInfo.Key = cryptor.getKey();

            JceOutputStream out = new JceOutputStream();
            out.setServerEncoding("UTF-8");
            out.write(seqNo, 0);
            out.write(getAppID(), 1);
            out.write(uin, 2);
            out.write(getQUA(), 3);
            out.write(command, 4);
            out.write(tokenInfo, 5);
            out.write(busi, 6);
            out.write(extra.encode(), 7);
            out.write(sessionId, 8);
            out.write(resetSessionId, 9);
            if (openId != null) {
                out.write(openId, 10);
            }
            byte[] body = cryptor.encrypt(out.toByteArray());
            if (body == null) {
                WnsLog.e(TAG, String.format("[S:%d] ", seqNo) + command + " encrypt failed");
                return null;
            }
            int total = Parser.HEADER_LENGTH + body.length;
            ByteBuffer bb = ByteBuffer.allocate(total);
            bb.put(Parser.MAGIC).put((byte) 0);
            bb.putInt(total);
            bb.put(Parser.VERSION);
            bb.putInt(seqNo);
            bb.put(cryptor.getType());
            bb.put((byte) 0);
            bb.put((byte) Parser.KIND_DATA);
            bb.putLong(uin);
            bb.putLong(sessionId);
            bb.put(body);
            requestSize = total;
            return bb.array();
        } catch (RuntimeException e) {
            WnsLog.e(TAG, String.format("[S:%d] ", seqNo) + command + " pack failed", e);
            return null;
        }
    }

    // ---- results ----

    /** Fails the request with the code (from the network layer or a timeout). */
    public void notifyError(int errCode, String errMsg) {
        requestFailed(errCode, errMsg);
    }

    /** Records the end of the wait with the given result code. */
    public void onRequestComplete(int errCode) {
        recvEndTime = System.currentTimeMillis();
        AccessCollector.getInstance().report(command, getResponseUin(), errCode,
                recvEndTime - initTime, false);
    }

    public void onRequestComplete(QmfDownstream stream) {
        onRequestComplete(stream == null ? 0 : stream.WnsCode);
    }

    /** A statistic line for this command with a result code. */
    protected void statistic(String cmd, int code, String detail) {
        try {
            Statistic st = AccessCollector.getInstance().create();
            st.setValue(Statistic.CommandId, cmd);
            st.setValue(Statistic.ToUIN, getResponseUin());
            st.setValue(Statistic.ResultCode_i, code);
            st.setValue(Statistic.TimeCost, System.currentTimeMillis() - initTime);
            st.setValue(Statistic.RequestSize, requestSize);
            st.setValue(Statistic.ResponseSize, tlvLength);
            st.setValue(Statistic.Sequence, seqNo);
            if (serverIP != null) {
                st.setValue(Statistic.ServerIP, serverIP);
                st.setValue(Statistic.Port, serverPort);
            }
            st.setValue(Statistic.Detail, detail);
            AccessCollector.getInstance().collect(st);
        } catch (RuntimeException e) {
            WnsLog.w(TAG, "statistic failed", e);
        }
    }

    /** A statistic line taking the code from the reply (0 when there is none). */
    protected void statistic(String cmd, QmfDownstream stream, String detail) {
        int code = stream == null ? 0 : (stream.WnsCode != 0 ? stream.WnsCode : stream.BizCode);
        statistic(cmd, code, detail);
    }

    public void addTlvLengthAndStatistic(int length) {
        tlvLength += length;
    }

    public void resetTlvInfo() {
        tlvLength = 0;
    }

    // ---- timing ----

    public boolean isRequestTimeout() {
        return System.currentTimeMillis() - initTime > requestTimeout + addedTimeout;
    }

    public void addTimeOut(long millis) {
        addedTimeout += millis;
    }

    public boolean hasAddTimeOut() {
        return hasAddTimeout;
    }

    public void setHasAddTimeout(boolean has) {
        hasAddTimeout = has;
    }

    public int getReqeustTimeOut() {
        return requestTimeout;
    }

    public void setReqeustTimeOut(int timeout) {
        if (timeout > 0) {
            requestTimeout = timeout;
        }
    }

    /** Time allowed to send, in milliseconds. */
    public int getSendTimeout() {
        return requestTimeout;
    }

    /** Time allowed to receive the reply, in milliseconds. */
    public int getRecvTimeout() {
        return requestTimeout;
    }

    public long getInitTime() {
        return initTime;
    }

    public void setSendBeginTime(long t) {
        sendBeginTime = t;
    }

    public void setSendEndTime(long t) {
        sendEndTime = t;
    }

    public void setPushQueueTime(long t) {
        pushQueueTime = t;
    }

    public void setRecvBeginTime(long t) {
        recvBeginTime = t;
    }

    public void setRecvTime(long t) {
        recvTime = t;
    }

    public void setRecvEndTime(long t) {
        recvEndTime = t;
    }

    public long getSendBeginTime() {
        return sendBeginTime;
    }

    public long getSendEndTime() {
        return sendEndTime;
    }

    public long getPushQueueTime() {
        return pushQueueTime;
    }

    public long getRecvBeginTime() {
        return recvBeginTime;
    }

    public long getRecvTime() {
        return recvTime;
    }

    public long getRecvEndTime() {
        return recvEndTime;
    }

    public boolean isSent() {
        return sent;
    }

    public void sent(boolean sent) {
        this.sent = sent;
    }

    // ---- plain properties ----

    public static int getAppID() {
        Client c = WnsGlobal.getClient();
        return c == null ? 0 : c.getAppId();
    }

    public static String getQUA() {
        Client c = WnsGlobal.getClient();
        return c == null || c.getQUA() == null ? "" : c.getQUA();
    }

    public int getSeqNo() {
        return seqNo;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command == null ? "" : command;
    }

    public long getUIN() {
        return uin;
    }

    public void setUIN(long uin) {
        this.uin = uin;
    }

    public long getResponseUin() {
        return responseUin;
    }

    public void setResponseUin(long uin) {
        this.responseUin = uin;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public byte getPriority() {
        return priority;
    }

    public void setPriority(byte priority) {
        this.priority = priority;
    }

    public boolean isNeedResponse() {
        return needResponse;
    }

    public void setNeedResponse(boolean needResponse) {
        this.needResponse = needResponse;
    }

    public boolean isNeedCompress() {
        return needCompress;
    }

    public void setNeedCompress(boolean needCompress) {
        this.needCompress = needCompress;
    }

    public OnDataSendListener getCallback() {
        return mCallback;
    }

    public void setCallback(OnDataSendListener callback) {
        this.mCallback = callback;
    }

    public void setSessionNo(int sessionNo) {
        this.mSessionNO = sessionNo;
    }

    public boolean getHasTlv() {
        return mHasTlv;
    }

    public void setHasTlv(boolean hasTlv) {
        this.mHasTlv = hasTlv;
    }

    public QmfDownstream getStream() {
        return stream;
    }

    public void setStream(QmfDownstream stream) {
        this.stream = stream;
    }

    public QmfTokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public void setAnonymousId(String anonymousId) {
        this.anonymousId = anonymousId;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }
}
