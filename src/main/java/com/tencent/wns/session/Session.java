/*
 * Keeps one network session: it builds a TCP or HTTP connection from a ServerProfile (protocol 1
 * or 2), connects, sends a handshake, then packs and sends requests through a RequestManager. Work
 * is posted to the connection with this object as the MsgProc, so connect, send, timeout checks
 * and disconnect all run in OnMsgProc. Incoming bytes go through OnRecv into a WupBuffer, whose
 * sink hands complete packets to the RequestManager. mCurState moves from NO_INIT to INITING in
 * openSession, then to INITED or back to NO_INIT from the handshake outcome or errors, and
 * isWaiting, isIdle and isAvailable read it. SessionManager is told of open success, open failure,
 * session errors and idleness.
 */
package com.tencent.wns.session;

import com.tencent.base.Global;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.base.os.info.ServiceProvider;
import com.tencent.base.os.info.WifiDash;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.config.IpInfo;
import com.tencent.wns.config.IpInfoManager;
import com.tencent.wns.config.Operator;
import com.tencent.wns.data.protocol.HandShakeRequest;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.data.protocol.Request;
import com.tencent.wns.data.protocol.RequestManager;
import com.tencent.wns.data.protocol.RequestManagerSink;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdHandShakeRsp;
import com.tencent.wns.network.DomainManager;
import com.tencent.wns.network.HttpConnection;
import com.tencent.wns.network.IConnection;
import com.tencent.wns.network.IConnectionCallback;
import com.tencent.wns.network.TcpConnection;
import com.tencent.wns.service.WakeLockManager;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.util.TextUtil;
import com.tencent.wns.util.WupTool;

import java.util.regex.PatternSyntaxException;

/**
 * Acts as both the connection's event callback and the handler for messages posted to that
 * connection, so most entry points below are called back by the connection rather than by users.
 */
public class Session implements IConnectionCallback, MsgProc {
    private static final String TAG = "Session";

    /**
     * Message ids passed to postMessage and dispatched by OnMsgProc.
     */
    private static final int MSG_CONNECT = 0x01;
    private static final int MSG_HANDLE_REQUEST = 0x02;
    private static final int MSG_CHECK_TIMEOUT = 0x03;
    private static final int MSG_DISCONNECT = 0x04;
    /**
     * Handshake states: NO_INIT before opening or after a failure or error, INITING from
     * openSession until the handshake result, INITED after a successful open.
     */
    private static final int HANDSHAKE_NO_INIT_STATE = 0x00;
    private static final int HANDSHAKE_INITING_STATE = 0x01;
    private static final int HANDSHAKE_INITED_STATE  = 0x02;

    private IConnection mConn = null;
    private ServerProfile mServerProfile = null;
    /**
     * Set only when the handshake reply names a redirect address whose IP differs from the current
     * server IP; read through getRedictServerProfile.
     */
    private ServerProfile mRedictServerProfile = null;
    /**
     * Sent inside the handshake request; openSession overrides it to false for server types 7, 8
     * and 9.
     */
    private boolean misAllowRedict = true;
    private RequestManager mReqMgr = null;
    private WupBuffer mWupBuffer = null;
    private long mUin = 0;
    /**
     * Only read and written through isFirstHBBack and setFirstHBBack; nothing else in this class
     * uses it.
     */
    private boolean firstHBBack;
    /**
     * Counts consecutive read timeouts; any received downstream packet or TLV resets it to 0, as
     * does a forced reconnect in checkIsReadTimeOutTooMany.
     */
    private int mReadTimeoutCount = 0;
    /**
     * Stamped right before connect is called; both the connect statistic and
     * getOpenSessionTimecost measure from it.
     */
    private long mConnectStartTime = 0;
    private int mCurState = HANDSHAKE_NO_INIT_STATE;
    /**
     * Prefixed to every log line and exposed to the RequestManager through mRMSink.getSessionNo.
     */
    private int mSessionNO = 0;
    private long mOpenSessionDoneTime = 0;
    private long mDnsWaitTime = 0;
    private boolean mCrossOpr = false;
    /**
     * Updated on every handleRequest call, including resends and handshakes.
     */
    private long lastReqTime;

    public Session() {
        mConn = null;
        mServerProfile = null;
        mReadTimeoutCount = 0;
        // Field initializers such as mWBSink and mRMSink run before this constructor body, so the
        // sinks passed below are already non-null.
        mSessionNO = SessionConst.generateSessionNO();
        mReqMgr = new RequestManager(mRMSink);
        // The buffer is created with 65536 as its size argument and reports packets through
        // mWBSink.
        mWupBuffer = new WupBuffer(mWBSink, 65536);
        mCurState = HANDSHAKE_NO_INIT_STATE;
    }

