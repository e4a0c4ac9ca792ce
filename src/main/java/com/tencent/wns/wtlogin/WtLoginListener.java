package com.tencent.wns.wtlogin;

/** Told when a login task ends; other task kinds are ignored. */
public abstract class WtLoginListener implements WtBaseListener {

    @Override
    public void onTaskComplete(WtBaseTask task, WtBaseResult result) {
        if (task instanceof WtLoginTask) {
            WtLoginResult r = result instanceof WtLoginResult ? (WtLoginResult) result : new WtLoginResult();
            if (!(result instanceof WtLoginResult) && result != null) {
                r.setErrCode(result.getErrCode());
            }
            onWtLoginComplete((WtLoginTask) task, r);
        }
    }

    public abstract void onWtLoginComplete(WtLoginTask task, WtLoginResult result);
}
