/*
 * Asks the server, under command wns.getuid, to turn a credential of a given type into a user id
 * and OAuth tokens. getBusiData encodes type, code and extra into a WnsCmdGetUidByBusiIdReq.
 * getCryptor picks the body key from a locally stored A2 or B2 ticket, chosen by login type.
 * requestSuccess decodes the reply into a ConcreteOAuthClient and hands it to the callback. Errors
 * go through requestFailed, which both notifies the callback and records a statistic, so the
 * decode and ticket checks in requestSuccess return right after calling it.
 */
package com.tencent.wns.data.protocol;

import android.text.TextUtils;

import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.B2Ticket;
import com.tencent.edu.kernel.login.storage.UserId;
import com.tencent.wns.data.UserInfoObj;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_SERVICE.UserInfo;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdGetUidByBusiIdReq;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdGetUidByBusiIdRsp;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdLoginRsp;
import com.tencent.wns.oauth.ConcreteOAuthClient;
import com.tencent.wns.oauth.OAuthToken;
import com.tencent.wns.util.WupTool;
import com.tencent.wns.util.crypt.Cryptor;
import com.tencent.wns.util.crypt.EmptyCryptor;
import com.tencent.wns.util.crypt.WNSCryptor;

public class GetUidByBusiIdRequest extends Request {
    private final static String TAG = "GetUidByBusiIdRequest";
    /**
     * Credential kind, sent to the server as given; the TYPE_OAUTH_* constants below are the
     * values callers pass.
     */
    private int type;
    private String code;
    private byte[] extra;

    public static final int TYPE_OAUTH_WECHAT = 0;
    public static final int TYPE_OAUTH_QQ = 1;
    public static final int TYPE_OAUTH_BUSI = 5;

    /**
     * Variant without a credential code or extra bytes; both go out as null in the request.
     */
    public GetUidByBusiIdRequest(int type, long uin, int loginType) {
        this(type, null, uin, loginType, null);
    }

    public GetUidByBusiIdRequest(int type, String code, long uin, int loginType, byte[] extra) {
        super(uin);
        setCommand("wns.getuid");
        this.type = type;
        this.code = code;
        setLoginType(loginType);
        this.extra = extra;
    }

    /**
     * Serializes the three request fields with WupTool; code and extra may be null when the short
     * constructor was used.
     */
    @Override
    byte[] getBusiData() {
        WnsLog.i(TAG, "GetUidByBusiIdRequest getBusiData,  type=" + type);
        return WupTool.encodeWup(new WnsCmdGetUidByBusiIdReq(type, code, extra));
    }

    /**
     * Chooses how the request body is encrypted, with the key taken from the ticket stored for
     * this uin; the ticket is also kept in the inherited a2ticket or b2ticket field. The
     * WNSCryptor mode byte is 3 for the A2 key and 1 for the B2 key. Any other login type, a
     * missing ticket or a ticket without a key falls back to EmptyCryptor.
     */
    @Override
    protected Cryptor getCryptor() {
        int loginType = getLoginType();
        // login types 0/4 use the A2 ST key, 1/3 the B2 GT key
        switch (loginType) {
            case 0:
            case 4:
                a2ticket = TicketDB.getLocalA2Ticket(getUIN());
                if (a2ticket != null) {
                    byte[] key = a2ticket.getStKey();
                    if (key != null) {
                        return new WNSCryptor((byte) 3, key);
                    } else {
                        return new EmptyCryptor();
                    }
                }
                break;

            case 1:
            case 3:
                b2ticket = TicketDB.getLocalB2Ticket(getUIN());
                if (b2ticket != null) {
                    byte[] key = b2ticket.getB2Gt();
                    if (key != null) {
                        return new WNSCryptor((byte) 1, key);
                    } else {
                        return new EmptyCryptor();
                    }
                }
                break;
        }

        return new EmptyCryptor();
    }

    /**
     * Logs with the sequence number, tells the callback, then records a statistic tagged with the
     * protocol.
     */
    @Override
    void requestFailed(int errCode, String errMsg) {
        WnsLog.e(TAG, String.format("[S:%d] ", getSeqNo()) + "GetUidByBusiIdRequest failed errCode = " + errCode + ", errMsg=" + errMsg);
        if (mCallback != null)
            mCallback.onDataSendFailed(getResponseUin(), errCode, errMsg);
        statistic(getCommand(), (int)errCode, "protocol = " + getProtocol());
    }

