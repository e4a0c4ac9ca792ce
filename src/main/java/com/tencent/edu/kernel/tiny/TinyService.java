/*
 * Android bound service that owns one TinyChannel connection, plus the TinyLogin and TinyReport
 * objects attached to it, and hands the service instance to clients through TinyBinder. Binding
 * returns the binder at once and builds the channel on a sub thread. That build sets
 * configuration, the IP transformer and the environment, then looks up a device id (QIMEI). If the
 * id is available it opens the channel immediately; otherwise it waits for an async result,
 * bounded by a three second main-thread timeout. Most public send, connect and login methods first
 * check that channel or tinyLogin exists, so calls made before the open finishes return negative
 * codes. Channel callbacks feed push handling, event broadcasts, login invalidation and kick-out
 * display.
 */
package com.tencent.edu.kernel.tiny;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.ConfigEventMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.ToastUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.tde.TdeEnvUtil;
import com.tencent.edu.module.httpdns.ARMHttpDNSWrapper;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.tiny.TinyChannel;
import com.tencent.tiny.TinyReqListener;
import com.tencent.tiny.base.TinyUidToken;
import com.tencent.tiny.iptransform.TinyIPTransResult;
import com.tencent.tiny.network.INetworkListener;
import com.tencent.tiny.network.NetworkReceiver;
import com.tencent.tiny.push.TinyPushMessages;
import com.tencent.tinylogin.ITinyLoginCallback;
import com.tencent.tinylogin.ITinyRefreshQQCallback;
import com.tencent.tinylogin.PbTinyLogin;
import com.tencent.tinylogin.TinyLogin;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TinyService extends Service implements TinyChannel.TinyListener , INetworkListener {

    /**
     * Passed to channel.open and to refreshQQ; fastLogin declares a parameter with the same name,
     * which hides this constant inside that method.
     */
    public static final int    appId = 1000471;
    /**
     * Created on the first init that finds no QIMEI, bound to the main looper; onUnbind cancels
     * its messages and drops it.
     */
    private             Handler timeoutHandler;
    private final       String tag = "TinyService";

    private TinyChannel  channel;
    private TinyBinder   binder;
    private TinyLogin    tinyLogin;                   // 用户登陆类
    private TinyReport   report;                      // 业务上报
    private final String socketUrl = "wss://tiny.edu.example/tiny/socket.io";
    /**
     * Chosen once, when the instance is constructed: serverEnv 0 selects the production pull
     * endpoint and any other value the test one; startReliablePush may still rewrite it under TDE.
     */
    private final String pullUrl   = KernelConfig.DebugConfig.serverEnv == 0 ? "https://pull.edu.example/base_pull" : "https://testpull.edu.example/base_pull";

    /**
     * Guards against opening twice: the timeout message sets it to true before opening, and the
     * async QIMEI callback returns early when it is already true.
     */
    private boolean qimeiTimedOut = false;

    public TinyService() {

    }

    @Override
    public void onCreate() {
        LogUtils.d(tag, "onCreate");
        super.onCreate();
    }

    /**
     * Forwards every SDK log level to LogUtils, keeping the SDK's own tag; installed through the
     * static TinyChannel.setTinyLogger during initTinyChannel.
     */
    private TinyChannel.TinyLogger tinyLogger = new TinyChannel.TinyLogger() {
        @Override
        public void d(String tag, String msg) {
            LogUtils.d(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            LogUtils.e(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            LogUtils.i(tag, msg);
        }

        @Override
        public void v(String tag, String msg) {
            LogUtils.v(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            LogUtils.w(tag, msg);
        }
    };

    /**
     * Final step of channel setup, reached from exactly one of three paths: the synchronous QIMEI
     * path, the async callback or the timeout. A null accountId is replaced by a fixed placeholder
     * before open.
     */
    private void openChannel(final String accountId, String cachePath, String qimei) {
        LogUtils.d(tag, "doAfterGetQIMEI userId: " + accountId + " cachePath: " + cachePath + " deviceId: " + qimei);
        channel.open(getApplicationContext(), getSocketUrl(), "", appId, accountId == null ? "12345678" : accountId, VersionUtils.getVersionName(), cachePath, qimei);
        // Registers this service so that onOpen, onClose, onPush, onMessage, onError and onKickOut
        // receive this channel's events.
        channel.addEventListener(this);
        // TDE 环境下记录当前通道的 guid
        if (TdeEnvUtil.isTdeOpen()) {
            // Stores the guid under currentTinyUUID; onClose and onDestroy reset that key to an
            // empty string when TDE is on.
            String tdeid = channel.getGuid();
            UserDB.writeValue("currentTinyUUID", tdeid);
            Log.i("Tde_params", "currentTinyUUID:" + tdeid);
            ToastUtil.shortToast(this, "tde已开启");
        }
        // tinyLogin is assigned only here, so every login method that checks it returns -1 until a
        // channel has been opened.
        tinyLogin = new TinyLogin();
        tinyLogin.setTinyChannel(channel);
        // Called only after tinyLogin is set, so code reacting to this notice sees a non-null
        // getTinyLogin().
        TinyConnectWatcher.notifyTinyLoginReady();
        // A new report listener is made for each open; close removes this same instance from the
        // channel.
        report = new TinyReport();
        channel.addTinyReportListener(report);
        onChannelReady();
    }

    /**
     * Returns a new fixed-size list on each call; initTinyChannel passes it to setAppIdIpList.
     */
    private List<String> getIpList() {
        // 预置的接入 IP 列表
        return Arrays.asList("203.0.113.1", "203.0.113.2", "203.0.113.3", "203.0.113.4",
                "203.0.113.5", "203.0.113.6", "203.0.113.7",
                "203.0.113.8", "203.0.113.9", "203.0.113.10", "203.0.113.11", "203.0.113.12",
                "203.0.113.13", "203.0.113.14", "203.0.113.15", "203.0.113.16");
    }

    /**
     * Builds a log string: a null array gives "null"; otherwise the length is followed by the
     * bytes decoded with the default charset, e.g. bytes 0x68 0x69 give "data.length = 2  hi".
     */
    private String describeData(byte[] reqData) {
        String description;
        if (reqData == null) {
            description = "null";
        } else {
            description = "data.length = " + reqData.length + "  " + new String(reqData);
        }
        return description;
    }

    /**
     * Returns the same literal as the socketUrl field; used both for channel.open and for the init
     * log.
     */
    private String getSocketUrl() {
        return "wss://tiny.edu.example/tiny/socket.io";
    }

    /**
     * Wraps the device id as {"imei": value}, e.g. "abc" becomes {"imei":"abc"}; with Android's
     * JSONObject, a null value removes the key, so a null QIMEI from the timeout path yields "{}".
     */
    private String buildImeiJson(String qimei) {
        JSONObject object = new JSONObject();
        try {
            object.put("imei", qimei);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Returns the SDK result, or -111 when no channel exists; this differs from the -1 that the
     * other connect methods use.
     */
    public long anonymousConn(byte[] extra, TinyReqListener reqListener) {
        LogUtils.d(tag, "anonymousConn");
        if (channel != null) {
            return channel.anonymousConn(extra, reqListener);
        }
        return -111;
    }

    /**
     * Closes the channel before detaching the report listener, then nulls the field, so afterwards
     * every channel-guarded method behaves as if it had never been initialised.
     */
    public void close() {
        // 关闭 TinyChannel 并释放引用
        LogUtils.d(tag, "close");
        if (channel != null) {
            channel.close();
            channel.removeTinyReportListener(report);
            channel = null;
        }

    }

    public TinyLogin getTinyLogin() {
        return tinyLogin;
    }

    /**
     * Returns -1 before a channel exists; otherwise it returns whatever channel.thirdPartyConn
     * gives.
     */
    public long thirdPartyConn(String serviceId, byte[] tokenData, byte[] extra, TinyReqListener reqListener) {
        if (channel == null) {
            LogUtils.d(tag, "thirdPartyConn, mTinyChannel has not init");
            return -1;
        }
        LogUtils.d(tag, "thirdPartyConn, uid = " + serviceId);
        return channel.thirdPartyConn(serviceId, tokenData, extra, reqListener);
    }

    /**
     * 登出
     *
     * @param extra 扩展参数
     */
    public long logout(byte[] extra, TinyReqListener reqListener) {
        LogUtils.d(tag, "logout");
        if (channel != null) {
            return channel.logout(extra, reqListener);
        }
        return -111;
    }

    /**
     * Returns an empty string rather than null when there is no channel.
     */
    public String getGuid() {
        if (channel != null) {
            return channel.getGuid();
        }
        return "";
    }

    public String getQua() {
        if (channel != null) {
            return channel.getAPPQua();
        }
        return "";
    }

    /**
     * False when there is no channel; the send and token methods use this as their gate.
     */
    public boolean isConnected() {
        return channel == null ? false : channel.isConnected();
    }

    /**
     * In-process binder: clients call getService() and then call this service's methods directly.
     */
    public class TinyBinder extends Binder {
        public TinyService getService() {
            return TinyService.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.i(tag, "onBind");
        if (binder == null) {
            binder = new TinyBinder();
        }
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                initTinyChannel();
            }
        });
        return this.binder;
    }

    /**
     * Runs on a sub thread when posted from onBind. The order is: configure the channel, install
     * the logger and IP transformer, set the IP list and environment, then open it once a device
     * id is available, either now or later.
     */
    public void initTinyChannel() {
        channel = new TinyChannel();
        channel.setForbidPush(PushDebugStrategy.getInstance().isTinyForbidPushEnable());
        channel.setForbidPull(PushDebugStrategy.getInstance().isTinyForbidPullEnable());
        channel.setTimeout(60);
        channel.setAPPQua("AND", "KETANG", VersionUtils.getVersionName(), String.valueOf(VersionUtils.getVersionCode()), "NIL", VersionUtils.getChannelIdFromIni(AppRunTime.getApplicationContext()));
        TinyChannel.setTinyLogger(tinyLogger);

        // Captured as final values because the timeout handler and the QIMEI callback below use
        // them later.
        final String accountId = KernelUtil.getAssetAccountId();
        final String cachePath = FileUtils.getAppCanUseTempPath() + File.separator + "tiny";
        LogUtils.d(tag, "cacheFilePath=" + cachePath);
        LogUtils.d(tag, "mTinyURL=" + getSocketUrl());
        // Resolves each domain in order of precedence. The DNS-server debug mode returns early,
        // setting only dnsServer and leaving ip unset. Lab wifi mode forces a fixed IP over ws on
        // port 8080 with an extra header. The DNS error and empty test modes inject a bad IP or
        // null. Otherwise HttpDNS answers.
        channel.setIpTransformer(domain -> {
            TinyIPTransResult transResult = new TinyIPTransResult();

            if (KernelConfig.DebugConfig.tinyConnectMode == KernelConfig.DebugConfig.tinyDnsServerMode) {
                transResult.extraInfo.dnsServer = KernelConfig.DebugConfig.tinyDnsServer;

                LogUtils.i(tag, "tiny connect dnsSever: %s", transResult.extraInfo.dnsServer);
                return transResult;
            }

            if (SettingUtil.enableTinyLabWifiMode()) {
                transResult.extraInfo.extraHeader = "x-whistle-https-request: 1\r\n";
                transResult.extraInfo.port = 8080;
                transResult.extraInfo.scheme = "ws";

                transResult.ip = "203.0.113.17";

                LogUtils.i(tag, "lab wifi mode, domain=" + domain + " ip=" + transResult.ip);
            } else if (SettingUtil.enableTinyDnsErrorTestMode()) {
                transResult.ip = "192.168.1.1";
                LogUtils.i(tag, "test dns error mode, domain=" + domain + " ip=" + transResult.ip);
            } else if (SettingUtil.enableTinyDnsEmptyTestMode()) {
                transResult.ip = null;
                LogUtils.i(tag, "test dns empty mode, domain=" + domain + " ip=null");
            } else {
                transResult.ip = ARMHttpDNSWrapper.getAddress(domain); // 使用ARM-HttpDNS
                LogUtils.i(tag, "domain=" + domain + " ip=" + transResult.ip);
            }
            return transResult;
        });

        channel.setAppIdIpList(getIpList());

        // A stored debug choice of 0 (also the default when unset) lets TDE decide between TEST
        // and PROD; any other value forces TEST.
        if (SharedPrefsUtil.getInt("debug", "debug_select_result", 0) == 0) {
            if (TdeEnvUtil.isTdeOpen()) {
                channel.setEnv(TinyChannel.EnvType.TEST);
            } else {
                channel.setEnv(TinyChannel.EnvType.PROD);
            }
        } else {
            channel.setEnv(TinyChannel.EnvType.TEST);
        }

        // First, synchronous attempt; a non-empty id opens the channel immediately on this thread.
        String deviceId = DevicePrivacyInfo.getInstance().getQIMEI();
        LogUtils.i(tag, "initTinyChannel first sync get deviceId: " + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            if (timeoutHandler == null) {
                // Runs on the main looper, so an open triggered by the timeout happens on the main
                // thread.
                timeoutHandler = new Handler(getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        qimeiTimedOut = true;//预防因为异步回调时间晚于同步方法，导致double openChannel
                        String qimei = DevicePrivacyInfo.getInstance().getQIMEI();
                        LogUtils.i(tag, "async get qImei timeout do downgrade second fetch: " + qimei);
                        // The QIMEI may still be empty or null here; buildImeiJson then produces
                        // {"imei":""} or "{}".
                        openChannel(accountId, cachePath, buildImeiJson(qimei));
                    }
                };
            }
            // Reset before scheduling, so a flag left true by an earlier init does not make this
            // init's async callback return early.
            qimeiTimedOut = false;
            // Fallback fires after 3000 ms if the async lookup has not answered by then.
            timeoutHandler.sendEmptyMessageDelayed(0, 3 * 1000);//3秒超时
            LogUtils.i(tag, "initTinyChannel deviceId empty try async get qImei");
            DevicePrivacyInfo.getInstance().getQIMEIAsync(getApplicationContext(),
                    qimei -> {
                        // When the timeout has already fired, the channel has already been opened
                        // from the handler, so this late result is dropped.
                        if (qimeiTimedOut) return;
                        if (timeoutHandler != null) {
                            // Cancels the pending timeout so that the handler does not open a
                            // second time.
                            timeoutHandler.removeCallbacksAndMessages(null);
                        }
                        // A null result becomes "", giving {"imei":""}.
                        String qimeiResult = qimei == null ? "" : qimei.getQimei36();
                        LogUtils.i(tag, "initTinyChannel deviceId async get : " + qimeiResult);
                        openChannel(accountId, cachePath, buildImeiJson(qimeiResult));
                    });
        } else {
            openChannel(accountId, cachePath, buildImeiJson(deviceId));
        }

        // Registered even when opening is still deferred, so a wifi change can arrive before the
        // channel has connected.
        NetworkReceiver.addNetworkListener(this);
    }

    @Override
    public void onNetworkChange(boolean isWifiConnected) {
        // 网络恢复且通道未连接、也没有正在使用的 IP 时，通过反射触发重连
        if (channel == null) return;
        if (isWifiConnected && !(isConnected())) {
            try {
                Field field = TinyChannel.class.getDeclaredField("currentUsingIp");
                field.setAccessible(true);
                String currentUsingIp = (String) field.get(channel);
                if (TextUtils.isEmpty(currentUsingIp)) {
                    Method reOpen = TinyChannel.class.getDeclaredMethod("reOpen");
                    reOpen.setAccessible(true);
                    reOpen.invoke(channel);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            // Runs after the first wifi-connected event that finds the channel disconnected,
            // whether or not reOpen was invoked, so later network changes are ignored until a new
            // init registers the listener again.
            NetworkReceiver.removeNetworkListener(this);
        }
    }

    private void onChannelReady() {

    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.d(tag, "onUnbind");
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        LogUtils.d(tag, "onDestroy");
        NetworkReceiver.removeNetworkListener(this);
        close();
        super.onDestroy();
        if (TdeEnvUtil.isTdeOpen()) {
            UserDB.writeValue("currentTinyUUID", "");
        }
    }

    @Override
    public void onOpen() {
        // Broadcasts ev_tiny_channel_opened with no payload.
        LogUtils.d(tag, "tinyChannel onOpen");
        EventMgr.getInstance().notify("ev_tiny_channel_opened", null);
    }

    @Override
    public void onClose() {
        LogUtils.d(tag, "tiny channel onClose");
        if (TdeEnvUtil.isTdeOpen()) {
            UserDB.writeValue("currentTinyUUID", "");
        }
    }

    @Override
    public void onPush(TinyPushMessages reqData) {
        // Hands push messages to the TinyPush singleton.
        TinyPush.getInstance().processTinyPush(reqData);
    }

    @Override
    public void onMessage(long seqNo, String serviceCode, byte[] reqData) {
        // Only logs; nothing else is done with the message here.
        LogUtils.d(tag, "tiny channel onMessage seqNo=" + seqNo + " cmd=" + serviceCode + " data = " + describeData(reqData));
    }

    @Override
    public void onError(long seqNo, String serviceCode, int tinySdkErrCode, int tinyGwErrCode, String errMsg, byte[] errData) {
        //错误信息
        LogUtils.i(tag, "onError, "
                + "seqNo=" + seqNo
                + " cmd=" + serviceCode
                + " channelCode=" + tinySdkErrCode
                + " errorCode=" + tinyGwErrCode
                + " errorMsg=" + errMsg
                + " data=" + new String(errData) + "\n");

        // 7: TINY_EC_NO_RIGHT
        if (isConnected() && tinySdkErrCode == 7 && LoginMgr.getInstance().isLogin()) {
            LogUtils.i(tag, "call logout for response TINY_EC_NO_RIGHT");
            // Signals the invalid login through ConfigEventMgr on the login_config registration
            // instead of calling logout directly.
            ConfigEventMgr.getInstance().notifyRegisterClass("login_config", "ev_Login_Invalid");
        }
    }

    @Override
    public void onKickOut(int type, String msg) {
        //被踢出，需要提示用户
        LogUtils.d(tag, "onKeckOut, code = " + type + "  reason = " + msg);
        LoginDef.PushKickLoginInfo info = new LoginDef.PushKickLoginInfo();
        info.message = msg;
        LoginMgr.getInstance().getKickOutManager().setKickOutCache(info);
        LoginMgr.getInstance().getKickOutManager().showKickOutIfNeed();
    }

    @Deprecated
    public long qqLogin(String a2, int id, String d2key, ITinyLoginCallback callback) {
        if (tinyLogin == null) {
            LogUtils.d(tag, "qqLogin, mTinyLogin has not init");
            return -1;
        }
        return tinyLogin.qqLogin(a2, id, d2key, callback);
    }

    /**
     * 微信登录
     *
     * @param callback  回调接口
     */
    public long wxLogin(String openId, String code, String authToken, String authCode, ITinyLoginCallback callback) {
        if (tinyLogin == null) {
            LogUtils.d(tag, "wxLogin, mTinyLogin has not init");
            return -1;
        }
        return tinyLogin.wxOAuth2Login(openId, code, authToken, authCode, callback);
    }

    /**
     * Unlike the other login methods, it also reports the missing tinyLogin through
     * callback.onError (sdk code -1) when a callback is given.
     */
    public long visitorLogin(ITinyLoginCallback callback) {
        if (tinyLogin == null) {
            LogUtils.d("EDU-GUEST.", "TinyService-visitorLogin error: mTinyLogin is null");
            if (callback != null) {
                callback.onError(0, 0, -1, "local tinyLogin is null");
            }
            return -1;
        }
        LogUtils.d("EDU-GUEST.", "TinyService-visitorLogin enter sdk logic");

        return tinyLogin.androidVisitorLogin(callback);
    }

    /**
     * @param callback     回调接口
     */
    public long fastLogin(String openId, int appId, int thirdPartyId,
                          String epochOpenId, String accessToken, int accessExpire, ITinyLoginCallback callback) {
        if (tinyLogin == null) {
            LogUtils.d(tag, "wxLogin, mTinyLogin has not init");
            return -1;
        }
        return tinyLogin.fastLogin(openId, appId, thirdPartyId,
                epochOpenId, accessToken, accessExpire, callback);
    }

    /**
     * Passes the class constant appId along with the tokens; returns -1 before tinyLogin exists.
     */
    public long refreshQQ(PbTinyLogin.TinyUserToken a2, PbTinyLogin.QQLoginSkey skey, ITinyRefreshQQCallback callback) {
        if (tinyLogin == null) {
            LogUtils.d(tag, "qqLogin, mTinyLogin has not init");
            return -1;
        }
        return tinyLogin.refreshQQ(appId, a2, skey, callback);
    }

    /**
     * 使用二进制方式进行数据交互
     */
    public void sendBinary(byte[] reqData) {
        if (channel == null) {
            LogUtils.d(tag, "sendBinary, mTinyChannel has not init");
            return;
        }
        if (!isConnected()) {
            LogUtils.d(tag, "sendBinary, mTinyChannel is not open");
            return;
        }
        channel.sendBinary(reqData);
        LogUtils.d(tag, "sendBinary");
    }

    /**
     * 发送文本消息
     */
    public void sendText(String reqData) {
        if (channel == null) {
            LogUtils.d(tag, "sendText, mTinyChannel has not init");
            return;
        }
        if (!isConnected()) {
            LogUtils.d(tag, "sendText, mTinyChannel is not open");
            return;
        }
        channel.sendText(reqData);
        LogUtils.d(tag, "sendText:" + reqData);
    }

    /**
     * Shorthand with an empty trace string and no listener.
     */
    public long sendMsg(String service, byte[] reqData) {
        return sendMsg(service, "", reqData, null);
    }


    /**
     * 发送消息
     *
     * @param service
     * @param reqData
     */
    public long sendMsg(String service, byte[] reqData, TinyReqListener tinyReqListener) {
        return sendMsg(service, "", reqData, tinyReqListener);
    }

    /**
     * @param service
     * @param reqData
     * @param traceInfo
     * @return
     */
    public long sendMsg(String service, String traceInfo, byte[] reqData) {
        return sendMsg(service, traceInfo, reqData, null);
    }

    /**
     * 发送消息
     *
     * @param service
     * @param reqData 需要发送的二进制数据
     */
    public long sendMsg(String service, String traceInfo, byte[] reqData, TinyReqListener tinyReqListener) {
        if (channel == null) {
            LogUtils.d(tag, "sendBinary, mTinyChannel has not init");
            if (tinyReqListener != null) {
                tinyReqListener.onError(-1, service, -1, -1, "TinyChannel has not init", reqData, null);
            }
            return -1;
        }
        if (reqData == null) {
            LogUtils.d(tag, "sendBinary, reqData is null");
            if (tinyReqListener != null) {
                tinyReqListener.onError(-2, service, -2, -2, "sendBinary but reqData is null", reqData, null);
            }
            return -2;
        }
        if (!isConnected()) {
            LogUtils.d(tag, "sendBinary, is not connected");
            if (tinyReqListener != null) {
                tinyReqListener.onError(-3, service, -3, -3, "TinyChannel is not connected", reqData, null);
            }
            return -3;
        }
        // Array toString logs the array identity, not its contents.
        LogUtils.d(tag, "sendMSg, cmd = " + service + " , traceId = " + traceInfo + " reqData= " + reqData.toString());
        return channel.sendMsg(service, traceInfo, reqData, tinyReqListener);
    }

    /**
     * 更新 uid token
     *
     * @param uid
     * @param token
     */
    public void updateUidToken(String uid, int tokenType, byte[] token) {
        if (channel == null) {
            LogUtils.d(tag, "updateUidToken, mTinyChannel has not init");
            return;
        }
        if (!isConnected()) {
            LogUtils.d(tag, "updateUidToken, mTinyChannel is not open");
            return;
        }
        LogUtils.d(tag, "updateUidToken : uid = " + uid + " tokenType = " + tokenType);
        channel.updateUidToken(uid, tokenType, token);
    }

    /**
     * Same gating as the three-argument form, plus a separate QQ token type.
     */
    public void updateUidToken(String uid, int tokenType, int qqTokenType, byte[] token) {
        if (channel == null) {
            LogUtils.d(tag, "updateUidToken, mTinyChannel has not init");
            return;
        }
        if (!isConnected()) {
            LogUtils.d(tag, "updateUidToken, mTinyChannel is not open");
            return;
        }
        LogUtils.d(tag, "updateUidToken : uid = " + uid + " tokenType = " + tokenType + " qqTokenType = " + qqTokenType);
        channel.updateUidToken(uid, tokenType, qqTokenType, token);
    }

    /**
     * 统一登录通道接口
     *
     * @param userToken   用户登录token
     * @param reqListener 回调
     * @return seqNo
     */
    public long unifiedConn(PbTinyLogin.TinyUserToken userToken, TinyReqListener reqListener) {
        if (channel == null) {
            LogUtils.d(tag, "unifiedConn, mTinyChannel has not init");
            return -1;
        }
        if (userToken == null) {
            LogUtils.d(tag, "unifiedConn, token == null");
            reqListener.onError(-2, "unifiedConn", -2, -2, "token == null", null, null);
            return -2;
        }

        return channel.unifiedConn(KernelUtil.getAssetAccountId(), userToken.getTokenTypeValue(), userToken.getQqTokenTypeValue(), userToken.getToken().toByteArray(), "".getBytes(), reqListener);
    }

    /**
     * Same as the other form, but with a caller-supplied id in place of the asset account id.
     */
    public long unifiedConn(PbTinyLogin.TinyUserToken userToken, String id, TinyReqListener reqListener) {
        if (channel == null) {
            LogUtils.d(tag, "unifiedConn, mTinyChannel has not init");
            return -1;
        }
        if (userToken == null) {
            LogUtils.d(tag, "unifiedConn, token == null");
            reqListener.onError(-2, "unifiedConn", -2, -2, "token == null", null, null);
            return -2;
        }

        return channel.unifiedConn(id, userToken.getTokenTypeValue(), userToken.getQqTokenTypeValue(), userToken.getToken().toByteArray(), "".getBytes(), reqListener);
    }

    /**
     * QQ登录对外接口
     */
    public long qqOAuth2Login(String account, String qqTokentype, String token, String extension, ITinyLoginCallback callback) {
        if (tinyLogin == null) {
            LogUtils.d(tag, "qqOAuth2Login, mTinyLogin has not init");
            return -1;
        }
        return tinyLogin.qqOAuth2Login(account, qqTokentype, token, extension, callback);
    }

    @Deprecated
    public long customA2Login(String a2, int id, String skey, ITinyLoginCallback callback) {
        if (tinyLogin == null) {
            LogUtils.d(tag, "customA2Login, mTinyLogin has not init");
            return -1;
        }
        return tinyLogin.customA2Login(a2, id, skey, callback);
    }

    /**
     * Returns -1 before a channel exists; unlike wxConn, it does not log the id.
     */
    public long qqConn(String serviceId, int tokenType, byte[] tokenData, byte[] extra, TinyReqListener reqListener) {
        if (channel == null) {
            LogUtils.d(tag, "qqConn, mTinyChannel has not init");
            return -1;
        }

        return channel.qqConn(serviceId, tokenType, tokenData, extra, reqListener);
    }

    /**
     * Returns -1 before a channel exists.
     */
    public long wxConn(String serviceId, byte[] tokenData, byte[] extra, TinyReqListener reqListener) {
        if (channel == null) {
            LogUtils.d(tag, "wxConn, mTinyChannel has not init");
            return -1;
        }
        LogUtils.d(tag, "wxConn, uid = " + serviceId);
        return channel.wxConn(serviceId, tokenData, extra, reqListener);
    }

    /**
     * 手机号验证码登录
     *
     * @param phoneNumCryptoKey
     * @param callback
     * @return
     */
    public long phoneLogin(String phoneNumCryptoKey, String thirdName, String pwCode, String ext, ITinyLoginCallback callback) {
        if (tinyLogin == null) {
            LogUtils.d(tag, "phoneLogin, mTinyLogin has not init");
            return -1;
        }
        return tinyLogin.phoneLogin(phoneNumCryptoKey, thirdName, pwCode, ext, callback);
    }

    /**
     * Delegates to the SDK's encrypted-phone login and returns its result.
     */
    public long phoneLoginOneKey(String phoneNumCryptoKey, String openID, String accessToken, ITinyLoginCallback callback) {
        return tinyLogin.phoneLoginWithEncryptPhone(phoneNumCryptoKey, openID, accessToken, callback);
    }

    /**
     * Overrides, at runtime, the PushDebugStrategy value applied in init; the value is not kept,
     * so a channel created later starts from the strategy value again.
     */
    public void setForbidPush(boolean forbid) {
        if (channel != null) {
            channel.setForbidPush(forbid);
        } else {
            LogUtils.e(tag, "setForbidPush tinychannel is null");
        }
    }

    public void setForbidPull(boolean forbid) {
        if (channel != null) {
            channel.setForbidPull(forbid);
        } else {
            LogUtils.e(tag, "setForbidPull tinychannel is null");
        }
    }

    /**
     * Under TDE the pull URL is rewritten through TdeEnvUtil before the reliable push is
     * initialised.
     */
    public void startReliablePush(Bundle bundle) {
        if (channel != null) {
            String url = pullUrl;
            if (TdeEnvUtil.isTdeOpen()) {
                url = TdeEnvUtil.getTdeUrl(pullUrl);
            }
            channel.initReliablePush(url, bundle);
        } else {
            LogUtils.e(tag, "startReliablePush tinychannel is null");
        }
    }

    public void stopReliablePush() {
        if (channel != null) {
            channel.unInitReliablePush();
        } else {
            LogUtils.e(tag, "stopReliablePush tinychannel is null");
        }
    }

    /**
     * Returns null when there is no channel.
     */
    public TinyUidToken getUidToken() {
        return channel != null ? channel.getUidToken() : null;
    }
}