    /**
     * 检查是否连续读超时次数超过阈值 如果超过，则断开重连
     */
    private void checkIsReadTimeOutTooMany() {
        // The threshold is read from config on each call and compared with >=, so with a threshold
        // of 3 the third consecutive timeout triggers the reconnect.
        if (mReadTimeoutCount >= ConfigManager.getInstance().getSetting()
                .getLong("TimeoutRetryThreshold")) {
            WnsLog.e(TAG, String.format("[Session No:%d] ", mSessionNO)
                    + "checkIsReadTimeOutTooMany mReadTimeoutCount = "
                    + mReadTimeoutCount + ",force reconnect");
            // The disconnect is only posted; the pending requests are handed to remainRequest and
            // the counter is cleared before SessionManager learns of error 515.
            disConnect();
            mReqMgr.remainRequest();
            mReadTimeoutCount = 0;
            SessionManager.Instance().onSessionError(this, 515);
        }
    }

    /**
     * Reports one connect attempt to AccessCollector. Nothing is reported when no network is
     * available, or when the profile uses protocol 2 and the connect failed.
     */
    private void connectStatistic(int error) {
        if (!NetworkDash.isAvailable())
            return;

        if (mServerProfile != null
                && mServerProfile.getProtocol() == 2
                && error != 0) {
            return;
        }
        String signalValue;
        if (NetworkDash.isMobile()) {
            signalValue = "signalStrength = " + NetworkDash.getCellLevel();
        } else {
            signalValue = "signalStrength = " + WifiDash.getSignalLevel();
        }

        String connData = "connect result:[" + mServerProfile + ", "
                + signalValue;
        // Elapsed time since MSG_CONNECT stamped mConnectStartTime, so DNS resolution time is not
        // included.
        long cost = (System.currentTimeMillis() - mConnectStartTime);

        String domain = "";
        int port = 0;

        // 成功时按服务器类型区分错误码
        if (0 == error) {
            // On success the result code encodes the server type, e.g. type 3 becomes 543 and type
            // 8 becomes 572; types not listed report 0.
            switch (mServerProfile.getServerType()) {
            case 1:
                error = 541;
                break;
            case 2:
                error = 542;
                break;
            case 3:
                error = 543;
                break;
            case 4:
                error = 544;
                break;
            case 5:
                error = 545;
                break;
            case 6:
                error = 546;
                break;
            case 8:
                error = 572;
                break;
            default:
                error = 0;
                break;
            }
            WnsLog.i(TAG, String.format("[Session No:%d] ", mSessionNO)
                    + connData + ",timecost = " + cost + "ms,errorCode = "
                    + error + "]");
        } else {
            // On failure the socket status is replaced by a code for the runtime state, e.g.
            // Background gives 565; any other state keeps the original status.
            WnsGlobal.RuntimeState state = WnsGlobal.getRuntimeState();
            if (state == WnsGlobal.RuntimeState.Foreground) {
                error = 564;
            } else if (state == WnsGlobal.RuntimeState.Background) {
                error = 565;
            } else if (state == WnsGlobal.RuntimeState.PowerSaving) {
                error = 566;
            }

            WnsLog.w(TAG, String.format("[Session No:%d] ", mSessionNO)
                    + connData + ",timecost = " + cost + "ms,errorCode = "
                    + error + "]");
        }

        // Address and port come from the live connection and stay "" and 0 when there is none.
        if (null != mConn) {
            domain = mConn.getServerIP();

        }
        if (null != mConn) {
            port = mConn.getServerPort();
        }
        Statistic report = AccessCollector.getInstance().create();
        report.setValue(Statistic.CommandId, "wns.internal.connect");
        report.setValue(Statistic.ServerIP, domain);
        report.setValue(Statistic.Port, port);
        report.setValue(Statistic.ToUIN, mUin);
        report.setValue(Statistic.TimeCost, cost);
        report.setValue(Statistic.ResultCode_i, error);
        report.setValue(Statistic.Detail, connData);
        AccessCollector.getInstance().collect(report);

        // A second copy of the same record is sent under a separate command id when
        // SessionConst.isNewApn is true.
        if (SessionConst.isNewApn()) {
            Statistic apn = AccessCollector.getInstance().create();
            apn.setValue(Statistic.CommandId, "wns.internal.connect.first");
            apn.setValue(Statistic.ServerIP, domain);
            apn.setValue(Statistic.Port, port);
            apn.setValue(Statistic.ToUIN, mUin);
            apn.setValue(Statistic.TimeCost, cost);
            apn.setValue(Statistic.ResultCode_i, error);
            apn.setValue(Statistic.Detail, connData);
            AccessCollector.getInstance().collect(apn);
        }
    }

