/*
 * Requests an anonymous UID with wns.getanonymousuid and protects the reply with an ECDH key
 * exchange. getBusiData generates a key pair and sends its public key with the caller's extra
 * bytes. requestSuccess reads the server's public key from the downstream Extra, derives the
 * shared key, then decrypts and decodes the body. It gives the caller the returned extra, the
 * anonymous ID and a B2Ticket. getBusiData must run before requestSuccess, which uses the ecdh
 * instance it creates.
 */
package com.tencent.wns.data.protocol;

import com.tencent.wns.jce.QMF_SERVICE.WnsCmdGetAnonyUidExtraRsp;

import com.qq.jce.wup.UniAttribute;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdGetAnonymousUidBusiReq;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdGetAnonymousUidBusiRsp;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdLoginRsp;
import com.tencent.wns.openssl.OpenSSLNative;
import com.tencent.wns.util.WupTool;

import oicq.wlogin_sdk.tools.cryptor;

public class GetUidAnonyRequest extends Request {
    private byte[] extra;
    private OpenSSLNative ecdh;
    /**
     * True when no public key was generated; the reply body is then decoded without decryption.
     */
    private boolean ecdhFail;

    public GetUidAnonyRequest(long lAppID, byte[] extra) {
    	super(lAppID); 
    	this.extra = extra;
        setCommand("wns.getanonymousuid");
    }

    @Override
    byte[] getBusiData() {
    	ecdh = new OpenSSLNative();
    	// The key pair is tied to the UIN string, and the same string is passed again when
    	// deriving the shared key.
    	byte[] pubkey = ecdh.generatePubKeyPro(String.valueOf(getUIN()));
    	// status 1 tells the server that no ECDH public key could be generated
    	byte status = (byte)((pubkey != null && pubkey.length > 0)? 0:1);
    	// Kept so that requestSuccess knows whether the reply needs decrypting.
    	ecdhFail = (status != 0);
        
    	WnsCmdGetAnonymousUidBusiReq req = new WnsCmdGetAnonymousUidBusiReq(pubkey, extra,status);
        return WupTool.encodeWup(req);
    }

    @Override
	void requestSuccess(QmfDownstream downstream) {
        if (downstream == null) return;
        // An empty body skips decoding and the callback but still reaches the statistic at the
        // end.
        if (downstream.BusiBuff != null && downstream.BusiBuff.length > 0)
        {
            UniAttribute attr = new UniAttribute();
            attr.setEncodeName("utf-8");
            // The server key sits in the Extra field, under the attribute named by the reply's
            // ServiceCmd.
            attr.decode(downstream.Extra);        
            WnsCmdGetAnonyUidExtraRsp rsp = (WnsCmdGetAnonyUidExtraRsp) attr.get(downstream.ServiceCmd);
            
            byte[] server_pub = rsp != null? rsp.public_serverkey:null;
            // Without a server key the key stays null, and that counts as failure 601 only when
            // key generation had succeeded.
            byte[] key = server_pub != null?ecdh.generatePriKeyPro(server_pub, String.valueOf(getUIN())):null;
            if (!ecdhFail && key == null)
            {
                requestFailed(601, "no pub key return from svr  or ecdh failed");
            }
            else
            {
                byte[] busidata = downstream.BusiBuff;
                // The body is decrypted with the shared key, and a null result is reported below
                // as 601.
                if (!ecdhFail) busidata = cryptor.decrypt(busidata, 0, busidata.length, key); 
                
                if (busidata != null)
                {
                	WnsCmdGetAnonymousUidBusiRsp anonymousRsp = WupTool.decodeWup(WnsCmdGetAnonymousUidBusiRsp.class, busidata);
                	
                	if (anonymousRsp != null)
                	{
                		WnsCmdLoginRsp sk = anonymousRsp.secret_key;
                		if (sk != null)
                		{
                			if (mCallback != null)
                			{
                				// The result order is extra bytes, then the anonymous ID, then the
                				// B2Ticket built from the secret key and the downstream UIN.
                				Object[] r = new Object[]{
                						anonymousRsp.extra,
                						anonymousRsp.anonymousId,
                						new B2Ticket(downstream.Uin, sk.B2, sk.GTKEY_B2, sk.UID)
                				};
                				mCallback.onDataSendSuccess(getResponseUin(), 0, r, mHasTlv);
                			}
                		}
                		else
                		{
                			// A decoded reply without a secret key fails with 526 and a fixed
                			// message.
                			requestFailed(526, "\u670d\u52a1\u5668\u56de\u5e94\u9519\u8bef");
                		}
                	}
                	else requestFailed(601, "decode rsp is null");
                }
                else requestFailed(601, "ecdh decrypt failed");
            }
        }

        // Recorded for every non-null downstream, including replies already reported as failures
        // above.
        statistic(getCommand(), downstream, "protocol = " + getProtocol());
	}
}
