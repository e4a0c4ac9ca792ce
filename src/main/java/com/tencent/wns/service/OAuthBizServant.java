/*
 * Servant for accounts authenticated through AuthManager. The uin, and the login type written as
 * the last saved field, both come from AuthManager for the current account name. VKey checks
 * always pass and ticket refresh does nothing, so the only login upkeep here is ensureB2Login.
 */
package com.tencent.wns.service;

import com.tencent.wns.account.TicketDB;
import com.tencent.wns.auth.AuthManager;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.session.SessionManager;

public class OAuthBizServant extends AbstractBizServant {

    public OAuthBizServant(WnsBinder binder, String nameAccount, boolean guest, boolean pushEnabled, int dfDimension) {
        super(binder, nameAccount, guest, pushEnabled, dfDimension);
    }
    
    public OAuthBizServant(WnsBinder binder, String nameAccount, boolean pushEnabled) {
        super(binder, nameAccount, pushEnabled);
    }

    public OAuthBizServant(WnsBinder binder, String[] savedInstance) {
        super(binder, savedInstance);
    }
    
    @Override
	public void ensureB2Login() {
		if (_ASSERT)
			return;
		
        /* check session */
        if (!SessionManager.Instance().isOpened()) {
        	WnsLog.i(TAG, "BEGIN OpenSession For It's not opened");
            SessionManager.Instance().open(getAccountUin());
        }

        boolean b2Available = TicketDB.checkB2Ticket(getNameAccount(), getAccountUin());
        if (!b2Available) {
            WnsLog.w(TAG, "ensureB2Login failed,b2Available=" + b2Available);
            /* 通知客户端需要重新登录 */
            WnsLog.w(TAG, "notify client to relogin");
            WnsNotify.sendEvent(7, 585, getAccountUin(), com.tencent.wns.data.Error.getErrorMessage(585));
        }
	}

    @Override
    protected boolean isVKeyAvaliable(String account) {
        return true;
    }

    @Override
    protected void updateTicket(int flag) {
        return;
    }
    
    @Override
    public void setNameAccount(String nameAccount) {
        super.setNameAccount(nameAccount);
        // Keeps the uin in step with the name whenever the name is set through this method.
        setAccountUin(AuthManager.getInstance().getUin(nameAccount));
    }

    @Override
    public String toString() {
        String ret = nameAccount + ";" + guest + ";" + pushEnabled + ";" + pushFlag + ";" + xiaomiId + ";" + huaweiId + ";"+AuthManager.getInstance().getLoginType(nameAccount);
        return ret;
    }
}
