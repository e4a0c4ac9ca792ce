/*
 * Binds to TinyService and forwards login, push-control, messaging and connection requests to it,
 * keeping the bound service in a static field shared by every instance. initTiny must run first.
 * Until onServiceConnected stores the service, each forwarding method logs and returns early,
 * giving -1, false or an empty string where a value is expected. Once bound, the connection starts
 * LoginMgr if needed and then tells TinyConnectWatcher listeners. Login and logout events
 * registered in initTiny drive the token state: an SSO login refreshes tickets and a logout
 * switches to an anonymous connection. The unifiedConn and refresh callbacks record tokenSet and
 * authResponded and post "ev_tiny_auth_response".
 */
package com.tencent.edu.kernel.tiny;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.tencent.edu.common.callback.VoidCallback;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.tiny.TinyReqListener;
import com.tencent.tinylogin.ITinyLoginCallback;
import com.tencent.tinylogin.PbTinyLogin;

/**
 * Tiny长连接接入类
 */
public class TinyChannelMgr extends AppMgrBase {

    private final String logTag = "TinyPushMgr";
    /**
     * Static, so every instance sees the same binding. It is null until onServiceConnected assigns
     * it, which is why each public method checks it before forwarding.
     */
    private static TinyService tinyService;
    /**
     * Cache filled lazily by getGuid; an empty value means it has not been fetched successfully
     * yet.
     */
    private String guid; // 唯一ID
    private String qua; // QUA
    /**
     * Set true only by a successful first-connect unifiedConn or SSO ticket refresh. Set false on
     * their errors, or after the anonymous reconnect that follows a logout.
     */
    private boolean tokenSet = false; // token是否设置成功（是否连接）
    /**
     * Becomes true when either callback of those requests runs, so callers can tell "no reply yet"
     * apart from "replied with failure". It is cleared only after the anonymous reconnect on
     * logout.
     */
    private boolean authResponded = false; //token的连接响应回调是否回调过

    public static TinyChannelMgr getInstance() {
        // Returns the instance registered with the app core instead of constructing a new one.
        return AppMgrBase.getAppCore().getAppMgr(TinyChannelMgr.class);
    }

    public TinyChannelMgr() {

    }

