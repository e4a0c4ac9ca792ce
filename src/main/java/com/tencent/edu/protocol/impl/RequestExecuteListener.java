/*
 * Receives an executor's raw outcome for one request and turns it into the caller's callback.
 * Errors are retried by scheduling RetryExecuteTask, which resends the same request with this same
 * listener, so retryCount persists across attempts and only the last error reaches the caller.
 * Responses are decoded with the request's handler, reported, and cached when a ttl was given.
 */
package com.tencent.edu.protocol.impl;

import android.os.Handler;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.impl.ThreadPoolManager;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.protocol.ICSRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.IExecuteListener;
import com.tencent.edu.protocol.IRequestExecutor;
import com.tencent.edu.utils.EduLog;

import java.util.Locale;

class RequestExecuteListener implements IExecuteListener {
    final long cacheTime;
    final IRequestExecutor executor;
    final Handler handler;
    final ICSRequestListener listener;
    final ProtocolManager protocolManager;
    final ICSRequest request;
    /**
     * Number of retries already scheduled, starting at 0.
     */
    int retryCount;

    RequestExecuteListener(ProtocolManager protocolManager, ICSRequest request, ICSRequestListener listener, Handler handler, long cacheTime, IRequestExecutor executor) {
        this.protocolManager = protocolManager;
        this.request = request;
        this.listener = listener;
        this.handler = handler;
        this.cacheTime = cacheTime;
        this.executor = executor;
        this.retryCount = 0;
    }

    @Override // com.tencent.edu.protocol.IExecuteListener
    public void onError(int errCode, String errMsg) {
        String tipMsg = String.format(Locale.CHINESE, "[WNS错误%s] %s(%d)", this.request.getAuthority(), errMsg, Integer.valueOf(errCode));
        // Example: with getRetry of 2 there are two retries, each sent 2000 ms after the previous
        // error on the pool's sub-thread handler. The third error goes to notifyError.
        if (this.retryCount < this.request.getRetry()) {
            this.retryCount++;
            ThreadPoolManager.getInstance().getSubThreadHandler().postDelayed(new RetryExecuteTask(this, this), 2000);
            tipMsg = tipMsg + " 2s后重试:" + this.retryCount;
        } else {
            this.protocolManager.notifyError(this.listener, this.handler, errCode, errMsg);
        }
        // Logging, the debug toast and the debug push happen on every error, whether it is retried
        // or final.
        EduLog.e("edu_ProtocolManagerImpl", tipMsg);
        if (EduFramework.isDeveloperDebugging()) {
            ToastUtil.showToast(tipMsg);
        }
        ProtocolManager.pushResponseInfo(6, "", this.request, tipMsg);
    }

    @Override // com.tencent.edu.protocol.IExecuteListener
    public void onReceived(int errCode, String errMsg, byte[] data) {
        int retCode;
        String retMsg;
        Object result = null;
        // Null data skips decoding and passes on the executor's code and message with a null
        // result.
        if (data == null) {
            retCode = errCode;
            retMsg = errMsg;
        } else {
            try {
                result = this.request.getResponseHandler().handleResponse(data);
                // The executor's code is kept even after decoding succeeds, so the listener can
                // get a result together with a nonzero code.
                retCode = errCode;
                retMsg = errMsg;
            } catch (Exception e) {
                // A decoding failure replaces the code with -9001 and the message with the
                // exception's message.
                e.printStackTrace();
                retMsg = e.getMessage();
                retCode = -9001;
            }
        }
        if (retCode != 0) {
            String tipMsg = String.format(Locale.CHINESE, "[后台错误%s] %s(%d)", this.request.getAuthority(), retMsg, Integer.valueOf(retCode));
            EduLog.e("edu_ProtocolManagerImpl", tipMsg);
            if (EduFramework.isDeveloperDebugging()) {
                ToastUtil.showToast(tipMsg);
            }
        }
        if (retCode == 0) {
            ProtocolManager.pushResponseInfo(4, "", this.request, result);
        } else {
            ProtocolManager.pushResponseInfo(6, "", this.request, String.format(Locale.CHINESE, "[后台]%s(%d)", retMsg, Integer.valueOf(retCode)));
        }
        // The caller is notified before the cache write.
        this.protocolManager.notifyReceived(this.listener, this.handler, retCode, retMsg, result);
        // The raw bytes are cached, so a later cache hit decodes them again.
        if (this.cacheTime > 0) {
            this.protocolManager.cacheResponse(this.request, data);
        }
    }
}