    // 发起HandShake请求
    private boolean sendHandShake() {
        WnsLog.d(TAG, String.format("[Session No:%d] ", mSessionNO)
                + "sendHandShake");

        int timeout = (int) ConfigManager.getInstance().getSetting()
                .getLong("HandshakeTimeout");
        byte operator = Operator.Unknown.operatorCode();
        if (NetworkDash.isMobile()) {
            operator = Operator.getProviderCode(NetworkDash.getAccessPoint()
                    .getProvider().getName());

        } else if (NetworkDash.isWifi()) {
            operator = Operator.WIFI.operatorCode();
        }
        Request hs = new HandShakeRequest(mUin, misAllowRedict,
                new HandShakeListener(), (byte) mServerProfile.getServerType(),
                operator, (byte) 0);
        hs.setReqeustTimeOut(timeout);
        // Priority 1 is set here only; the handshake rebuilt in OnMsgProc does not set it.
        hs.setPriority((byte) 1);
        
        // 握手前清空sessionId
        if (null != mReqMgr)
            mReqMgr.setSessionId(0L);

        return handleRequest(hs);
    }

    /**
     * Parses the handshake client info as fields separated by "/": the first field becomes the
     * client IP and the last must be an integer operator code. For "a/b/8" the IP is "a" and the
     * operator is 8; with a single field both come from the same string.
     */
    private void setWifiOperator(String clientInfo) {
        IpInfoManager ipInfoManager = ConfigManager.getInstance()
                .getIpInfoManager();
        if (ipInfoManager == null)
            return;
        String[] info;
        try {
            info = clientInfo.split("/");
        } catch (PatternSyntaxException e) {
            return;
        }
        if (info == null || info.length < 1) {
            return;
        }

        // 获取IP
        AccessCollector.getInstance().setClientIP(info[0]);

        // 获取运营商Code
        String operatorString = info[info.length - 1];
        // A non-numeric last field returns after the client IP has already been set, leaving the
        // operator and the match statistic untouched.
        int operatorCode;
        try {
            operatorCode = Integer.parseInt(operatorString);
        } catch (NumberFormatException e) {
            return;
        }
        ipInfoManager.setOperator(operatorCode);

        doNetMatchStatistic(operatorCode);
    }

