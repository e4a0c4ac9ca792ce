/*
 * Routes each request to the executor registered for its protocol, can answer from a response
 * cache, and queues requests for later resending. executeWithCache is the core path. For a
 * positive ttl it tries the cache first, then looks up the executor and hands it a
 * RequestExecuteListener that decodes, retries, reports through the notify helpers and writes the
 * cache. Requests sent through executeOffline that fail, or that find no network, are stored as
 * OfflineRequest rows. When the network switches to mobile or wifi, a delayed task replays the
 * current account's rows and removes them.
 */
package com.tencent.edu.protocol.impl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.framework.component.impl.TimeManager;
import com.tencent.edu.framework.net.INetStateListener;
import com.tencent.edu.framework.settings.CacheData;
import com.tencent.edu.framework.settings.CacheManager;
import com.tencent.edu.monitor.MessageObj;
import com.tencent.edu.monitor.ObjectMapper;
import com.tencent.edu.monitor.T2PServer;
import com.tencent.edu.protocol.ICSRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.IProtocolManager;
import com.tencent.edu.protocol.IRequestExecutor;
import com.tencent.edu.utils.EduLog;

import java.util.HashMap;

public class ProtocolManager extends PersistentAppComponent implements IProtocolManager, INetStateListener {
    public static final String OFFLINE_CACHE_KEY = "offline_request";
    public static final String PROTOCOL_CACHE_KEY = "protocol_request_cache";
    private static final String TAG = "edu_ProtocolManagerImpl";
    /**
     * Keyed by the value of getProtocol; registering again under the same key replaces the
     * previous executor.
     */
    private final HashMap<String, IRequestExecutor> executors = new HashMap<>();
    /**
     * Runs on the UI handler five seconds after a switch to mobile or wifi.
     */
    private final Runnable resendTask = new Runnable() {

        @Override
        public void run() {
            final String uin = EduFramework.getAccountManager().getUin();
            // Walks every row of the offline queue. Rows saved under another account's uin are
            // skipped and stay in place.
            for (CacheData cacheData : CacheManager.getInstance().get("offline_request", null, null)) {
                final OfflineRequest offlineRequest = new OfflineRequest(cacheData);
                if (TextUtils.equals(offlineRequest.getUin(), uin)) {
                    // The replay request carries the saved authority and bytes. Its retry count
                    // and sequence stay 0 and its handleResponse returns null, so the listener
                    // never gets a decoded result. With no handler, the listener runs on the
                    // executor's callback thread.
                    ProtocolManager.this.execute(new BaseCSRequest<Object>(offlineRequest.getAuthority()) {

                        @Override
                        public byte[] getByteData() {
                            return offlineRequest.getData();
                        }

                        @Override
                        public String getProtocol() {
                            return offlineRequest.getProtocol();
                        }
                    }, new ICSRequestListener<Object>() {

                        @Override // com.tencent.edu.protocol.ICSRequestListener
                        public void onError(int errCode, String errMsg) {
                            // getTry always returns 2, so a failed resend removes the row as well,
                            // and a row is gone after its first completed replay either way.
                            if (offlineRequest.getTry() == 2) {
                                CacheManager.getInstance().remove("offline_request", offlineRequest.getToken());
                            }
                        }

                        @Override // com.tencent.edu.protocol.ICSRequestListener
                        public void onReceived(int errCode, String errMsg, Object result) {
                            // Removed on any response, whatever errCode says.
                            CacheManager.getInstance().remove("offline_request", offlineRequest.getToken());
                        }
                    }, null);
                }
            }
        }
    };

    /**
     * Returns the framework-managed instance of this component.
     */
    public static IProtocolManager getInstance() {
        return EduFramework.getAppComponent(ProtocolManager.class);
    }

