/*
 * Retries a failed login once: increments the controller's shared retry counter, then reruns
 * login2 with the failed callback's saved arguments.
 */
package com.tencent.edulivesdk.av;

class RetryLoginTask implements Runnable {
    final TimLoginCallback callback;

    RetryLoginTask(TimLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.ctrl.retryCount++;
        callback.ctrl.login2(callback.config, callback.appId, callback.identifier, callback.userSig, callback.listener);
    }
}
