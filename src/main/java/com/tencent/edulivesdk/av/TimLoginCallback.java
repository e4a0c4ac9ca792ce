/*
 * Receives the result of one IM login and either finishes or retries it. It keeps every login2
 * argument so RetryLoginTask can repeat the call, and it uses the controller's retryCount as
 * shared state.
 */
package com.tencent.edulivesdk.av;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.base.LiveSdkThreadMgr;
import com.tencent.imsdk.TIMCallBack;

/**
 * 重试登录 tim
 */
class TimLoginCallback implements TIMCallBack {
    final TIMLoginCtrl ctrl;
    final ILiveConfig config;
    final int appId;
    final String identifier;
    final String userSig;
    final TIMLoginCtrl.LoginCompleteListener listener;

    TimLoginCallback(TIMLoginCtrl ctrl, ILiveConfig config, int appId, String identifier, String userSig,
            TIMLoginCtrl.LoginCompleteListener listener) {
        this.ctrl = ctrl;
        this.config = config;
        this.appId = appId;
        this.identifier = identifier;
        this.userSig = userSig;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String desc) {
        EduLog.e("EduLive.TIMLoginCtrl", "TIMManager Login err:" + code + " message:" + desc);
        // With retryCount 0, 1 or 2 a retry is posted, so one first try plus three retries run
        // before the error code reaches the listener.
        if (ctrl.retryCount < 3) {
            ctrl.logout();
            LiveSdkThreadMgr.postToUIThread(new RetryLoginTask(this));
        } else {
            // Reset so the next login starts counting from zero.
            ctrl.retryCount = 0;
            listener.onComplete(code, desc);
        }
    }

    @Override
    public void onSuccess() {
        EduLog.i("EduLive.TIMLoginCtrl", "TIMManager Login onSuccess--");
        ctrl.retryCount = 0;
        ctrl.registerListeners();
        listener.onComplete(0, "");
    }
}
