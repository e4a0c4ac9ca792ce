/*
 * Logs in a device that has no uin yet through a key agreement. getBusiData builds an
 * OpenSSLNative instance, derives a public key from mId and sends it with mId in a
 * WnsCmdLoginNoUinReq, and the outer packet goes through EmptyCryptor. requestSuccess takes the
 * assigned uin and the server public key from the downstream Extra. It then derives a shared key
 * with that same ecdh object and mId, decrypts BusiBuff, and turns the decoded WnsCmdLoginRsp into
 * a B2Ticket for the callback. The two phases share the ecdh field, so getBusiData has to run on
 * this object before requestSuccess.
 */
package com.tencent.wns.data.protocol;

import com.tencent.wns.jce.QMF_SERVICE.WnsCmdLoginNoUinReq;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdLoginNoUinRsp;

import com.qq.jce.wup.UniAttribute;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdLoginRsp;
import com.tencent.wns.openssl.OpenSSLNative;
import com.tencent.wns.util.WupTool;
import com.tencent.wns.util.crypt.Cryptor;
import com.tencent.wns.util.crypt.EmptyCryptor;

import oicq.wlogin_sdk.tools.cryptor;

public class NoUinRequest extends Request {

    private static final String TAG = "NoUinRequest";
    private String mId;
    /**
     * Assigned in getBusiData and needed again in requestSuccess; it is null before getBusiData
     * runs.
     */
    OpenSSLNative ecdh;
    private byte[] mKey;

    public NoUinRequest(String id, long uin) {
        super(uin);
        setCommand("wns.loginnouin");
        setId(id);
    }

    @Override
    byte[] getBusiData() {
        WnsLog.i(TAG, "NoUinRequest getBusiData");
        WnsCmdLoginNoUinReq param;
        try {
            ecdh = new OpenSSLNative();
            // mId feeds both this call and generatePriKeyPro, so it must stay the same between
            // sending and receiving.
            mKey = ecdh.generatePubKeyPro(mId);
            param = new WnsCmdLoginNoUinReq(mKey, mId);
        } catch (Throwable t) {
            WnsLog.i(TAG, "NoUinRequest getBusiData Faild", t);
            // Throwable is caught so native errors are covered too; returning null leaves the
            // request without a business body.
            return null;
        }

        return WupTool.encodeWup(param);
    }

    @Override
    protected Cryptor getCryptor() {
        // The request body is not wrapped with a ticket key; decryption with the agreed key
        // happens only on the response in requestSuccess.
        return new EmptyCryptor();
    }

    public String getId() {
        return mId;
    }

    @Override
    void requestFailed(int errCode, String id) {
        WnsLog.e(TAG, String.format("[S:%d] ", getSeqNo()) + "NoUinRequest failed errCode = " + errCode);
        if (mCallback != null) {
            mCallback.onDataSendFailed(0, errCode, id);
        }
        statistic("wns.internal.login.b2", errCode, "protocol = " + getProtocol());
    }

    @Override
    void requestSuccess(QmfDownstream downstream) {
        if (downstream == null) {
            return;
        }

        long uin = 0;
        byte[] serverPublicKey = null;
        byte[] BusiBuff = downstream.BusiBuff;
        try {
            UniAttribute uniAtt = new UniAttribute();
            // A missing Extra or one without a WnsCmdLoginNoUinRsp is logged, leaving uin at 0 and
            // serverPublicKey null, so error 526 is reported below.
            uniAtt.decode(downstream.Extra);
            WnsCmdLoginNoUinRsp extra = (WnsCmdLoginNoUinRsp) uniAtt.get("wns.loginnouin");
            uin = extra.uin_id_ex;
            serverPublicKey = extra.public_serverkey;
        } catch (Exception e) {
            WnsLog.e(TAG, "Extra Decode Failed", e);
        }

        setUIN(uin);
        setResponseUin(uin);

        if (serverPublicKey == null) {
            if (mCallback != null) {
                mCallback.onDataSendFailed(uin, 526, "服务器的公钥获取失败");
            }
        } else if (BusiBuff != null) {
            try {
                // A null ecdh, meaning getBusiData never ran, throws here and is caught, turning
                // BusiBuff into null; a null result from this call does the same.
                byte[] pwOutd = ecdh.generatePriKeyPro(serverPublicKey, mId);
                if (pwOutd != null) {
                    BusiBuff = cryptor.decrypt(BusiBuff, 0, BusiBuff.length, pwOutd);
                } else {
                    BusiBuff = null;
                }
            } catch (Exception e) {
                WnsLog.e(TAG, "Key Agree Failed", e);
                BusiBuff = null;
            }
        }
        // When the server key exists but the body is missing, empty, or failed decryption or
        // agreement, error 526 goes to the callback.
        if (serverPublicKey != null && (BusiBuff == null || BusiBuff.length <= 0)) {
            if (mCallback != null) {
                mCallback.onDataSendFailed(uin, 526, "服务器回应读取失败");
            }
        } else if (serverPublicKey != null) {
            WnsLog.i(TAG, String.format("[S:%d] ", getSeqNo()) + "UinRequest success");
            WnsCmdLoginRsp rsp = WupTool.decodeWup(WnsCmdLoginRsp.class, BusiBuff);
            if (rsp == null) {
                WnsLog.e(TAG, "WnsCmdLoginRsp null");
                if (mCallback != null) {
                    mCallback.onDataSendFailed(uin, 526, "服务器回应错误");
                }
            } else if (mCallback != null) {
                // The B2, GTKEY_B2 and UID from the reply are combined with the assigned uin into
                // the B2Ticket handed over on success.
                mCallback.onDataSendSuccess(uin, 0, new B2Ticket(uin, rsp.B2, rsp.GTKEY_B2, rsp.UID), mHasTlv);
            }
        }

        // Reached on success and on every failure after the null check, so statistics and the
        // flush always follow a response.
        statistic("wns.internal.login.b2", downstream, "protocol = " + getProtocol());
        AccessCollector.getInstance().forceDeliver();
        AccessCollector.getInstance().flush();
    }

    public void setId(String id) {
        this.mId = id;
    }

}
