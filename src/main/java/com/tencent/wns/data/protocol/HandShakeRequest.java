/*
 * Sends an unencrypted wns.handshake command that asks whether the connection should move to
 * another server. It carries the redirect flag plus connection info: IP preference, operator code
 * and background state. The callback is notified before the reply is examined, and the decoded
 * redirect list is used here only to write statistics. Each outcome is recorded under
 * wns.internal.handshake.
 */
package com.tencent.wns.data.protocol;

import com.tencent.base.data.Convert;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.config.Operator;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_SERVICE.SdkConnMgrInfo;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdHandShakeReq;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdHandShakeRsp;
import com.tencent.wns.jce.QMF_SERVICE.WnsIpInfo;
import com.tencent.wns.util.WupTool;
import com.tencent.wns.util.crypt.Cryptor;
import com.tencent.wns.util.crypt.EmptyCryptor;

import java.util.ArrayList;

/**
 * HandShakeRequest 用于刷新重定向IP
 */
public class HandShakeRequest extends Request {
    private final static String TAG = "HandShakeRequest";

    /**
     * Encoded as 1 or 0 in WnsCmdHandShakeReq.
     */
    boolean needRedirect = false;
    private byte ipPrinciple = 4;
    private byte apnType = Operator.Unknown.operatorCode();
    private byte isBackground = 0;

    public HandShakeRequest(long uin, boolean redirect, OnDataSendListener listener, byte ipPrinciple, byte apnType, byte isBackground) {
        super(uin);
        setCommand("wns.handshake");
        setCallback(listener);

        needRedirect = redirect;

        this.ipPrinciple = ipPrinciple;
        this.apnType = apnType;
        this.isBackground = isBackground;
    }

    @Override
    byte[] getBusiData() {
        WnsLog.i(TAG,
                String.format("[Session No:%d] ", mSessionNO) + String.format("[S:%d] ", getSeqNo()) + "getBusiData needRedirect = " + needRedirect
                        + ",ipPrinciple = " + ipPrinciple + ",apnType =" + apnType + ",isBackground = " + isBackground);
        return WupTool.encodeWup(new WnsCmdHandShakeReq(needRedirect ? 1 : 0, new SdkConnMgrInfo(ipPrinciple, apnType, isBackground)));
    }

    /**
     * No body encryption, so this request does not depend on any stored ticket key.
     */
    @Override
    protected Cryptor getCryptor() {
        return new EmptyCryptor();
    }

    @Override
    void requestFailed(int errCode, String errMsg) {
        WnsLog.e(TAG, String.format("[Session No:%d] ", mSessionNO) + String.format("[S:%d] ", getSeqNo()) + "HandShakeRequest Failed errCode = " + errCode);
        if (mCallback != null)
            mCallback.onDataSendFailed(getResponseUin(), errCode, errMsg);
        // For code 526 the statistic carries WupTool's last error and the access collector is
        // delivered and flushed at once; other codes only record the statistic.
        if (errCode == 526) {
            statistic("wns.internal.handshake", errCode, "no need redirect current errMessage = " + WupTool.getLastError());
            AccessCollector.getInstance().forceDeliver();
            AccessCollector.getInstance().flush();
        } else {
            statistic("wns.internal.handshake", errCode, "no need redirect");
        }
    }

    @Override
    void requestSuccess(QmfDownstream stream) {
        if (stream == null) {
            return;
        }

        // Listeners receive the undecoded stream with result 0, whether or not a redirect follows.
        if (mCallback != null) {
            mCallback.onDataSendSuccess(getResponseUin(), 0, stream, false);
        }

        byte[] data = stream.BusiBuff;
        if (data != null && data.length > 0) {
            WnsCmdHandShakeRsp rsp = WupTool.decodeWup(WnsCmdHandShakeRsp.class, data);

            // Only the first redirect entry is logged: its integer IP is turned into four bytes
            // and formatted as a dotted IPv4 string for the statistic message.
            if (rsp != null && rsp.redirect != null && rsp.redirect.size() > 0) {
                WnsIpInfo ipInfo = (WnsIpInfo) rsp.redirect.get(0);
                byte[] byteIp = Convert.intToBytes(ipInfo.ip);
                String strIp = Convert.IPv4ToStr(byteIp);

                String msg = "need redirect ip = " + strIp + ",port = " + ipInfo.port;
                statistic("wns.internal.handshake", stream, msg);
            } else {
                statistic("wns.internal.handshake", stream, "no need redirect");
            }
        } else {
            statistic("wns.internal.handshake", stream, "no need redirect");
        }
    }
}
