package com.tencent.wns.session;

import com.tencent.base.os.info.NetworkDash;
import com.tencent.wns.config.Operator;
import com.tencent.wns.data.Option;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.protocol.B2Request;
import com.tencent.wns.data.protocol.GetConfigRequest;
import com.tencent.wns.data.protocol.GetTestSpeedIpListRequest;
import com.tencent.wns.data.protocol.GetTokenRequest;
import com.tencent.wns.data.protocol.LogoffRequest;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.data.protocol.PushAck;
import com.tencent.wns.data.protocol.PushRegisterRequest;
import com.tencent.wns.data.protocol.PushResponseAck;
import com.tencent.wns.data.protocol.Request;
import com.tencent.wns.data.protocol.ResponseManager;
import com.tencent.wns.data.protocol.SpeedTestReportRequest;
import com.tencent.wns.data.protocol.TransferRequest;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.RetryInfo;
import com.tencent.wns.jce.QMF_SERVICE.WnsReportTestIpInfo;
import com.tencent.wns.service.AbstractBizServant;
import com.tencent.wns.service.WnsBinder;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.service.WnsNotify;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the one session to the WNS access server and routes requests through it. Requests made
 * while no session is open are kept and sent once it opens, or failed when opening fails.
 * The server address comes from the options "wns.server.ip", "wns.server.port" and
 * "wns.server.protocol" (1 TCP, 2 HTTP); without an address no session is opened and
 * requests fail with 519.
 */
public class SessionManager {

    private static final String TAG = "SessionManager";

    public static final String KEY_SERVER_IP = "wns.server.ip";
    public static final String KEY_SERVER_PORT = "wns.server.port";
    public static final String KEY_SERVER_PROTOCOL = "wns.server.protocol";

    private enum State { Closed, Opening, Opened }

    private static final SessionManager INSTANCE = new SessionManager();

    private final ResponseManager responseManager = new ResponseManager();
    private final List<Request> cached = new ArrayList<Request>();
    private Session session;
    private State state = State.Closed;
    private long uin;
    private long lastOverloadTime;

    public static SessionManager Instance() {
        return INSTANCE;
    }

    // ---- session life ----

    public synchronized boolean isOpened() {
        return state == State.Opened && session != null;
    }

    /** Opens the session for the uin unless one is open or opening. */
    public synchronized boolean open(long uin) {
        this.uin = uin;
        if (state != State.Closed && session != null) {
            return true;
        }
        ServerProfile profile = configuredProfile();
        if (profile == null) {
            WnsLog.w(TAG, "no server address configured (" + KEY_SERVER_IP + ")");
            failCached(519, "no wns server configured");
            return false;
        }
        session = new Session();
        state = State.Opening;
        if (!session.openSession(uin, profile, true)) {
            closeSessionLocked();
            failCached(519, "wns session open failed");
            return false;
        }
        return true;
    }

    private ServerProfile configuredProfile() {
        String ip = Option.getString(KEY_SERVER_IP, "");
        int port = Option.getInt(KEY_SERVER_PORT, 0);
        if (ip.length() == 0 || port <= 0) {
            return null;
        }
        int protocol = Option.getInt(KEY_SERVER_PROTOCOL, 1);
        return new ServerProfile(ip, port, null, 0, protocol, 0);
    }

    public synchronized void onOpenSessionSuccess(Session s, int reason) {
        if (s != session) {
            return;
        }
        state = State.Opened;
        WnsLog.i(TAG, "session opened, reason=" + reason + ", cached=" + cached.size());
        List<Request> toSend = new ArrayList<Request>(cached);
        cached.clear();
        for (Request r : toSend) {
            if (!session.handleRequest(r)) {
                r.notifyError(520, "wns send failed");
            }
        }
    }

    public synchronized void onOpenSessionFail(Session s, int reason) {
        if (s != session) {
            return;
        }
        WnsLog.w(TAG, "session open failed, reason=" + reason);
        closeSessionLocked();
        failCached(514, "wns session open failed");
    }

