/*
 * Reads the current account's A2 ticket and returns its A2, skey or vkey part to callers, and
 * saves or deletes stored tickets per account in AccountDB. Every call looks up the account in
 * AppRunTime's current account data, so the results follow whichever account is current.
 */
package com.tencent.edu.kernel;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.wns.account.AccountDB;
import com.tencent.wns.data.A2Ticket;

public class TicketsMgr extends AppMgrBase {
	public static TicketsMgr getInstance() {
		return (TicketsMgr) getAppCore().getAppMgr(TicketsMgr.class);
	}

	@Override
	public void onTerminate() {

	}

	/**
	 * Only the live WNS client is asked here. Unlike getSKey and getVKey, it does not fall back to
	 * AccountDB, so a ticket that exists only in storage yields null.
	 */
	public byte[] getA2Key() {
		A2Ticket a2ticket = WnsClientWrapper.getInstance().getWnsClient()
				.getA2Ticket(AppRunTime.getInstance().getCurrentAccountData().getAccountId());
		if (a2ticket != null) {
			return a2ticket.getA2();
		} else {
			return null;
		}
	}

	public String getSKey() {
		A2Ticket a2ticket = WnsClientWrapper.getInstance().getWnsClient()
				.getA2Ticket(AppRunTime.getInstance().getCurrentAccountData().getAccountId());
		// When the client holds no ticket, the copy stored in AccountDB is tried next. Null from
		// both sources means there is no key.
		if (a2ticket == null) {
			a2ticket = AccountDB.getStorage().getA2Ticket(AppRunTime.getInstance().getCurrentAccountData().getAccountId());
			if (a2ticket == null) {
				return null;
			}
		}

		byte[] s = a2ticket.getSkey();
		// The raw bytes are decoded with the platform default charset. A ticket without an skey
		// gives null, not an empty string.
		String skey = s == null ? null : new String(s);
		return skey;
	}

	public String getVKey() {
		A2Ticket a2ticket = WnsClientWrapper.getInstance().getWnsClient()
				.getA2Ticket(AppRunTime.getInstance().getCurrentAccountData().getAccountId());
		if (a2ticket == null) {
			a2ticket = AccountDB.getStorage().getA2Ticket(AppRunTime.getInstance().getCurrentAccountData().getAccountId());
			if (a2ticket == null) {
				return null;
			}
		}

		byte[] v = a2ticket.getVkey();
		String vkey = v == null ? null : new String(v);
		return vkey;
	}

	public void saveTickets(String accountId, A2Ticket ticket) {
		AccountDB.getStorage().updateA2Ticket(accountId, ticket);
	}

	public void deleteTickets(String accountId) {
		AccountDB.getStorage().deleteA2Ticket(accountId);
	}

}
