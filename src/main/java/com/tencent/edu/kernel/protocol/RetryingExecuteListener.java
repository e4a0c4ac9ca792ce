/*
 * Receives the result of one request from an IRequestExecutor and decides what the caller's
 * listener gets: a parsed reply, cached data standing in for a failure, a delayed retry or a final
 * error. It reads and writes the response cache through CourseProtocolManager and reschedules the
 * request through RetryRunnable.
 */
package com.tencent.edu.kernel.protocol;

import android.os.Handler;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.impl.ThreadPoolManager;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.protocol.ICSRequest;
import com.tencent.edu.protocol.IExecuteListener;
import com.tencent.edu.protocol.IRequestExecutor;
import com.tencent.edu.utils.EduLog;

import java.util.Locale;

class RetryingExecuteListener implements IExecuteListener {
    private static final String TAG = "CourseProtocolManager";

    final ICSRequest request;
    final CourseProtocolManager.ICourseRequestListener listener;
    final Handler handler;
    final boolean useCacheOnError;
    final IRequestExecutor executor;
    final CourseProtocolManager manager;

    /**
     * Number of retries already scheduled. It starts at 0 and only grows, since every retry reuses
     * this instance.
     */
    int retryCount;

    RetryingExecuteListener(CourseProtocolManager manager,
                            ICSRequest request,
                            boolean useCacheOnError,
                            CourseProtocolManager.ICourseRequestListener listener,
                            Handler handler,
                            IRequestExecutor executor) {
        this.manager = manager;
        this.request = request;
        this.useCacheOnError = useCacheOnError;
        this.listener = listener;
        this.handler = handler;
        this.executor = executor;

        this.retryCount = 0;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        String tip = String.format(Locale.CHINESE,
                "[WNS错误%s] %s(%d)",
                request.getAuthority(), errMsg, errCode);
        // The cache is tried before any retry, so with useCacheOnError and a cached entry, the
        // first failure is answered at once with code 0 and the real error in the SDK fields.
        if (useCacheOnError) {
            Object cachedT = manager.getCachedResponse(request);
            if (cachedT != null) {
                // 失败，使用缓存
                EduLog.e(TAG, "请求失败，使用缓存，errMsg:" + tip);
                manager.notifyReceivedWithCache(listener, handler, 0, "", cachedT, errCode, errMsg);
                return;
            }
        }

        // If getRetry() returns 2, the first two failures each schedule a new attempt after 2000
        // ms on a background handler, and the third failure reaches notifyError.
        if (retryCount < request.getRetry()) {
            retryCount++;
            ThreadPoolManager.getInstance().getSubThreadHandler()
                    .postDelayed(new RetryRunnable(this, this), 2 * 1000);
            tip = tip + " 2s后重试:" + retryCount;
        } else {
            manager.notifyError(listener, handler, errCode, errMsg);
        }
        EduLog.e(TAG, tip);
        if (EduFramework.isDeveloperDebugging()) {
            ToastUtil.showToast(tip);
        }
    }

    @Override
    public void onReceived(int retCode, String retMsg, byte[] data) {
        Object sdkData = null;
        if (data != null) {
            try {
                // A parse failure turns the result into code -9001 with the exception's message,
                // which then takes the error path below.
                sdkData = request.getResponseHandler().handleResponse(data);
            } catch (Exception e) {
                // ignore
                e.printStackTrace();
                retMsg = e.getMessage();
                retCode = -9001;
            }
        }

        if (retCode != 0) {
            String toastMsg = String.format(Locale.CHINESE,
                    "[后台错误%s] %s(%d)",
                    request.getAuthority(), retMsg, retCode);
            EduLog.e(TAG, toastMsg);
            if (EduFramework.isDeveloperDebugging()) {
                ToastUtil.showToast(toastMsg);
            }

            if (useCacheOnError) {
                sdkData = manager.getCachedResponse(request);
                if (sdkData != null) {
                    //使用缓存
                    EduLog.e(TAG, "使用缓存");
                    manager.notifyReceivedWithCache(listener, handler, 0, "", sdkData, retCode, retMsg);
                    return;
                }
            }
        }
        manager.notifyReceivedWithCache(listener, handler, retCode, retMsg, sdkData, retCode, retMsg);
        // Only replies with code 0 are written to the cache, so an error reply or a parse failure
        // leaves the stored entry as it was.
        if (retCode == 0) {
            manager.cacheResponse(request, data);
        }
    }
}