    /**
     * Copies the current uin, authority, request id, bytes and sequence into a new row. The id
     * doubles as the row key, so requests with the same authority and payload share one key. The
     * sequence is 0 unless the request set it.
     */
    private <T> void saveOfflineRequest(ICSRequest<T> request) {
        OfflineRequest tmpRequest = new OfflineRequest();
        tmpRequest.setUin(EduFramework.getAccountManager().getUin());
        tmpRequest.setAuthority(request.getAuthority());
        tmpRequest.setToken(request.getRequestId());
        tmpRequest.setData(request.getByteData());
        tmpRequest.setVersion(request.getSequence());
        tmpRequest.setTry(0);
        CacheManager.getInstance().put("offline_request", tmpRequest.getCache(), "version<? ", new String[]{String.valueOf(tmpRequest.getVersion())});
    }

    /**
     * Only acts while developer debugging is on and a T2PServer client is connected. It first
     * pushes the request's info (type 0) and then the response (type 1), both tagged with
     * request.hashCode() so they can be paired. Callers pass cmd 4 for a success or cache hit and
     * 6 for errors.
     */
    static void pushResponseInfo(int cmd, String description, ICSRequest request, Object object) {
        if (EduFramework.isDeveloperDebugging() && T2PServer.getInstance().hasConnectedClient()) {
            pushRequestInfo(cmd, request);
            String rsp = ObjectMapper.optJavaObj2JsonStr(object);
            T2PServer.getInstance().push(new MessageObj(request.hashCode(), 1, cmd, request.getAuthority(), description, rsp));
            EduLog.d(TAG, "push [%d]rsp:%s", Integer.valueOf(request.hashCode()), rsp);
        }
    }

    /**
     * Uses getRequestInfo, which WnsRequest overrides to return its message, serialized to JSON.
     */
    private static void pushRequestInfo(int cmd, ICSRequest request) {
        if (EduFramework.isDeveloperDebugging() && T2PServer.getInstance().hasConnectedClient()) {
            String reqInfo = ObjectMapper.optJavaObj2JsonStr(request.getRequestInfo());
            T2PServer.getInstance().push(new MessageObj(request.hashCode(), 0, cmd, request.getAuthority(), null, reqInfo));
            EduLog.d(TAG, "push [%d]reqInfo:%s", Integer.valueOf(request.hashCode()), reqInfo);
        }
    }

    /**
     * The expiry field stores the time of the write, not an end time; getCachedResponse subtracts
     * it from now to get the entry's age.
     */
    final <T> void cacheResponse(ICSRequest<T> request, byte[] data) {
        String key = request.getRequestId();
        CacheData cacheBean = new CacheData();
        cacheBean.key = key;
        cacheBean.data = data;
        cacheBean.expiry = TimeManager.getInstance().currentTimeMillis();
        CacheManager.getInstance().put(PROTOCOL_CACHE_KEY, key, cacheBean);
    }

