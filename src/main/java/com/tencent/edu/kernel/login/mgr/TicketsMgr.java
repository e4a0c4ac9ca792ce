package com.tencent.edu.kernel.login.mgr;

import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.UserDB;

/**
 * 该类存储登录时使用的A2票据。
 */
public class TicketsMgr extends AppMgrBase {

    /**
     * 日志
     */
    private static final String TAG = "TicketsMgr";

    /**
     * 存储A2的key
     */
    private static final String A2_KEY_NAME = "user_a2_new";

    /**
     * In-memory copy of the stored A2. Null means it has not been read yet.
     */
    private String a2Tickets;

    public static TicketsMgr getInstance() {
        return getAppCore().getAppMgr(TicketsMgr.class);
    }

    @Override
    public void onTerminate() {

    }

    /**
     * 得到用于登录的 a2，优先使用登录回包中的 a2，否则从本地获取
     */
    public byte[] getA2Key() {
        if (TextUtils.isEmpty(AccountMgr.getInstance().getLoginRspBean().getUidA2())) {
            // The stored ticket is used only when the login response carries no A2. getBytes uses
            // the platform default charset.
            return getA2Tickets().getBytes();
        } else {
            LogUtils.i(TAG, "get a2 by tiny login");
            return AccountMgr.getInstance().getLoginRspBean().getUidA2().getBytes();
        }
    }

    /**
     * 从本地存储获取 a2
     */
    public String getA2Tickets() {
        // The value is loaded once, for the account current at that moment. Later reads return the
        // cache until saveA2Tickets replaces it.
        if (a2Tickets == null) {
            a2Tickets = UserDB.readUserValue(A2_KEY_NAME, AccountMgr.getInstance().getCurrentAccountData().getOriginAccountId());
        }
        return a2Tickets;
    }

    public void saveA2Tickets(String a2Tickets) {
        // The cache is set first, so handlers of ev_wx_refresh_ticket read the new value through
        // getA2Tickets.
        this.a2Tickets = a2Tickets;
        ThreadMgr.postToUIThread(() -> EventMgr.getInstance().notify("ev_wx_refresh_ticket", null));
        UserDB.writeUserValue(A2_KEY_NAME, a2Tickets, AccountMgr.getInstance().getCurrentAccountData().getOriginAccountId());
    }

    /**
     * Deprecated: the login no longer issues an skey. Returns the A2 key, the same as
     * AccountInfoHandler.getSKey.
     */
    @Deprecated
    public String getSKey() {
        return com.tencent.edu.kernel.KernelUtil.getA2Key();
    }

    /**
     * Deprecated: the login no longer issues a vkey. Returns the A2 key, the same as getSKey.
     */
    @Deprecated
    public String getVKey() {
        return com.tencent.edu.kernel.KernelUtil.getA2Key();
    }
}
