/*
 * Builds a protobuf login request for each sign-in method, tags it with a token type and sends it
 * through the injected ITinyChannel under the "tiny.login" method. Refreshing a QQ skey uses the
 * same path under its own method name. Every specific login method builds its token and then calls
 * login(). login() needs setTinyChannel to have been called first; otherwise it reports
 * ERR_CHANNEL_NULL to the callback and returns the negated code. When a callback is given, channel
 * replies are adapted: transport errors are passed straight on, and reply bytes are parsed into
 * the response message before onSuccess is called.
 */
package com.tencent.tinylogin;

import android.util.Log;

import com.tencent.tiny.ITinyChannel;
import com.tencent.tiny.TinyChannel;
import com.tencent.tiny.TinyReqListener;

import org.json.JSONException;
import org.json.JSONObject;

public class TinyLogin implements ITinyLogin {
    private static final String TAG = "TinyLogin";

    /**
     * Passed as the first argument of sendMsg so the channel can tell the two request kinds apart.
     */
    public static final String LOGIN_METHOD = "tiny.login";
    public static final String REFRESH_QQ_SKEY_METHOD = "tiny.refreshTokenQQSKey";

    //LoginReq中的token类型
    private static final int TOKEN_TYPE_QQ_SKEY = 0;
    private static final int TOKEN_TYPE_PHONE = 1;
    private static final int TOKEN_TYPE_WX = 2;
    private static final int TOKEN_TYPE_QQ = 3;
    private static final int TOKEN_TYPE_A2 = 4;
    private static final int TOKEN_TYPE_FAST_LOGIN = 5;
    /**
     * A visitor request carries only this type value and no token message.
     */
    private static final int TOKEN_TYPE_VISITOR = 9;

    /**
     * Null until setTinyChannel is called. While null, login() and refreshQQ() notify the callback
     * with ERR_CHANNEL_NULL and return its negation.
     */
    ITinyChannel channel;

    @Override
    public long wxOAuth2Login(String wxAppId, String code, String openid, String accessToken, final ITinyLoginCallback callback) {
        // Protobuf builder setters throw NullPointerException on null, so code, openid,
        // accessToken and wxAppId must all be non-null.
        PbTinyLogin.WXLoginToken wxToken = PbTinyLogin.WXLoginToken.newBuilder()
                .setCode(code)
                .setOpenid(openid)
                .setAccessToken(accessToken)
                .setWxAppId(wxAppId)
                .build();
        PbTinyLogin.LoginReq loginReq = PbTinyLogin.LoginReq.newBuilder()
                .setTokenType(TOKEN_TYPE_WX)
                .setWxToken(wxToken)
                .build();
        return login(loginReq, callback);
    }

    @Override
    public long qqOAuth2Login(String qqAppId, String code, String openid, String accessToken, final ITinyLoginCallback callback) {
        // Same null rule as the WeChat case: all four QQ values must be non-null.
        PbTinyLogin.QQLoginToken qqToken = PbTinyLogin.QQLoginToken.newBuilder()
                .setCode(code)
                .setOpenid(openid)
                .setAccessToken(accessToken)
                .setQqAppId(qqAppId)
                .build();
        PbTinyLogin.LoginReq loginReq = PbTinyLogin.LoginReq.newBuilder()
                .setTokenType(TOKEN_TYPE_QQ)
                .setQqToken(qqToken)
                .build();
        return login(loginReq, callback);
    }

    @Override
    public long phoneLogin(String nationCode, String phoneNumber, String codeType, String code, final ITinyLoginCallback callback) {
        // Passes a null scene, so the scene field stays unset in the built token.
        PbTinyLogin.PhoneLoginToken phoneToken = buildPhoneLoginToken(nationCode, phoneNumber, codeType, code, null);
        PbTinyLogin.LoginReq phoneReq = PbTinyLogin.LoginReq.newBuilder()
                .setTokenType(TOKEN_TYPE_PHONE)
                .setPhoneToken(phoneToken)
                .build();
        return login(phoneReq, callback);
    }

