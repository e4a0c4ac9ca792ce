/*
 * Keeps the current account's data and a snapshot of the last logged-in account, each held in a
 * lazily created AccountData. setCurrentAccountData copies an AccountInfo into the current object,
 * saves it to AccountDB storage and records its account name in UserDB under
 * "accountmgr_lastlogin_account". initCurrentAccountData and getHistoryAccountData read that key
 * back and look the account up in AccountDB storage to fill their objects. resetCurrentAccountData
 * blanks the current object.
 */
package com.tencent.edu.kernel;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.UtilsLog;
import com.tencent.wns.account.AccountDB;
import com.tencent.wns.data.AccountInfo;

/**
 * 账号管管理类
 *
 */
public class AccountMgr extends AppMgrBase {
	private static final String TAG = "AccountMgr";

	/**
	 * Created on first use by getCurrentAccountData, initCurrentAccountData or
	 * setCurrentAccountData; reset clears its fields but keeps the same instance, so references
	 * already handed out see every later change.
	 */
	private AccountMgr.AccountData currentAccountData = null;
	/**
	 * A single instance reused across calls; each getHistoryAccountData call overwrites all four
	 * fields.
	 */
	private AccountMgr.AccountData historyAccountData = null;

	/**
	 * 获取实例对象
	 *
	 * @return AppMgr 的实例对象
	 */
	public static AccountMgr getInstance() {
		return (AccountMgr) getAppCore().getAppMgr(AccountMgr.class);
	}

	/**
	 * 清除某账号的用户信息
	 *
	 * @param accountId
	 */
	public void clearAccountData(String accountId) {
		AccountDB.clearAccountInfo(accountId);
	}

	/**
	 * 获取当前帐号数据对象
	 *
	 * @return 当前帐号数据对象
	 */
	public AccountMgr.AccountData getCurrentAccountData() {
		// A freshly created object has null strings and faceId 0 until initCurrentAccountData or
		// setCurrentAccountData fills it.
		if (currentAccountData == null) {
			currentAccountData = new AccountMgr.AccountData();
		}

		return currentAccountData;
	}

	/**
	 * 获取历史帐号数据对象
	 *
	 * @return 历史帐号数据对象
	 */
	public AccountMgr.AccountData getHistoryAccountData() {
		if (historyAccountData == null) {
			historyAccountData = new AccountMgr.AccountData();
		}

		// Re-read on every call, so the snapshot always follows the last account saved by
		// setCurrentAccountData.
		String accountId = UserDB.readGlobalValue("accountmgr_lastlogin_account");
		AccountInfo userInfo = AccountDB.getStorage().getUserInfo(accountId);
		if (userInfo != null) {
			historyAccountData.accountId = userInfo.getNameAccount();
			historyAccountData.uin = userInfo.getUinStr();
			historyAccountData.nickName = userInfo.getNickName();
			historyAccountData.faceId = userInfo.getFaceId();
		} else {
			// With no stored info, every field is cleared so a previous call's result does not
			// linger.
			historyAccountData.accountId = null;
			historyAccountData.uin = null;
			historyAccountData.nickName = null;
			historyAccountData.faceId = 0;
		}

		return historyAccountData;
	}

	/**
	 * 初始化当前帐号数据对象
	 */
	public void initCurrentAccountData() {
		if (currentAccountData == null) {
			currentAccountData = new AccountMgr.AccountData();
		}

		String accountId = UserDB.readGlobalValue("accountmgr_lastlogin_account");
		AccountInfo userInfo = AccountDB.getStorage().getUserInfo(accountId);
		// Unlike getHistoryAccountData, a missing record leaves the existing fields untouched
		// rather than clearing them.
		if (userInfo != null) {
			currentAccountData.accountId = userInfo.getNameAccount();
			currentAccountData.uin = userInfo.getUinStr();
			currentAccountData.nickName = userInfo.getNickName();
			currentAccountData.faceId = userInfo.getFaceId();
		}
		UtilsLog.d(TAG, "accountId:" + currentAccountData.accountId);
	}

	/*
	 * (non Javadoc)
	 *
	 * @see com.tencent.edu.common.AppMgrBase#onTerminate()
	 */
	@Override
	public void onTerminate() {

	}

	/**
	 * 重置当前帐号数据对象，内容全部为空
	 */
	public void resetCurrentAccountData() {
		// Does nothing if the object was never created.
		if (currentAccountData != null) {
			currentAccountData.accountId = null;
			currentAccountData.uin = null;
			currentAccountData.faceId = 0;
			currentAccountData.nickName = null;
		}
	}

	/**
	 * 设置当前帐号数据对象
	 *
	 * @param userInfo
	 */
	public void setCurrentAccountData(AccountInfo userInfo) {
		// A null argument is ignored entirely: the fields, the storage and the last-login key all
		// stay unchanged.
		if (userInfo != null) {
			if (currentAccountData == null) {
				currentAccountData = new AccountMgr.AccountData();
			}

			currentAccountData.accountId = userInfo.getNameAccount();
			currentAccountData.uin = userInfo.getUinStr();
			currentAccountData.nickName = userInfo.getNickName();
			currentAccountData.faceId = userInfo.getFaceId();
			UtilsLog.d(TAG, "save accountId:" + userInfo.getNameAccount());
			// Persist first, then record the name as the last login so the next
			// initCurrentAccountData finds this record.
			AccountDB.getStorage().updateUserInfo(userInfo);
			UserDB.writeGlobalValue("accountmgr_lastlogin_account", userInfo.getNameAccount());
		}
	}

	public void start() {

	}

	/**
	 * 账号数据信息
	 *
	 */
	public final static class AccountData {
		/**
		 * 账号
		 */
		String accountId = null;
		/**
		 * 昵称
		 */
		String nickName = null;
		/**
		 * uin
		 */
		String uin = null;
		/**
		 * 头像ID
		 */
		int faceId = 0;

		/**
		 * 账号
		 *
		 * @return 账号
		 */
		public String getAccountId() {
			return accountId;
		}

		/**
		 * 头像ID
		 *
		 * @return 头像ID
		 */
		public int getFaceId() {
			return faceId;
		}

		/**
		 * 昵称
		 *
		 * @return 昵称
		 */
		public String getNickName() {
			return nickName;
		}

		/**
		 * uin
		 *
		 * @return uin
		 */
		public String getUin() {
			return uin;
		}
	}
}
