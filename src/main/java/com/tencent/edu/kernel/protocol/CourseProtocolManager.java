/*
 * Keeps one request executor per protocol name and runs requests with an optional response cache,
 * keyed by each request's id. executeWithCache can answer from the cache before sending; otherwise
 * it hands the request to the executor together with a RetryingExecuteListener. That listener
 * calls back into cacheResponse, getCachedResponse and the two notify methods to retry, fall back
 * to cached data, store successful replies and deliver results. The cache holds raw reply bytes,
 * and each read parses them again with the request's response handler.
 */
package com.tencent.edu.kernel.protocol;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.framework.component.impl.TimeManager;
import com.tencent.edu.framework.settings.CacheData;
import com.tencent.edu.framework.settings.CacheManager;
import com.tencent.edu.protocol.ICSRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.IRequestExecutor;
import com.tencent.edu.utils.EduLog;
import com.tencent.pbGetReplayList.pbGetReplayList;

import java.util.HashMap;

public class CourseProtocolManager extends PersistentAppComponent {
    private static final String TAG = "CourseProtocolManager";

    public static final String CACHE_NAME = "protocol_request_cache";

    /**
     * Filled by registerExecutor. A protocol with no entry here makes executeWithCache report code
     * -1.
     */
    private final HashMap<String, IRequestExecutor> executors = new HashMap<>();

    public static CourseProtocolManager getInstance() {
        return EduFramework.getAppComponent(CourseProtocolManager.class);
    }

    /**
     * 缓存相应包体
     */
    final <T> void cacheResponse(ICSRequest<T> request, byte[] data) {
        // The expiry field is set to the time the reply was stored; nothing here compares it with
        // the current time.
        String key = request.getRequestId();
        CacheData cacheData = new CacheData();
        cacheData.key = key;
        cacheData.data = data;
        cacheData.expiry = TimeManager.getInstance().currentTimeMillis();
        EduLog.i(TAG, "cacheResponse.time:" + cacheData.expiry);
        CacheManager.getInstance().put(CACHE_NAME, key, cacheData);
    }

    /**
     * 获取缓存响应
     */
    final <T> T getCachedResponse(ICSRequest<T> request) {
        // A missing entry, an entry without bytes and a parse failure all return null, so callers
        // treat every null as a cache miss.
        String key = request.getRequestId();
        CacheData cacheData = CacheManager.getInstance().get(CACHE_NAME, key);
        if (cacheData == null || cacheData.data == null) {
            return null;
        } else {
            T response = null;
            try {
                response = request.getResponseHandler().handleResponse(cacheData.data);
            } catch (Exception e) {
                // ignore
                e.printStackTrace();
            }
            return response;
        }
    }

    /**
     * 通知请求失败
     */
    final <T> void notifyError(final ICSRequestListener<T> listener, Handler handler,
                               final int errCode, final String errMsg) {
        // With no handler, the listener runs on the calling thread; with a handler, the call is
        // posted to that handler's thread. A null listener drops the notification.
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
     * 通知请求结果
     */
    final <T> void notifyReceivedWithCache(
            final ICourseRequestListener<T> listener,
            Handler handler,
            final int code,
            final String errMsg,
            final T t,
            final int sdkCode,
            final String sdkErrMsg) {
        // Follows the same threading rule as notifyError. code and errMsg describe the result
        // given to the app, while sdkCode and sdkErrMsg keep the original transport result; the
        // two differ when cached data stands in for a failed request.
        if (listener == null) {
            return;
        }

        if (handler == null) {
            listener.onReceivedWithCache(code, errMsg, t, sdkCode, sdkErrMsg);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onReceivedWithCache(code, errMsg, t, sdkCode, sdkErrMsg);
                }
            });
        }
    }

    /**
     * 支持缓存的请求
     */
    public <T> void executeWithCache(@NonNull ICSRequest<T> request,
                                     @Nullable ICourseRequestListener<T> listener,
                                     @Nullable Handler handler,
                                     boolean useCacheFirst,
                                     boolean useCacheOnError) {
        // A cache hit is delivered with code 0 and no request is made, so the listener gets no
        // network result for this call.
        if (useCacheFirst) {
            T cachedT = getCachedResponse(request);
            if (cachedT != null) {
                // 优先使用缓存，直接返回
                notifyReceivedWithCache(listener, handler, 0, "", cachedT, 0, null);
                return;
            }
        }

        String protocol = request.getProtocol();
        IRequestExecutor executor = executors.get(protocol);
        if (executor == null) {
            EduLog.e(TAG, "not support protocol:" + protocol);
            notifyReceivedWithCache(listener, handler,
                    -1, "not support protocol:" + protocol, null, 0, null);
            return;
        }

        // Each call gets its own RetryingExecuteListener, which holds the retry count and the
        // cache option for that request.
        executor.execute(request, new RetryingExecuteListener(this, request, useCacheOnError, listener, handler, executor));
    }

    public void registerExecutor(String protocol, IRequestExecutor executor) {
        // Registering a second executor for the same protocol replaces the first.
        executors.put(protocol, executor);
    }

    public static abstract class ICourseRequestListener<T> implements ICSRequestListener<T> {
        public abstract void onReceivedWithCache(int retCode, String retMsg, T t, int sdkCode, String sdkErrMsg);

        public void onReceiveTinyResp(pbGetReplayList.GetReplayListRsp tinyPBRsp) {
        }

        @Override
        public void onReceived(int sdkCode, String sdkErrMsg, T t) {
            // A plain network result reports the same code and message in both the app slots and
            // the SDK slots.
            onReceivedWithCache(sdkCode, sdkErrMsg, t, sdkCode, sdkErrMsg);
        }
    }
}