    @Override
    public long phoneLogin(String nationCode, String phoneNumber, String codeType, String code, String scene, final ITinyLoginCallback callback) {
        PbTinyLogin.PhoneLoginToken phoneToken = buildPhoneLoginToken(nationCode, phoneNumber, codeType, code, scene);
        PbTinyLogin.LoginReq phoneReq = PbTinyLogin.LoginReq.newBuilder()
                .setTokenType(TOKEN_TYPE_PHONE)
                .setPhoneToken(phoneToken)
                .build();
        return login(phoneReq, callback);
    }

    @Override
    public long phoneLoginWithEncryptPhone(String encryptedPhone, String token, String msgId, final ITinyLoginCallback callback) {
        // The JSON built from the three values goes into the code field in place of a verification
        // code. If building the JSON fails, code is the empty string and the request is still
        // sent.
        String code = buildPhoneJson(encryptedPhone, token, msgId);
        logInfo(TAG, "phoneLoginWithEncryptPhoneNum");
        // codeType "one_click" marks this phone token; nation code and phone number are left unset
        // here.
        PbTinyLogin.PhoneLoginToken phoneToken = PbTinyLogin.PhoneLoginToken.newBuilder()
                .setCodeType("one_click")
                .setCode(code)
                .build();
        PbTinyLogin.LoginReq phoneReq = PbTinyLogin.LoginReq.newBuilder()
                .setTokenType(TOKEN_TYPE_PHONE)
                .setPhoneToken(phoneToken)
                .build();
        return login(phoneReq, callback);
    }

    @Override
    @Deprecated
    public long qqLogin(String qqUid, int qqSkeyType, String qqSkeyTicket, final ITinyLoginCallback callback) {
        PbTinyLogin.QQLoginSkey qqSkey = PbTinyLogin.QQLoginSkey.newBuilder()
                .setUidUin(qqUid)
                .setKeyType(qqSkeyType)
                .setUidSkey(qqSkeyTicket)
                .build();
        // addQqSkey appends to a repeated field; this request carries exactly one entry.
        PbTinyLogin.LoginReq qqReq = PbTinyLogin.LoginReq.newBuilder()
                .setTokenType(TOKEN_TYPE_QQ_SKEY)
                .addQqSkey(qqSkey)
                .build();
        return login(qqReq, callback);
    }

    @Override
    @Deprecated
    public long customA2Login(String uidUin, int uidType, String uidA2, ITinyLoginCallback callback) {
        // The two strings must be non-null, because protobuf setters reject null.
        PbTinyLogin.CustomerA2Token a2Token = PbTinyLogin.CustomerA2Token.newBuilder()
                .setUidUin(uidUin)
                .setUidType(uidType)
                .setUidA2(uidA2)
                .build();
        PbTinyLogin.LoginReq loginReq = PbTinyLogin.LoginReq.newBuilder()
                .setTokenType(TOKEN_TYPE_A2)
                .setA2Token(a2Token)
                .build();
        return login(loginReq, callback);
    }

    @Override
    public long androidVisitorLogin(ITinyLoginCallback callback) {
        PbTinyLogin.LoginReq loginReq = PbTinyLogin.LoginReq.newBuilder()
                .setTokenType(TOKEN_TYPE_VISITOR)
                .build();
        return login(loginReq, callback);
    }

    @Override
    public long fastLogin(String uidUin, int uidType, int uidOriginUidType, String uidAppId, String uidA2, int uidOriginAuthType, ITinyLoginCallback callback) {
        PbTinyLogin.FastLoginToken fastLoginToken = PbTinyLogin.FastLoginToken.newBuilder()
                .setUidUin(uidUin)
                .setUidType(uidType)
                .setUidOriginUidType(uidOriginUidType)
                .setUidAppid(uidAppId)
                .setUidA2(uidA2)
                .setUidOriginAuthType(uidOriginAuthType)
                .build();
        // The fast-login token goes into the currentToken field, not into a field named after its
        // type.
        PbTinyLogin.LoginReq loginReq = PbTinyLogin.LoginReq.newBuilder()
                .setTokenType(TOKEN_TYPE_FAST_LOGIN)
                .setCurrentToken(fastLoginToken)
                .build();
        return login(loginReq, callback);

    }

