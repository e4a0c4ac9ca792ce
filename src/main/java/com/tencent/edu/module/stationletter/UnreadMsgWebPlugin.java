package com.tencent.edu.module.stationletter;

import android.text.TextUtils;

import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.module.msgcenter.data.UserCenterDataMgr;

import java.io.Closeable;

/**
 * JS bridge of the station-letter pages: a page that marked letters read asks the app to fetch the
 * mailbox's unread count again (the "Mine" page badge), and can read the stored count.
 */
public class UnreadMsgWebPlugin implements Closeable {

    @Exported("refreshUnreadMsg")
    public static void refreshUnreadMsg() {
        UnreadMsgFetcherMgr.fetchUnreadMsg();
    }

    /**
     * Answers {"count": n}, 0 when nothing is stored.
     */
    @Exported("getUnreadMsgNum")
    public static void getUnreadMsgNum(IFunction callback) {
        String stored = UserDB.readUserValue(UserCenterDataMgr.KEY_MSG_NUM);
        int count = 0;
        if (!TextUtils.isEmpty(stored)) {
            try {
                count = Integer.parseInt(stored);
            } catch (NumberFormatException e) {
                count = 0;
            }
        }
        callback.invoke("{\"count\":" + count + "}");
    }

    @Override
    public void close() {
    }
}
