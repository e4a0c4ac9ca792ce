/*
 * Logs out as one step in the login task queue and passes the forceLogout flag to the logout
 * action. If the user is not logged in, the task ends at once. Otherwise it waits for the
 * "ev_Loginout" event, ends on the first one, and then removes its observer on the UI thread.
 */
package com.tencent.edu.kernel.login.mgr;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.login.action.Logout;
import com.tencent.edu.kernel.login.misc.LoginStatus;

public class LogoutTask extends LoginTaskController.LoginTask {

    private static final String TAG = "LoginTask.Logout";
    /**
     * Passed unchanged to Logout.logout.
     */
    private boolean forceLogout;

    public LogoutTask(boolean forceLogout) {
        this.forceLogout = forceLogout;
    }

    private EventObserver loginoutObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object obj) {
            LogUtils.i(TAG, "receive logout result message, execute next login task");
            notifyEnd();
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i(TAG, "delay to delEventObserver");
                    EventMgr.getInstance().delEventObserver("ev_Loginout", loginoutObserver);
                }
            });
        }
    };

    @Override
    void execute() {
        if (!LoginStatus.isLogin()) {
            LogUtils.i(TAG, "already logout, notifyEnd");
            // Ending inside execute lets the controller move straight on to the next queued task
            // without waiting for any event.
            notifyEnd();
        } else {
            // The observer is added before the logout starts, so its result event is not missed.
            EventMgr.getInstance().addEventObserver("ev_Loginout", loginoutObserver);
            LogUtils.i(TAG, "begin execute logout");
            Logout.logout(forceLogout);
        }
    }
}