    @Override
    public long login(final PbTinyLogin.LoginReq loginReq, final ITinyLoginCallback callback) {
        // Like refreshQQ, notifies the callback and returns the negated code.
        if (channel == null) {
            logError(TAG, "TinyChannel is null");
            if (callback != null) {
                // This failure happens before anything is sent, so it is reported with seq 0 and
                // subCode 0.
                callback.onError(0, TinyLoginErrorCode.ERR_CHANNEL_NULL, 0, "TinyChannel is null");
            }
            // With ERR_CHANNEL_NULL = 2001, the return value is -2001, which cannot be mistaken
            // for a seq number from sendMsg.
            return -TinyLoginErrorCode.ERR_CHANNEL_NULL;
        } else {
            if (callback == null) {
                logInfo(TAG, "tiny.login but callback == null");
                // The request is still sent when there is no callback, but with a null listener,
                // so this code drops the reply.
                return channel.sendMsg(LOGIN_METHOD, "", loginReq.toByteArray(), null);
            } else {
                return channel.sendMsg(LOGIN_METHOD, "", loginReq.toByteArray(), new TinyReqListener() {

                    @Override
                    public void onError(long seq, String method, int retCode, int errCode, String errMsg, byte[] reqData, byte[] rspData) {
                        // The channel's retCode becomes the callback's errCode, and the channel's
                        // errCode becomes its subCode. The method name, request bytes and reply
                        // bytes are not passed on.
                        callback.onError(seq, retCode, errCode, errMsg);
                    }

                    @Override
                    public void onMessage(long seq, String method, byte[] reqData, byte[] rspData) {
                        // Only a parse failure reaches onError; an exception thrown from
                        // callback.onSuccess is logged.
                        PbTinyLogin.LoginResp loginResp;
                        try {
                            // A reply that protobuf cannot parse lands in the catch below instead
                            // of reaching onSuccess.
                            loginResp = PbTinyLogin.LoginResp.parseFrom(rspData);
                        } catch (Exception e) {
                            logError(TAG, Log.getStackTraceString(e));
                            // Reported with subCode 0; the exception message is appended to the
                            // fixed text.
                            callback.onError(seq, TinyLoginErrorCode.ERR_PARSE_FAILED, 0, "TinyLogin pb反序列化出错:" + e.getMessage());
                            return;
                        }
                        try {
                            callback.onSuccess(loginResp);
                        } catch (Exception e) {
                            logError(TAG, Log.getStackTraceString(e));
                        }
                    }
                });
            }
        }
    }