    /**
     * Only a TinyService.TinyBinder is accepted; any other binder is logged and ignored, leaving
     * tinyService null. On disconnect the stored service reference is not cleared.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.i(logTag, "bind TinyService");
            if (service instanceof TinyService.TinyBinder) {
                tinyService = ((TinyService.TinyBinder) service).getService();
                // LoginMgr is started here, after tinyService is assigned, and only if it has not
                // started already.
                if (!LoginMgr.getInstance().isStarted()) {
                    LoginMgr.getInstance().start();
                }
                // Watchers run after the service is stored, so they can call forwarding methods
                // immediately.
                TinyConnectWatcher.notifyConnect();
            } else {
                LogUtils.e(logTag, "cannot be cast to TinyService");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.w(logTag, "unbind TinyService");
        }
    };

    /**
     * A null context returns without binding or registering observers. Binding is asynchronous, so
     * tinyService stays null until the connection callback fires.
     */
    public void initTiny(Context context) {
        if (context == null) {
            LogUtils.e(logTag, "initTiny, context is null");
            return;
        }

        Intent intent = new Intent(context, TinyService.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        registerObservers();
    }

    private void registerObservers() {
        EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", logoutObserver);
    }

    @Override
    protected void onTerminate() {

    }


    /**
     * 关闭链接
     */
    public void closeChannel () {
        // Without a bound service there is nothing to close, so this only logs.
        if (tinyService == null) {
            LogUtils.d(logTag, "on closeChannel, mService is null");
            return;
        }
        tinyService.close();
    }

    /**
     * 已废弃的接口设计，不要调用
     * @param uin   uin
     * @param a2Type    a2 的类型
     * @param listener  接口回调
     */
    @Deprecated
    public void customA2Login (String uin, int a2Type, ITinyLoginCallback listener) {
        // The A2 key is read from KernelUtil. Every early return here, including a null key, skips
        // the listener entirely.
        if (tinyService == null) {
            LogUtils.e(logTag, "on customA2Login, mService is null");
            return;
        }
        if (TextUtils.isEmpty(uin)) {
            LogUtils.e(logTag, "on customA2Login, uin is empty");
            return;
        }
        String a2Tickets = KernelUtil.getA2Key();
        if (a2Tickets == null) {
            LogUtils.e(logTag, "customA2Login, no key, customA2Type = " + a2Type);
            return;
        }
        LogUtils.i(logTag, "customA2Login a2 tickets = ***");
        tinyService.customA2Login(uin, a2Type, a2Tickets, listener);
    }

    /**
     * 已废弃的接口设计，不要调用
     * @param uin   uin
     * @param a2Type    a2 的类型
     * @param a2Tickets  a2 的票据
     * @param listener  接口回调
     */
    @Deprecated
    public void customA2Login (String uin, int a2Type, String a2Tickets, ITinyLoginCallback listener) {
        // Same as the other overload, but the caller supplies the ticket. Only null is rejected;
        // an empty ticket is forwarded.
        if (tinyService == null) {
            LogUtils.e(logTag, "on customA2Login, mService is null");
            return;
        }
        if (TextUtils.isEmpty(uin)) {
            LogUtils.e(logTag, "on customA2Login, uin is empty");
            return;
        }
        if (a2Tickets == null) {
            LogUtils.e(logTag, "customA2Login, no key, customA2Type = " + a2Type);
            return;
        }
        LogUtils.i(logTag, "customA2Login a2 tickets = ***");
        tinyService.customA2Login(uin, a2Type, a2Tickets, listener);
    }


    /**
     * <p>sso登录，供业务层使用</p>
     *  @param uidUin    uin
     * @param uidType   uidtype
     * @param uidOriginUidType originuidtype
     * @param uidAppId   appid
     * @param uidA2      a2
     * @param uidOriginAuthType originauthtype
     * @param listener   登录成功或失败的回调
     * @return seq
     */
    public long fastLogin(String uidUin, int uidType, int uidOriginUidType, String uidAppId, String uidA2, int uidOriginAuthType, ITinyLoginCallback listener) {
        // With no service this returns -1 without notifying the listener. With an empty uin or A2
        // it reports onError(0, 0, -1, …) and returns -1. That path calls the listener without a
        // null check, so callers pass a non-null one.
        if (tinyService == null) {
            LogUtils.e(logTag, "on fastLogin, mService is null");
            return -1;
        }
        // The A2 ticket is replaced by "***" in the log.
        LogUtils.e(logTag, "on fastLogin, uidUin = %s, uidType = %s, uidOriginUidType = %s, uidAppId = %s, uidA2 = %s,uidOriginAuthType = %s", uidUin, uidType, uidOriginUidType, uidAppId, "***", uidOriginAuthType);
        if (TextUtils.isEmpty(uidUin) || TextUtils.isEmpty(uidA2)) {
            listener.onError(0, 0, -1, "tiny params is null");
            return -1;
        }
        // Returns the sequence number produced by the service for this request.
        return tinyService.fastLogin(uidUin, uidType, uidOriginUidType, uidAppId, uidA2, uidOriginAuthType, listener);
    }

    /**
     * 访客登录
     * @param listener 登录成功或失败的回调
     * @return seq
     */
    public long visitorLogin(ITinyLoginCallback listener){
        // Unlike fastLogin, a missing service is also reported to the listener, when one is given,
        // with code -1, before -1 is returned.
        if (tinyService == null) {
            LogUtils.e("EDU-GUEST.","TinyChannelMgr-visitorLogin error:  mService is null");
            if(listener!=null){
                listener.onError(0, 0, -1, "local service is null");
            }
            return -1;
        }
        return tinyService.visitorLogin(listener);
    }

    /**
     * 手机号登录
     * @param listener 登录成功或失败的回调
     */
    public void phoneLogin(String nationCode, String phoneNum, String PhoneCodeType, String code, ITinyLoginCallback listener) {
        // Checks run in order: service, nationCode, phoneNum, code type, code. The first failure
        // logs and returns without calling the listener.
        if (tinyService == null) {
            LogUtils.e(logTag, "on phoneLogin, mService is null");
            return;
        }
        if (TextUtils.isEmpty(nationCode)) {
            LogUtils.e(logTag, "on phoneLogin, nationCode is empty");
            return;
        }
        if (TextUtils.isEmpty(phoneNum)) {
            LogUtils.e(logTag, "on phoneLogin, phoneNum is empty");
            return;
        }
        if (TextUtils.isEmpty(PhoneCodeType)) {
            LogUtils.e(logTag, "on phoneLogin, phoneCodeType is empty");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            LogUtils.e(logTag, "on phoneLogin, code is empty");
            return;
        }
        // The verification code is masked in the log.
        LogUtils.i(logTag, "phoneLogin, nationCode = " + nationCode + " phoneNum = " + phoneNum + " phoneCodeType = " + PhoneCodeType + " code=***");
        tinyService.phoneLogin(nationCode, phoneNum, PhoneCodeType, code, listener);
    }


    /**
     * 手机号一键登录
     * @param encryptedPhone 加密手机号
     * @param token  token
     * @param msgId  msgId
     * @param listener 登录成功或失败的回调
     */
    public void phoneLoginOneKey(String encryptedPhone, String token, String msgId, ITinyLoginCallback listener) {
        // Checks run in order: service, encrypted phone, token, msgId. A failure only logs; the
        // listener is not called.
        if (tinyService == null) {
            LogUtils.e(logTag, "on phoneLoginOneKey, mService is null");
            return;
        }
        if (TextUtils.isEmpty(encryptedPhone)) {
            LogUtils.e(logTag, "on phoneLoginOneKey, encryptedPhone is empty");
            return;
        }
        if (TextUtils.isEmpty(token)) {
            LogUtils.e(logTag, "on phoneLoginOneKey, token is empty");
            return;
        }
        if (TextUtils.isEmpty(msgId)) {
            LogUtils.e(logTag, "on phoneLoginOneKey, msgId is empty");
            return;
        }
        LogUtils.i(logTag, "phoneLoginOneKey, encryptedPhone = " + encryptedPhone + " token = ***" + " msgId=" + msgId);
        tinyService.phoneLoginOneKey(encryptedPhone, token, msgId, listener);
    }


    /**
     * <p>微信登录，供业务层使用</p>
     *
     * @param appId  	appId
     * @param openId	openId
     * @param a2		a2
     * @param listener 	登录成功或失败的回调
     * @return seq
     */
    public long wxLogin(String appId, String openId, String a2, String bindUin, ITinyLoginCallback listener) {
        // No parameter validation happens here; values go straight to the service. -1 means the
        // service is not bound.
        if (tinyService == null) {
            LogUtils.e(logTag, "on fastLogin, mService is null");
            return -1;
        }
        return tinyService.wxLogin(appId, openId, a2, bindUin, listener);
    }

    /**
     * <p>qq登录，供业务层使用</p>
     *  @param openId  	openId
     * @param appId  	appId
     * @param accessToken	accessToken
     * @param bindUin
     * @param listener 	登录成功或失败的回调
     * @return seq
     */
    public long qqOAuth2Login(String openId, String appId, String accessToken, String bindUin, ITinyLoginCallback listener) {
        // Same pattern as wxLogin: unvalidated pass-through, -1 when unbound.
        if (tinyService == null) {
            LogUtils.e(logTag, "on fastLogin, mService is null");
            return -1;
        }
        return tinyService.qqOAuth2Login(openId, appId, accessToken, bindUin, listener);
    }

    /**
     * 设置是否禁止push, 即禁止发行
     *
     * @param bForbidPush 是否禁止发行
     */
    public void setForbidPush(boolean bForbidPush) {
        // Silently ignored while the service is unbound.
        if (tinyService != null) {
            tinyService.setForbidPush(bForbidPush);
        }
    }

    /**
     * 设置是否禁止pull, 即禁止拉取
     *
     * @param bForbidPull 是否禁止拉取
     */
    public void setForbidPull(boolean bForbidPull) {
        // Silently ignored while the service is unbound.
        if (tinyService != null) {
            tinyService.setForbidPull(bForbidPull);
        }
    }

    /**
     * 重联机制拉取推送
     *
     * @param extras 扩展字段
     */
    public void startReliablePush(Bundle extras) {
        // Extras are handed to the service unchanged; nothing happens while unbound.
        if (tinyService != null) {
            tinyService.startReliablePush(extras);
        }
    }

    /**
     * 取消重联机制拉取推送
     */
    public void stopReliablePush() {
        if (tinyService != null) {
            tinyService.stopReliablePush();
        }
    }

    /**
     * 登出
     *
     * @param bussiness 业务透传数据
     * @param listener  监听回调
     * @return seq
     */
    public long logout(byte[] bussiness, TinyReqListener listener) {
        // -1 signals that the service is not bound; otherwise the service's sequence number is
        // returned.
        if (tinyService == null) {
            LogUtils.e(logTag, "on logout, mService is null");
            return -1;
        }
        return tinyService.logout(bussiness, listener);
    }

    /**
     * 链接是否建立
     */
    public boolean isConnected() {
        // Unbound counts as not connected.
        if (tinyService == null) {
            return false;
        }
        return tinyService.isConnected();
    }

    /**
     * TinyLogin对象是否初始化完成
     */
    public boolean isTinyLoginReady() {
        // Ready means the service is bound and has created its TinyLogin object.
        if (tinyService == null) {
            return false;
        }
        return tinyService.getTinyLogin() != null;
    }

    /**
     * Returns "" while unbound. A non-empty guid is cached and the service is not asked again; an
     * empty result is re-queried on the next call.
     */
    public String getGuid() {
        if (tinyService == null) {
            return "";
        }
        if (TextUtils.isEmpty(guid)) {
            guid = tinyService.getGuid();
        }
        return guid;
    }

    /**
     * Same lazy caching as getGuid: "" while unbound, refetched only while the cached value is
     * empty.
     */
    public String getQua() {
        if (tinyService == null) {
            return "";
        }
        if (TextUtils.isEmpty(qua)) {
            qua = tinyService.getQua();
        }
        return qua;
    }

    /**
     * 发送tiny协议通道，统一协议
     * @param cmd
     * @param data
     */
    public void sendMsg(String cmd, byte[] data) {
        // Fire-and-forget; the message is dropped without notice when unbound.
        if (tinyService != null) {
            tinyService.sendMsg(cmd,data);
        }
    }


    /**
     * First-connect path that drives the shared token state. A missing service is reported to the
     * listener as onError(-1, …).
     */
    public void unifiedConn( PbTinyLogin.TinyUserToken inToken, final VoidCallback listener) {
        if (tinyService == null) {
            LogUtils.e(logTag, "on unifiedConn, mService is null");
            if ( listener != null ) {
                listener.onError(-1, "unifiedConn local service is null");
            }
            return;
        }
        LogUtils.e(logTag, "phoneLogin step2 unifiedConn");
        tinyService.unifiedConn(inToken, new TinyReqListener() {
            @Override
            public void onError(long m_seqNo, String cmd, int channelCode, int code, String msg, byte[] bufReq, byte[] bufRsp) {
                LogUtils.e(logTag, "unifiedConn   TinyReqListener onError m_seqNo=%s, cmd=%s, channelCode=%s, code=%s msg=%s", m_seqNo, cmd, channelCode, code, msg);
                // Both flags are updated and the event is posted before the caller's listener
                // runs. Observers of "ev_tiny_auth_response" therefore see the new state first.
                tokenSet = false;
                authResponded = true;
                EventMgr.getInstance().notify("ev_tiny_auth_response", null);
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onMessage(long m_seqNo, String cmd, byte[] arrReq, byte[] arrRsp) {
                // Bytes are decoded with the platform default charset; null or empty arrays become
                // "".
                String sendMsg = (arrReq != null && arrReq.length != 0) ? new String(arrReq) : "";
                String recvMsg = (arrRsp != null && arrRsp.length != 0) ? new String(arrRsp) : "";
                LogUtils.i(logTag, "unifiedConn  TinyReqListener onMessage m_seqNo=%s,cmd=%s,, req = %s, rsp = %s", m_seqNo, cmd, sendMsg, recvMsg);
                tokenSet = true;
                authResponded = true;
                EventMgr.getInstance().notify("ev_tiny_auth_response", null);
                if (listener != null) {
                    listener.onSucc();
                }
            }

        });

    }

    /**
     * Connection variant with a type. It leaves tokenSet and authResponded untouched and posts no
     * event. An unbound service returns without calling the listener. The callbacks use the
     * listener without a null check, so it must be non-null.
     */
    public void unifiedConn(PbTinyLogin.TinyUserToken inToken, String type, final VoidCallback listener) {
        if (tinyService == null) {
            LogUtils.e(logTag, "on unifiedConn, mService is null");
            return;
        }
        tinyService.unifiedConn(inToken, type, new TinyReqListener() {
            @Override
            public void onError(long m_seqNo, String cmd, int channelCode, int code, String msg, byte[] bufReq, byte[] bufRsp) {
                LogUtils.e(logTag, "unifiedConn  switch TinyReqListener onError m_seqNo=%s, cmd=%s, channelCode=%s, code=%s msg=%s", m_seqNo, cmd, channelCode, code, msg);
                listener.onError(code, msg);
            }

            @Override
            public void onMessage(long m_seqNo, String cmd, byte[] arrReq, byte[] arrRsp) {
                String sendMsg = (arrReq != null && arrReq.length != 0) ? new String(arrReq) : "";
                String recvMsg = (arrRsp != null && arrRsp.length != 0) ? new String(arrRsp) : "";
                LogUtils.i(logTag, "unifiedConn switch TinyReqListener onMessage m_seqNo=%s,cmd=%s,, req = %s, rsp = %s", m_seqNo, cmd, sendMsg, recvMsg);
                listener.onSucc();
            }
        });
    }

    /**
     * When unbound, only the cmd is logged and the listener is never called.
     */
    public void sendMsg(String cmd, String type, byte[] data, TinyReqListener listener) {
        if (tinyService != null) {
            tinyService.sendMsg(cmd, type, data, listener);
        }else {
            LogUtils.e(logTag, "service is null, cmd is" + cmd);
        }
    }

    // 当前token是否已设置
    public boolean hasSetToken() {
        // Reflects the last recorded auth outcome, not a live query of the service.
        return tokenSet;
    }

    /**
     * 连接是否有回包
     * @return
     */
    public boolean hasAuthResponse(){
        // True once any auth callback has run since the last anonymous reconnect.
        return authResponded;
    }

    /**
     * Runs after every login completion regardless of result code. Tickets are refreshed only for
     * an origin SSO login.
     */
    private LoginObserver loginObserver = new LoginObserver(null) {
        @Override
        public void onLoginCompleted(LoginDef.ResultCode code, LoginDef.LoginParam params) {
            if (LoginStatus.isOriginSSOLogin()) {
                refreshSsoTickets();
            }
        }
    };

    /**
     * Reacts to "ev_Loginout" by asking the service for an anonymous connection with an empty
     * payload.
     */
    private EventObserver logoutObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object val) {
            if (tinyService == null) {
                LogUtils.d(logTag, "on logout, mService is null");
                return;
            }
            tinyService.anonymousConn("".getBytes(), new TinyReqListener() {
                @Override
                public void onError(long m_seqNo, String cmd, int channelCode, int code, String msg, byte[] bufReq, byte[] bufRsp) {
                    LogUtils.e(logTag, "anonymousConn TinyReqListener onError m_seqNo=%s, cmd=%s, channelCode=%s, code=%s msg=%s", m_seqNo, cmd, channelCode, code, msg);
                }

                @Override
                public void onMessage(long m_seqNo, String cmd, byte[] arrReq, byte[] arrRsp) {
                    LogUtils.i(logTag, "anonymousConn TinyReqListener onMessage m_seqNo=" + m_seqNo + ", cmd = " + cmd + ", rsp = " + ((arrRsp == null || arrRsp.length == 0) ? "" : new String(arrRsp)));
                    // Only a successful anonymous connection clears both flags. The error path
                    // just logs, leaving the previous token state in place.
                    tokenSet = false;
                    authResponded = false;
                }
            });
        }

    };