    public synchronized void onSessionError(Session s, int errCode) {
        if (s != session) {
            return;
        }
        WnsLog.w(TAG, "session error " + errCode);
        closeSessionLocked();
        failCached(errCode, "wns session error");
    }

    /** The session has nothing in flight. */
    public void onIdle() {
        WnsLog.d(TAG, "session idle");
    }

    public synchronized void onServerOverload() {
        lastOverloadTime = System.currentTimeMillis();
        WnsLog.w(TAG, "server overload");
    }

    public long getLastOverloadTime() {
        return lastOverloadTime;
    }

    /** The server asked for a reconnect: the session is closed and opened again. */
    public synchronized void heartbeatReconnect(long uin) {
        closeSessionLocked();
        open(uin);
    }

    /** The account went offline on the server; with close set the session is closed too. */
    public synchronized void notifyServerOffline(long uin, boolean close) {
        WnsLog.i(TAG, "server offline uin=" + uin);
        if (close) {
            closeSessionLocked();
        }
    }

    public synchronized void close() {
        closeSessionLocked();
        failCached(514, "wns session closed");
    }

    private void closeSessionLocked() {
        if (session != null) {
            try {
                session.close();
            } catch (RuntimeException e) {
                WnsLog.w(TAG, "close failed", e);
            }
        }
        session = null;
        state = State.Closed;
    }

    private void failCached(int code, String msg) {
        List<Request> toFail = new ArrayList<Request>(cached);
        cached.clear();
        for (Request r : toFail) {
            r.notifyError(code, msg);
        }
    }

    // ---- requests ----

    /** Keeps a request until the session opens. */
    public synchronized void addCacheRequest(Request request) {
        if (request != null && !cached.contains(request)) {
            cached.add(request);
        }
    }

    /** Sends the request now, or keeps it and opens the session; false when it was refused. */
    public synchronized boolean executeRequest(Request request) {
        if (request == null) {
            return false;
        }
        if (!NetworkDash.isAvailable()) {
            return false;
        }
        if (isOpened()) {
            return session.handleRequest(request);
        }
        addCacheRequest(request);
        if (state == State.Closed) {
            return open(request.getUIN() != 0 ? request.getUIN() : uin) || cached.isEmpty();
        }
        return true;
    }

    /** A reply (type 0, a Request) or a TLV chunk (type 1, a TlvResponse) arrived. */
    public void onDataResponse(Object data, int type) {
        if (type == 1 && data instanceof TlvResponse) {
            TlvResponse r = (TlvResponse) data;
            responseManager.handleTlvResponse(r.getRequest(), r.isEnd(), r.getData());
        } else if (data instanceof Request) {
            responseManager.handleResponse((Request) data);
        }
    }

    /** The server refused the client (e.g. 1915, a version without access); url may offer an update. */
    public void onDataReponseError(int code, String msg, String url) {
        WnsLog.w(TAG, "server refused client: " + code + " " + msg + (url != null ? " " + url : ""));
        WnsNotify.sendEvent(code, 0, uin, url != null ? url : msg);
    }

    public boolean sendData(long uin, byte[] bizBuffer, String cmd, boolean needResp, boolean prefer,
            int transType, int timeout, RetryInfo retryInfo, byte priority, OnDataSendListener listener) {
        TransferRequest request = new TransferRequest(uin, cmd, bizBuffer, needResp, timeout, retryInfo, priority);
        request.setCallback(listener);
        return executeRequest(request);
    }

    /** As above; flags carries extra transfer options (kept for callers, not used on the wire). */
    public boolean sendData(long uin, byte[] bizBuffer, String cmd, boolean needResp, boolean prefer,
            int transType, int timeout, RetryInfo retryInfo, byte priority, int flags,
            OnDataSendListener listener) {
        return sendData(uin, bizBuffer, cmd, needResp, prefer, transType, timeout, retryInfo, priority, listener);
    }

    public boolean getToken(long uin, OnDataSendListener listener) {
        GetTokenRequest request = new GetTokenRequest(uin);
        request.setCallback(listener);
        return executeRequest(request);
    }