    @Override
    public long refreshQQ(int appId, PbTinyLogin.TinyUserToken tinyUserToken, PbTinyLogin.QQLoginSkey qqUidSkey, final ITinyRefreshQQCallback callback) {
        // The token is checked before the channel. With both missing, the callback gets
        // ERR_TOKEN_NULL and the return value is -2003.
        if (tinyUserToken == null) {
            logError(TAG, "TinyUidToken is null");
            if (callback != null) {
                callback.onError(0, TinyLoginErrorCode.ERR_TOKEN_NULL, 0, "TinyUidToken is null");
            }
            return -TinyLoginErrorCode.ERR_TOKEN_NULL;
        }
        // qqUidSkey is not checked above, yet setKey is a protobuf setter that rejects null, so
        // callers must pass a non-null skey.
        PbTinyLogin.RefreshTokenQQSKeyReq refreshTokenQQSKeyReq = PbTinyLogin.RefreshTokenQQSKeyReq.newBuilder()
                .setAppId(appId)
                .setKey(qqUidSkey)
                .setToken(tinyUserToken)
                .build();
        // From here on, the null-channel and no-callback handling is the same as in login(), only
        // with REFRESH_QQ_SKEY_METHOD.
        if (channel == null) {
            logError(TAG, "TinyChannel is null");
            if (callback != null) {
                callback.onError(0, TinyLoginErrorCode.ERR_CHANNEL_NULL, 0, "TinyChannel is null");
            }
            return -TinyLoginErrorCode.ERR_CHANNEL_NULL;
        } else {
            if (callback == null) {
                logInfo(TAG, "tiny.login but callback == null");
                return channel.sendMsg(REFRESH_QQ_SKEY_METHOD, "", refreshTokenQQSKeyReq.toByteArray(), null);
            } else {
                return channel.sendMsg(REFRESH_QQ_SKEY_METHOD, "", refreshTokenQQSKeyReq.toByteArray(), new TinyReqListener() {

                    @Override
                    public void onError(long seq, String method, int retCode, int errCode, String errMsg, byte[] reqData, byte[] rspData) {
                        // Error codes are mapped the same way as in login().
                        callback.onError(seq, retCode, errCode, errMsg);
                    }

                    @Override
                    public void onMessage(long seq, String method, byte[] reqData, byte[] rspData) {
                        PbTinyLogin.RefreshTokenQQSKeyResp refreshTokenResp;
                        try {
                            // On a parse failure the callback gets ERR_PARSE_FAILED; an exception
                            // thrown inside onSuccess is only logged.
                            refreshTokenResp = PbTinyLogin.RefreshTokenQQSKeyResp.parseFrom(rspData);
                        } catch (Exception e) {
                            logError(TAG, Log.getStackTraceString(e));
                            callback.onError(seq, TinyLoginErrorCode.ERR_PARSE_FAILED, 0, "TinyLogin pb反序列化出错:" + e.getMessage());
                            return;
                        }
                        try {
                            callback.onSuccess(refreshTokenResp);
                        } catch (Exception e) {
                            logError(TAG, Log.getStackTraceString(e));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setTinyChannel(ITinyChannel tinyChannel) {
        // Replaces any earlier channel. Later calls use the new one, while requests already sent
        // keep the listeners they were given.
        this.channel = tinyChannel;
    }

    // -------------------------------  private tools ----------------------------------------

    private void logInfo(String tag, String msg) {
        // The shared logger is looked up on every call, so one set later takes effect at once;
        // until then the message goes to Android Log.
        TinyChannel.TinyLogger tinyLogger = TinyChannel.getTinyLogger();
        if (tinyLogger != null) {
            tinyLogger.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    private void logError(String tag, String msg) {
        // Same lookup as logInfo, writing at error level.
        TinyChannel.TinyLogger tinyLogger = TinyChannel.getTinyLogger();
        if (tinyLogger != null) {
            tinyLogger.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    /**
     * The third parameter is stored under the key "msg_id". On a JSONException, the empty string
     * set above is returned.
     */
    private String buildPhoneJson(String encryptedPhone, String token, String uid) {
        String temp = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("encrypted_phone", encryptedPhone);
            jsonObject.put("token", token);
            jsonObject.put("msg_id", uid);
            temp = jsonObject.toString();
        } catch (JSONException e) {
            logError(TAG, "getPhoneJsonToken error:" + Log.getStackTraceString(e));
        }
        return temp;
    }

    private PbTinyLogin.PhoneLoginToken buildPhoneLoginToken(String nationCode, String phoneNumber, String codeType, String code, String scene) {
        PbTinyLogin.PhoneLoginToken.Builder builder = PbTinyLogin.PhoneLoginToken.newBuilder();
        builder.setNationCode(nationCode);
        builder.setPhoneNumber(phoneNumber);
        builder.setCodeType(codeType);
        builder.setCode(code);
        // A null scene is skipped because protobuf setters reject null; an empty string is set as
        // given.
        if (scene != null) {
            builder.setScene(scene);
        }
        return builder.build();
    }
}
