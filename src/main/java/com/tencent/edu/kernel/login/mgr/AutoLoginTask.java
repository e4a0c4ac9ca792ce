/*
 * Runs an automatic login as one step in the login task queue: execute registers an observer for
 * the "ev_Login" event and then starts the login, and the first such event ends the task so the
 * controller can run the next one. The observer then removes itself on the UI thread.
 */
package com.tencent.edu.kernel.login.mgr;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;

public class AutoLoginTask extends LoginTaskController.LoginTask {

    private static final String TAG = "LoginTask.AutoLogin";

    /**
     * The observer is registered in execute before autoLogin is called, so a result event raised
     * once the login starts is not missed.
     */
    private EventObserver loginResultObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object obj) {
            LogUtils.i(TAG, "receive login result message, execute next login task");
            notifyEnd();
            // Removal runs in a posted runnable instead of inside this callback. notifyEnd ignores
            // repeat calls, so a second event that arrives before removal cannot end the task
            // twice.
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i(TAG, "delay to delEventObserver");
                    EventMgr.getInstance().delEventObserver("ev_Login", loginResultObserver);
                }
            });
        }
    };

    @Override
    void execute() {
        EventMgr.getInstance().addEventObserver("ev_Login", loginResultObserver);
        LogUtils.i(TAG, "begin execute auto login");
        LoginMgr.getInstance().autoLogin();
    }
}