    /**
     * Maps the three known providers to 1, 2 and 3; null or any other provider gives 0.
     */
    private int convertToIsp(ServiceProvider sp) {
        if (null == sp)
            return 0;
        if (sp == ServiceProvider.CHINA_MOBILE) {
            return 1;
        } else if (sp == ServiceProvider.CHINA_UNICOM) {
            return 2;
        } else if (sp == ServiceProvider.CHINA_TELECOM) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Reports whether three operator opinions agree: the server's code and two provider lookups
     * from NetworkDash. Skipped on wifi.
     */
    private void doNetMatchStatistic(int wnsOperator) {
        // wifi下不统计
        if (NetworkDash.isWifi()) {
            return;
        }

        byte codeByWns = 0;
        // Only server operator values 3, 5 and 8 are mapped; any other value leaves codeByWns at
        // 0.
        if (wnsOperator == 3) {
            codeByWns = Operator.CMCT.operatorCode();
        } else if (wnsOperator == 5) {
            codeByWns = Operator.Unicom.operatorCode();
        } else if (wnsOperator == 8) {
            codeByWns = Operator.CMCC.operatorCode();
        }

        // The Operator byte code is compared directly with the 0 to 3 values from convertToIsp.
        int ispByWns = codeByWns;
        int ispByEspCache = convertToIsp(NetworkDash.getProvider());
        int ispByDrPeng = convertToIsp(NetworkDash.getProvider(true));

        int type = 0;

        // Bit 2 flags server versus first lookup, bit 1 server versus second lookup, bit 0 the two
        // lookups against each other. If the server equals the first lookup but the second
        // differs, bits 1 and 0 are set, so type is 3.
        if (ispByWns != ispByEspCache)
            type |= (1 << 2);

        if (ispByWns != ispByDrPeng)
            type |= (1 << 1);

        if (ispByEspCache != ispByDrPeng)
            type |= 1;

        String imsi = NetworkDash.getIMSI();

        Statistic report = AccessCollector.getInstance().create();
        report.setValue(Statistic.CommandId, "wns.internal.netmatchinfo");
        report.setValue(Statistic.ResultCode_i, type);
        // Detail holds the server-derived code, APN name and IMSI joined by "|".
        report.setValue(Statistic.Detail, codeByWns + "|"
                + NetworkDash.getApnName() + "|" + imsi);
        report.setValue(Statistic.ToUIN, mUin);
        AccessCollector.getInstance().collect(report);
    }

    /**
     * Returns false when there is no connection, when PostMessage throws NullPointerException, or
     * when PostMessage itself refuses; only handleRequest turns that into a request error.
     */
    private boolean postMessage(int uMsgID, Object wParam, int lParam) {
        if (null == mConn) {
            WnsLog.e(TAG, String.format("[Session No:%d] ", mSessionNO)
                    + "postMessage " + uMsgID + " mConn == null!!!!");
            return false;
        }
        boolean ret = false;
        try {
            ret = mConn.PostMessage(uMsgID, wParam, lParam, this);
        } catch (NullPointerException e) {
            return false;
        }

        if (!ret) {
            WnsLog.e(TAG, String.format("[Session No:%d] ", mSessionNO)
                    + "mMessage must be full!!!!uMsg = " + uMsgID);
        }
        return ret;
    }

    /**
     * 开启连接
     * 
     * @param uin
     * @param profile 要连接的Profile
     * @param isAllowRedict 是否允许重定向
     * @return profile无效时返回false
     */
    public boolean openSession(long uin, ServerProfile profile,
            boolean isAllowRedict) {
        if (profile == null || profile.getProtocol() == 0)
            return false;
        mUin = uin;
        misAllowRedict = isAllowRedict;
        mReadTimeoutCount = 0;

        if (mServerProfile != null) {
            if (mServerProfile.getProtocol() != profile.getProtocol()) {
                if (mConn != null)
                    mConn.stop();
                if (profile.getProtocol() == 1)
                    mConn = new TcpConnection(this);
                else if (profile.getProtocol() == 2)
                    mConn = new HttpConnection(this);
                mServerProfile = profile;

                try {
                    if (mConn != null) {
                        mConn.start();
                    }
                } catch (Throwable e) {
                    WnsLog.e(TAG, "connection start failed", e);
                }
            }
        } else {
            if (profile.getProtocol() == 1)
                mConn = new TcpConnection(this);
            else if (profile.getProtocol() == 2)
                mConn = new HttpConnection(this);
            mServerProfile = profile;
            boolean connectStarted = false;
            try {
                connectStarted = mConn.start();
            } catch (Throwable e) {
                WnsLog.e(TAG, "connection start failed", e);
            }
            if (!connectStarted)
                SessionManager.Instance().onSessionError(this, 562);
        }
        // The new profile is stored on every path, including when the protocol did not change.
        mServerProfile = profile;
        if (mServerProfile.getServerType() == 7
                || mServerProfile.getServerType() == 8
                || mServerProfile.getServerType() == 9) {
            misAllowRedict = false;
        }

        // Entering INITING before posting MSG_CONNECT makes any error during connect or handshake
        // count as an open failure in onError. true is returned even if the post fails.
        mCurState = HANDSHAKE_INITING_STATE;
        postMessage(MSG_CONNECT, null, 0);
        return true;
    }

    /**
     * 断开连接
     */
    public void disConnect() {
        // Asynchronous: the actual disconnect runs in OnMsgProc, and nothing happens when there is
        // no connection.
        postMessage(MSG_DISCONNECT, null, 0);
    }

    /**
     * 断开全部连接不再自动连接
     */
    public void close() {
        // Drops the handshake request, fails every request with 515, then stops and discards the
        // connection; postMessage returns false while mConn is null.
        if (null != mReqMgr) {
            mReqMgr.removeHandshakeRequest();
            mReqMgr.forceAllTimeout(515, "close session");
        }

        if (null != mConn) {
            mConn.stop();
            mConn = null;
        }
    }

    /**
     * 断开全部连接不再自动连接
     */
    public void close(int closeCode) {
        // Same as close() but fails the requests with the caller's code.
        if (null != mReqMgr) {
            mReqMgr.removeHandshakeRequest();
            mReqMgr.forceAllTimeout(closeCode, "close session");
        }
        if (null != mConn) {
            mConn.stop();
            mConn = null;
        }
    }

    /**
     * Fails requests like close() but leaves the connection running.
     */
    public void forceAllTImeout() {
        if (null != mReqMgr) {
            mReqMgr.removeHandshakeRequest();
            mReqMgr.forceAllTimeout(515, "forceAllTImeout");
        }
    }

    // for MsgProc
    @Override
    public void OnMsgProc(int uMsgID, Object wParam, int lParam) {
        switch (uMsgID) {
        case MSG_CONNECT:
            // Without a profile there is nothing to connect to, so the open fails with reason 1.
            if (null == mServerProfile) {
                WnsLog.e(TAG, String.format("[Session No:%d] ", mSessionNO)
                        + "OnMsgProc mServerProfile == null!!!");
                onOpenSessionFail(1);
                return;
            }
            
            long time1 = System.currentTimeMillis();
            
            String ip = mServerProfile.getServerIP();
            // Host names are resolved through DomainManager; a null result fails the open with
            // reason 1 and no connect is attempted.
            if (!TextUtil.isIpFormat(mServerProfile.getServerIP())) {
                ip = DomainManager.Instance().getDomainIP(
                        mServerProfile.getServerIP());
                if (ip == null) {
                    onOpenSessionFail(1);
                    return;
                }
            }
            WnsLog.i(TAG, String.format("[Session No:%d] ", mSessionNO)
                    + "connect " + mServerProfile.toString());
            
            mConnectStartTime = System.currentTimeMillis();
            // Both stamps are taken around resolution, so this is the time spent resolving; it is
            // 0-ish for a literal IP.
            mDnsWaitTime = mConnectStartTime - time1;
            long cto = ConfigManager.getInstance().getSetting()
                    .getLong("ConnectTimeout");
            // The configured connect timeout is cast to int; the connection's later OnConnect or
            // onError drives the next step.
            if (mConn != null)
                mConn.connect(ip, mServerProfile.getServerPort(),
                        mServerProfile.getProxyIP(),
                        mServerProfile.getPorxyPort(), (int) cto, 0);
            break;
        case MSG_HANDLE_REQUEST:
            Request request = (Request) wParam;
            if (request == null) {
                return;
            }
            // The request was added to pending in handleRequest; a null removal means it was
            // already taken out, so it is not sent.
            if (null != mReqMgr
                    && mReqMgr.removePendingRequest(request) == null) {// 已经被取消掉了
                return;
            }
            if (mServerProfile != null) {
                // Over protocol 2 session ids are turned off before the request is packed.
                if (mServerProfile.getProtocol() == 2) {
                    mReqMgr.setSessionIdSupported(false);
                }
            }
            byte[] data = mReqMgr.handleRequest(request);
            // If packing fails, an ordinary request gets 526. A handshake is rebuilt with a fresh
            // listener and a zero session id and packed again; if that also fails the original
            // request gets 526.
            if (data == null) {
                if (!"wns.handshake".equals(request.getCommand())) {
                    request.notifyError(526, "wns package error");
                    return;
                }
                int timeout = (int) ConfigManager.getInstance().getSetting()
                        .getLong("HandshakeTimeout");
                byte operator = Operator.Unknown.operatorCode();
                if (NetworkDash.isMobile()) {
                    operator = Operator.getProviderCode(NetworkDash
                            .getAccessPoint().getProvider().getName());

                } else if (NetworkDash.isWifi()) {
                    operator = Operator.WIFI.operatorCode();
                }
                
                // 重新构造握手包
                Request handshake = new HandShakeRequest(mUin, misAllowRedict,
                        new HandShakeListener(),
                        (byte) mServerProfile.getServerType(), operator,
                        (byte) 0);
                handshake.setReqeustTimeOut(timeout);
                
                if (null != mReqMgr)
                	mReqMgr.setSessionId(0L);
                
                data = mReqMgr.handleRequest(handshake);
                if (data == null) {
                    request.notifyError(526, "wns package error");
                    return;
                }
            }
            // The request is stamped with the connection's address, port, queue time and type
            // before its bytes and timeouts go to SendData.
            request.setServerIP(mConn.getServerIP());
            request.setServerPort(mConn.getServerPort());
            request.setPushQueueTime(System.currentTimeMillis());
            request.setProtocol(mConn.getConnectionType());
            mConn.SendData(data, request.getSeqNo(), request.getSendTimeout(),
                    request.getRecvTimeout());
            break;
        case MSG_CHECK_TIMEOUT:
            // checkRequestsTimeout returns how many more consecutive timeouts to add, then the
            // threshold is checked.
            mReadTimeoutCount += mReqMgr.checkRequestsTimeout();// 返回连续超时次数。
            checkIsReadTimeOutTooMany();
            break;
        case MSG_DISCONNECT:
            if (mConn != null)
                mConn.disconnect();
            break;
        default:
            WnsLog.e(TAG, String.format("[Session No:%d] ", mSessionNO)
                    + "OnMsgProc unknow uMsgID = " + uMsgID);
            break;
        }
        return;
    }

    /**
     * 检查请求超时
     */
    public boolean checkRequestsTimeout() {
        // With no requests there is nothing to check and true is returned without posting;
        // otherwise the result is whether the check could be queued.
        if(mReqMgr.isEmpty()){
            return true;
        }
        return postMessage(MSG_CHECK_TIMEOUT, null, 0);
    }

    public void onOpenSessionFail(int reason) {
        // The done time together with mConnectStartTime gives getOpenSessionTimecost.
        mOpenSessionDoneTime = System.currentTimeMillis();
        mCurState = HANDSHAKE_NO_INIT_STATE;
        SessionManager.Instance().onOpenSessionFail(this, reason);
    }

    public void onOpenSessionSuccess(int reason) {
        mOpenSessionDoneTime = System.currentTimeMillis();
        mCurState = HANDSHAKE_INITED_STATE;
        SessionManager.Instance().onOpenSessionSuccess(this, reason);
    }

    /** mConnStateProxy for IConnectionCallback **/

    @Override
    public boolean OnConnect(boolean bSucceed, int socketstatus) {
        if (bSucceed) {
            connectStatistic(socketstatus);
            sendHandShake();// 连接上之后调用
        } else {
            connectStatistic(socketstatus);
            onOpenSessionFail(1);
        }
        return true;
    }

    @Override
    public boolean OnDisconnect() {
        WnsLog.i(TAG, String.format("[Session No:%d] ", mSessionNO)
                + "OnDisconnect");
        // Resetting the buffer keeps partial bytes from this connection out of the next one's
        // packets.
        mWupBuffer.reset();
        if (mReqMgr != null) {
            mReqMgr.removeHandshakeRequest();
            mReqMgr.remainRequest();
        }
        return true;
    }

    @Override
    public boolean onError(int socketStatus) {
        WnsLog.e(TAG, String.format("[Session No:%d] ", mSessionNO)
                + "onError socketStatus " + socketStatus);
        switch (mCurState) {
        case HANDSHAKE_INITING_STATE:
            // 握手失败
            mReqMgr.removeHandshakeRequest();
            if (socketStatus == 526)
                onOpenSessionFail(3);
            else
                onOpenSessionFail(2);
            break;
        case HANDSHAKE_INITED_STATE:
            mCurState = HANDSHAKE_NO_INIT_STATE;
            mReqMgr.remainRequest();
            SessionManager.Instance().onSessionError(this, socketStatus);
            break;
        default:
            WnsLog.e(TAG, String.format("[Session No:%d] ", mSessionNO)
                    + "onError wrong state = " + mCurState);
            break;
        }
        return true;
    }

    @Override
    public boolean onStart() {
        if (null != mServerProfile) {
            if (mServerProfile.getProtocol() == 1) {
                Thread.currentThread().setName("TcpSession");
            } else if (mServerProfile.getProtocol() == 2) {
                Thread.currentThread().setName("HttpSession");
            }
        }

        return true;
    }

    @Override
    public boolean onSendBegin(int seqNo) {
        return mReqMgr.onSendBegin(seqNo);
    }

    @Override
    public boolean onSendEnd(int seqNo) {
        final boolean ret = mReqMgr.onSendEnd(seqNo);
        if (isWaiting()) {
            SessionManager.Instance().onIdle();// 通知sessionManager这里空闲了
        }
        return ret;
    }

    @Override
    public boolean OnRecv(byte[] data) {
        if (mWupBuffer != null) {
            int wakeId = -1;
            try {
                if (!WnsGlobal.isForeground()) // Foreground will not wake up
                // phone
                {
                    long delayTime = ConfigManager
                            .getInstance()
                            .getSetting()
                            .getLong("WakeLockOnRecvLife", 1000L);
                    wakeId = WakeLockManager.getInstance().acquire(
                            Global.getContext(), delayTime);
                }
                mWupBuffer.append(data);
            } catch (WnsSocketExecption e) {
                WnsLog.e(TAG, String.format("[Session No:%d] ", mSessionNO)
                        + "OnRecv", e);
                disConnect();
                onError(e.errCode);
                return false;
            } catch (Exception err) {
                WnsLog.e(TAG, String.format("[Session No:%d] ", mSessionNO)
                        + "OnRecv", err);
                return false;
            } finally {
                WakeLockManager.getInstance().release(wakeId);
            }
        }
        return true;
    }

     /** mConnStateProxy end **/

    @Override
    public boolean OnTimeOut(int seqNo, int reason) {
        WnsLog.d(TAG, String.format("[Session No:%d] ", mSessionNO)
                + "OnTimeOut seqNo = " + seqNo + ",reason = " + reason);
        switch (reason) {
        case 514:
             mCurState = HANDSHAKE_NO_INIT_STATE;
             disConnect();
             SessionManager.Instance().onSessionError(this, 514);
             break;
        case 527:
        case 515:
            mReqMgr.notifyReadTimeout(seqNo);
            mReadTimeoutCount++;
            checkIsReadTimeOutTooMany();
            break;
        case 530:
            mReqMgr.addReadTimeout(seqNo);
            break;
        default:
             break;
        }
        return true;
    }

    /**
     * The request is added to pending before posting so OnMsgProc can remove it; a failed post
     * reports 520 to the request. The connection is woken whether or not the post worked.
     */
    public boolean handleRequest(Request r) {
        if (r == null) {
            WnsLog.e(TAG, String.format("[Session No:%d] ", mSessionNO)
                    + "handleRequest request == null");
            return false;
        }

        WnsLog.d(TAG, String.format("[Session No:%d] ", mSessionNO)
                + String.format("[S:%d] ", r.getSeqNo())
                + String.format("[C:%s] ", r.getCommand()) + "handleRequest");
        lastReqTime = System.currentTimeMillis();
        mReqMgr.addPendingRequest(r);
        r.setSessionNo(mSessionNO);
        boolean success = postMessage(MSG_HANDLE_REQUEST, r, 0);
        if (!success) {
            r.notifyError(520, "wns not ready");
        }

        if (mConn != null)
            mConn.wakeUp();
        return success;
    }

    /** messageProc end **/

    public boolean isWaiting() {
        switch (mCurState) {
        case HANDSHAKE_INITING_STATE:
            return false;
        case HANDSHAKE_INITED_STATE:
            if (mReqMgr.isAllSendDone()) {
                return true;
            } else {
                return false;
            }
        case HANDSHAKE_NO_INIT_STATE:
            return true;
        default:
            break;
        }
        return true;
    }

    public boolean isAvailable() {
        return mCurState == HANDSHAKE_INITED_STATE;
    }

    /**
     * Like isWaiting, but an INITED session is idle only when the request manager's weight is 0.
     */
    public boolean isIdle() {
        switch (mCurState) {
        case HANDSHAKE_INITING_STATE:
            return false;
        case HANDSHAKE_INITED_STATE:
            if (mReqMgr.getWeight() == 0)
                return true;
            else
                return false;
        case HANDSHAKE_NO_INIT_STATE:
            return true;
        default:
            break;
        }
        return true;
    }

    public int getSessionNO() {
        return mSessionNO;
    }

    public void setSessionNO(int mSessionNO) {
        this.mSessionNO = mSessionNO;
    }

    public long getDnsWaitTime() {
        return mDnsWaitTime;
    }

    /**
     * Time from the connect stamp to the latest success or failure, e.g. 1000 to 1250 gives 250
     * ms.
     */
    public long getOpenSessionTimecost() {
        return mOpenSessionDoneTime - mConnectStartTime;
    }

    public int getWeight() {
        return mReqMgr.getWeight();
    }

    public boolean isNoRequest() {
        return mReqMgr.isEmpty();
    }

    public ServerProfile getServerProfile() {
        return mServerProfile;
    }

    public ServerProfile getRedictServerProfile() {
        return mRedictServerProfile;
    }

    public boolean isCrossOpr() {
        return mCrossOpr;
    }

    /**
     * Receives the handshake result; progress callbacks are ignored.
     */
    private class HandShakeListener implements OnDataSendListener {
        @Override
        public void onDataSendProgress(long taskId, boolean done, byte[] data) {
        }

        @Override
        public void onDataSendSuccess(long taskId, int totalLen, Object data,
                boolean b) {
            // Null data reports the open as a plain success.
            if (data == null) { // we treat NULL data as success. for handshake
                // without response
                onOpenSessionSuccess(0);
                return;
            }

            QmfDownstream rsp = (QmfDownstream) data;

            // there may be situation that responsed data can be null, especial
            // for handshake without response
            if (null != rsp.BusiBuff && rsp.BusiBuff.length != 0) {
                WnsCmdHandShakeRsp apRsp = WupTool.decodeWup(
                        WnsCmdHandShakeRsp.class, rsp.BusiBuff);
                if (apRsp == null) {
                    onOpenSessionFail(2);
                    return;
                }

                // 这里进行域名运营商的设置
                if (apRsp.clientinfo != null && apRsp.clientinfo.length() >= 1) {
                    // A non-empty client info string sets the client IP and operator through
                    // setWifiOperator.
                    setWifiOperator(apRsp.clientinfo);
                }
                mCrossOpr = (apRsp.cross_opr == 1);
                WnsLog.i(TAG, String.format("[Session No:%d] ", mSessionNO)
                        + String.format("[S:%d] ", rsp.Seq) + "HandShake success [clientinfo = "
                        + apRsp.clientinfo + ",uprinciple = "
                        + apRsp.uprinciple + ",cross_opr = " + apRsp.cross_opr + "]");

                // Only the first redirect entry is used and the list is cleared. If its IP equals
                // the current server IP the open succeeds with 0; otherwise a redirect profile
                // keeps the proxy and protocol with server type 2, and the open succeeds with
                // reason 1.
                if (apRsp.redirect.size() > 0) {
                    IpInfo info = IpInfoManager.toIpInfo(apRsp.redirect.get(0),
                            0);
                    apRsp.redirect.clear();
                    // 如果返回的IP与当前登录IP一样，则认为已连接。
                    if (mServerProfile.getServerIP().equals(info.ip)) {
                        onOpenSessionSuccess(0);
                        return;
                    } else {
                        WnsLog.w(TAG, "HandShake need redirect ip = " + info.ip
                                + ", port = " + info.port);
                        mRedictServerProfile = new ServerProfile(info.ip,
                                info.port, mServerProfile.getProxyIP(),
                                mServerProfile.getPorxyPort(),
                                mServerProfile.getProtocol(),
                                2);
                        onOpenSessionSuccess(1);
                    }
                } else {
                    onOpenSessionSuccess(0);
                }

            } else {
                onOpenSessionSuccess(0);
            }
        }

        @Override
        public void onDataSendFailed(long taskId, int errCode, String msg) {
            // Any send failure of the handshake fails the open with reason 2.
            onOpenSessionFail(2);
        }

    }

    public long getLastReqTime() {
        return lastReqTime;
    }

    public boolean isFirstHBBack() {
        return firstHBBack;
    }

    public void setFirstHBBack(boolean b) {
        firstHBBack = b;
    }

    /**
     * Downstream packets and TLV pieces reset the timeout count and go to the RequestManager;
     * OnAddTimeOut is routed to OnTimeOut with reason 530.
     */
    private WupBufferSink mWBSink = new WupBufferSink() {

        @Override
        public boolean OnRecvDownStream(byte[] pData) {
            mReadTimeoutCount = 0;
            return mReqMgr.OnRecv(pData);
        }

        @Override
        public boolean OnAddTimeOut(int seqNo) {
            return OnTimeOut(seqNo, 530);
        }

        @Override
        public boolean OnRecvTlv(boolean first, boolean last, int seq, byte[] data) {
            mReadTimeoutCount = 0;
            return mReqMgr.onTlvRecv(first, last, seq, data);
        }
    };
    
    /**
     * Lets the RequestManager query sends (false when there is no connection), report errors
     * through onError and resend through handleRequest, which re-adds the request to pending.
     */
    private RequestManagerSink mRMSink = new RequestManagerSink() {
        @Override
        public int getSessionNo() {
            return mSessionNO;
        }

        @Override
        public boolean isSendDone(int seqNo) {
            boolean ret = false;
            if (null != mConn) {
                ret = mConn.isSendDone(seqNo);
            }
            return ret;
        }

        @Override
        public void onSessionError(int error) {
            Session.this.onError(error);
        }

        @Override
        public boolean reSend(Request r) {
            return handleRequest(r);
        }
    };
}