    /**
     * Here expiry is a maximum age in milliseconds. Example: ttl 60 gives 60000, so an entry
     * written 30000 ms ago is decoded and returned while one written 90000 ms ago is ignored. Null
     * data, undecodable data, or a handler that returns null also count as a miss.
     */
    private <T> T getCachedResponse(ICSRequest<T> request, long expiry) {
        String key = request.getRequestId();
        CacheData cacheBean = CacheManager.getInstance().get(PROTOCOL_CACHE_KEY, key);
        if (cacheBean != null) {
            long ranTime = TimeManager.getInstance().currentTimeMillis() - cacheBean.expiry;
            if (cacheBean.data != null && ranTime < expiry) {
                try {
                    return request.getResponseHandler().handleResponse(cacheBean.data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * A null listener drops the call and a null handler calls it on the current thread; otherwise
     * the call is posted to the handler's thread.
     */
    final <T> void notifyError(final ICSRequestListener<T> listener, Handler handler, final int errCode, final String errMsg) {
        if (listener == null) {
            return;
        }
        if (handler == null) {
            listener.onError(errCode, errMsg);
        } else {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    listener.onError(errCode, errMsg);
                }
            });
        }
    }

    /**
     * Same dispatch rules as notifyError.
     */
    final <T> void notifyReceived(final ICSRequestListener<T> listener, Handler handler, final int errCode, final String errMsg, final T result) {
        if (listener == null) {
            return;
        }
        if (handler == null) {
            listener.onReceived(errCode, errMsg, result);
        } else {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    listener.onReceived(errCode, errMsg, result);
                }
            });
        }
    }

    @Override // com.tencent.edu.protocol.IProtocolManager
    public <T> void execute(final ICSRequest<T> request, final ICSRequestListener<T> listener, final Handler handler) {
        // A ttl of 0 skips the cache read here and the cache write in RequestExecuteListener.
        executeWithCache(request, listener, handler, 0);
    }

    @Override // com.tencent.edu.protocol.IProtocolManager
    public <T> void executeOffline(final ICSRequest<T> request, final ICSRequestListener<T> listener, Handler handler) {
        // With no network the request is only saved, and the listener is never called.
        if (EduFramework.getNetStateMonitor().isNetworkConnected()) {
            execute(request, new ICSRequestListener<T>() {

                @Override // com.tencent.edu.protocol.ICSRequestListener
                public void onError(int errCode, String errMsg) {
                    // The caller's listener sees the error first, then the request is queued. A
                    // success is passed through without queuing.
                    listener.onError(errCode, errMsg);
                    ProtocolManager.this.saveOfflineRequest(request);
                }

                @Override // com.tencent.edu.protocol.ICSRequestListener
                public void onReceived(int errCode, String errMsg, T result) {
                    listener.onReceived(errCode, errMsg, result);
                }
            }, handler);
        } else {
            saveOfflineRequest(request);
        }
    }

    @Override // com.tencent.edu.protocol.IProtocolManager
    public <T> void executeWithCache(@NonNull ICSRequest<T> request, @Nullable ICSRequestListener<T> listener, @Nullable Handler handler, long ttl) {
        // ttl is in seconds, and only positive values read the cache.
        if (ttl > 0) {
            T result = getCachedResponse(request, ttl * 1000);
            if (result != null) {
                // A hit answers with code 0 and an empty message without touching the network.
                pushResponseInfo(4, "命中缓存", request, result);
                notifyReceived(listener, handler, 0, "", result);
                return;
            }
        }
        String protocol = request.getProtocol();
        IRequestExecutor executor = this.executors.get(protocol);
        // An unregistered protocol is reported through notifyReceived with code -1 and a null
        // result, not through onError.
        if (executor == null) {
            EduLog.e(TAG, "not support protocol:" + protocol);
            notifyReceived(listener, handler, -1, "not support protocol:" + protocol, null);
            return;
        }
        // A fresh listener is created for each call and holds the retry count and ttl for this
        // request.
        executor.execute(request, new RequestExecuteListener(this, request, listener, handler, ttl, executor));
    }

    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);
        // This registration is what lets network changes schedule the resend task; onDestroy
        // undoes it.
        EduFramework.getNetStateMonitor().addNetStateListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EduFramework.getNetStateMonitor().removeNetStateListener(this);
    }

    @Override // com.tencent.edu.framework.net.INetStateListener
    public void onNet2Mobile(int preType) {
        // Removing any pending run first means several changes within five seconds produce one
        // resend, timed from the last change.
        EduFramework.getUiHandler().removeCallbacks(this.resendTask);
        EduFramework.getUiHandler().postDelayed(this.resendTask, 5000);
    }

    /**
     * Does nothing, so a resend that is already scheduled still runs.
     */
    @Override // com.tencent.edu.framework.net.INetStateListener
    public void onNet2None() {
    }

    @Override // com.tencent.edu.framework.net.INetStateListener
    public void onNet2Wifi(int preType) {
        EduFramework.getUiHandler().removeCallbacks(this.resendTask);
        EduFramework.getUiHandler().postDelayed(this.resendTask, 5000);
    }

    /**
     * The key must match what a request's getProtocol returns; WnsRequest returns "wns", so its
     * executor must be registered under that key.
     */
    @Override // com.tencent.edu.protocol.IProtocolManager
    public void registerExecutor(String protocol, IRequestExecutor executor) {
        this.executors.put(protocol, executor);
    }
}