    /**
     * The SSO check is repeated, and both the account id and the A2 key must be non-empty. They
     * are then sent through wxConn, with the key as bytes in the default charset.
     */
    private void refreshSsoTickets() {
        if (tinyService == null) {
            LogUtils.e(logTag, "on sso ticket refresh, mService is null");
            return;
        }
        if (!LoginStatus.isOriginSSOLogin()) {
            LogUtils.e(logTag, "on sso ticket refresh, not sso login, login type = " + LoginStatus.getOriginLoginType());
            return;
        }
        if (TextUtils.isEmpty(KernelUtil.getAssetAccountId())) {
            LogUtils.e(logTag, "on sso ticket refresh, uin is empty");
            return;
        }
        if (TextUtils.isEmpty(KernelUtil.getA2Key())) {
            LogUtils.e(logTag, "on sso ticket refresh, sso tickets is null");
            return;
        }
        LogUtils.i(logTag, "refresh sso tickets = ***");
        tinyService.wxConn(KernelUtil.getAssetAccountId(), KernelUtil.getA2Key().getBytes(), null, new TinyReqListener() {
            @Override
            public void onError(long m_seqNo, String cmd, int channelCode, int code, String msg, byte[] bufReq, byte[] bufRsp) {
                LogUtils.e(logTag, "ssoConn   TinyReqListener onError m_seqNo=%s, cmd=%s, channelCode=%s, code=%s msg=%s", m_seqNo, cmd, channelCode, code, msg);
                // Mirrors the unifiedConn callbacks: the flags are updated and the event is
                // posted, but there is no caller listener to notify.
                tokenSet = false;
                authResponded = true;
                EventMgr.getInstance().notify("ev_tiny_auth_response", null);
            }

            @Override
            public void onMessage(long m_seqNo, String cmd, byte[] arrReq, byte[] arrRsp) {
                String sendMsg = (arrReq != null && arrReq.length != 0) ? new String(arrReq) : "";
                String recvMsg = (arrRsp != null && arrRsp.length != 0) ? new String(arrRsp) : "";
                // The request payload is masked as "***" here, unlike the unifiedConn logs.
                LogUtils.i(logTag, "ssoConn  TinyReqListener onMessage m_seqNo=%s,cmd=%s,, req = %s, rsp = %s", m_seqNo, cmd, "***", recvMsg);
                tokenSet = true;
                authResponded = true;
                EventMgr.getInstance().notify("ev_tiny_auth_response", null);
            }
        });
    }
}
