/*
 * Performs a login without an existing uin by key agreement. getBusiData creates an OpenSSLNative
 * instance, derives a public key from mId and sends it with mId in a WnsCmdLoginNoUinReq, and the
 * outer packet goes through EmptyCryptor. requestSuccess reads the assigned uin and the server
 * public key from the downstream Extra. It then derives a shared key with the same ecdh instance
 * and mId, decrypts BusiBuff with that key, and decodes a WnsCmdLoginRsp into a B2Ticket for the
 * callback. The ecdh field carries state between the two phases, so getBusiData must run before
 * requestSuccess on the same object.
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

public class NoUinGetB3Request extends Request {

    private static final String TAG = "NoUinRequest";
    private String mId;
    /**
     * Created in getBusiData and reused in requestSuccess to finish the key agreement; it stays
     * null until getBusiData has run.
     */
    OpenSSLNative ecdh;
    private byte[] mKey;

    public NoUinGetB3Request(String id, long uin) {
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
            // The same mId is passed here and to generatePriKeyPro later, so both halves of the
            // agreement must see one unchanged id.
            mKey = ecdh.generatePubKeyPro(mId);
            param = new WnsCmdLoginNoUinReq(mKey, mId);
        } catch (Throwable t) {
            WnsLog.i(TAG, "NoUinRequest getBusiData Faild", t);
            // Catching Throwable also covers errors thrown by the native layer; a null return
            // means no business body is produced.
            return null;
        }

        return WupTool.encodeWup(param);
    }

    @Override
    protected Cryptor getCryptor() {
        // Only the response body gets real decryption, with the agreed key in requestSuccess; the
        // outer request packet has no ticket key applied.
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
            // If Extra is missing or does not hold a WnsCmdLoginNoUinRsp, the exception is logged,
            // uin stays 0 and serverPublicKey stays null, which leads to the 526 failure below.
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
                // If ecdh is still null because getBusiData never ran, this throws and is caught,
                // so BusiBuff becomes null; a null agreed key has the same effect.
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
        // With a server key present, a body that was absent, empty, undecryptable or lost to a
        // failed agreement reports error 526 here.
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
                // The decoded B2, GTKEY_B2 and UID are wrapped with the newly assigned uin into
                // the ticket passed on success.
                mCallback.onDataSendSuccess(uin, 0, new B2Ticket(uin, rsp.B2, rsp.GTKEY_B2, rsp.UID), mHasTlv);
            }
        }

        // Statistics and the collector flush run on every path past the null check, whether the
        // login succeeded or failed.
        statistic("wns.internal.login.b2", downstream, "protocol = " + getProtocol());
        AccessCollector.getInstance().forceDeliver();
        AccessCollector.getInstance().flush();
    }

    public void setId(String id) {
        this.mId = id;
    }

}
