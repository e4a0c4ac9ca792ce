package com.tencent.edu.kernel;

/**
 * 账号数据信息
 *
 */
public final class AccountMgr$AccountData {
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
