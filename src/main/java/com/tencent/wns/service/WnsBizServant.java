/*
 * Servant for accounts logged in through the wtlogin tasks. VKey validity and the uin both come
 * from TicketDB. updateTicket may start a login task, and when that task completes it runs or
 * discards the queued afterUpdateCallbacks.
 */
package com.tencent.wns.service;

import com.tencent.wns.account.TicketDB;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.wtlogin.WtBaseTask;
import com.tencent.wns.wtlogin.WtLoginListener;
import com.tencent.wns.wtlogin.WtLoginResult;
import com.tencent.wns.wtlogin.WtLoginTask;

/**
 * 提供wns自己的登录处理。
 * 
 */
public class WnsBizServant extends AbstractBizServant {

    public WnsBizServant(WnsBinder binder, String nameAccount, boolean guest, boolean pushEnabled, int dfDimension) {
        super(binder, nameAccount, guest, pushEnabled, dfDimension);
    }

    public WnsBizServant(WnsBinder binder, String nameAccount, boolean pushEnabled) {
        super(binder, nameAccount, pushEnabled);
    }

    public WnsBizServant(WnsBinder binder, String[] savedInstance) {
        super(binder, savedInstance);
    }

    @Override
    protected boolean isVKeyAvaliable(String account) {
        return TicketDB.isVKeyAvaliable(account);
    }

    @Override
    public void setNameAccount(String nameAccount) {
        super.setNameAccount(nameAccount);
        // A null name maps to uin 0 without consulting TicketDB.
        if (nameAccount == null) {
            setAccountUin(0l);
        } else {
            setAccountUin(TicketDB.toUin(nameAccount));
        }
    }

    @Override
    public String toString() {
        // The saved form ends with the literal 0 where OAuthBizServant writes the login type.
        String ret = nameAccount + ";" + guest + ";" + pushEnabled + ";" + pushFlag + ";" + xiaomiId + ";" + huaweiId + ";0";
        return ret;
    }

    @Override
    protected void updateTicket(int flag) {

        if(_ASSERT)
            return;

        synchronized (afterUpdateCallbacks) {
            // VKey鉴权失败且VKey已过期时，先刷新票据
            if (flag != -1234567 || !isVKeyAvaliable(getNameAccount())) {
                if(flag == -1234567) {
                    WnsLog.e(TAG, "VKey Protection : VKey Expired, Refresh Ticket First");
                    WtBaseTask task = new WtLoginTask(getNameAccount(), 102, null, 549000910L,
                            549000910L, WnsGlobal.getClient().getAppId(), null);
                    task.setListener(new WtLoginListener() {

                        @Override
                        public void onWtLoginComplete(WtLoginTask task, WtLoginResult result) {
                            synchronized (afterUpdateCallbacks) {
                                // Clears the in-progress flag set before start. Callbacks run only
                                // when the login returned error code 0, and the list is emptied
                                // either way, so a failed refresh drops them.
                                updateTicketFinished = false;
                                if (afterUpdateCallbacks != null) {
                                    if (result.getErrCode() == 0) {
                                        for (Runnable r : afterUpdateCallbacks) {
                                            r.run();
                                        }
                                    }
                                    afterUpdateCallbacks.clear();
                                }
                            }
                        }
                    });
                    // Set while the lock is held and before start, so the completion callback,
                    // which takes the same lock to clear the flag, runs after this assignment.
                    updateTicketFinished = true;
                    task.start();
                    return ;
                }
            }

        }
    }
}
