package com.tencent.wns.account.storage;

import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.PushData;

import java.util.HashMap;
import java.util.List;

/** Where accounts, their tickets and cached pushes are kept (the database one is DBStorage). */
public abstract class AbsStorage {

    public abstract void destroy();

    public abstract long addPushData(long uin, PushData data, byte src);

    public abstract int delExpiredPush(long uin, long expiredTime);

    public abstract int delOldPushDataByTime(long uin, long delTime);

    public abstract boolean deleteA2Ticket(String account);

    public abstract boolean deleteB2Ticket(String account, int loginType);

    public abstract boolean deleteUserInfo(String account);

    public abstract boolean dropTable(String table);

    public abstract A2Ticket getA2Ticket(String account);

    public abstract PushData[] getAllPushData(long uin);

    public abstract B2Ticket getB2Ticket(String account, int loginType);

    public abstract PushData[] getPushDataByTime(long uin, long time);

    public abstract AccountInfo getUserInfo(String account);

    public abstract List<AccountInfo> getUserInfoList();

    public abstract HashMap<String, A2Ticket> getA2TicketList();

    public abstract boolean updateA2Ticket(String account, A2Ticket a2Ticket);

    public abstract boolean updateB2Ticket(String account, B2Ticket b2Ticket, int loginType);

    public abstract boolean updateUserInfo(AccountInfo info);
}
