/*
 * Checks for a newer React Native bundle each time the app comes back to the foreground. It skips
 * the very first foreground event and any return within 15 minutes of the last check. onForeground
 * posts this object to the UI handler, and run() then asks AkOfflinePkgManager to check, with this
 * object as the callback. When onFinish gets code 0 it reinitializes HomeRNController, broadcasts
 * "ev_rn_update" and reports success, all on the UI thread; a positive code is reported as an
 * error.
 */
package com.tencent.edu.course.rn;

import android.content.Context;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.module.report.CommonMonitor;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.webview.offline.AkOfflinePkgManager;

public class RNUpdateTask extends PersistentAppComponent implements Runnable,AkOfflinePkgManager.IOfflineUpdateCallback{
    private static final String TAG = "[ak]RNUpdateTask";
    /**
     * Starts at 0, so the first check after the initial foreground always passes the 15-minute
     * test.
     */
    private long lastCheckTime;
    /**
     * Lets the first foreground event pass without a check.
     */
    private boolean isFirstForeground = true;

    public static RNUpdateTask get(){
        return EduFramework.getAppComponent(RNUpdateTask.class);
    }

    @Override
    protected void onCreate(Context context)
    {
        super.onCreate(context);
    }

    @Override
    public void onState(int state) {

    }

    @Override
    public void onFinish(int errorCode, String errorMsg) {
        EduLog.e(TAG, "checkUp onFinish:" + errorCode + " message:" + errorMsg);
        // Negative codes fall through both branches, so they neither reload the controller nor
        // report.
        if (errorCode == 0) {
            // update rn bundle finish, need to switch home controller
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    HomeRNController.get().init();
                    EventMgr.getInstance().notify("ev_rn_update", null);
                    CommonMonitor.report(CommonMonitor.Module.AK_RN_UPDATE_SUCCESS, HomeRNController.get().getBundleVersion(),"","");
                }
            });
        } else if (errorCode > 0) {
            CommonMonitor.report(CommonMonitor.Module.AK_RN_UPDATE_ERROR, errorCode, errorMsg, "");
        }
    }

    @Override
    public void onForeground() {
        if (isFirstForeground) {
            isFirstForeground = false;
        } else {
            EduLog.e(TAG, "onForeground##checkUp");
            long currentTime = System.currentTimeMillis();
            // The window is 15*60*1000 = 900000 ms; a return 10 minutes (600000 ms) after the last
            // check exits here. lastCheckTime moves only when a check is actually posted, so
            // throttled returns don't extend the window.
            if (currentTime - lastCheckTime < 15 * 60 * 1000) {
                EduLog.e(TAG, "onForeground##checkUp, last check time less than 15 min, return");
                return;
            }
            lastCheckTime = currentTime;
            EduFramework.getUiHandler().post(this);
        }
    }

    @Override
    public void run() {
        if (EduFramework.getNetStateMonitor().isNetworkConnected()) {
            AkOfflinePkgManager.get().checkUp("3636", true, this);
        } else {
            EduLog.e(TAG, "checkUp, no network");
        }
    }
}