    @Override
    void requestSuccess(QmfDownstream stream) {
        // A null stream returns with no statistic and no callback.
        if (stream == null)
            return;

        byte[] data = stream.BusiBuff;
        // An empty BusiBuff skips building the client but still reaches the statistic and
        // collector flush at the end.
        if (data != null && data.length > 0) {
            WnsCmdGetUidByBusiIdRsp rsp = WupTool.decodeWup(WnsCmdGetUidByBusiIdRsp.class, data);
            if(rsp == null) {
                WnsLog.e(TAG,"WnsCmdGetGidByBusiIdRsp null");
                // A decode failure is reported as code 601 and returns before the success
                // statistic, since requestFailed already records one.
                requestFailed(601, com.tencent.wns.data.Error.getErrorMessage(601));
                return ;
            }
            if (mCallback != null) {
            	WnsLog.i(TAG, "rsp.gid=" +  rsp.uid + ", rsp.openid=" +  rsp.openid + ", rsp.expire_time=" + rsp.expire_time 
            			+ ", rsp.isRegister=" + rsp.isRegister);
          
                // The numeric user id is parsed from the uid string, or is 0 when that string is
                // empty. Token expiries are multiplied by 1000, so an accesstoken_expire of 7200
                // becomes 7200000; the refresh token uses expire_time, and isRegister 1 maps to
                // true.
                ConcreteOAuthClient client =
                        new ConcreteOAuthClient(rsp.openid, new UserId(rsp.uid, !TextUtils.isEmpty(rsp.uid) ? Long.valueOf(rsp.uid).longValue() : 0L),
                                new OAuthToken(rsp.accesstoken, rsp.accesstoken_expire * 1000L), new OAuthToken(rsp.refreshtoken, rsp.expire_time * 1000L), rsp.isRegister == 1);

                WnsCmdLoginRsp secureLoginRsp = rsp.secret_key;
                if (secureLoginRsp != null) {
                    B2Ticket b2Ticket = new B2Ticket();
                    b2Ticket.setB2(secureLoginRsp.getB2());
                    b2Ticket.setB2Gt(secureLoginRsp.getGTKEY_B2());
                    b2Ticket.setUid(secureLoginRsp.getUID());
                    b2Ticket.setUin(getResponseUin());

                    // A partial ticket is rejected as code 585 instead of being attached, so the
                    // callback gets no success for this response.
                    if (b2Ticket.getB2() != null && b2Ticket.getB2Gt() != null) {
                        client.addExtra("b2ticket", b2Ticket);
                    } else {
                        requestFailed(585, com.tencent.wns.data.Error.getErrorMessage(585));
                        return;
                    }
                }
                
                UserInfo userInfo = rsp.stUserInfo;
                if (userInfo != null) {
                    UserInfoObj userInfoObj = new UserInfoObj();
                    userInfoObj.setCity(userInfo.city);
                    userInfoObj.setClosed(userInfo.isClosed == 1);
                    userInfoObj.setCountry(userInfo.country);
                    userInfoObj.setGender(userInfo.sex);
                    userInfoObj.setLogo(userInfo.logo);
                    userInfoObj.setNickName(userInfo.nickname);
                    userInfoObj.setProvince(userInfo.province);
                    client.userInfo = userInfoObj;
                }
                
                if (rsp.extra != null) {
                    client.addExtra("extraBusiBuff", rsp.extra);
                }
                
                // BizCode is attached in every case, next to the optional extras, before the
                // client is delivered with result 0.
                client.addExtra("extraBusiCode", stream.BizCode);
                mCallback.onDataSendSuccess(getResponseUin(), 0, client, mHasTlv);
            }
        }
        statistic(getCommand(), stream, "protocol = " + getProtocol());
        // Forcing delivery and then flushing sends the collected access statistics out after any
        // response that was not rejected above, even when there is no callback.
        AccessCollector.getInstance().forceDeliver();
        AccessCollector.getInstance().flush();
    }
}
