package com.tencent.edu.module.stationletter;

import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.msgcenter.data.UserCenterDataMgr;

/**
 * Refreshes the stored unread count of the user's mailbox (UserDB key "msg_num"), which the
 * "Mine" page shows as its message badge.
 */
public class UnreadMsgFetcherMgr {

    public static void fetchUnreadMsg() {
        if (!LoginMgr.getInstance().isLogin()) {
            return;
        }
        UserCenterDataMgr.fetchUnreadCount(null);
    }
}
