/*
 * Logs the user into the IM service and reports when the session is lost. login2 skips the network
 * call when the SDK's current login user equals the config uin, rejects empty credentials with -1,
 * and otherwise passes a TimLoginCallback to TIMManager.login. That callback retries through
 * retryCount and, on success, calls registerListeners so this object receives user-status events
 * and account changes. Status events become reason codes for UserOfflineListener: 1 logout, 2
 * forced offline, 3 signature expired. destroy logs out and unregisters both listeners.
 */
package com.tencent.edulivesdk.av;

import android.text.TextUtils;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.account.IAccountChangeListener;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserStatusListener;

public class TIMLoginCtrl implements TIMUserStatusListener, IAccountChangeListener {

    private static final String LOG_TAG = "EduLive.TIMLoginCtrl";

    private static final int MAX_RETRY_COUNT = 3;

    private final UserOfflineListener listener;
    /**
     * Failed login attempts so far, shared with TimLoginCallback and RetryLoginTask in this
     * package and reset to 0 on success or when giving up.
     */
    int retryCount;

    public TIMLoginCtrl(UserOfflineListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        EduLog.i(LOG_TAG, "destroy--tim logout()");
        logout();
        TIMManager.getInstance().getUserConfig().setUserStatusListener(null);
        EduFramework.getAccountManager().removeAccountChangeListener(this);
    }

    public boolean isLogin(String uid) {
        String timLoginUid = TIMManager.getInstance().getLoginUser();
        EduLog.d(LOG_TAG, "isTimLoginUid:" + timLoginUid + ",uid:" + uid);
        // A null or empty login user means nobody is logged in, so this is false even when uid is
        // empty too.
        return !TextUtils.isEmpty(timLoginUid) && timLoginUid.equals(uid);
    }

    public void logout() {
        // Both outcomes are ignored, so a failed logout is not reported to anyone.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    @Override
    public void onForceOffline() {
        EduLog.e(LOG_TAG, "onForceOffline");
        listener.onUserOffline(2, "tim force offline");
    }

    @Override
    public void onUserSigExpired() {
        EduLog.e(LOG_TAG, "onUserSigExpired");
        listener.onUserOffline(3, "tim user gig expired");
    }

    @Override
    public void onLogout() {
        EduLog.e(LOG_TAG, "onLogout");
        listener.onUserOffline(1, "logout");
    }

    @Override
    public void onLogin(String uin) {
    }

    final void registerListeners() {
        // Called from TimLoginCallback.onSuccess; destroy undoes both registrations.
        TIMManager.getInstance().getUserConfig().setUserStatusListener(this);
        EduFramework.getAccountManager().addAccountChangeListener(this);
    }

    /**
     * 登录 tim，已登录时直接回调成功，失败时由回调重试
     */
    void login2(ILiveConfig config, int appIdAt3rd, String identifier, String userSig,
            LoginCompleteListener loginCompleteListener) {
        // Example: a uin equal to the SDK's login user completes with 0 and never calls
        // TIMManager.login.
        if (isLogin(config.getUin())) {
            // fast-path
            loginCompleteListener.onComplete(0, "skip, already login");
        } else if (!TextUtils.isEmpty(identifier) && !TextUtils.isEmpty(userSig)) {
            // appIdAt3rd is not used by the login itself; it is carried in the callback so a retry
            // can pass it back to login2.
            TIMManager.getInstance().login(identifier, userSig, new TimLoginCallback(this, config, appIdAt3rd, identifier,
                    userSig, loginCompleteListener));
        } else {
            EduLog.e(LOG_TAG, "loginTim err:" + identifier + " sig:" + userSig);
            loginCompleteListener.onComplete(-1, "identifier or userSig is empty");
        }
    }

    interface UserOfflineListener {
        void onUserOffline(int reason, String msg);
    }

    interface LoginCompleteListener {
        void onComplete(int result, String info);
    }
}
