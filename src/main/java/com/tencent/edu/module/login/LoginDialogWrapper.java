/*
 * Singleton entry that opens login through LoginRouter with home-page navigation turned off.
 * Showing and dismissing are no-ops, so isShowing always returns false.
 */
package com.tencent.edu.module.login;

import android.app.Activity;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.module.login.mgr.LoginParams;

public class LoginDialogWrapper {

    private static final String TAG = "LoginDialogWrapper";

    public static LoginDialogWrapper getInstance() {
        return LoginDialogWrapper.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final LoginDialogWrapper instance = new LoginDialogWrapper();
    }

    public void show(Activity activity) {
        // dismiss has an empty body, so this call changes nothing. An invalid activity is only
        // logged, and no login page opens.
        dismiss();
        if (!MiscUtils.isActivityValid(activity)) {
            LogUtils.v(TAG,"login diaglog fail");
            return;
        }
        LoginRouter.login(activity,LoginParams.getDefault().setLoginToHomePage(false));
    }

    public boolean isShowing() {
        return false;
    }

    public void dismiss() {

    }

    public void cancel() {

    }

}
