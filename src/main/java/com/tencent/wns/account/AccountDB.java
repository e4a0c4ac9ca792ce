/*
 * Keeps account records and login tickets on the device through a lazily created storage object,
 * with two in-memory maps in front of it: one from uin to account record, one from name account to
 * uin. Most methods first turn an account string into a uin with toUin, then check the record
 * cache before falling back to storage. The record cache is bulk-filled only by getAccountList
 * while it is empty; after that, saves and clears keep it in step. Ticket lookups skip both caches
 * and go straight to storage.
 */
package com.tencent.wns.account;

import com.tencent.base.Global;
import com.tencent.base.util.StrUtils;
import com.tencent.wns.account.storage.AbsStorage;
import com.tencent.wns.account.storage.DBStorage;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地持久化存储账号的信息，以优化登陆体验
 */
public class AccountDB
{

    /**
     * Created on first use by getStorage; the other methods reach storage through that getter, not
     * through this field.
     */
    private static AbsStorage storage; // 存储实现
    /**
     * Filled only by toUin after a storage hit; a miss yields 0 and is not stored, so an unknown
     * name account queries storage on every call.
     */
    private static final Map<String, Long> uinCacheMap = Collections.synchronizedMap(new HashMap<String, Long>()); // 缓存uin
    // key = uin
    private static final Map<Long, AccountInfo> accCache = Collections.synchronizedMap(new HashMap<Long, AccountInfo>()); // 缓存

    public static void cacheA2Ticket(String account, A2Ticket lsKey)
    {
        getStorage().updateA2Ticket(account, lsKey);
    }

    public static void clearAccountInfo(String account)
    {
        // The uin is resolved before the stored row is deleted, because toUin may need that row to
        // map a name account to its uin.
        accCache.remove(toUin(account));
        getStorage().deleteUserInfo(account);
    }

    public static synchronized void deleteLocalTicket(String account)
    {
        deleteLocalTicket(account, 0);
    }

    /**
     * Synchronized on AccountDB.class, the same lock getStorage takes while creating the storage.
     */
    public static synchronized void deleteLocalTicket(String account, int ksid)
    {
        getStorage().deleteA2Ticket(account);
        clearAccountInfo(account);
    }

    public static AccountInfo getAccountInfo(String account)
    {
        // A cache miss is read from storage but not put into accCache; only getAccountList and
        // saveAccountInfo fill it.
        if (accCache.containsKey(toUin(account)))
        {
            return accCache.get(toUin(account));
        }
        else
        {
            return getAccountInfoFromStorage(account);
        }
    }

    public static AccountInfo getAccountInfoFromStorage(String account)
    {
        return getStorage().getUserInfo(account);
    }

    public static List<AccountInfo> getAccountList()
    {
        if (accCache.isEmpty())
        {
            // Runs only while the cache is empty and returns the storage list itself; later calls
            // return a fresh copy of the cached values in HashMap order.
            List<AccountInfo> accInfos = getStorage().getUserInfoList();
            if (accInfos != null)
            {
                for (AccountInfo info : accInfos)
                {
                    accCache.put(info.getUin(), info);
                }
            }
            return accInfos;
        }
        else
        {
            return new ArrayList<AccountInfo>(accCache.values());
        }
    }

    public static HashMap<AccountInfo, A2Ticket> getCachedA2TicketList()
    {
        HashMap<String, A2Ticket> data = getStorage().getA2TicketList();
        HashMap<AccountInfo, A2Ticket> ret = new HashMap<AccountInfo, A2Ticket>();

        // Each key goes through toUin, so a name account missing from uinCacheMap costs a storage
        // read, and an unknown one gets uin 0.
        for (Map.Entry<String, A2Ticket> entry : data.entrySet())
        {
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.setNameAccount(entry.getKey());
            accountInfo.setUin(toUin(entry.getKey()));
            ret.put(accountInfo, entry.getValue());
        }

        return ret;
    }

    public static A2Ticket getCachedA2Ticket(String account)
    {
        return getStorage().getA2Ticket(account);
    }

    public static B2Ticket getCachedB2Ticket(long uin)
    {
        return getCachedB2Ticket(uin, 0);
    }

    public static B2Ticket getCachedB2Ticket(String uin)
    {
        // Long.valueOf throws NumberFormatException for a non-numeric string.
        return getCachedB2Ticket(Long.valueOf(uin), 0);
    }

    public static B2Ticket getCachedB2Ticket(long uin, int localKsid)
    {
        return getStorage().getB2Ticket(String.valueOf(uin), localKsid);
    }

    public static AbsStorage getStorage()
    {
        // The unlocked test skips the lock once storage exists; the inner test stops two threads
        // that both passed the first test from each creating a DBStorage.
        if (null == storage)
        {
            synchronized (AccountDB.class)
            {
                if (null == storage)
                {
                    storage = new DBStorage(Global.getContext());
                }
            }
        }
        return storage;
    }

    @Deprecated
    public static void cacheB2Ticket(long uin, B2Ticket localKey)
    {
        // NOT SUPPORT IN NOW...
    }

    public static AccountInfo lastLoginAccount()
    {
        List<AccountInfo> accountList = getAccountList();
        if (accountList == null || accountList.size() == 0)
        {
            return null;
        }
        else if (accountList.size() == 1)
        {
            return accountList.get(0);
        }
        else
        {
            // Sorts in place by AccountInfo's own ordering and returns the greatest; when the
            // cache was empty this reorders the very list storage returned.
            Collections.sort(accountList);
            return accountList.get(accountList.size() - 1);
        }
    }

    public static void saveAccountInfo(String account, AccountInfo accountInfo)
    {
        if (accountInfo != null)
        {
            // An empty cache is left empty, so the next getAccountList still reads every stored account.
            if (!accCache.isEmpty())
            {
                accCache.put(accountInfo.getUin(), accountInfo);
            }
            getStorage().updateUserInfo(accountInfo);
        }
        else
        {
            // A null record means removal: the account's cached and stored record are both
            // cleared.
            clearAccountInfo(account);
        }
    }

    /**
     * 将nameAccount转化为uin，若传进来的就是uin值，则直接返回。uin转化过程中，若缓存中没有，则到存储中重新查找。
     * 
     * @param account nameAccount或者是uin
     * @return 用户uin
     */
    public static long toUin(String account)
    {
        if (StrUtils.isTextEmpty(account))
        {
            return 0;
        }
        else if ("999".equals(account))
        {
            return 999L;
        }
        else if (account.length() < 11)
        { // uin小于11位
            // For example, "12345" returns 12345 here; "abc" fails to parse, and "123456789012"
            // (12 chars) skips parsing, so both are looked up as name accounts.
            try
            {
                // 一定只是uin的情况下，可以直接返回
                return Long.parseLong(account);
            }
            catch (NumberFormatException e)
            {
                // 不是数字，按nameAccount继续查找
            }
        }
        Long value = uinCacheMap.get(account);
        if (value != null)
        {
            return value;
        }
        // An unknown account returns 0, the same as empty input, so callers cannot tell the two
        // apart.
        AccountInfo accountInfo = getAccountInfoFromStorage(account);
        if (accountInfo == null)
        {
            // 没有账号信息
            return 0;
        }
        else
        {
            long uin = accountInfo.getUin();
            uinCacheMap.put(account, uin);
            return uin;
        }
    }
}
