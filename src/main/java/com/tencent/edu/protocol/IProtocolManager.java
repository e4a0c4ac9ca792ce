/*
 * Entry point for sending requests plainly, with a cached time-to-live, or queued for resending
 * when offline, plus registration of the executors that carry them.
 */
package com.tencent.edu.protocol;

import android.os.Handler;

public interface IProtocolManager {
    <T> void execute(ICSRequest<T> request, ICSRequestListener<T> listener, Handler handler);

    <T> void executeOffline(ICSRequest<T> request, ICSRequestListener<T> listener, Handler handler);

    <T> void executeWithCache(ICSRequest<T> request, ICSRequestListener<T> listener, Handler handler, long ttl);

    void registerExecutor(String authority, IRequestExecutor executor);
}
