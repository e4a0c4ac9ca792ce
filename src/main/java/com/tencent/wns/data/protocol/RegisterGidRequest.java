/*
 * Requests a gid from the server by sending an empty WnsCmdRegisterGidReq. getCryptor picks the
 * key for the outer packet from the login type and the tickets stored locally for the uin.
 * requestSuccess decodes a WnsCmdRegisterGidRsp, passes its gid to the callback, then records
 * statistics and flushes the AccessCollector.
 */
package com.tencent.wns.data.protocol;

import com.tencent.wns.jce.QMF_SERVICE.WnsCmdRegisterGidReq;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdRegisterGidRsp;

import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.util.WupTool;
import com.tencent.wns.util.crypt.Cryptor;
import com.tencent.wns.util.crypt.EmptyCryptor;
import com.tencent.wns.util.crypt.WNSCryptor;

public class RegisterGidRequest extends Request {
    private static final String TAG = "RegisterGidRequest";
    private String code;

    public RegisterGidRequest(long uin, int loginType) {
        super(uin);
        setLoginType(loginType);
    }

    @Override
    byte[] getBusiData() {
        WnsCmdRegisterGidReq req = new WnsCmdRegisterGidReq();

        return WupTool.encodeWup(req);
    }

    @Override
    protected Cryptor getCryptor() {
        Cryptor cryptor;
        // login types 1-3 use the B2 ticket key, 0 and 4 use the A2 st key
        switch (getLoginType()) {
            case 1:
            case 2:
            case 3:
                // This assigns the inherited b2ticket field as a side effect; for example,
                // loginType 2 with a stored ticket whose B2Gt is non-null yields WNSCryptor with
                // mode 0x1 and that key.
                b2ticket = TicketDB.getLocalB2Ticket(getUIN());

                // A missing ticket or a missing key does not stop the request; it falls back to
                // EmptyCryptor and is still sent.
                if (null != b2ticket) {
                    if (b2ticket.getB2Gt() != null) {
                        cryptor = new WNSCryptor((byte) 0x1, b2ticket.getB2Gt());
                        break;
                    } else {
                        cryptor = new EmptyCryptor();
                        break;
                    }
                } else {
                    cryptor = new EmptyCryptor();
                    break;
                }
            case 0:
            case 4:
                // This likewise assigns the inherited a2ticket field; loginType 0 or 4 with a
                // stored st key gives WNSCryptor with mode 0x3.
                a2ticket = TicketDB.getLocalA2Ticket(getUIN());
                if (null != a2ticket) {
                    if (a2ticket.getStKey() != null) {
                        cryptor = new WNSCryptor((byte) 0x3, a2ticket.getStKey());
                        break;
                    } else {
                        cryptor = new EmptyCryptor();
                        break;
                    }
                } else {
                    cryptor = new EmptyCryptor();
                    break;
                }
            default:
                // Any other login type, such as 5 or -1, is sent through EmptyCryptor.
                cryptor = new EmptyCryptor();
                break;
        }
        return cryptor;
    }

    @Override
    void requestFailed(int errCode, String id) {
        WnsLog.e(TAG, String.format("[S:%d] ", getSeqNo()) + "RegisterGidRequest failed errCode = " + errCode);
        if (mCallback != null) {
            mCallback.onDataSendFailed(this.getResponseUin(), errCode, id);
        }
        statistic(getCommand(), errCode, "protocol = " + getProtocol());
    }

    @Override
    void requestSuccess(QmfDownstream downstream) {
        if (downstream == null) {
            return;
        }

        byte[] BusiBuff = downstream.BusiBuff;
        // A null or empty body skips decoding and the callback, but statistics are still recorded
        // below.
        if (BusiBuff != null && BusiBuff.length > 0) {
            WnsLog.i(TAG, String.format("[S:%d] ", getSeqNo()) + "RegisterGidRequest success");

            WnsCmdRegisterGidRsp rsp = WupTool.decodeWup(WnsCmdRegisterGidRsp.class,
                    downstream.BusiBuff);

            if (rsp == null) {
                WnsLog.e(TAG, "WnsCmdGetGidByBusiIdRsp null");
                // Returning here also skips the statistic call and the collector flush at the end
                // of the method.
                return;
            }

            if (mCallback != null) {
                mCallback.onDataSendSuccess(this.getResponseUin(), 0, rsp.gid, mHasTlv);
            }
        }
        statistic(getCommand(), downstream, "protocol = " + getProtocol());
        AccessCollector.getInstance().forceDeliver();
        AccessCollector.getInstance().flush();
    }

    /**
     * Also stores code and the open id; getCryptor still depends only on the login type and the
     * uin.
     */
    public RegisterGidRequest(String code, long uin, int loginType, String openId) {
        super(uin);
        this.code = code;
        setOpenId(openId);
        setLoginType(loginType);
    }

}
