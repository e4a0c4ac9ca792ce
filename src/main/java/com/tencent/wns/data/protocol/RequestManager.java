/*
 * Tracks requests on one connection by sequence number and matches each incoming packet either to
 * a waiting request or to a push handler. handleRequest serializes a request, attaching a session
 * id derived from token key, device info and QUA, and records it in requestMap when a reply is
 * expected. OnRecv runs the shared Parser over a buffer and hands the resulting stream to
 * handleResponse; onTlvRecv then processes chunked payloads using the seq number and cryptor of
 * that same last parse, so it must follow the OnRecv of its packet. Timeouts, session errors and
 * connection teardown remove entries and fail them, hand them back to SessionManager as cached
 * requests, or give them to the sink to resend.
 */
package com.tencent.wns.data.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.qq.jce.wup.UniAttribute;
import com.tencent.base.Global;
import com.tencent.base.data.Convert;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.data.push.BusinessPush;
import com.tencent.wns.data.push.GroupPushHandler;
import com.tencent.wns.data.push.IPush;
import com.tencent.wns.data.push.LogUploadPush;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfTokenInfo;
import com.tencent.wns.service.WakeLockManager;
import com.tencent.wns.service.WnsBinder;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.session.SessionManager;
import com.tencent.wns.session.TlvResponse;
import com.tencent.wns.util.DeviceInfos;
import com.tencent.wns.util.Parser;
import com.tencent.wns.util.compress.CompressionFactory;
import com.tencent.wns.util.compress.ICompression;
import com.tencent.wns.util.crypt.Cryptor;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RequestManager {
    private static final String TAG = "RequestManager";
    /**
     * Requests that expect a reply, keyed by seq number; filled only by handleRequest, and emptied
     * by the final response, the last TLV chunk, a timeout, a forced failure or remainRequest.
     */
    private ConcurrentHashMap<Integer, Request> requestMap = new ConcurrentHashMap<Integer, Request>();
    /**
     * Requests registered through addPendingRequest, kept apart from requestMap; forceAllTimeout
     * and remainRequest drain both maps.
     */
    private ConcurrentHashMap<Integer, Request> allPendingRequestMap = new ConcurrentHashMap<Integer, Request>();
    /**
     * Keyed by module prefix (text before the first '.') for non-"wns" commands, and by the full
     * command for "wns." commands; see the push branch of handleResponse.
     */
    private ConcurrentHashMap<String, IPush> pushMap = new ConcurrentHashMap<String, IPush>();
    /**
     * May be null; every use below checks it first.
     */
    private RequestManagerSink mSink = null;
    /**
     * One parser is reused for every buffer, so its seq number, flags and cryptor describe the
     * most recent OnRecv call.
     */
    private Parser parser = new Parser();
    private boolean mIsSessionIdSupported = false;
    /**
     * Zero means no session id; it is zeroed when support is off, on codes 1053 and 1065, and
     * through setSessionId.
     */
    private long mSessionId = 0;

    /**
     * Added to each chunk's payload length for traffic statistics, e.g. a 100-byte chunk counts as
     * 109.
     */
    private static final int TLV_HEADER_LENGTH = 9;

    private final String KEY_EXTRA_APP_DOWNLOAD = "app_dl_url";
    private final String KEY_EXTRA_PUSHACK = "PUSH_ATTACH";

    /**
     * "GroupPush" is matched by module name, while the three "wns." keys are matched by full
     * command; two keys share the GroupPushHandler instance.
     */
    public RequestManager(RequestManagerSink sink) {
        pushMap.put("GroupPush", GroupPushHandler.getInstance());
        pushMap.put("wns.PushAudioChatSignal", GroupPushHandler.getInstance());
        pushMap.put("wns.logupload", LogUploadPush.Instance());
        pushMap.put("wns.push", BusinessPush.Instance());
        this.mSink = sink;
    }

    /**
     * Concatenates the token key (as a string), the simple device info and the QUA and takes
     * String.hashCode, so the id always fits the int range though returned as long. The same
     * inputs give the same id, which lets handleRequest keep the current id until one input
     * changes.
     */
    private long generateSessionId(final Request request) {
        QmfTokenInfo tokenInfo = request.getTokenInfo();
        byte[] tknKey = null;
        if (tokenInfo != null && tokenInfo.getKey() != null) {
            tknKey = tokenInfo.getKey();
        } else {
            // Fixed fallback bytes when there is no token key, so the hash still covers device
            // info and QUA.
            tknKey = new byte[] { 0x01, 0x01 };
        }

        String qua = Request.getQUA();

        String stringToHash = Convert.bytesToStr(tknKey)
                + DeviceInfos.getInstance().getSimpleDeviceInfos(false) + qua;

        return stringToHash.hashCode();
    }

    /**
     * The ack text is optional: it is read from Extra under PUSH_ATTACH and stays null when that
     * key is absent. The time is whole seconds, e.g. 12,345 ms becomes 12.
     */
    private void sendPushAck(QmfDownstream stream) {
        String ackInfo = null;
        UniAttribute attr = new UniAttribute();
        attr.decode(stream.Extra);
        if (!attr.isEmpty() && attr.containsKey(KEY_EXTRA_PUSHACK)) {
            ackInfo = (String) attr.get(KEY_EXTRA_PUSHACK);
        }
        SessionManager
                .Instance()
                .pushAck(stream.Uin, stream.ServiceCmd, stream.Seq,
                        System.currentTimeMillis() / 1000, ackInfo);
    }

    /*
     * parse the IP data
     * 
     * @param buf input byte[] of the package
     */
    public boolean OnRecv(byte[] buf) {
        // True only when a stream was parsed; ping replies and error packages return false even
        // though an error package is still dispatched.
        boolean parseSucc = false;

        if (buf == null) {
            return parseSucc;
        }
        parser.setDatas(buf);
        try {
            // Taken before parsing so it becomes the request's receive-begin time.
            long rcvTime = System.currentTimeMillis();

            // 解析响应包
            QmfDownstream stream = parser.parse();
            // A null stream means either a ping reply or a packet that could not be decoded.
            if (stream == null) {
                if (parser.isPing()) {
                    // The loop looks for a waiting ping request and removes at most one entry.
                    for (final Integer seqNo : requestMap.keySet()) {
                        final Request request = requestMap.get(seqNo);
                        if (request != null) {
                            if (request.getCommand() == "wns.ping") {
                                requestMap.remove(seqNo);
                                break;
                            }
                        }
                    }
                } else { // error package
                    // A synthetic stream carrying the parser's seq number and code 601 lets
                    // handleResponse fail the matching request through its normal path.
                    stream = new QmfDownstream();
                    stream.Seq = parser.getSeqNo();
                    stream.WnsCode = 601;
                    stream.WnsErrorMsg = com.tencent.wns.data.Error.getErrorMessage(601);

                    this.handleResponse(parser.getUin(), parser.isTlvPack(),
                            parser.isNeedPushAck(), stream, rcvTime);
                }

                return parseSucc;
            }

            // Refreshed on every parsed packet; setSessionIdSupported also checks the
            // EnableSessionId setting and zeroes the id when support is off.
            setSessionIdSupported(parser.IsSessionIdSupported());

            if (parser.isOverload()) {
                SessionManager.Instance().onServerOverload();
            }

            parseSucc = true;

            this.handleResponse(parser.getUin(), parser.isTlvPack(),
                    parser.isNeedPushAck(), stream, rcvTime);
        } catch (IOException e) {
            WnsLog.d(TAG, "OnRecv IOException");
        }

        return parseSucc;
    }

    /**
     * A second request with the same seq number replaces the first.
     */
    public void addPendingRequest(Request request) {
        if (request != null) {
            allPendingRequestMap.put(request.getSeqNo(), request);
        }
    }

    /**
     * Extends a waiting request's deadline at most once. diff is the remaining time: with a 30000
     * ms timeout and 25000 ms elapsed, diff is 5000; with a RequestTimeout setting of 20000,
     * addTime is 10000, so addTimeOut receives 5000. When diff is already at least addTime nothing
     * changes and the flag stays unset, so a later call can still extend.
     */
    public void addReadTimeout(int seqNo) {
        Request request = requestMap.get(seqNo);
        if (request != null && !request.hasAddTimeOut()) {
            int diff = request.getReqeustTimeOut()
                    - (int) (System.currentTimeMillis() - request.getInitTime());
            long addTime = ConfigManager.getInstance().getSetting()
                    .getLong("RequestTimeout") / 2;

            if (diff < addTime) {
                request.addTimeOut(addTime - diff);
                request.setHasAddTimeout(true);
            }
        }
    }

    /**
     * Two phases: first collect and remove expired entries (ConcurrentHashMap allows removal
     * during iteration), then notify each one outside the scan. Each expired request gets
     * onRequestComplete(515) and then notifyError. Returns the number notified.
     */
    public int checkRequestsTimeout() {
        ConcurrentLinkedQueue<Request> timeoutRequests = new ConcurrentLinkedQueue<Request>();

        int timeoutCount = 0;
        for (final Integer seqNo : requestMap.keySet()) {
            final Request request = requestMap.get(seqNo);
            if (request != null && request.isRequestTimeout()) {
                requestMap.remove(seqNo);
                timeoutRequests.add(request);
            }
        }

        for (final Request request : timeoutRequests) {
            if (request != null) {
                WnsLog.e(TAG, "Request read time out command = "
                        + request.getCommand() + " seqNo = "
                        + request.getSeqNo());
                request.onRequestComplete(515);
                request.notifyError(515,
                        "read time out");
                ++timeoutCount;
            }
        }
        timeoutRequests.clear();
        return timeoutCount;
    }

    /**
     * Fails every request in both maps with the given code and message. Because the first loop
     * also removes each waiting request from the pending map, the second loop, which starts
     * afterwards, does not collect it again.
     */
    public void forceAllTimeout(int errorCode, String errorMsg) {
        ConcurrentLinkedQueue<Request> cancelRequests = new ConcurrentLinkedQueue<Request>();
        for (final Integer seqNo : requestMap.keySet()) {
            if (seqNo != null) {
                final Request request = requestMap.remove(seqNo);
                if (request != null) {
                    cancelRequests.add(request);
                    removePendingRequest(request);
                }
            }
        }

        for (Map.Entry<Integer, Request> entry : allPendingRequestMap
                .entrySet()) {
            Request request = entry.getValue();
            if (request != null) {
                removePendingRequest(request);
                cancelRequests.add(request);
            }
        }

        for (final Request request : cancelRequests) {
            if (request != null) {
                WnsLog.e(TAG, "forceAllTimeout requestMap request = "
                        + request.getCommand() + " error code = " + errorCode);
                request.requestFailed(errorCode, errorMsg);
            }
        }
        cancelRequests.clear();
    }

    /**
     * Lookup is by seq number only, so the result is whatever request is stored under that number.
     */
    public Request getPendingRequest(Request request) {
        return (request == null) ? null : allPendingRequestMap.get(request
                .getSeqNo());
    }

    /**
     * Returns the live map itself, so changes made by callers affect this manager.
     */
    public ConcurrentHashMap<Integer, Request> getRequestMap() {
        return requestMap;
    }

    public long getSessionId() {
        return mSessionId;
    }

    /**
     * The weight is the number of requests still waiting for a reply.
     */
    public int getWeight() {
        return requestMap.size();
    }

    public byte[] handleRequest(Request request) {
        byte[] data = null;
        if (request != null) {
            // Stays true for pings and whenever session ids are unsupported; only an unchanged
            // generated id clears it.
            boolean needResetSessionId = true;

            if (!request.getCommand().equals(
                    "wns.ping")) {
                if (mIsSessionIdSupported) {

                    long sessionId = generateSessionId(request);

                    // 设备信息变了以后，TokenInfo的key同时发生变化，才reset这个sessionId, 否则不reset
                    // session id

                    if (sessionId == mSessionId) {
                        needResetSessionId = false;
                    } else {
                        mSessionId = sessionId;
                    }
                }
            } else {
                WnsLog.i(TAG, "ping has no sessionid");
            }

            // The request is recorded only after its bytes are built, so a failed build leaves
            // nothing to time out.
            data = request.executeRequest(mSessionId, needResetSessionId);
            if (data != null) {
                // Requests that need no reply are never tracked, so they are not matched, timed
                // out or failed here.
                if (request.isNeedResponse()) {
                    requestMap.put(request.getSeqNo(), request);
                }
            } else {
                WnsLog.e(TAG, "sendBuf is NULL handle Request fail");
            }
        }
        return data;
    }

    /**
     * Seq number and command decide between a reply and a push: a request found under stream.Seq
     * is treated as a reply only when its command matches ignoring case or the stream's command is
     * empty. Anything else goes to the push handlers.
     */
    public void handleResponse(final long uin, final boolean hasTlv,
            final boolean isNeedPushAck, final QmfDownstream stream,
            final long rcvTime) {
        if (stream != null) {
            WnsLog.i(
                    TAG,
                    String.format("[Session No:%d] ",
                            mSink != null ? mSink.getSessionNo() : 0)
                            + String.format("[S:%d] ", stream.Seq)
                            + String.format("[C:%s] ", stream.ServiceCmd)
                            + "handleResponse [WnsCode = " + stream.WnsCode
                            + "]");
            final Request request = requestMap.get(stream.Seq);

            // TLV replies keep their entry so onTlvRecv can find the request for the following
            // chunks; onTlvRecv removes it at the last chunk.
            if (!hasTlv) {
                // OK, we got request that is waiting for response, remove it
                // from map.
                requestMap.remove(stream.Seq);
            }
            
            if (request != null
                    && (request.getCommand().equalsIgnoreCase(stream.ServiceCmd) || TextUtils.isEmpty(stream.ServiceCmd))) {
                request.setHasTlv(hasTlv);
                request.setRecvBeginTime(rcvTime);
                request.setRecvTime(System.currentTimeMillis());
                // When TLV chunks follow, the end time is set by onTlvRecv at the last chunk
                // instead.
                if (hasTlv == false) {
                    request.setRecvEndTime(System.currentTimeMillis());
                }
                // Code 1915 passes the message, or a fixed fallback text, and an optional
                // app_dl_url value from Extra to SessionManager; the response is still delivered
                // below.
                if (stream.WnsCode == 1915) {
                    String url = null;
                    UniAttribute attr = new UniAttribute();
                    attr.decode(stream.Extra);
                    if (!attr.isEmpty() && attr.containsKey(KEY_EXTRA_APP_DOWNLOAD)) {
                        url = (String) attr.get(KEY_EXTRA_APP_DOWNLOAD);
                    }

                    String msg = stream.WnsErrorMsg;
                    if (msg == null) {
                        msg = "对不起，您的QQ号码没有获得内测资格，请下载外网正式版使用。";
                    }

                    SessionManager
                            .Instance()
                            .onDataReponseError(
                                    stream.WnsCode,
                                    msg,
                                    url);
                }
                // Clears the session id and gives the request to the sink to resend, returning
                // before delivery so the caller gets no result for this attempt; the next
                // handleRequest then sends a freshly generated id with the reset flag.
                if (stream.WnsCode == 1053) {
                    WnsLog.e(TAG, "handleResponse WnsCode == Error.WNS_CODE_ACC_INVALID_SESSIONHASH");
                    setSessionId(0);
                    if (mSink != null) {
                        mSink.reSend(request);
                    }
                    return;
                } else if (stream.WnsCode == 1062) {
                    WnsLog.w(TAG, "handleResponse WnsCode == " +
                            stream.WnsCode + ", reconnect");
                    if (mSink != null) {
                        mSink.onSessionError(stream.WnsCode);
                    }
                } else if (stream.WnsCode == 1065) {
                    setSessionId(0);
                    TicketDB.deleteB2Ticket(uin);
                }
                

                // Plain replies reach SessionManager with type 0, while onTlvRecv uses 1 for chunk
                // responses.
                if (request.isNeedResponse()) {
                    request.setResponseUin(uin);
                    request.setStream(stream);
                    SessionManager.Instance().onDataResponse(request,
                            0);
                }
            } else {
                /* push message */
                String command = stream.ServiceCmd;
                IPush processor = null;
                if (command != null && command.length() > 0) {
                    final String moduleName = command.substring(0,
                            command.indexOf('.'));

                    if (!"wns".equals(moduleName)) {
                        processor = pushMap.get(moduleName);
                    } else {
                        processor = pushMap.get(command);
                    }
                    if (processor != null) {
                        // A push is handled only when a business servant is bound for this uin or
                        // for 999L; otherwise it is logged and dropped.
                        if (WnsBinder.Instance.bizServantFor(uin) != null
                                || WnsBinder.Instance.bizServantFor(999L) != null) {
                            WnsLog.w(TAG, "is push message coming");
                            int tempWakeLockId = -1;
                            // Only the "GroupPush" module is handled asynchronously;
                            // "wns.PushAudioChatSignal" reaches the same handler through
                            // handlePush. A wake lock, lasting WakeLockHandlePushLife ms (default
                            // 1000), is taken only in the background; in the foreground the id
                            // stays -1, and that value is what the callback releases.
                            if ("GroupPush".equals(moduleName)) {
                                if (!WnsGlobal.isForeground()) {
                                    WakeLockManager which = WakeLockManager.getInstance();
                                    Context context = Global.getContext();
                                    long timeout = ConfigManager.getInstance().getSetting().getLong("WakeLockHandlePushLife", 1000);
                                    tempWakeLockId = which.acquire(context, timeout);
                                }
                                // A final copy is needed for the anonymous callback to capture it.
                                final int wakeLockSeqCopy = tempWakeLockId;
                                processor.handlePushAsync(stream,
                                        new IPush.HandlePushCallback() {
                                            @Override
                                            public void handledSucc() {
                                                // The ack waits until the handler reports success
                                                // through the callback.
                                                if (isNeedPushAck) {
                                                    sendPushAck(stream);
                                                }
                                                WakeLockManager.getInstance()
                                                        .release(wakeLockSeqCopy);
                                            }
                                        });
                            } else {
                                // 是否需要ack包
                                if (processor.handlePush(stream)
                                        && isNeedPushAck) {
                                    sendPushAck(stream);
                                }
                            }
                        } else {
                            WnsLog.e(TAG, "receive others push ,uin=" + uin);
                        }
                    } else {
                        WnsLog.e(TAG, " got a unknown message1: cmd="
                                + stream.ServiceCmd + ", seqNo=" + stream.Seq);
                    }
                } else {
                    WnsLog.e(TAG, " got a unknown message2: cmd="
                            + stream.ServiceCmd + ", seqNo=" + stream.Seq);
                }
            }

        } else {
            WnsLog.w(TAG, "handleResponse : null QmfDownstream.");
        }
    }

    /**
     * True when every waiting request has been marked sent by onSendEnd; an empty map also gives
     * true.
     */
    public boolean isAllSendDone() {
        for (final Integer seqNo : requestMap.keySet()) {
            final Request request = requestMap.get(seqNo);
            if (request != null) {
                if (!request.isSent()) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isEmpty() {
        return requestMap.isEmpty();
    }

    /**
     * Unlike checkRequestsTimeout, this fails the request through requestFailed; an unknown seq
     * number does nothing.
     */
    public void notifyReadTimeout(int seqNo) {
        Request request = requestMap.remove(seqNo);
        if (request != null) {
            request.requestFailed(515,
                    "read time out");
        }
    }

    /**
     * False means the seq number is not waiting, for example a request that needs no reply or has
     * already finished.
     */
    public boolean onSendBegin(int seqNo) {
        if (requestMap.containsKey(seqNo)) {
            Request request = requestMap.get(seqNo);
            if (request != null) {
                request.setSendBeginTime(System.currentTimeMillis());
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Marks the request sent, which is what isAllSendDone checks.
     */
    public boolean onSendEnd(int seqNo) {
        if (requestMap.containsKey(seqNo)) {
            Request request = requestMap.get(seqNo);
            if (request != null) {
                request.setSendEndTime(System.currentTimeMillis());
                request.sent(true);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Handles one TLV chunk for the request under the parser's current seq number: decrypt,
     * optionally unzip, check the length, then deliver. On the last chunk the entry is removed
     * first, so even a failed final chunk leaves nothing behind. Decrypt, decompress and length
     * failures remove the entry and notify codes 554, 555 and 556; a missing cryptor or compressor
     * only returns false.
     */
    public boolean onTlvRecv(boolean isCompressed, boolean isEnd, int uncompressLen,
            byte[] tlvBuff) {
        boolean result = true;
        Request request = requestMap.get(parser.getSeqNo());

        if (request == null) {
            WnsLog.e(TAG, "onTlvRecv request == null");
            result = false;
        } else {
            if (isEnd) {
                requestMap.remove(parser.getSeqNo());
                request.setRecvEndTime(System.currentTimeMillis());
            }

            // Chunks for requests that need no reply are dropped, and the result stays true.
            if (request.isNeedResponse()) {
                request.addTlvLengthAndStatistic(TLV_HEADER_LENGTH
                        + tlvBuff.length);

                Cryptor cryptor = parser.createCryptor();
                if (cryptor == null) {
                    WnsLog.e(TAG, "onTlvRecv createCryptor fail");
                    result = false;
                } else {
                    byte[] decryptBuf = cryptor.decrypt(tlvBuff);

                    if (decryptBuf == null) {
                        requestMap.remove(parser.getSeqNo());
                        request.onRequestComplete(554);
                        request.notifyError(554,
                                "onTlvRecv decrypt fail!");
                        result = false;
                    } else {
                        byte[] uncompressBuf = decryptBuf;
                        TlvResponse response = null;

                        if (decryptBuf != null && isCompressed) {
                            ICompression compression = null;
                            compression = CompressionFactory
                                    .createCompression(CompressionFactory.METHOD.ZIP);

                            if (compression == null) {
                                result = false;
                                WnsLog.e(TAG, "onTlvRecv createCompression fail");
                            } else {
                                uncompressBuf = compression
                                        .decompress(decryptBuf);
                                if (uncompressBuf == null) {
                                    result = false;
                                    requestMap.remove(parser.getSeqNo());
                                    request.onRequestComplete(555);
                                    request.notifyError(
                                            555,
                                            "onTlvRecv decompress fail uncompressBuf = null!");
                                } else if (uncompressLen != uncompressBuf.length) {
                                    result = false;
                                    requestMap.remove(parser.getSeqNo());
                                    request.onRequestComplete(556);
                                    request.notifyError(
                                            556,
                                            "onTlvRecv decompress fail uncompressLen["
                                                    + uncompressLen
                                                    + "]  != uncompressBuf.length["
                                                    + uncompressBuf.length + "]");
                                } else {
                                    response = new TlvResponse(request, isEnd,
                                            uncompressBuf);
                                }
                            }
                        } else {
                            response = new TlvResponse(request, isEnd,
                                    decryptBuf);
                        }

                        if (response != null) {
                            // Chunk statistics are reset after each delivered chunk.
                            request.resetTlvInfo();
                            SessionManager.Instance().onDataResponse(response,
                                    1);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Empties both maps on connection loss. A waiting request is failed with 532 when there is no
     * sink or the sink reports its send done; otherwise it is handed to SessionManager to be sent
     * again. Every pending-map entry left after the first loop is handed back as well, whether or
     * not it was sent.
     */
    public void remainRequest() {
        for (final Integer seqNo : requestMap.keySet()) {
            Request request = requestMap.remove(seqNo);
            if (request != null) {
                if (mSink == null || mSink.isSendDone(seqNo)) {
                    WnsLog.e(
                            TAG,
                            "remainRequest timeout  request = "
                                    + request.getCommand() + ",seqNo = "
                                    + request.getSeqNo() + ",mSink=" + mSink);
                    request.requestFailed(
                            532,
                            "send done but network broken");
                } else {
                    WnsLog.e(TAG, "remainRequest remain  request = "
                            + request.getCommand() + ",seqNo = "
                            + request.getSeqNo());
                    SessionManager.Instance().addCacheRequest(request);
                }

                removePendingRequest(request);
            }
        }
        for (Map.Entry<Integer, Request> entry : allPendingRequestMap
                .entrySet()) {
            removePendingRequest(entry.getValue());
            SessionManager.Instance().addCacheRequest(entry.getValue());
        }

    }

    /**
     * Removes at most one waiting handshake request.
     */
    public void removeHandshakeRequest() {
        for (final Integer seqNo : requestMap.keySet()) {
            final Request request = requestMap.get(seqNo);
            if (request != null) {
                if (request.getCommand() == "wns.handshake") {
                    requestMap.remove(seqNo);
                    break;
                }
            }
        }
    }

    /**
     * Returns the removed request, or null if none was stored under that seq number.
     */
    public Request removePendingRequest(Request request) {
        if (request != null) {
            return allPendingRequestMap.remove(request.getSeqNo());
        }
        return null;
    }

    public void setSessionId(long sessionId) {
        this.mSessionId = sessionId;
    }

    /**
     * Support is honoured only when the EnableSessionId setting equals 1 (default 0); otherwise it
     * is forced off. E.g. setting 1 with isSupport true keeps the current id, and any other
     * combination zeroes it.
     */
    public void setSessionIdSupported(boolean isSupport) {
        if (ConfigManager.getInstance().getSetting()
                .getLong("EnableSessionId", 0) == 1) {
            mIsSessionIdSupported = isSupport;
        } else {
            mIsSessionIdSupported = false;
        }

        if (!mIsSessionIdSupported) { // rollback
            setSessionId(0);
        }
    }
}