    public boolean updateSetting(long uin) {
        return executeRequest(new GetConfigRequest(uin));
    }

    public boolean simpleLogOff(long uin, boolean releaseSession, boolean sendRequest) {
        boolean ok = true;
        if (sendRequest && isOpened()) {
            ok = executeRequest(new LogoffRequest(uin));
        }
        if (releaseSession) {
            close();
        }
        return ok;
    }

    /** Registers push for the uin; the uin's servant hears the result. */
    public boolean registerPush(final long uin, boolean enabled, int flag, short scene, String xiaomiId,
            String huaweiId, String oppoId, String vivoId) {
        final PushRegisterRequest request = new PushRegisterRequest(uin, enabled, flag,
                TicketDB.getDeviceUID(uin), scene, xiaomiId, huaweiId, oppoId, vivoId);
        request.setCallback(new OnDataSendListener() {
            @Override
            public void onDataSendFailed(long u, int errCode, String errMsg) {
                AbstractBizServant s = WnsBinder.Instance.bizServantFor(uin);
                if (s != null) {
                    s.onPushRegisterResult(errCode, request);
                }
            }

            @Override
            public void onDataSendProgress(long u, boolean sendDone, byte[] data) {
            }

            @Override
            public void onDataSendSuccess(long u, int resultCode, Object rspObj, boolean fromCache) {
                AbstractBizServant s = WnsBinder.Instance.bizServantFor(uin);
                if (s != null) {
                    s.onPushRegisterResult(0, request);
                }
            }
        });
        return executeRequest(request);
    }

    /** Gets a B2 ticket for the uin; the ticket is saved and the uin's servant hears the result. */
    public boolean b2Login(final long uin) {
        B2Request request = new B2Request(uin);
        request.setCallback(new OnDataSendListener() {
            @Override
            public void onDataSendFailed(long u, int errCode, String errMsg) {
                AbstractBizServant s = WnsBinder.Instance.bizServantFor(uin);
                if (s != null) {
                    s.onB2LoginResult(errCode);
                }
            }

            @Override
            public void onDataSendProgress(long u, boolean sendDone, byte[] data) {
            }

            @Override
            public void onDataSendSuccess(long u, int resultCode, Object rspObj, boolean fromCache) {
                if (rspObj instanceof B2Ticket) {
                    TicketDB.saveB2Ticket(uin, (B2Ticket) rspObj);
                }
                AbstractBizServant s = WnsBinder.Instance.bizServantFor(uin);
                if (s != null) {
                    s.onB2LoginResult(rspObj instanceof B2Ticket ? 0 : 601);
                }
            }
        });
        boolean sent = executeRequest(request);
        if (!sent) {
            AbstractBizServant s = WnsBinder.Instance.bizServantFor(uin);
            if (s != null) {
                s.onB2LoginResult(519);
            }
        }
        return sent;
    }

    /** Acknowledges a group push: its command, sequence, time (seconds) and attached text. */
    public boolean pushAck(long uin, String command, int seq, long timeSeconds, String ackInfo) {
        return executeRequest(new PushAck(uin, command, seq, timeSeconds, ackInfo, (byte) 0));
    }

    public boolean rspPush(long uin, PushResponseAck.PushRspData data) {
        return executeRequest(new PushResponseAck(uin, data, null, WnsGlobal.isPowerSave()));
    }

    /** A log upload order was taken; the logs themselves go out with a LogReportRequest. */
    public void rspLogCtrl(long uin) {
        WnsLog.i(TAG, "log upload order taken for uin=" + uin);
    }

    public boolean getTestSpeedIpList(long uin, byte apn) {
        return executeRequest(new GetTestSpeedIpListRequest(uin, apn));
    }

    public boolean reportSpeedTest(long uin, ArrayList<WnsReportTestIpInfo> reports) {
        return executeRequest(new SpeedTestReportRequest(uin, reports));
    }

    /** The operator code of the current network. */
    public static byte currentOperator() {
        return NetworkDash.isWifi() ? Operator.WIFI.operatorCode() : Operator.Unknown.operatorCode();
    }
}
