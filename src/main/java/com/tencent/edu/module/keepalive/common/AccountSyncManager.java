package com.tencent.edu.module.keepalive.common;

import android.accounts.Account;
import android.content.ContentResolver;

/**
 * Account-sync wake path, used below API 21 instead of the scheduler job.
 */
public class AccountSyncManager {
    private static AccountSyncManager instance;

    public static synchronized AccountSyncManager getInstance() {
        if (instance == null) {
            instance = new AccountSyncManager();
        }
        return instance;
    }

    /**
     * Turns automatic sync of the app's keep-alive account on or off.
     */
    public void setAutoSync(boolean autoSync) {
        Account account = new Account(KeepAliveConst.Account.accountUserName, KeepAliveConst.Account.accountPackageName);
        ContentResolver.setSyncAutomatically(account, KeepAliveConst.initAuthority, autoSync);
    }
}
