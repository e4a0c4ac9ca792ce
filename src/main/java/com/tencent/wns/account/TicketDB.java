package com.tencent.wns.account;

import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.debug.WnsLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The tickets of signed-in accounts: B2 tickets by uin (kept in memory and, unless asked not
 * to, in the account database under login slot 0) and A2 tickets read from the database.
 */
public class TicketDB {

    private static final String TAG = "TicketDB";
    private static final int SLOT = 0;
    private static final Map<Long, B2Ticket> b2Cache = new HashMap<Long, B2Ticket>();

    public static B2Ticket getLocalB2Ticket(long uin) {
        synchronized (b2Cache) {
            B2Ticket t = b2Cache.get(uin);
            if (t != null) {
                return t;
            }
        }
        B2Ticket stored = null;
        try {
            stored = AccountDB.getCachedB2Ticket(uin, SLOT);
        } catch (RuntimeException e) {
            WnsLog.w(TAG, "getLocalB2Ticket failed", e);
        }
        if (stored != null) {
            synchronized (b2Cache) {
                b2Cache.put(uin, stored);
            }
        }
        return stored;
    }

    public static void saveB2Ticket(long uin, B2Ticket ticket) {
        saveB2Ticket(uin, ticket, true);
    }

    /** The login type is kept by the OAuth client; the ticket goes to the one slot of the uin. */
    public static void saveB2Ticket(long uin, B2Ticket ticket, int loginType) {
        saveB2Ticket(uin, ticket, true);
    }

    public static void saveB2Ticket(long uin, B2Ticket ticket, boolean persist) {
        if (ticket == null) {
            return;
        }
        ticket.setUin(uin);
        synchronized (b2Cache) {
            b2Cache.put(uin, ticket);
        }
        if (persist) {
            try {
                AccountDB.getStorage().updateB2Ticket(String.valueOf(uin), ticket, SLOT);
            } catch (RuntimeException e) {
                WnsLog.w(TAG, "saveB2Ticket failed", e);
            }
        }
    }

    public static void deleteB2Ticket(long uin) {
        synchronized (b2Cache) {
            b2Cache.remove(uin);
        }
        try {
            AccountDB.getStorage().deleteB2Ticket(String.valueOf(uin), SLOT);
        } catch (RuntimeException e) {
            WnsLog.w(TAG, "deleteB2Ticket failed", e);
        }
    }

    /** The uid the B2 ticket of the uin was issued for, or null. */
    public static byte[] getDeviceUID(long uin) {
        B2Ticket t = getLocalB2Ticket(uin);
        return t == null ? null : t.getUid();
    }

    /** True when the account has a usable B2 ticket (both B2 and its key). */
    public static boolean checkB2Ticket(String nameAccount, long uin) {
        long key = uin != 0 ? uin : toUin(nameAccount);
        B2Ticket t = getLocalB2Ticket(key);
        return t != null && t.getB2() != null && t.getB2Gt() != null;
    }

    public static A2Ticket getLocalA2Ticket(long uin) {
        try {
            return AccountDB.getCachedA2Ticket(String.valueOf(uin));
        } catch (RuntimeException e) {
            WnsLog.w(TAG, "getLocalA2Ticket failed", e);
            return null;
        }
    }

    public static void saveA2Ticket(String account, A2Ticket ticket) {
        AccountDB.cacheA2Ticket(account, ticket);
    }

    public static boolean isVKeyAvaliable(String account) {
        A2Ticket a2 = null;
        try {
            a2 = AccountDB.getCachedA2Ticket(account);
        } catch (RuntimeException e) {
            WnsLog.w(TAG, "isVKeyAvaliable failed", e);
        }
        return a2 != null && a2.getVkey() != null;
    }

    public static long toUin(String account) {
        return AccountDB.toUin(account);
    }
}
